/*
 * Intercepts each link clicked in the app store WebView. URLs under the store's /a path become APK
 * download requests for the Services service. Such a request is refused with a localized toast
 * when three or more downloads in AppConfig are unfinished, or when a download with the same URL
 * is already in the list. Every other URL loads in the same WebView.
 */
package com.zalleria.payment;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zalleria.state.AppConfig;
import com.zalleria.utility.DownloadThread;
import com.zalleria.utility.LogUtil;
import com.zalleria.utility.Services;

import java.util.ArrayList;

final class AppStoreWebClient extends WebViewClient {

    private ZalleRiaAppStore store;

    AppStoreWebClient(ZalleRiaAppStore main) {
        this.store = main;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The prefix is the zalleria.storeUrl system property, falling back to a fixed host,
        // followed by "/a"; startsWith means any path beginning with /a matches.
        if (url.startsWith(System.getProperty("zalleria.storeUrl", "https://store.example") + "/a")) {
            Intent intent;

            LogUtil.log("Download URL", url);

            // Counts downloads whose percent is not exactly 100; for example percents 40, 100 and
            // 99 give 2.
            int ongoing = 0;
            ArrayList<DownloadThread> currentDownloads = AppConfig
                    .getInstance().downloads;
            if (currentDownloads != null) {
                for (DownloadThread download : currentDownloads) {
                    if (download.getPercent() != 100) {
                        ongoing++;
                    }

                }
            }
            LogUtil.log("ongoing download", ongoing);

            if (currentDownloads != null && ongoing >= 3) {

                LogUtil.log("Notice : ",
                        "There is more than 3 downloads going on, please try again later.");

                Toast.makeText(this.store,
                        this.store.strings.maxDownloadsReachedMessage(),
                        Toast.LENGTH_LONG).show();

            } else if (currentDownloads != null
                    && this.store.isAlreadyDownloaded(currentDownloads, url)) {
                Toast.makeText(this.store,
                        this.store.strings.downloadCompleteInstallPrompt(),
                        Toast.LENGTH_LONG).show();
            } else {

                intent = new Intent(this.store, Services.class);
                intent.putExtra("ServiceName", "Download_APK");
                intent.putExtra("APK_URL", url);

                this.store.startService(intent);
            }

        } else {
            view.loadUrl(url);
        }
        // Returning true tells the WebView this method handled the URL, in the loadUrl branch as
        // well.
        return true;
    }
}
