package com.zalleria.payment;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AccountWebChromeClient extends WebChromeClient {
    private ZalleRiaMyAccount account;

    AccountWebChromeClient(ZalleRiaMyAccount account) {
        super();
        this.account = account;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // Hides the loading overlay once progress reaches 96 or more; RedirectWebViewClient shows
        // it again.
        if (newProgress > 95) account.loadingOverlay.setVisibility(View.GONE);
        super.onProgressChanged(view, newProgress);
    }
}
