/*
 * Builds a web page screen: a grey column with a highlighted title, a body text and a WebView that
 * takes the remaining height. A sandbox badge and a progress layout from ViewFactory are laid over
 * that column. Each call replaces the static references, and fixed ids plus the public bodyTextId
 * let callers find the views.
 */
package com.zalleria.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * This screen shows a web page below a highlighted title and a text.
 *
 */
public final class WebPageScreen {

    private static RelativeLayout rootLayout;
    private static LinearLayout contentLayout;
    private static TextView titleText;
    private static WebView webView;
    private static RelativeLayout progressLayout;
    private static ImageView sandboxBadge;
    private static TextView bodyText;
    /**
     * This id is public and mutable, and it is read when createView sets the body text's id.
     */
    public static int bodyTextId = 902;

    public static ViewGroup createView(Activity activity) {

        rootLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        rootLayout.setLayoutParams(layoutParams);
        // The progress layout is made first but added last, so the order of creation does not
        // affect drawing.
        progressLayout = ViewFactory.createProgressLayout(activity, 906);
        contentLayout = new LinearLayout(activity);
        contentLayout.setBackgroundColor(Color.rgb(226, 226, 226));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        contentLayout.setLayoutParams(params);

        sandboxBadge = ViewFactory.createSandboxBadge(activity, 905);

        titleText = new TextView(activity);

        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        titleText.setLayoutParams(params);
        // These raw-pixel margins go on the object the title already holds, so they still apply.
        params.setMargins(10, 10, 10, 0);
        titleText.setPadding(10, 10, 10, 10);
        titleText.setTextColor(Color.BLACK);
        titleText.setBackgroundColor(Color.rgb(255, 200, 10));
        titleText.setId(904);

        bodyText = new TextView(activity);
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        bodyText.setLayoutParams(params);
        params.setMargins(10, 10, 10, 10);
        bodyText.setId(bodyTextId);
        bodyText.setTextColor(Color.BLACK);

        webView = new WebView(activity);
        // Zero height with weight 1 makes the WebView take all the height left after the title and
        // body text, for example a 900 px column minus 150 px of text leaves about 750 px.
        params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 0,
                1.0f);
        webView.setLayoutParams(params);
        webView.setId(903);

        contentLayout.addView(titleText);
        contentLayout.addView(bodyText);
        contentLayout.addView(webView);
        rootLayout.addView(contentLayout);
        // The sandbox badge and progress layout are added after the content column, so they are
        // drawn over it.
        rootLayout.addView(sandboxBadge);

        rootLayout.addView(progressLayout);
        return rootLayout;
    }

}
