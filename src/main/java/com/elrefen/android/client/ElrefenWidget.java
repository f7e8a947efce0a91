/*
 * Provides the home screen widget. Every update starts the widget service and gives each widget id
 * a fresh view set with empty status text. Deleting widgets stops the service. buildViews wires
 * three taps: the button opens login, the status text opens the status editor for that widget id,
 * and the save button opens place search.
 */
package com.elrefen.android.client;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

public class ElrefenWidget extends AppWidgetProvider {
  public static RemoteViews buildViews(Context context, int id, CharSequence text) {
    Intent loginIntent = new Intent(context, LoginActivity.class);
    PendingIntent reloadPendingIntent = PendingIntent.getActivity(context, 0, loginIntent, 0);

    RemoteViews buttonViews = new RemoteViews(context.getPackageName(), R.layout.widget_message);
    buttonViews.setOnClickPendingIntent(R.id.Button01, reloadPendingIntent);

    Intent intent = new Intent(context, WidgetStatusActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setAction("SaveStatus");
    intent.putExtra("id", id);
    // Using the widget id as the request code with FLAG_UPDATE_CURRENT keeps one pending intent
    // per widget, so each carries its own "id" extra; a shared request code would make widgets
    // share one.
    PendingIntent saveStatusIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    buttonViews.setOnClickPendingIntent(R.id.et_status, saveStatusIntent);
    Intent placesIntent = new Intent(context, PlacesSearchActivity.class);
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, placesIntent, 0);
    buttonViews.setOnClickPendingIntent(R.id.bt_save, pendingIntent);
    // text must not be null, since toString is called on it.
    buttonViews.setTextViewText(R.id.et_status, text.toString());
    return buttonViews;
  }

  @Override
  public void onDeleted(Context context, int[] appWidgetIds) {
    // Stops the widget service whenever any widgets are deleted.
    context.stopService(new Intent(context, ElrefenWidget$WidgetService.class));
  }

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    context.startService(new Intent(context, ElrefenWidget$WidgetService.class));
    int N = appWidgetIds.length;
    for (int i = 0; i < N; i++) {
      int appWidgetId = appWidgetIds[i];
      Log.d("ElrefenWidget", "appWidgetId= " + appWidgetId);
      RemoteViews views = buildViews(context, appWidgetId, "");
      appWidgetManager.updateAppWidget(appWidgetId, views);
    }
  }
}
