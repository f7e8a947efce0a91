/*
 * Dismisses the owning interstitial dialog when its close button is tapped, which in turn fires
 * the dismiss listener.
 */
package com.elrefen.android.metrics;

import android.view.View;

final class DialogCloseListener implements View.OnClickListener {
    final InterstitialDialog owner;
    DialogCloseListener(InterstitialDialog toWrap){this.owner = toWrap;}
    @Override
    public final void onClick(View v) {
        owner.dialog.dismiss();
    }
}
