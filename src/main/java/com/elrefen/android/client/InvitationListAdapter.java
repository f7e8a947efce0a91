package com.elrefen.android.client;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the contact sync lists (friend suggestions and invitations): name, phone and a check
 * box for the selection.
 */
final class InvitationListAdapter extends ArrayAdapter {
	final ContactSyncActivity activity;

	InvitationListAdapter(Context context, ContactSyncActivity activity, List items) {
		super(context, R.layout.listitem_contact_sync, items);
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = activity.inflater.inflate(R.layout.listitem_contact_sync, null);
		}
		ContactInvite item = (ContactInvite) getItem(position);
		((TextView) row.findViewById(R.id.tv_name)).setText(item.name);
		((TextView) row.findViewById(R.id.tv_phone)).setText(item.phone);
		((CheckBox) row.findViewById(R.id.cb_selected)).setChecked(item.selected);
		return row;
	}
}
