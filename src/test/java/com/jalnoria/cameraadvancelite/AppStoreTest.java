/*
 * Tests the More Apps tab of the dashboard: the store page in its WebView, and downloading an app
 * from a link on that page. Before each test, setUp resets the API state, starts local billing and
 * app store servers, and clears the process-wide download list. It also registers the settings
 * provider, launches the dashboard and switches to the tab, keeping its first WebView as page.
 * Downloads run through the Services service, whose notification opens ZalleRiaDownloadProgress.
 */
package com.jalnoria.cameraadvancelite;

import static com.jalnoria.cameraadvancelite.BuyingTest.*;
import static com.jalnoria.cameraadvancelite.DashboardTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.zalleria.payment.ZalleRiaAppStore;
import com.zalleria.payment.ZalleRiaDownloadProgress;
import com.zalleria.state.AppConfig;
import com.zalleria.utility.DownloadThread;
import com.zalleria.utility.Services;

import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import settings.SettingsProvider;
import standin.AppStoreServer;
import standin.BillingServer;

/** The dashboard's More Apps tab: the store page and downloading an app from it. */
@RunWith(AppTestRunner.class)
public class AppStoreTest {

    ZalleRiaAppStore store;
    WebView page;

    @Before
    public void setUp() throws Exception {
        resetApi();
        BillingServer.start();
        AppStoreServer.start();
        AppConfig.getInstance().downloads = null; // the process's list of downloads, kept between tests
        Robolectric.setupContentProvider(SettingsProvider.class, "settings");
        Activate a = launch();
        store = tab(a, "More Apps", ZalleRiaAppStore.class);
        // views collects every WebView under the activity's decor view, and the store page is the
        // first one.
        page = views(store.getWindow().getDecorView(), WebView.class, new ArrayList<WebView>()).get(0);
    }

    @Test
    public void storePageLoadsFromTheStoreUrl() throws Exception {
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(System.getProperty("zalleria.storeUrl") + "/appstores/dashboard_apps/0", url);
        assertTrue(new String(new URL(url).openStream().readAllBytes(), "UTF-8").contains(">CameraAdvanceLite</a>"));
        // Reporting 100 percent load progress must hide the view with id 906.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(android.view.View.GONE, store.findViewById(906).getVisibility());
    }

    @Test
    public void appLinkDownloadsWithProgressAndNotificationThenInstalls() throws Exception {
        String html = new String(new URL(shadowOf(page).getLastLoadedUrl()).openStream().readAllBytes(), "UTF-8");
        // The first href in the store HTML is the app link the test follows.
        Matcher link = Pattern.compile("href=\"([^\"]*)\"").matcher(html);
        assertTrue(link.find());
        // Returning true means the WebView does not navigate; instead the store starts Services
        // with a Download_APK job.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1)));
        Intent job = shadowOf(store).getNextStartedService();
        assertEquals("Download_APK", job.getStringExtra("ServiceName"));
        // Robolectric does not run started services by itself, so the test builds Services from
        // the captured intent and delivers the start command.
        Robolectric.buildService(Services.class, job).create().startCommand(0, 1);
        // Waits at most 250 × 20 ms, that is 5 seconds, for the first download to reach 100
        // percent.
        for (int i = 0; i < 250 && AppConfig.getInstance().downloads.get(0).getPercent() < 100; i++) Thread.sleep(20);
        // Two seconds of main-looper time let delayed UI updates post the final notification.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        NotificationManager nm = (NotificationManager) store.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(0);
        assertEquals("100% has been downloaded", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        ZalleRiaDownloadProgress progress = open(ZalleRiaDownloadProgress.class, shadowOf(n.contentIntent).getSavedIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(strings().downloadCompleteInstallPrompt(), ((TextView) progress.findViewById(100)).getText().toString());
        Button install = (Button) progress.findViewById(103);
        assertEquals(strings().installButtonText(), install.getText().toString());
        install.performClick();
        Intent intent = shadowOf(progress).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The downloaded file must hold exactly the bytes the link serves.
        assertArrayEquals(new URL(link.group(1)).openStream().readAllBytes(), Files.readAllBytes(Paths.get(intent.getData().getPath())));
    }

    @Test
    public void aDownloadSeenAt99PercentGoesOnToTheInstallPrompt() throws Exception {
        // percent is set by reflection to hold the download at 99, then at 100 after the screen
        // has first drawn, showing that the screen keeps watching and moves on to the install
        // prompt.
        DownloadThread download = new DownloadThread(System.getProperty("zalleria.storeUrl"), "app.apk", 0);
        Field percent = DownloadThread.class.getDeclaredField("percent");
        percent.setAccessible(true);
        percent.setInt(download, 99);
        AppConfig.getInstance().downloads = new ArrayList<DownloadThread>();
        AppConfig.getInstance().downloads.add(download);
        ZalleRiaDownloadProgress progress = open(ZalleRiaDownloadProgress.class, new Intent(store, ZalleRiaDownloadProgress.class));
        shadowOf(Looper.getMainLooper()).idle();
        percent.setInt(download, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(strings().downloadCompleteInstallPrompt(), ((TextView) progress.findViewById(100)).getText().toString());
    }
}
