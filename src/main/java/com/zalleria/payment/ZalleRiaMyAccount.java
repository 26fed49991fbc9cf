/*
 * Account tab screen built from WebPageScreen's view tree, with views found by id. onCreate
 * connects RedirectWebViewClient and AccountWebChromeClient to the WebView and starts
 * AccountUrlLoadTask to load the page. The sign-in text and the greeting depend on UserState: an
 * empty uid shows the sign-in text, and otherwise the greeting includes the user's email. Back
 * steps through WebView history first.
 */
package com.zalleria.payment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalleria.database.ProductStore;
import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.state.UserState;
import com.zalleria.ui.WebPageScreen;

public class ZalleRiaMyAccount extends Activity {
    RelativeLayout loadingOverlay;
    TextView welcomeText;
    TextView signInText;
    WebView webView;

    private ImageView sandboxBadge;

    LocalizedStrings strings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Configuration config = getResources().getConfiguration();
        strings = StringsLoader.forLocale(config.locale);

        // Later findViewById calls search only the content view, so this tree must be set as
        // content before them.
        RelativeLayout rl = (RelativeLayout) WebPageScreen.createView(this);

        this.setContentView(rl);

        loadingOverlay = (RelativeLayout) findViewById(906);

        // Shown at once; the WebView's clients handle the page from here.
        loadingOverlay.setVisibility(View.VISIBLE);

        signInText = (TextView) findViewById(904);
        webView = (WebView) findViewById(903);
        // enable Javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        webView.setWebViewClient(new RedirectWebViewClient(this));
        webView.setWebChromeClient(new AccountWebChromeClient(this));

        (new AccountUrlLoadTask(this)).execute(this);

        welcomeText = (TextView) findViewById(WebPageScreen.bodyTextId);

        // This generic greeting stays only when uid is empty; otherwise it is replaced below with
        // one that adds the email.
        welcomeText.setText(this.strings.welcomeBackMessage() + "!");

        signInText.setText(this.strings.emailNotLinkedMessage());

        signInText.setOnClickListener(new AccountButtonClickListener(this));

        ProductStore module = new ProductStore();
        String environ = module.getEnvironment(this);
        // Any environment other than sandbox, ignoring case and spaces, hides the badge by its id
        // 905.
        if (!environ.trim().equalsIgnoreCase("sandbox")) {
            sandboxBadge = (ImageView) findViewById(905);
            sandboxBadge.setVisibility(View.GONE);
        }

        UserState userState = UserState.getInstance();

        // uid must be non-null here; an empty string means no linked account, so the sign-in text
        // stays visible.
        if (userState.uid.equals("")) {
            this.signInText.setVisibility(View.VISIBLE);
        } else {
            this.signInText.setVisibility(View.GONE);
            welcomeText.setText(this.strings.welcomeBackMessage() + " "
                    + userState.email + "!");

        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back walks WebView history first; at the start of history it returns false and
            // leaves the event unhandled.
            if (this.webView.canGoBack()) {
                this.webView.goBack();
                return true;
            }

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
