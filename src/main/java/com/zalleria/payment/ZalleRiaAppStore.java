/*
 * Shows the store's app list in a full-screen WebView, with a loading overlay and a sandbox badge
 * stacked above it. onCreate builds that stack and picks a live or a sandbox dashboard URL from
 * ProductStore's environment. It then passes link handling to AppStoreWebClient, which uses
 * isAlreadyDownloaded and the strings field. AppStoreChromeClient hides the static overlay once
 * loading is nearly done. Back steps through WebView history before it leaves the screen.
 */
package com.zalleria.payment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalleria.database.ProductStore;
import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.ui.ViewFactory;
import com.zalleria.utility.DownloadThread;

import java.util.ArrayList;

public class ZalleRiaAppStore extends Activity {
    private WebView webView;
    LocalizedStrings strings;
    private static RelativeLayout rl;

    static RelativeLayout loadingOverlay;
    private static ImageView sandboxBadge;

    // Whether one of the given downloads already has this URL
    boolean isAlreadyDownloaded(ArrayList<DownloadThread> downloads, String url) {
        for (DownloadThread download : downloads) {
            if (download.getUrl().equals(url)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration config = getResources().getConfiguration();
        this.strings = StringsLoader.forLocale(config.locale);
        this.webView = new WebView(this);
        this.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        // Stored in a static field so AppStoreChromeClient, which keeps no reference to this
        // activity, can hide it.
        loadingOverlay = ViewFactory.createProgressLayout(this, 906);

        rl = new RelativeLayout(this);
        RelativeLayout.LayoutParams rrParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        rl.setLayoutParams(rrParams);
        webView.setLayoutParams(rrParams);

        String appsUrl;

        sandboxBadge = ViewFactory.createSandboxBadge(this, 905);

        // set the initial strings and values
        loadingOverlay.setVisibility(View.VISIBLE);
        rl.addView(this.webView);

        // set the chrome client
        webView.setWebChromeClient(new AppStoreChromeClient(this));
        // Added after the WebView so the overlay and then the badge draw on top of it.
        rl.addView(loadingOverlay);

        rl.addView(sandboxBadge);
        setContentView(rl);

        ProductStore ref = new ProductStore();
        String mode = ref.getEnvironment(this);
        // Any environment other than sandbox hides the badge and uses the live host; the
        // comparison ignores case and surrounding spaces, so " Sandbox " keeps the badge.
        if (!mode.trim().equalsIgnoreCase("sandbox")) {
            sandboxBadge = (ImageView) findViewById(905);
            sandboxBadge.setVisibility(View.GONE);
            appsUrl = System.getProperty("zalleria.storeUrl", "https://v8api.store.example") + "/appstores/dashboard_apps/0";
        } else {
            appsUrl = System.getProperty("zalleria.storeUrl", "https://v8sand.store.example") + "/appstores/dashboard_apps/0";
        }

        this.webView.loadUrl(appsUrl);
        this.webView.getSettings().setJavaScriptEnabled(true);
        WebViewClient webClient = new AppStoreWebClient(this);
        this.webView.setWebViewClient(webClient);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
                return true;
            }

            // Returning false at the start of history leaves Back unhandled, so the system applies
            // its default handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
