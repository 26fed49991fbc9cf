/*
 * Button listener that closes the download progress screen by finishing its activity.
 */
package com.zalleria.payment;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private ZalleRiaDownloadProgress progress;

    CloseClickListener(ZalleRiaDownloadProgress progress) {
        this.progress = progress;
    }

    @Override
    public final void onClick(View v) {

        progress.finish();

    }
}
