/*
 * Opens ProfileActivity for the person on a birthday row of the agenda, sending the event's
 * getBirthday() value as the "uid" extra, the same value that row's avatar URI uses.
 */
package com.elrefen.android.client;

import android.content.Intent;
import android.view.View;

import com.elrefen.android.client.data.BirthdayEvent;

final class BirthdayEventClickListener implements View.OnClickListener {
	final ListEventUpdateRunnable parent;
	private final BirthdayEvent event;
	
	BirthdayEventClickListener(ListEventUpdateRunnable parent, BirthdayEvent event) {
		this.parent = parent;
		this.event = event;
	}
    
	@Override
	public final void onClick(View v) {
        final Intent i = new Intent(parent.activity, ProfileActivity.class);
        i.putExtra("uid", event.getBirthday());
        parent.activity.startActivity(i);
	}	
}
