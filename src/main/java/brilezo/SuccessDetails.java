/*
 * Read-only accessors of a successful payment: five texts, four flags, one int count and four
 * float amounts, with no setters.
 */
package brilezo;

/** The fields of a successful payment. */
public interface SuccessDetails {
	String getTitle();

	String getSms();

	String getHelp();

	String getDescription();

	String getCharge();

	boolean isMmt();

	boolean isMmo();

	boolean isOneClick();

	boolean isPartial();

	int getNbMmt();

	float getBilledAmount();

	float getPriceAmount();

	float getOutPayPref();

	float getOutPayUsd();
}
