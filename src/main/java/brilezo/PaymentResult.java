/*
 * Holds a payment outcome as string-keyed ContentValues plus a success flag and an int state, and
 * passes between Android components as a Parcelable. Five view objects wrap this instance and read
 * values on each call rather than copying it. toIntent picks a success layout or one of two error
 * layouts from the success flag and the stored source key.
 */
package brilezo;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class PaymentResult implements Parcelable {

    public static final Creator<PaymentResult> CREATOR = new PaymentResultCreator();
    /**
     * Initializers run before any constructor body, so these views exist even in the Parcel
     * constructor and see the values map it assigns afterwards.
     */
    private final transient ErrorDetails errorDetails = new ErrorDetailsImpl(this);
    private final transient HtmlResult htmlResult = new HtmlResultImpl(this);
    private final transient SuccessDetails successDetails = new SuccessDetailsImpl(this);
    private final transient SuccessInfo successInfo = new SuccessInfoImpl(this);
    private final transient ErrorInfo errorInfo = new ErrorInfoImpl(this);
    /**
     * Package-visible so the success views can read typed values from it directly.
     */
    ContentValues values;
    private Boolean success;
    private int state;

    public PaymentResult() {
    	this(new ContentValues());
    }

    public PaymentResult(final ContentValues values) {
        this.values = values;
    }

    PaymentResult(final Parcel parcel) {
        this(parcel, (byte) 0);
    }

    /**
     * Reads in writeToParcel's order: success string, state, then values.
     */
    private PaymentResult(final Parcel parcel, final byte unused) {
        this.success = Boolean.parseBoolean(parcel.readString());
        this.state = parcel.readInt();
        this.values = parcel.readParcelable(this.getClass().getClassLoader());
    }

    /**
     * A missing key gives an empty string rather than null, so lookups can be compared with equals
     * on a literal.
     */
    String getString(final String key) {
        if (this.values.containsKey(key)) {
            return this.values.getAsString(key);
        }

        return "";
    }

    public final void setState(final int state) {
        this.state = state;
    }

    public final void setSuccess(final Boolean success) {
        this.success = success;
    }

    /**
     * Sets the source to cancel, so toIntent reports errorType 2 when success is false.
     */
    public final void setCancelError(final String errorCode, final String errorLabel) {
        this.values.put("com.zong.view.result.source", "com.zong.result.source.cancel");
        this.values.put("com.zong.view.result.error.param.code", errorCode);
        this.values.put("com.zong.view.result.error.param.label", errorLabel);
    }

    public final boolean isSuccess() {
        return this.success.booleanValue();
    }

    public final int getState() {
        return this.state;
    }

    /**
     * Builds the intent handed back to the caller, filled with either the
     * success extras or the error code, label and type of the result source.
     */
    public final Intent toIntent() {
    	Intent intent = new Intent();
    	
    	if (this.success.booleanValue()) {
    		// credits and orderId are added only for the fb success source; the extras below go
    		// out on every success, defaulting to false or 0 when their keys are missing.
    		if ("com.zong.result.source.fb.success".equals(this.getString("com.zong.view.result.source"))) {
    			intent.putExtra("credits", this.successInfo.getCredits());
    			intent.putExtra("orderId", this.successInfo.getOrderId());	
    		}
    		
    		intent.putExtra("isPartial", this.successDetails.isPartial());
    		intent.putExtra("isMMT", this.successDetails.isMmt());
    		intent.putExtra("isMMO", this.successDetails.isMmo());
    		intent.putExtra("isOneClick", this.successDetails.isOneClick());
    		intent.putExtra("nbMT", this.successDetails.getNbMmt());
    		intent.putExtra("billedAmount", this.successDetails.getBilledAmount());
    		intent.putExtra("priceAmount", this.successDetails.getPriceAmount());
    		intent.putExtra("outPayPref", this.successDetails.getOutPayPref());
    		intent.putExtra("outPayUSD", this.successDetails.getOutPayUsd());
    	} else if ("com.zong.result.source.fb.error".equals(this.getString("com.zong.view.result.source"))){
			intent.putExtra("orderId", this.errorInfo.getOrderId());
			intent.putExtra("errorCode", this.errorInfo.getErrorCode());
			intent.putExtra("errorLabel", this.errorInfo.getFbErrorCode());
			if (this.errorInfo.isCodeZero()) {
				intent.putExtra("errorType", 100);
			} else if (this.errorInfo.isCodeOne()) {
				intent.putExtra("errorType", 101);
			}
		} else {
			intent.putExtra("errorCode", this.errorDetails.getCode());
			intent.putExtra("errorLabel", this.errorDetails.getLabel());
			// Source error gives errorType 0, halt 1, cancel 2; any other or missing source leaves
			// errorType out.
			if ("com.zong.result.source.error".equals(this.getString("com.zong.view.result.source"))) {
				intent.putExtra("errorType", 0);
			} else if ("com.zong.result.source.halt".equals(this.getString("com.zong.view.result.source"))) {
				intent.putExtra("errorType", 1);
			} else if ("com.zong.result.source.cancel".equals(this.getString("com.zong.view.result.source"))) {
				intent.putExtra("errorType", 2);
			}
		}
    	
        return intent;
    }
    
    public final HtmlResult getHtmlResult() {
        return this.htmlResult;
    }

	@Override
	public final int describeContents() {
		return 0;
	}

    public final SuccessDetails getSuccessDetails() {
        return this.successDetails;
    }

    public final ErrorDetails getErrorDetails() {
        return this.errorDetails;
    }

   	@Override
	public final void writeToParcel(final Parcel parcel, final int flags) {
		// Must stay in the order the Parcel constructor reads back.
		parcel.writeString(this.success.toString());
		parcel.writeInt(this.state);
		parcel.writeParcelable(this.values, flags);
	}
}
