/*
 * Closes the widget status activity on click without posting anything or setting a result.
 */
package com.elrefen.android.client;

import android.view.View;

final class WidgetStatusCancelListener implements View.OnClickListener {
    WidgetStatusCancelListener(WidgetStatusActivity act) {
        activity = act;
    }

    public final void onClick(View view) {
        activity.finish();
    }

    final WidgetStatusActivity activity;
}
