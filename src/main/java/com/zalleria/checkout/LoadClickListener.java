/*
 * Starts a new FetchTask on each click, since an AsyncTask instance can run only once. The context
 * array it passes is ignored by FetchTask's doInBackground.
 */
package com.zalleria.checkout;

import android.content.Context;
import android.view.View;

final class LoadClickListener implements View.OnClickListener {

    private PaymentMenuDialog dialog;

    LoadClickListener(PaymentMenuDialog paymentMenu) {
        this.dialog = paymentMenu;
    }

    @Override
    public final void onClick(View view) {
        FetchTask asyncTask = new FetchTask(this.dialog);
        Context[] contexts = new Context[1];
        contexts[0] = this.dialog.activity;
        asyncTask.execute(contexts);
    }
}
