/*
 * Hides the app store's shared loading overlay once a WebView page passes 95 percent progress.
 */
package com.zalleria.payment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AppStoreChromeClient extends WebChromeClient {
    AppStoreChromeClient(ZalleRiaAppStore store) {
    }

    /* WebChromeClient */
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // Strictly above 95, so progress 96 to 100 hides it and 95 does not.
        if (newProgress > 95) {
            ZalleRiaAppStore.loadingOverlay.setVisibility(View.GONE);

        }

        super.onProgressChanged(view, newProgress);
    }

}
