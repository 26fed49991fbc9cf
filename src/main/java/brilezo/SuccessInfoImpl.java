/*
 * Reads success data from a PaymentResult by key, over the same keys as SuccessDetailsImpl, plus
 * the orderId and credits fields that toIntent sends only for the fb success source. Text getters
 * give an empty string for a missing key; flag, count and amount getters check the key first and
 * default to false, 0 or 0.0f. Nothing is cached, and each call reads the current values.
 */
package brilezo;

final class SuccessInfoImpl implements SuccessInfo {
    private PaymentResult result;

    SuccessInfoImpl(final PaymentResult result) {
        this.result = result;
    }

    /**
     * Gives an empty string when missing, so toIntent then puts an empty orderId extra rather than
     * leaving it out.
     */
    @Override
    public final String getOrderId() {
        return this.result.getString("com.zong.view.result.success.param.orderId");
    }

    /**
     * Credits stay a string here with no numeric parsing, so "25" is passed on as "25".
     */
    @Override
    public final String getCredits() {
        return this.result.getString("com.zong.view.result.success.param.credits");
    }

    /**
     * Title, SMS, help, description and charge use the same keys as SuccessDetailsImpl.
     */
    @Override
    public final String getTitle() {
        return this.result.getString("com.zong.view.result.success.param.title");
    }

    @Override
    public final String getSms() {
        return this.result.getString("com.zong.view.result.success.param.sms");
    }

    @Override
    public final String getHelp() {
        return this.result.getString("com.zong.view.result.success.param.help");
    }

    @Override
    public final String getDescription() {
        return this.result.getString("com.zong.view.result.success.param.description");
    }

    @Override
    public final String getCharge() {
        return this.result.getString("com.zong.view.result.success.param.charge");
    }

    /**
     * containsKey is checked first, so a missing flag yields false; a stored string "true"
     * converts to true.
     */
    @Override
    public final boolean isMmt() {
        return this.result.values.containsKey("com.zong.view.result.success.param.isMMT")
                ? this.result.values.getAsBoolean("com.zong.view.result.success.param.isMMT") : Boolean.valueOf(false);
    }

    @Override
    public final boolean isMmo() {
        return this.result.values.containsKey("com.zong.view.result.success.param.isMMO")
                ? this.result.values.getAsBoolean("com.zong.view.result.success.param.isMMO") : Boolean.valueOf(false);
    }

    @Override
    public final boolean isOneClick() {
        return this.result.values.containsKey("com.zong.view.result.success.param.isOneClick")
                ? this.result.values.getAsBoolean("com.zong.view.result.success.param.isOneClick") : Boolean.valueOf(false);
    }

    @Override
    public final boolean isPartial() {
        return this.result.values.containsKey("com.zong.view.result.success.param.isPartial")
                ? this.result.values.getAsBoolean("com.zong.view.result.success.param.isPartial") : Boolean.valueOf(false);
    }

    /**
     * A missing count gives 0; a stored Long or numeric string is converted to int by
     * getAsInteger.
     */
    @Override
    public final int getNbMmt() {
        return this.result.values.containsKey("com.zong.view.result.success.param.nbMMT")
                ? this.result.values.getAsInteger("com.zong.view.result.success.param.nbMMT") : Integer.valueOf(0);
    }

    /**
     * A missing amount gives 0.0f; a stored Integer 2 reads as 2.0f.
     */
    @Override
    public final float getBilledAmount() {
        return this.result.values.containsKey("com.zong.view.result.success.param.billedAmount")
                ? this.result.values.getAsFloat("com.zong.view.result.success.param.billedAmount") : Float.valueOf(0);
    }

    @Override
    public final float getPriceAmount() {
        return this.result.values.containsKey("com.zong.view.result.success.param.priceAmount")
                ? this.result.values.getAsFloat("com.zong.view.result.success.param.priceAmount") : Float.valueOf(0);
    }

    /**
     * Same key and default as SuccessDetailsImpl.getOutPayPref, so both views agree.
     */
    @Override
    public final float getOutPayPref() {
        return this.result.values.containsKey("com.zong.view.result.success.param.outPayPref")
                ? this.result.values.getAsFloat("com.zong.view.result.success.param.outPayPref") : Float.valueOf(0);
    }

    @Override
    public final float getOutPayUsd() {
        return this.result.values.containsKey("com.zong.view.result.success.param.outPayUSD")
                ? this.result.values.getAsFloat("com.zong.view.result.success.param.outPayUSD") : Float.valueOf(0);
    }
}
