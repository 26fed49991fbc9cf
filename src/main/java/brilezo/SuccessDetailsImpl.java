/*
 * Reads the success fields of a PaymentResult by key: text getters return an empty string when a
 * key is missing, and typed getters check containsKey first and fall back to false, 0 or 0.0f.
 * Values are fetched from the result's ContentValues on every call, so nothing is cached.
 */
package brilezo;

final class SuccessDetailsImpl implements SuccessDetails  {
    private PaymentResult result;

    SuccessDetailsImpl(final PaymentResult result) {
        this.result = result;
    }

    /**
     * Shares the title key with SuccessInfoImpl, so both views return the same text.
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
     * The key check covers a missing flag, which means false; a stored string "true" also converts
     * to true.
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

    /**
     * A missing key means false, so toIntent's isPartial extra is false for results that never set
     * it.
     */
    @Override
    public final boolean isPartial() {
        return this.result.values.containsKey("com.zong.view.result.success.param.isPartial")
                ? this.result.values.getAsBoolean("com.zong.view.result.success.param.isPartial") : Boolean.valueOf(false);
    }

    /**
     * A missing count gives 0; getAsInteger also parses a stored numeric string, so "3" gives 3.
     * toIntent sends this value as the nbMT extra.
     */
    @Override
    public final int getNbMmt() {
        return this.result.values.containsKey("com.zong.view.result.success.param.nbMMT")
                ? this.result.values.getAsInteger("com.zong.view.result.success.param.nbMMT") : Integer.valueOf(0);
    }

    /**
     * A missing amount gives 0.0f; getAsFloat converts other stored numbers, so a Double 1.5 gives
     * 1.5f.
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
     * outPayPref and outPayUSD are read from separate keys and both default to 0.0f when missing;
     * toIntent copies them into the outPayPref and outPayUSD extras.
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
