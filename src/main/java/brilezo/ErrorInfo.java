package brilezo;

/** The fields of an fb error result. */
public interface ErrorInfo {
	String getErrorCode();

	String getFbErrorCode();

	String getOrderId();

	boolean isCodeOne();

	boolean isCodeZero();
}
