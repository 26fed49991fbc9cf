/*
 * Exposes the error code and label of a PaymentResult by key lookup; missing keys read as empty
 * strings through PaymentResult.getString.
 */
package brilezo;

final class ErrorDetailsImpl implements ErrorDetails {
	private PaymentResult result;

	ErrorDetailsImpl(final PaymentResult result) {
	    this.result = result;
	}

	@Override
	public final String getCode() {
	    return this.result.getString("com.zong.view.result.error.param.code");
	}

	@Override
	public final String getLabel() {
	    return this.result.getString("com.zong.view.result.error.param.label");
	}
}
