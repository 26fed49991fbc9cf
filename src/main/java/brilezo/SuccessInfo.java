package brilezo;

/** A successful payment's fields, with the order id and credits of an fb success. */
public interface SuccessInfo extends SuccessDetails {
	String getOrderId();

	String getCredits();
}
