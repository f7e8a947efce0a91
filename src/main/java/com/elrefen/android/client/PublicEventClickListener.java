/*
 * Opens EventActivity for a public agenda row, where ListEventUpdateRunnable attaches it, sending
 * the event's getTitle() value as the "event_id" extra.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

import com.elrefen.android.client.data.PublicEvent;

final class PublicEventClickListener implements View.OnClickListener {
	final ListEventUpdateRunnable parent;
	private final PublicEvent event;
	
	PublicEventClickListener(ListEventUpdateRunnable parent, PublicEvent event) {
		this.parent = parent;
		this.event = event;
	}
	
    @Override
	public final void onClick(View v) {
        final Intent i = new Intent(parent.activity, EventActivity.class);
        i.putExtra("event_id", event.getTitle());
        parent.activity.startActivity(i);
	}
}
