/*
 * Positive-button listener for the load-error dialog from AdWebViewClient; a click finishes the
 * activity that client serves, reached through its webView field.
 */
package com.zalnenix;

import android.content.DialogInterface;

public final class DialogOkListener implements DialogInterface.OnClickListener {
    public final AdWebViewClient client;
    public DialogOkListener(AdWebViewClient adwebviewclient) { this.client = adwebviewclient; }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final AdWebViewClient adwebviewclient = this.client;
        adwebviewclient.webView.finish();
    }
}
