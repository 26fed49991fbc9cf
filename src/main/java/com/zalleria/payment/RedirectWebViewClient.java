package com.zalleria.payment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalleria.utility.LogUtil;

final class RedirectWebViewClient extends WebViewClient {

    private ZalleRiaMyAccount account;

    RedirectWebViewClient(ZalleRiaMyAccount myAccount) {
        super();
        this.account = myAccount;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.log("Redirected URL", url);
        account.loadingOverlay.setVisibility(View.VISIBLE);
        // Returning true stops the WebView from loading the link; the link is only logged and the
        // loading overlay is shown.
        return true;
    }
}
