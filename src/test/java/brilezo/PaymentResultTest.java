/*
 * Checks how PaymentResult turns payment result values into an Intent and how it survives a
 * Parcel. The intent's errorType tells the outcomes apart: 0 when the result source is the error
 * source, 1 for the halt source, and 2 for a cancel set by setCancelError. A success carries
 * billedAmount, isOneClick and isPartial, and no errorCode.
 */
package brilezo;

import static org.junit.Assert.*;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Parcel;

import com.jalnoria.cameraadvancelite.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class PaymentResultTest {

    /**
     * Builds a failed result as the payment values report it: a source key plus error code E7 and
     * its label.
     */
    private static PaymentResult failed(String source) {
        ContentValues values = new ContentValues();
        values.put("com.zong.view.result.source", source);
        values.put("com.zong.view.result.error.param.code", "E7");
        values.put("com.zong.view.result.error.param.label", "No credit");
        PaymentResult result = new PaymentResult(values);
        result.setSuccess(false);
        return result;
    }

    @Test
    public void toIntentTellsSuccessFromErrorHaltAndCancel() {
        ContentValues values = new ContentValues();
        values.put("com.zong.view.result.success.param.billedAmount", 1.5f);
        values.put("com.zong.view.result.success.param.isOneClick", true);
        PaymentResult paid = new PaymentResult(values);
        paid.setSuccess(true);
        Intent intent = paid.toIntent();
        assertEquals(1.5f, intent.getFloatExtra("billedAmount", 0), 0);
        assertTrue(intent.getBooleanExtra("isOneClick", false));
        // The default passed here is true, so reading false proves the intent carries isPartial as
        // false even though the values never named it.
        assertFalse(intent.getBooleanExtra("isPartial", true));
        assertFalse(intent.hasExtra("errorCode"));

        intent = failed("com.zong.result.source.error").toIntent();
        assertEquals(0, intent.getIntExtra("errorType", -1));
        assertEquals("E7", intent.getStringExtra("errorCode"));
        assertEquals("No credit", intent.getStringExtra("errorLabel"));
        assertEquals(1, failed("com.zong.result.source.halt").toIntent().getIntExtra("errorType", -1));

        PaymentResult canceled = new PaymentResult();
        canceled.setSuccess(false);
        canceled.setCancelError("C1", "Canceled by user");
        intent = canceled.toIntent();
        assertEquals(2, intent.getIntExtra("errorType", -1));
        assertEquals("C1", intent.getStringExtra("errorCode"));
        assertEquals("Canceled by user", intent.getStringExtra("errorLabel"));
    }

    @Test
    public void parcelRoundTrip() {
        PaymentResult result = failed("com.zong.result.source.halt");
        result.setState(3);
        Parcel parcel = Parcel.obtain();
        result.writeToParcel(parcel, 0);
        // The position must go back to the start before reading what writeToParcel appended.
        parcel.setDataPosition(0);
        PaymentResult copy = PaymentResult.CREATOR.createFromParcel(parcel);
        assertFalse(copy.isSuccess());
        assertEquals(3, copy.getState());
        assertEquals("E7", copy.getErrorDetails().getCode());
        // The copy still reports errorType 1, so the halt source crossed the parcel as well.
        assertEquals(1, copy.toIntent().getIntExtra("errorType", -1));
    }
}
