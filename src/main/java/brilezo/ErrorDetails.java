package brilezo;

/** The code and label of an error, cancel or halt result. */
public interface ErrorDetails {
	String getCode();

	String getLabel();
}
