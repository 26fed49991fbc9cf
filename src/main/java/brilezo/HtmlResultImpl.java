/*
 * Returns the HTML text stored in a PaymentResult, or an empty string if none was set.
 */
package brilezo;

final class HtmlResultImpl implements HtmlResult {
    private PaymentResult result;

    HtmlResultImpl(final PaymentResult result) {
        this.result = result;
    }

    @Override
    public final String getHtml() {
        return this.result.getString("com.zong.view.result.html");
    }
}
