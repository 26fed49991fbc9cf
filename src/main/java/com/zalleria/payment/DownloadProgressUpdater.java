/*
 * Polls the download once per second and copies its state into the progress screen's static
 * widgets. While the percent is under 100 and the download is still running, it writes the percent
 * and bytes to the status text and posts itself again on the screen's handler. At 100 it hides the
 * bar, shows the install prompt and gives the primary button the install label.
 */
package com.zalleria.payment;

import android.view.View;

import com.zalleria.utility.LogUtil;

final class DownloadProgressUpdater implements Runnable {
    private ZalleRiaDownloadProgress progress;

    DownloadProgressUpdater(ZalleRiaDownloadProgress progress) {

        this.progress = progress;
    }

    @Override
    public final void run() {
        int count;
        try {
            count = this.progress.download.getPercent();

        } catch (Exception ex) {
            LogUtil.log("Exception in download thread", ex.getMessage());
            // A failed read counts as 99, so the bar is not shown complete, and the loop keeps
            // going while downloading stays true.
            count = 99;
        }

        progress.progressBar.setProgress(count);
        if (count < 100 && this.progress.download.downloading) {
            this.progress.handler.postDelayed(this, 1000);
            progress.statusText.setText(progress.download.getPercent()
                    + "%, " + progress.download.getBytesRead() + "/ "
                    + progress.download.getContentLength());

        } else if (count == 100) {
            progress.progressBar.setVisibility(View.INVISIBLE);
            progress.statusText.setText(progress.strings
                    .downloadCompleteInstallPrompt());
            progress.primaryButton.setText(progress.strings
                    .installButtonText());
        }
    }
}
