package com.zalleria.payment;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.utility.PaymentUtils;

/**
 * class ZalleRiaUserDashboard
 * 
 * Dashboard with the account, settings and app store tabs
 * 
 */
public class ZalleRiaUserDashboard extends TabActivity {
    private TabHost tabHost; // The activity TabHost
    private TabHost.TabSpec spec; // Reusable TabSpec for each tab
    private Intent intent; // Reusable Intent for each tab

    private LinearLayout rootLayout;
    private FrameLayout tabContent;
    private TabWidget tabWidget;
    private LocalizedStrings strings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Configuration config = getResources().getConfiguration();
        this.strings = StringsLoader.forLocale(config.locale);
        // init tab host
        this.tabHost = new TabHost(this, null);
        this.tabHost.setId(android.R.id.tabhost);

        FrameLayout.LayoutParams hostParams = new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        this.tabHost.setLayoutParams(hostParams);

        // init rootLayout
        rootLayout = new LinearLayout(this);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        rootLayout.setLayoutParams(rootParams);

        // init tabContent
        this.tabContent = new FrameLayout(this);
        this.tabContent.setId(android.R.id.tabcontent);
        FrameLayout.LayoutParams tabContentParams = new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        this.tabContent.setLayoutParams(tabContentParams);

        // init tabWidget
        this.tabWidget = new TabWidget(this);
        this.tabWidget.setId(android.R.id.tabs);
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        this.tabWidget.setLayoutParams(tabParams);

        // Do the assembly
        rootLayout.addView(this.tabWidget);
        rootLayout.addView(this.tabContent);
        this.tabHost.addView(rootLayout);

        this.setContentView(this.tabHost);

        this.tabHost = getTabHost(); // The activity TabHost

        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, ZalleRiaMyAccount.class);

        // Initialize a TabSpec for each tab and add it to the TabHost
        float dpiScale = PaymentUtils.getScreenDensity(this);

        Drawable icon;
        if (dpiScale == 1.5) {

            icon = PaymentUtils
                    .loadDrawableFromResource(this.getClass(),
                            "com/move/drawableresource/streammedia_my_account.png");

        } else {
            icon = PaymentUtils
                    .loadDrawableFromResource(this.getClass(),
                            "com/move/drawableresource/streammedia_my_account_mdpi.png");

        }

        spec = this.tabHost.newTabSpec("My Account")
                .setIndicator(this.strings.myAccountLabel(), icon).setContent(
                        intent);

        this.tabHost.addTab(spec);

        // Do the same for the other tabs
        intent = new Intent().setClass(this, ZalleRiaUserSetting.class);

        // Initialize a TabSpec for each tab and add it to the TabHost

        Drawable icon1;
        if (dpiScale == 1.5) {

            icon1 = PaymentUtils.loadDrawableFromResource(this.getClass(),
                    "com/move/drawableresource/streammedia_setting.png");

        } else {
            icon1 = PaymentUtils.loadDrawableFromResource(this.getClass(),
                    "com/move/drawableresource/streammedia_setting_mdpi.png");

        }

        spec = this.tabHost.newTabSpec("Settings").setIndicator(
                this.strings.settingLabel(), icon1).setContent(intent);

        this.tabHost.addTab(spec);

        intent = new Intent().setClass(this, ZalleRiaAppStore.class);

        // Initialize a TabSpec for each tab and add it to the TabHost

        Drawable icon2;
        if (dpiScale == 1.5) {

            icon2 = PaymentUtils.loadDrawableFromResource(this.getClass(),
                    "com/move/drawableresource/streammedia_appstore.png");

        } else {
            icon2 = PaymentUtils.loadDrawableFromResource(this.getClass(),
                    "com/move/drawableresource/streammedia_appstore_mdpi.png");

        }

        spec = this.tabHost.newTabSpec("More Apps").setIndicator(
                this.strings.moreAppsLabel(), icon2).setContent(intent);

        this.tabHost.addTab(spec);

        this.tabHost.setCurrentTab(0);
    }
}
