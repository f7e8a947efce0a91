/*
 * Saves a status from the widget dialog: it redraws the widget, posts the typed text and check box
 * state through the service, then returns RESULT_OK with the widget id and finishes. A
 * RemoteException from posting is only logged, and the dialog still closes.
 */
package com.elrefen.android.client;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

final class WidgetStatusSaveListener implements View.OnClickListener {
    WidgetStatusSaveListener(WidgetStatusActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // Until the service is connected the dialog stays open with its text, for another tap.
        if (activity.service == null) {
            return;
        }
        AppWidgetManager appwidgetmanager = AppWidgetManager.getInstance(activity);
        // The widget is rebuilt with the hint_status string, so it shows the prompt again rather
        // than the posted text.
        RemoteViews remoteviews = ElrefenWidget.buildViews(activity, activity.statusId, activity.getString(R.string.hint_status));
        appwidgetmanager.updateAppWidget(activity.statusId, remoteviews);
        try {
            activity.service.postStatus(activity.contentEdit.getText().toString(), activity.twitterCheckBox.isChecked());
        } catch (RemoteException remoteexception) {
            Log.e("widget", (new StringBuilder()).append("Error: ").append(remoteexception).toString());
        }
        Intent intent = new Intent();
        intent.putExtra("appWidgetId", activity.statusId);
        // The widget id extra lets the widget host finish its setup.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    final WidgetStatusActivity activity;
}
