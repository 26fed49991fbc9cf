/*
 * Reads the order id and two error codes of a PaymentResult by key, returning empty strings for
 * missing keys, and tests whether the error code equals "1" or "0".
 */
package brilezo;

final class ErrorInfoImpl implements ErrorInfo {
    private PaymentResult result;

    ErrorInfoImpl(final PaymentResult result) {
        this.result = result;
    }

    @Override
    public final String getErrorCode() {
        return this.result.getString("com.zong.view.result.error.param.errorCode");
    }

    @Override
    public final String getFbErrorCode() {
        return this.result.getString("com.zong.view.result.error.param.fbErrorCode");
    }

    @Override
    public final String getOrderId() {
        return this.result.getString("com.zong.view.result.error.param.orderId");
    }

    /**
     * The literal is compared first, so a missing code (empty string) gives false.
     */
    @Override
    public final boolean isCodeOne() {
        return "1".equals(this.getErrorCode());
    }

    @Override
    public final boolean isCodeZero() {
        return "0".equals(this.getErrorCode());
    }
}
