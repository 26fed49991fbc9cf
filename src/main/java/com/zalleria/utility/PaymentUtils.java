/*
 * Static helpers for the purchase flow: money formatting, request signing, building the
 * payment-method list, the purchase dialogs, and ending the host activity with a result code. The
 * end-of-purchase methods share one pattern: when AppState reports a connection, they reset
 * Config.paymentMethodPosition, set a result built by buildResultIntent and finish the activity;
 * otherwise they reopen PaymentMenuDialog. The labels that getPaymentMethods puts in the menu are
 * the same localized strings that buildResultIntent and showPurchaseSuccess compare against the
 * AppState session id. Dialog buttons are handled by DismissListener, RetryListener (restarts the
 * purchase through PurchaseManager) and ResultExitListener (finishes with RESULT_FAILURE).
 */
package com.zalleria.utility;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Process;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.zalleria.api.ZalleRiaAPI;
import com.zalleria.checkout.PaymentMenuDialog;
import com.zalleria.constants.Config;
import com.zalleria.database.ProductStore;
import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.state.AppConfig;
import com.zalleria.state.AppState;
import com.zalleria.state.ProductState;
import com.zalleria.state.UserState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Class PaymentUtils.
 */
public final class PaymentUtils
{
    /**
     * To currency units.
     *
     * @param subunits
     *            the subunits
     * @return cur value
     */
    public static float toCurrencyUnits(final int subunits)
    {
        // The int is cast to float before dividing, so the fraction is kept: 1999 gives 19.99f,
        // whereas integer division would give 19. The result is subject to float rounding, so it
        // suits display rather than exact arithmetic.
        return (float) subunits / 100;
    }

    /**
     * Get screen density of the device display
     *
     * @param activity Reference to the activity
     *
     * @return screen density
     */
    public static float getScreenDensity(final Activity activity)
    {
        // getMetrics fills this object in place. density is the logical scale factor, where 1.0
        // corresponds to a 160 dpi screen.
        final DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    /**
     * Create Progress Dialog.
     *
     * @param context
     *            the context
     * @return Progress dialog
     */
    public static ProgressDialog createProgressDialog(final Context context)
    {
        // Strings come from StringsLoader for the locale of the context's current configuration,
        // so the dialog text follows the device language.
        final LocalizedStrings localizedResources = StringsLoader
                .forLocale(context.getResources().getConfiguration().locale);
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(localizedResources.pleaseWaitMessage());
        progressDialog.setMessage(localizedResources.settingUpPurchaseMessage());
        // The dialog is not cancelable, so the back key cannot close it. The caller must call
        // show() and must dismiss it later.
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Create Progress Dialog with a title and message.
     *
     * @param context
     *            the context
     * @param title            the title
     * @param message            the message
     * @return Progress dialog
     */
    public static ProgressDialog createMessageDialog(final Context context,
            final String title, final String message)
    {
        // Constructing a dialog needs a Looper on the current thread, so one is prepared first,
        // which lets this method run on a background thread.
        try
        {
            // Looper.prepare throws if the thread already has a looper. That case, such as the
            // main thread, is expected and is ignored.
            Looper.prepare();
        }
        catch (final Exception ex)
        {
            // The thread already has a looper
        }

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Load drawable from resource.
     *
     * @param clazz
     *            the class
     * @param fileName
     *            the file name
     * @return the drawable
     */
    public static Drawable loadDrawableFromResource(final Class clazz,
            final String fileName)
    {

        // The file is resolved through the class loader, so fileName is a classpath resource path,
        // not an Android resource id. The same name is passed as the drawable's source name.
        return Drawable.createFromStream(
                clazz.getClassLoader().getResourceAsStream(fileName), fileName);
    }

    /**
     * Read stream of text as string.
     *
     * @param stream
     *            the stream
     * @return the string
     * @throws IOException
     *             Signals that an I/O exception has occurred.
     */
    public static String readStreamToString(final InputStream stream)
            throws IOException
    {
        // InputStreamReader uses the platform default charset, so the stream's text must be in
        // that encoding.
        final BufferedReader reader = new BufferedReader(new InputStreamReader(
                stream));

        final StringBuilder fileAsString = new StringBuilder();

        String currentLine;

        try
        {
            while ((currentLine = reader.readLine()) != null)
            {
                // readLine strips every line terminator, and exactly one "\n" is appended per
                // line. For example, "a\r\nb" becomes "a\nb\n", with a trailing newline even if
                // the input had none.
                fileAsString.append(currentLine + "\n");
            }
        }
        finally
        {
            // Closing the reader in finally also closes the caller's stream, including when
            // reading fails.
            reader.close();
        }

        return fileAsString.toString();
    }

    /**
     * Format currency to US style.
     *
     * @param balance
     *            the balance
     * @return the string
     */
    public static String formatCurrency(final String balance)
    {

        // The balance is parsed as a float and formatted in the US currency style with two
        // decimals, for example "12.5" becomes "$12.50". A non-numeric string makes parseFloat
        // throw to the caller.
        final String balanceStrPrefix = NumberFormat.getCurrencyInstance(
                Locale.US).format(Float.parseFloat(balance));

        // The first character, the dollar sign for positive amounts, is dropped. "$12.50"
        // therefore becomes "12.50", and callers prepend their own currency code.
        return balanceStrPrefix.substring(1);
    }

    /**
     * Generate signature.
     *
     * @param parameters
     *            the parameters, whose values are joined in key order
     * @return the string
     */
    public static String generateSignature(final HashMap parameters)
    {
        String keySign = "";
        String signStr = "";
        String sortedKeyStr = "";

        // All keys must be Strings, or storing them into the String array throws. This happens
        // before the try block, so such an exception reaches the caller.
        final String[] keyList = (String[]) parameters.keySet().toArray(
                new String[parameters.size()]);

        final int numberOfKey = keyList.length;

        // Sorting the keys makes the signature independent of HashMap iteration order. Both sides
        // must join the values in this same lexicographic key order.
        Arrays.sort(keyList);

        for (int i = 0; i < numberOfKey; i++)
        {
            // Only values are joined, with no separator. For {"b":"2","a":"1"} the result is "12".
            // Non-String values make the cast throw.
            sortedKeyStr += (String) parameters.get(keyList[i]);
        }

        // The API key from AppConfig is appended after the sorted values. The string "12" + apiKey
        // is what gets hashed.
        signStr = sortedKeyStr + AppConfig.getInstance().apiKey;
        try
        {
            // HashUtil.sha1Hex produces the hex digest that is returned as the signature.
            keySign = HashUtil.sha1Hex(signStr);
        }
        catch (final Exception ex)
        {
            // On failure the error is only logged, and the method returns keySign still at its
            // initial empty value.
            LogUtil.log("Error in generate Sign", ex.getMessage());
        }
        return keySign;
    }

    /**
     * Finishes the activity with RESULT_CANCELED, or shows the payment menu.
     *
     * @param activity
     *            the activity
     * @param progressDialog
     *            the progress dialog
     */
    public static void finishCanceledPurchase(final Activity activity,
            final Dialog progressDialog)
    {

        // The connected case returns control to the calling app with a result. The other case
        // keeps the user in the flow by reopening the payment menu.
        if (AppState.getInstance().isConnected())
        {
            // The session id is cleared before buildResultIntent reads it, so the result's
            // ProductType is derived from the cleared value, not from the earlier selection.
            AppState.getInstance().setSessionId("");
            activity.setResult(ZalleRiaAPI.RESULT_CANCELED, PaymentUtils
                    .buildResultIntent(activity));

            // Resetting the selected menu position means the next payment menu starts at the first
            // entry.
            Config.paymentMethodPosition = 0;

            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
            // The progress dialog is dismissed before finish so it is not left attached to a
            // finishing activity.
            activity.finish();
        }
        else
        {
            // The menu is shown before the progress dialog is dismissed.
            final PaymentMenuDialog dialog = new PaymentMenuDialog(activity);
            dialog.show();

            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Offers to create an account, or shows the purchase success.
     *
     * @param context
     *            the context
     * @param progress
     *            the progress dialog
     */
    public static void completePurchase(final Context context,
            final Dialog progress)
    {
        final UserState userState = UserState.getInstance();

        final ProductState productState = ProductState.getInstance();

        LogUtil.log("User ID", userState.uid);

        // An empty user id together with a SKU other than "CONSUMABLE" leads to the account offer
        // instead of the success path. A null uid would throw here.
        if (userState.uid.equalsIgnoreCase("")
                && !productState.getSku().equals(
                        "CONSUMABLE"))
        {
            // On this path the progress dialog is not touched, so its dismissal is left to
            // whatever follows the offer.
            final PurchaseManager paymentManager = new PurchaseManager(context);

            paymentManager.showCreateAccountOffer(context);

        }
        else
        {
            // The context must be an Activity, or this cast throws ClassCastException.
            PaymentUtils.showPurchaseSuccess((Activity) context, progress);

        }
    }

    /**
     * Show a message dialog whose button starts the purchase again.
     *
     * @param context
     *            the context
     * @param message
     *            the message
     */
    public static void showRetryDialog(final Context context,
            final String message)
    {
        final LocalizedStrings localizedResources = StringsLoader
                .forLocale(context.getResources().getConfiguration().locale);

        try
        {
            // Any exception while building or showing the dialog, for example on a finishing
            // activity, is caught below and only logged.
            final AlertDialog alertDialog = new AlertDialog.Builder(context)
                    .create();
            alertDialog.setMessage(message);
            // The dialog is not cancelable, so the only way out is the OK button. Through
            // RetryListener, that button dismisses the dialog and starts a new purchase with
            // PurchaseManager.
            alertDialog.setCancelable(false);
            alertDialog.setButton(localizedResources.okButtonText(),
                    new RetryListener(context));
            alertDialog.show();
        }
        catch (final Exception ex)
        {
            LogUtil.log("Error in show result register", ex.getMessage());
        }
    }

    /**
     * Gets the payment methods.
     *
     * @param context
     *            the context
     * @param jsonParams
     *            the json params
     * @return the payment methods
     */
    public static CharSequence[] getPaymentMethods(final Context context,
            final JSONObject jsonParams)
    {
        CharSequence[] csPayment;
        try
        {
            final LocalizedStrings localizedResources = StringsLoader
                    .forLocale(context.getResources().getConfiguration().locale);

            // A missing "payment_methods" key makes get throw JSONException. The catch block then
            // returns an empty array.
            final String paymentMethodStr = jsonParams
                    .get("payment_methods").toString();
            LogUtil.log("Payment Methods", paymentMethodStr);

            final ArrayList<String> listItems = new ArrayList<String>();

            // The value is stringified and parsed again as a JSON array, and each element is
            // turned into a string for the contains checks below.
            final JSONArray jsonMethodsArray = new JSONArray(paymentMethodStr);

            final ArrayList<String> listMethods = new ArrayList<String>();
            for (int i = 0; i < jsonMethodsArray.length(); i++)
            {
                listMethods.add(jsonMethodsArray.get(i).toString());
            }

            // The menu order is fixed by these checks, not by the server's order. For example,
            // ["PAYPAL","ZONG"] yields the phone-bill label followed by the PayPal label.
            // Duplicate entries add only one label.
            if (listMethods.contains("ZONG"))
            {
                listItems.add(localizedResources.payByPhoneBillLabel());
            }

            // MACROKIOSK takes precedence: TXTNATION is only checked when MACROKIOSK is absent.
            // Both add the same "my phone bill" label.
            if (listMethods.contains("MACROKIOSK"))
            {
                // The carrier-billing flag is set whether or not the permission check below
                // passes.
                ProductState.getInstance().setCarrierBilling(true);
                // The SMS option is offered only when this process holds SEND_SMS. Otherwise the
                // label is left out even though the server listed the method.
                if (context.checkPermission(Manifest.permission.SEND_SMS,
                        Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED)
                {
                    listItems.add(localizedResources.payByMyPhoneBillLabel());
                }
            }
            else
            {
                if (listMethods.contains("TXTNATION"))
                {
                    // When TXTNATION is selected instead, the carrier-billing flag is set to
                    // false.
                    ProductState.getInstance().setCarrierBilling(false);
                    if (context.checkPermission(Manifest.permission.SEND_SMS,
                            Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED)
                    {
                        listItems.add(localizedResources.payByMyPhoneBillLabel());
                    }
                }

            }

            if (listMethods.contains("MOL"))
            {
                listItems.add(localizedResources.payByMolPointsOption());
            }

            if (listMethods.contains("PAYPAL"))
            {
                listItems.add(localizedResources.payByPayPalLabel());
            }

            if (listMethods.contains("VC"))
            {
                listItems.add(localizedResources.payByVirtualCreditLabel());
            }

            // The String list is copied into a CharSequence array of the same length, the type
            // that list dialogs accept.
            Object[] objArray = listItems.toArray();

            csPayment = new CharSequence[objArray.length];

            for (int i = 0; i < objArray.length; i++)
            {
                csPayment[i] = (String) objArray[i];
            }

        }
        catch (final Exception ex)
        {

            LogUtil.log("Exception happened in getPaymentMethod",
                    ex.getMessage());

            // Any failure yields an empty array rather than null, so callers always get an array
            // to index.
            csPayment = new CharSequence[0];
        }

        return csPayment;
    }

    /**
     * Builds the result intent.
     *
     * @param context
     *            the context
     * @return the intent
     */
    @SuppressWarnings("static-access")
    public static Intent buildResultIntent(final Context context)
    {
        final LocalizedStrings localizedResources = StringsLoader
                .forLocale(context.getResources().getConfiguration().locale);

        final Intent intent = new Intent();

        // ProductID carries the product code from ProductState.
        intent.putExtra("ProductID", ProductState.getInstance()
                .getCode());

        // The session id is compared with each localized payment label and mapped to a fixed
        // English ProductType. This makes the extra independent of the device language as long as
        // the stored value equals one of these labels.
        final String paymentStr = AppState.getInstance().getSessionId();

        if (paymentStr.equals(localizedResources.payByMolPointsOption()))
        {
            intent.putExtra("ProductType",
                    "Pay by MOLPoints");
        }
        else if (paymentStr.equals(localizedResources.payByVirtualCreditLabel()))
        {
            intent.putExtra("ProductType",
                    "Pay by Virtual Credit");
        }
        else if (paymentStr.equals(localizedResources.payByPhoneBillLabel()))
        {
            intent.putExtra("ProductType",
                    "Pay by Phone Bill");
        }
        else if (paymentStr.equals(localizedResources.payByPayPalLabel()))
        {
            intent.putExtra("ProductType",
                    "Pay by PayPal");
        }
        else if (paymentStr.equals(localizedResources.payByMyPhoneBillLabel()))
        {
            intent.putExtra("ProductType",
                    "Pay by My Phone Bill");
        }
        else
        {
            // Any value matching no label, including one cleared beforehand, gives an empty
            // ProductType.
            intent.putExtra("ProductType", "");
        }

        return intent;
    }

    /**
     * Finishes the activity with RESULT_FAILURE, or shows the payment menu.
     *
     * @param activity
     *            the activity
     * @param progress
     *            the progress
     */
    public static void finishFailedPurchase(final Activity activity,
            final Dialog progress)
    {
        // The progress dialog is dismissed first, before either branch.
        if (progress != null)
        {
            progress.dismiss();
        }

        if (AppState.getInstance().isConnected())
        {
            // The result intent is built before the position reset and the finish.
            final Intent intent = PaymentUtils.buildResultIntent(activity);

            Config.paymentMethodPosition = 0;

            activity.setResult(ZalleRiaAPI.RESULT_FAILURE, intent);
            activity.finish();
        }
        else
        {
            // When not connected, the user is returned to the payment menu instead of the activity
            // finishing.
            final PaymentMenuDialog dialog = new PaymentMenuDialog(activity);
            dialog.show();
        }
    }

    /**
     * Show a message dialog whose button only dismisses it.
     *
     * @param context
     *            the context
     * @param message
     *            the message
     */
    public static void showResultDialog(final Context context,
            final String message)
    {
        final LocalizedStrings localizedResources = StringsLoader
                .forLocale(context.getResources().getConfiguration().locale);

        try
        {
            final AlertDialog alertDialog;
            // The dialog is not cancelable, and its button, through DismissListener, only
            // dismisses it. The activity keeps running.
            alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setMessage(message);
            alertDialog.setCancelable(false);
            alertDialog.setButton(localizedResources.okButtonText(),
                    new DismissListener());
            alertDialog.show();
        }
        catch (final Exception ex)
        {
            // A failure to show the dialog is only logged.
            LogUtil.log("Error in show result register", ex.getMessage());
        }
    }

    /**
     * Show error dialog.
     *
     * @param context
     *            the context
     * @param errorCode
     *            the error code
     * @param errorMessage
     *            the error message
     */
    public static void showErrorDialog(final Context context,
            final String errorCode, final String errorMessage)
    {
        final LocalizedStrings localizedResources = StringsLoader
                .forLocale(context.getResources().getConfiguration().locale);

        // Both values are logged before any branch runs. A null errorCode makes equals throw
        // inside the try block, which is then only logged.
        LogUtil.log("Error Code", errorCode);
        LogUtil.log("Error Message", errorMessage);

        try
        {
            // ErrorCodes.defaultCode is checked before the numeric codes. Each matched code shows
            // its localized message through showDialogAndExit, whose button finishes the activity
            // with RESULT_FAILURE.
            if (errorCode.equals(ErrorCodes.defaultCode))
            {
                PaymentUtils
                        .showDialogAndExit(context,
                                localizedResources.tooManyUsersMessage());
            }

            else if (errorCode
                    .equals("100"))
            {
                PaymentUtils
                        .showDialogAndExit(context,
                                localizedResources.apiVersionNotSupportedMessage());
            }

            else if (errorCode
                    .equals("101"))
            {
                PaymentUtils.showDialogAndExit(context,
                        localizedResources.missingParametersMessage());
            }

            else if (errorCode
                    .equals("103"))
            {
                // For code 103 the message depends on the environment stored by ProductStore.
                // "sandbox", compared after trimming and ignoring case, gives the
                // invalid-application message, and any other value gives not-approved.
                final ProductStore productStore = new ProductStore();

                if (productStore.getEnvironment(context).trim()
                        .equalsIgnoreCase("sandbox"))
                {
                    PaymentUtils.showDialogAndExit(context,
                            localizedResources.invalidApplicationMessage());
                }
                else
                {
                    PaymentUtils
                            .showDialogAndExit(context,
                                    localizedResources.applicationNotApprovedMessage());
                }
            }

            else if (errorCode
                    .equals("104"))
            {
                PaymentUtils
                        .showDialogAndExit(context,
                                localizedResources.serverDatabaseErrorMessage());
            }

            else if (errorCode
                    .equals("105"))
            {
                PaymentUtils
                        .showDialogAndExit(context,
                                localizedResources.deviceTemporarilyBlockedMessage());
            }

            else if (errorCode
                    .equals("106"))
            {
                PaymentUtils
                        .showDialogAndExit(context,
                                localizedResources.invalidImeiMessage());
            }

            else if (errorCode
                    .equals("107"))
            {
                PaymentUtils
                        .showDialogAndExit(context,
                                localizedResources.accountTemporarilyBlockedMessage());
            }

            else if (errorCode.equals("108"))
            {
                PaymentUtils
                        .showDialogAndExit(context,
                                localizedResources.invalidPinOrIdMessage());
            }

            else if (errorCode
                    .equals("109"))
            {
                PaymentUtils
                        .showDialogAndExit(context,
                                localizedResources.deviceLimitExceededMessage());
            }

            else if (errorCode
                    .equals("110"))
            {
                PaymentUtils
                        .showDialogAndExit(context,
                                localizedResources.invalidProductMessage());
            }

            else if (errorCode
                    .equals("111"))
            {
                PaymentUtils
                        .showDialogAndExit(context,
                                localizedResources.applicationVersionOutdatedMessage());
            }

            else if (errorCode.equals("113"))
            {
                PaymentUtils
                        .showDialogAndExit(context,
                                localizedResources.deviceBannedMessage());
            }

            else if (errorCode
                    .equals("114"))
            {
                PaymentUtils
                        .showDialogAndExit(context,
                                localizedResources.accountBannedMessage());
            }

            else if (errorCode
                    .equals("150"))
            {
                PaymentUtils
                        .showDialogAndExit(context,
                                localizedResources.invalidPayPalTransactionMessage());
            }

            else if (errorCode.equals("200"))
            {
                PaymentUtils
                        .showDialogAndExit(context,
                                localizedResources.insufficientCreditsMessage());
            }
            else if (errorCode
                    .equals("201"))
            {
                // No dialog is shown for this code
            }
            else
            {
                // Code 201 has an empty branch, so nothing is shown and the activity keeps
                // running. 203 maps to the already-purchased message.
                if (errorCode
                        .equals("203"))
                {
                    PaymentUtils.showDialogAndExit(context,
                            localizedResources.alreadyPurchasedMessage());
                }
                else
                {
                    // Unknown codes show the server-supplied errorMessage unchanged.
                    PaymentUtils.showDialogAndExit(context, errorMessage);
                }
            }

        }
        catch (final Exception ex)
        {
            // If showing the error dialog fails, the failure is only logged.
            LogUtil.log("Error in Show Error Dialog", ex.getMessage());
        }
    }

    /**
     * Show purchase success.
     *
     * @param activity
     *            the activity
     * @param progress
     *            the progress
     */
    public static void showPurchaseSuccess(final Activity activity,
            final Dialog progress)
    {
        final LocalizedStrings localizedResources = StringsLoader
                .forLocale(activity.getResources().getConfiguration().locale);

        // The menu position is reset on success, as on the cancel and failure paths.
        Config.paymentMethodPosition = 0;

        final ProductState productState = ProductState.getInstance();

        final AppState state = AppState.getInstance();

        String message = "";

        // For PayPal the amount is cents divided by 100, stringified and formatted. For example,
        // 499 becomes "4.99", then "$4.99", then "4.99", so the text reads "...USD4.99..." with no
        // space.
        if (state.getSessionId().equals(localizedResources.payByPayPalLabel()))
        {
            message = localizedResources.thankYouForPurchasingMessage() + " "
                    + productState.getTitle() + " "
                    + localizedResources.withProviderLabel() + " USD"
                    + PaymentUtils.formatCurrency(Float
                            .toString(productState.getPriceInCents() / 100f))
                    + " " + localizedResources.paypalChargeNotice();
        }
        else if (state.getSessionId().equals(
                localizedResources.payByMyPhoneBillLabel()))
        {
            // For the SMS bill path the amount comes from the local price, prefixed by the
            // product's own currency code.
            message = localizedResources.thankYouForPurchasingMessage() + " "
                    + productState.getTitle() + " "
                    + localizedResources.withProviderLabel() + " "
                    + productState.getCurrency()
                    + PaymentUtils.formatCurrency(Float
                            .toString(productState.getLocalPrice()))
                    + " " + localizedResources.phoneBillChargeNotice();
        }
        else
        {
            // Any other payment type gets the message without an amount.
            message = localizedResources.thankYouForPurchasingMessage() + " "
                    + productState.getTitle() + " "
                    + localizedResources.withProviderLabel() + " ";
        }

        // The toast is shown before finish, so it stays visible after the activity closes.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();

        // The connected case returns RESULT_SUCCESS with the result intent to the caller.
        // Otherwise the user goes back to the payment menu.
        if (AppState.getInstance().isConnected())
        {
            activity.setResult(ZalleRiaAPI.RESULT_SUCCESS, PaymentUtils
                    .buildResultIntent(activity));
            LogUtil.log("Setting Result Code", ZalleRiaAPI.RESULT_SUCCESS);

            if (progress != null)
            {
                progress.dismiss();
            }

            activity.finish();
        }
        else
        {
            final PaymentMenuDialog dialog = new PaymentMenuDialog(activity);
            dialog.show();

            if (progress != null)
            {
                progress.dismiss();
            }
        }
    }

    /**
     * Show dialog and exit.
     *
     * @param context
     *            the context
     * @param message
     *            the message
     */
    private static void showDialogAndExit(final Context context,
            final String message)
    {
        final LocalizedStrings localizedResources = StringsLoader
                .forLocale(context.getResources().getConfiguration().locale);

        try
        {
            final AlertDialog alertDialog;
            // The dialog is not cancelable, so the user must press OK. Through ResultExitListener,
            // that builds the result intent, dismisses the dialog, sets RESULT_FAILURE and
            // finishes the activity. The context must therefore be an Activity.
            alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setMessage(message);
            alertDialog.setCancelable(false);
            alertDialog.setButton(localizedResources.okButtonText(),
                    new ResultExitListener(context));
            alertDialog.show();
        }
        catch (final Exception ex)
        {
            // If the dialog cannot be shown, the failure is only logged and the activity is not
            // finished.
            LogUtil.log("Error in show result register", ex.getMessage());
        }
    }

}
