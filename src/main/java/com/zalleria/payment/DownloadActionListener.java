/*
 * Handles the primary button on the download progress screen, whose action depends on the
 * download's percent. Below 100 it cancels the DownloadThread, shows a toast and posts an
 * auto-cancelling notification keyed by the download's index, then closes the screen. At 100 it
 * asks the system to open the downloaded file from the external download folder as an Android
 * package.
 */
package com.zalleria.payment;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import java.io.File;

final class DownloadActionListener implements View.OnClickListener {
    private ZalleRiaDownloadProgress progress;

    DownloadActionListener(ZalleRiaDownloadProgress progress) {
        this.progress = progress;
    }

    @Override
    public final void onClick(View v) {
        // The choice is made from the percent and not from the button label;
        // DownloadProgressUpdater relabels the button to install only when the percent reaches
        // 100.
        if (progress.download.getPercent() < 100) {

            PendingIntent contentIntent;

            progress.download.cancel(false);
            Toast.makeText(progress, "Download canceled", Toast.LENGTH_LONG)
                    .show();

            String ns = Context.NOTIFICATION_SERVICE;
            NotificationManager nm = (NotificationManager) progress
                    .getSystemService(ns);

            // Create message for the cancel notification
            String text = "Downloading " + progress.download.getFileName()
                    + " has been canceled";

            // Create notification telling that the download was canceled

            long when = System.currentTimeMillis();
            int icon = android.R.drawable.ic_menu_more;
            Notification n = new Notification(icon, text, when);
            // FLAG_AUTO_CANCEL removes the notification once the user taps it.
            n.flags = Notification.FLAG_AUTO_CANCEL;
            String contentTitle = "Downloading "
                    + progress.download.getFileName() + " has been canceled";
            String contentText = "Download has been canceled";
            contentIntent = PendingIntent.getActivity(progress.context, 0, (Intent) null,
                    0);
            n.setLatestEventInfo(progress.context, contentTitle, contentText, contentIntent);

            // Post the notification
            nm.notify(progress.download.getIndex(), n);

            progress.finish();

        } else {

            Intent intent;
            intent = new Intent(Intent.ACTION_VIEW);
            // The path is built by hand as external storage root plus /download/ plus the file
            // name, so it has to match where the download is written; file App.apk becomes
            // <root>/download/App.apk.
            intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/download/" + progress.download.getFileName())),
                    "application/vnd.android.package-archive");
            progress.startActivity(intent);

        }
    }
}
