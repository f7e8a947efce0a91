package com.elrefen.android.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.elrefen.android.client.data.FullEvent;

/**
 * Details of one event. Extras: "event_id" and, when opened from a notification,
 * "event_from_notification". The comments menu item opens CommentEventActivity.
 */
public class EventActivity extends ElrefenActivity {

    String eventId;
    FullEvent event;

    View loadingBar;
    View eventView;
    TextView eventTitle;
    TextView eventDate;
    TextView eventPlace;
    TextView eventSummary;

    /**
     * Shows the loaded event; runs on the UI thread.
     */
    final void showEvent() {
        loadingBar.setVisibility(View.GONE);
        eventView.setVisibility(View.VISIBLE);
        eventTitle.setText(event.getTitle());
        eventDate.setText(DateUtils.formatDateRange(this, event.getStartTime(), event.getEndTime(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
        eventPlace.setText(event.getVenueName() + ", " + event.getLocation());
        eventSummary.setText(event.getSummary());
    }

    @Override
    protected final void bindViews() {
        super.bindViews();
        loadingBar = findViewById(R.id.pb_loading);
        eventView = findViewById(R.id.sv_event);
        eventTitle = (TextView) findViewById(R.id.tv_event_title);
        eventDate = (TextView) findViewById(R.id.tv_event_date);
        eventPlace = (TextView) findViewById(R.id.tv_event_place);
        eventSummary = (TextView) findViewById(R.id.tv_event_summary);
    }

    @Override
    protected final void onEventLoaded(FullEvent loaded) {
        event = loaded;
        runOnUiThread(new Runnable() {
            public void run() {
                showEvent();
            }
        });
    }

    @Override
    final void loadData() {
        if (event == null) {
            workerThread.execute(new Runnable() {
                public void run() {
                    try {
                        serviceBinder.loadEventDetails(eventId);
                    } catch (RemoteException e) {
                        Log.e("EventActivity", "Remote Exception", e);
                    }
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        new MenuInflater(this).inflate(R.menu.menu_event, menu);
        menu.removeItem(R.id.mi_event);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.mi_comments) {
            Intent intent = new Intent(this, CommentEventActivity.class);
            intent.putExtra("eventId", eventId);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_event);
        bindViews();
        bindLogoClick();
        eventId = getIntent().getStringExtra("event_id");
        if (eventId == null) {
            finish();
        }
    }
}
