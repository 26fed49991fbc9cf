/*
 * Screen that follows one download, picked from AppConfig's downloads list by the notificationID
 * extra. onCreate builds the whole view tree in code: a header, title and start-time texts, a
 * horizontal progress bar, status text and a row with back and primary buttons. A sandbox badge
 * sits at the top right. It then posts DownloadProgressUpdater on the handler, and the updater
 * changes the static bar, status text and primary button each second. DownloadActionListener and
 * CloseClickListener, attached last, read this activity's download, strings and context when
 * clicked.
 */
package com.zalleria.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalleria.database.ProductStore;
import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.state.AppConfig;
import com.zalleria.ui.HeaderLayout;
import com.zalleria.utility.DownloadThread;
import com.zalleria.utility.PaymentUtils;

public class ZalleRiaDownloadProgress extends Activity {
    /**
     * Created with the activity on the UI thread, so the updater's repeated posts run there and
     * may touch views.
     */
    Handler handler = new Handler();

    private static LinearLayout infoLayout;
    private static LinearLayout headerLayout;

    private static LinearLayout buttonLayout;
    private static ImageView sandboxBadge;

    private static LinearLayout mainLayout;
    /**
     * The widget fields are static and each onCreate reassigns them, so they refer to the most
     * recently created screen's views.
     */
    static ProgressBar progressBar;
    Context context;
    private static RelativeLayout rootLayout;
    private static TextView titleText;
    static TextView statusText;

    private static TextView sizeText;
    /**
     * Built during field initialization, before onCreate, so it must not run until download is
     * assigned; onCreate posts it only after that.
     */
    private Runnable progressTask = new DownloadProgressUpdater(this);
    DownloadThread download;
    static Button primaryButton;

    private static Button secondaryButton;

    LocalizedStrings strings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration config = getResources().getConfiguration();
        this.strings = StringsLoader.forLocale(config.locale);
        this.context = this;

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        buttonLayout = new LinearLayout(this.context);
        mainLayout = new LinearLayout(this.context);
        infoLayout = new LinearLayout(this.context);
        statusText = new TextView(this.context);
        titleText = new TextView(this.context);
        sizeText = new TextView(this.context);
        primaryButton = new Button(this.context);
        secondaryButton = new Button(this.context);

        // Multiplier that turns the dp sizes below into pixels; at 1.5 the 96 by 62 badge becomes
        // 144 by 93.
        float dpiScale = PaymentUtils.getScreenDensity((Activity) this.context);
        rootLayout = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        rootLayout.setLayoutParams(progressBarParams);

        sandboxBadge = new ImageView(this.context);
        String resource = "com/move/drawableresource/streammediasandbox.png";

        Drawable sandBox = PaymentUtils.loadDrawableFromResource(this.context
                .getClass(), resource);

        sandboxBadge.setImageDrawable(sandBox);
        RelativeLayout.LayoutParams sandboxParams = new RelativeLayout.LayoutParams(
                (int) (96 * dpiScale),
                (int) (62 * dpiScale));

        sandboxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        sandboxParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        sandboxBadge.setLayoutParams(sandboxParams);

        // The environment check below passes 206 to findViewById to hide this badge outside
        // sandbox.
        sandboxBadge.setId(206);

        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // Alpha 200 out of 255 makes the light grey background mostly opaque.
        mainLayout.setBackgroundColor(Color.argb(200, 226, 226, 226));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mainLayout.setLayoutParams(layoutParams);

        headerLayout = HeaderLayout.buildHeader(this);
        headerLayout.setPadding(0, 0, 0, 0);
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);

        infoLayout.setPadding((int) (10 * dpiScale), 0, (int) (10 * dpiScale),
                0);
        infoLayout.setLayoutParams(infoParams);

        statusText.setId(100);
        statusText.setTextColor(Color.BLACK);
        LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        statusParams.setMargins(0, (int) (dpiScale * 5), 0, (int) (dpiScale * 5));

        statusText.setLayoutParams(statusParams);

        titleText.setTextColor(Color.BLACK);
        titleText.setId(101);
        // One params object, with its 5 dp top and bottom margins, is shared by the three text
        // views.
        titleText.setLayoutParams(statusParams);

        sizeText.setTextColor(Color.BLACK);
        sizeText.setId(102);
        sizeText.setLayoutParams(statusParams);

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        buttonParams.setMargins((int) (15 * dpiScale), (int) (15 * dpiScale),
                (int) (15 * dpiScale), (int) (15 * dpiScale));
        buttonLayout.setLayoutParams(buttonParams);
        // A weight sum of 2, with each button at width 0 and weight 1, splits the row evenly.
        buttonLayout.setWeightSum(2);

        primaryButton.setId(103);
        // Starts with the cancel label; DownloadProgressUpdater switches it to the install label
        // at 100 percent.
        primaryButton.setText(this.strings.cancelDownloadButtonText());
        LinearLayout.LayoutParams primaryButtonLayout = new LinearLayout.LayoutParams(
                0, LayoutParams.WRAP_CONTENT, 1);

        primaryButton.setLayoutParams(primaryButtonLayout);

        secondaryButton.setId(104);
        secondaryButton.setText(this.strings.backButtonText());

        LinearLayout.LayoutParams secondaryButtonLayout = new LinearLayout.LayoutParams(
                0, LayoutParams.WRAP_CONTENT, 1);

        secondaryButton.setLayoutParams(secondaryButtonLayout);

        progressBar = new ProgressBar(this.context, null,
                android.R.attr.progressBarStyleHorizontal);

        // Back is added first so it sits left of the primary button.
        buttonLayout.addView(secondaryButton);
        buttonLayout.addView(primaryButton);

        infoLayout.addView(titleText);
        infoLayout.addView(sizeText);
        infoLayout.addView(progressBar);
        infoLayout.addView(statusText);

        mainLayout.addView(headerLayout);
        mainLayout.addView(infoLayout);

        mainLayout.addView(buttonLayout);

        rootLayout.addView(mainLayout);

        rootLayout.addView(sandboxBadge);

        setContentView(rootLayout);

        Intent intent = this.getIntent();
        // Defaults to 0 when the extra is missing, so the first download is shown; an index past
        // the end of the list makes get throw.
        int index = intent.getIntExtra("notificationID", 0);

        this.download = (DownloadThread) AppConfig.getInstance().downloads
                .get(index);

        ProductStore module = new ProductStore();
        String environ = module.getEnvironment(this);
        if (!environ.trim().equalsIgnoreCase("sandbox")) {
            sandboxBadge = (ImageView) findViewById(206);
            sandboxBadge.setVisibility(View.GONE);
        }

        // Posted after download is set because the updater reads it at once; since this runs on
        // the UI thread, the first update comes after onCreate returns.
        this.handler.post(progressTask);

        titleText.setText(this.strings.applicationNameLabel() + ": "
                + download.getFileName());

        sizeText.setText(this.strings.downloadStartTimeLabel() + ": "
                + download.getStartDate().toLocaleString());

        // Both listeners read download and strings when clicked, so they are attached after those
        // fields are set.
        primaryButton.setOnClickListener(new DownloadActionListener(this));
        secondaryButton.setOnClickListener(new CloseClickListener(this));
    }
}
