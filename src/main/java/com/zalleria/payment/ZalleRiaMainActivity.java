/*
 * Starts payment work chosen by the Task extra and handles results returned by payment screens.
 * onCreate registers SignalStrengthListener, which onDestroy unregisters, and loads localized
 * strings. It then either starts SmsPurchaseTask for ProductState's code, or, for deletion, shows
 * PurchaseManager's delete dialog when the network is up and an alert otherwise. onActivityResult
 * handles request code 4 with PayPal extras and background tasks, and request code 3 through
 * PurchaseManager.completeZongPayment and PaymentUtils.
 */
package com.zalleria.payment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.zalleria.database.ProductStore;
import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.state.AppConfig;
import com.zalleria.state.AppState;
import com.zalleria.state.ProductState;
import com.zalleria.utility.LogUtil;
import com.zalleria.utility.PaymentUtils;
import com.zalleria.utility.PurchaseManager;

public class ZalleRiaMainActivity extends Activity {
    private TelephonyManager telephony;

    private PhoneStateListener signalListener;
    /**
     * Read from the Task extra; null or any other value does nothing beyond registering the signal
     * listener.
     */
    private String task = null;

    LocalizedStrings strings;

    public ZalleRiaMainActivity() {
        super();
        new Handler();
    }

    /**
     * The check runs asynchronously in SmsPurchaseTask with the code as its only argument; this
     * catch covers only errors thrown while starting it, not errors inside the task.
     */
    public final void checkPurchase(String skuCode) {
        try {
            new SmsPurchaseTask(this).execute(new String[] { skuCode });

        }

        catch (Exception ex) {
            LogUtil.log("Error in Cehck Purchase", ex.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtil.log("resultCode = " + resultCode,
                "requestCode = " + requestCode);

        try {
            PurchaseManager pm = new PurchaseManager(this);
            if (requestCode == 4) {
                switch (resultCode) {

                case Activity.RESULT_OK:
                    // The payment succeeded
                    String payKey = intent.getStringExtra("com.paypal.android.PAY_KEY");

                    LogUtil.log("Transaction was finished successfully", payKey);

                    ProductStore module = new ProductStore();
                    ProductState productState = ProductState.getInstance();
                    String code1 = productState.getSku();
                    String appPackage;
                    String sessionID;
                    // For a CONSUMABLE SKU, product code, device id and API key are joined in that
                    // order and hashed, for example codes A, D and K hash "ADK". The hash is saved
                    // as the product's price field before the pay key is processed.
                    if (code1.equals("CONSUMABLE")) {
                        appPackage = productState.getCode();
                        String sessionId2 = module.getDeviceId2(ZalleRiaMainActivity.this);
                        sessionID = AppConfig.getInstance().apiKey;

                        String key = appPackage + sessionId2 + sessionID;

                        String sessionHash = Sha1Hasher.sha1Hex(key);
                        productState.setPrice(sessionHash.toString());
                        productState.saveProduct(this);
                    }
                    // Runs for every SKU type, after any consumable bookkeeping above.
                    new PayPalKeyPurchaseTask(this).execute(new String[] { payKey });
                    break;
                case Activity.RESULT_CANCELED:
                    // Canceling the payment starts the purchase flow again through
                    // PurchaseManager.
                    pm.startPurchase(this);

                    break;
                case 2: // PayPal failure result
                    String errorID = intent
                            .getStringExtra("com.paypal.android.ERROR_ID");
                    String errorMessage = intent
                            .getStringExtra("com.paypal.android.ERROR_MESSAGE");
                    LogUtil.log("errID", errorID);
                    LogUtil.log("errMessage", errorMessage);
                    Toast.makeText(AppState.getInstance().getContext(),
                            this.strings.activationErrorMessage(), 20000).show();
                    new PayPalFailureTask(this).execute(new String[] { errorID,
                            errorMessage });

                }
            } else if (requestCode == 3) {
                LogUtil.log("*******************************************Call Back From Zong",
                        "Call Back From Zong");
                LogUtil.log("Result Code", resultCode);
                LogUtil.log("Request Code", requestCode);

                // Only RESULT_OK together with a successful completeZongPayment completes the
                // purchase; every other outcome takes the failure path with null data.
                if (resultCode == RESULT_OK) {

                    boolean success = pm.completeZongPayment(this);
                    if (success) {
                        PaymentUtils.completePurchase(this, null);
                    } else {
                        PaymentUtils.finishFailedPurchase(this, null);
                    }

                } else {
                    PaymentUtils.finishFailedPurchase(this, null);
                }

            }
        } catch (Exception ex) {
            LogUtil.log("Error in activity", ex.getMessage());
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and cleared with LISTEN_NONE in onDestroy; both steps are needed, or the
        // telephony service keeps calling the listener after the activity is gone.
        this.signalListener = new SignalStrengthListener(this);
        // called when signal strength changes
        this.telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        this.telephony.listen(signalListener,
                PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
        Configuration config = getResources().getConfiguration();
        this.strings = StringsLoader.forLocale(config.locale);

        this.task = getIntent().getStringExtra("Task");
        ProductState productState = ProductState.getInstance();
        String skuCode = productState.getCode();

        // Each equality check tests for null first, so a missing Task extra skips both branches.
        if (this.task != null && this.task.equals("Task_Purchase")) {
            checkPurchase(skuCode);
        }
        else if (this.task != null
                && this.task.equals("Task_Delete_Purchase")) {
            try {
                PurchaseManager pm = new PurchaseManager(this);

                // Without network an alert that can't be cancelled is shown, and its OK button is
                // handled by ExitDialogClickListener.
                if (pm.isNetworkAvailable(this)) {
                    pm.showDeletePurchasesDialog(this);
                } else {
                    this.strings = StringsLoader.forLocale(config.locale);
                    String message = this.strings.enableNetworkMessage();
                    LocalizedStrings strings = StringsLoader
                            .forLocale(getResources().getConfiguration().locale);
                    try {
                        AlertDialog alert = new AlertDialog.Builder(this)
                                .create();
                        alert.setMessage(message);
                        alert.setCancelable(false);
                        alert.setButton(strings.okButtonText(),
                                new ExitDialogClickListener(this));
                        alert.show();
                    } catch (Exception ex) {
                        LogUtil.log("Error in show result register",
                                ex.getMessage());
                    }
                }
            } catch (Exception ex) {
                LogUtil.log("Error in Delete Purchase", ex.getMessage());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the listen call from onCreate so the listener stops getting signal updates.
        super.onDestroy();
        // Stopping signal strength monitors
        this.telephony.listen(signalListener, PhoneStateListener.LISTEN_NONE);

    }

}
