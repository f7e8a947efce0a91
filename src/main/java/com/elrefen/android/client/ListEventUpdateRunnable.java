/*
 * Rebuilds the agenda screen from activity.events. It clears rowsLayout, then adds a divider, a
 * day heading each time a later day group begins, and one row plus a divider per event. Birthday
 * rows show name, age and an avatar and open ProfileActivity; other events are cast to
 * PublicEvent, show description and attendee count without an avatar, and open EventActivity. An
 * empty list shows the no_events panel instead. It ends by showing the rows and hiding the
 * spinner, undoing ListEventShowListRunnable and ListEventHideEmptyRunnable.
 */
package com.elrefen.android.client;

import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrefen.android.client.data.AvatarsContract;
import com.elrefen.android.client.data.BirthdayEvent;
import com.elrefen.android.client.data.Event;
import com.elrefen.android.client.data.PublicEvent;
import com.elrefen.android.view.AutoImageView;

import java.text.MessageFormat;

final class ListEventUpdateRunnable implements Runnable {
	final ListEventActivity activity;
	
	ListEventUpdateRunnable(ListEventActivity activity) {
		this.activity = activity;
	}
	
    @Override
	public final void run() {
			// Holding the list's lock stops other code that synchronizes on it from changing
			// events while the rows are built.
			synchronized (activity.events) {
				((LinearLayout) activity.findViewById(R.id.no_events)).setVisibility(View.GONE);		        			
        				
				// Old rows are removed first, so each run replaces the agenda rather than
				// appending to it.
				activity.rowsLayout.removeAllViews();
				
				if (activity.events.size() > 0) {
					View v = activity.inflater.inflate(R.layout.listitem_divider, null);
					v.setLayoutParams(activity.rowParams);
					activity.rowsLayout.addView(v);
					
					// state holds the last day group given a heading; starting at -1 lets group 0
					// get one.
					int state = -1;
					for (int i = 0; i < activity.events.size(); i++){
						final Event event = (Event) activity.events.elementAt(i);
						
						int calDiff = ListEventActivity.getDayGroup(activity, event.getTime());
						
						// add a day heading whenever a later day group starts
						if (state < calDiff){
							// A heading appears only when the group rises: groups 0, 1, 0 give
							// Today, then Tomorrow, and the third event gets no heading and sits
							// under Tomorrow.
							state = calDiff;
							
							String heading = "";
							// Group values outside 0 to 3 leave heading empty, yet a blank title
							// and a divider are still added.
							switch(calDiff){
								case 0:
									heading = activity.resources.getString(R.string.agenda_today);
									break;
								case 1:
									heading = activity.resources.getString(R.string.agenda_tomorrow);
									break;
								case 2:
									heading = activity.resources.getString(R.string.agenda_sevendays);
									break;
								case 3:
									heading = activity.resources.getString(R.string.agenda_other);
									break;
							}
							
							TextView dayTitle = (TextView) activity.inflater.inflate(R.layout.listitem_agenda_title, null);
							dayTitle.setText(heading);
							activity.rowsLayout.addView(dayTitle);
							
							v = activity.inflater.inflate(R.layout.listitem_divider, null);
							v.setLayoutParams(activity.rowParams);
							activity.rowsLayout.addView(v);
						}
						
						RelativeLayout row;
						if(event instanceof BirthdayEvent) {
							final BirthdayEvent bevent = (BirthdayEvent) event;
							row = (RelativeLayout) activity.inflater.inflate(R.layout.listitem_agenda, null);
							
							TextView tv = (TextView) row.findViewById(R.id.tv_name);
							tv.setText(bevent.getName());
							
							String text;
							text = activity.resources.getString(R.string.agenda_age);
							// The age is passed as text, so for example 30 fills the pattern's
							// argument as "30" with no number formatting.
							text = MessageFormat.format(text, String.valueOf(bevent.getAge()));
							tv = (TextView) row.findViewById(R.id.tv_text);
							tv.setText(text);
							
							tv = (TextView) row.findViewById(R.id.tv_time);
							text = activity.formatTime2(bevent.getTime()).toString();
							tv.setText(text);
							
							AutoImageView avatar = (AutoImageView) row.findViewById(R.id.iv_avatar);
							// The avatar URI appends the birthday value to AVATARS_UID_URI;
							// BirthdayEventClickListener sends that same value as the uid.
							avatar.setImageURI(Uri.withAppendedPath(AvatarsContract.AVATARS_UID_URI, String.valueOf(bevent.getBirthday())));				
							
							activity.rowsLayout.addView(row);
							
							row.setFocusable(true);
							
							// Each listener holds its own event, so a click opens the event shown
							// on that row.
							row.setOnClickListener(new BirthdayEventClickListener(this, bevent));
							
							v = activity.inflater.inflate(R.layout.listitem_divider, null);
							v.setLayoutParams(activity.rowParams);
							activity.rowsLayout.addView(v);
						}else{
							// Every event that is not a BirthdayEvent must be a PublicEvent for
							// this cast to work.
							final PublicEvent pevent = (PublicEvent) event;
							row = (RelativeLayout) activity.inflater.inflate(R.layout.listitem_agenda, null);
							
							TextView tv = (TextView) row.findViewById(R.id.tv_name);
							tv.setText(pevent.getDescription());
							
							String text;
							// A count above 1 uses agenda_count; 1, 0 or a negative count uses
							// agenda_count_only.
							if(pevent.getAttendeeCount() > 1)
								text = activity.resources.getString(R.string.agenda_count);
							else
								text = activity.resources.getString(R.string.agenda_count_only);
								
							text = MessageFormat.format(text, String.valueOf(pevent.getAttendeeCount()));
							tv = (TextView) row.findViewById(R.id.tv_text);
							tv.setText(text);
							
							tv = (TextView) row.findViewById(R.id.tv_time);
							text = activity.formatTime2(pevent.getTime()).toString();
							tv.setText(text);
							
							AutoImageView avatar = (AutoImageView) row.findViewById(R.id.iv_avatar);
							// Public events have no avatar, so the image view is set to GONE and
							// takes no space in the row.
							avatar.setVisibility(View.GONE);	
							
							activity.rowsLayout.addView(row);
							
							row.setFocusable(true);
							
							row.setOnClickListener(new PublicEventClickListener(this, pevent));
							
							v = activity.inflater.inflate(R.layout.listitem_divider, null);
							v.setLayoutParams(activity.rowParams);
							activity.rowsLayout.addView(v);
						}
					}
				} else {
					((LinearLayout) activity.findViewById(R.id.no_events)).setVisibility(View.VISIBLE);
				}
				
				// Both branches reach this, so the layout shows again even when only the no_events
				// panel has content.
				activity.rowsLayout.setVisibility(View.VISIBLE);
				activity.loadingBar.setVisibility(View.GONE);
		}
	}	
}
