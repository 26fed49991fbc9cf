/*
 * Settings tab screen set up in two stages. onCreate builds a grey root layout holding a ListView
 * and a sandbox badge, then starts ParentalControlLoadTask. setupList then shows that layout,
 * hides the badge outside sandbox, and attaches SettingListAdapter and SettingItemClickListener.
 * setupList depends on onCreate having set rootLayout and settingsList.
 */
package com.zalleria.payment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalleria.database.ProductStore;
import com.zalleria.messages.LocalizedStrings;
import com.zalleria.messages.StringsLoader;
import com.zalleria.ui.ViewFactory;

public class ZalleRiaUserSetting extends Activity {
    private ListView settingsList;
    private static RelativeLayout rootLayout;
    /**
     * Static, so each onCreate replaces it for all users of the class.
     */
    static LocalizedStrings strings;
    private static ImageView sandboxBadge;

    public final void setupList() {
        // The layout becomes the content view here and not in onCreate, so findViewById(905) below
        // works only after this line.
        this.setContentView(rootLayout);

        ProductStore module = new ProductStore();
        String environ = module.getEnvironment(this);
        if (!environ.trim().equalsIgnoreCase("sandbox")) {
            sandboxBadge = (ImageView) findViewById(905);
            sandboxBadge.setVisibility(View.GONE);
        }
        SettingListAdapter listAdapter = new SettingListAdapter(this);

        this.settingsList.setAdapter(listAdapter);
        this.settingsList.setOnItemClickListener(new SettingItemClickListener(
                this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Configuration config = getResources().getConfiguration();
        strings = StringsLoader.forLocale(config.locale);
        rootLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rrParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        rootLayout.setLayoutParams(rrParams);

        // 905 is the id that setupList later passes to findViewById to hide this badge.
        sandboxBadge = ViewFactory.createSandboxBadge(this, 905);
        int shadeColor = Color.rgb(226, 226, 226);
        rootLayout.setBackgroundColor(shadeColor);
        this.settingsList = new ListView(this);
        settingsList.setBackgroundColor(shadeColor);
        // Setting the cache color hint to the background color keeps the list from showing a
        // different color while it scrolls.
        settingsList.setCacheColorHint(shadeColor);
        rootLayout.addView(settingsList);
        rootLayout.addView(sandboxBadge);
        new ParentalControlLoadTask(this).execute(new Context[] { this });

    }
}
