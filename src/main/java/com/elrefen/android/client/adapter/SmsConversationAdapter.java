/*
 * Shows one private conversation, one row per PrivateMessage, with avatar, sender name, message
 * text and time. When a row is first inflated its child views are cached in an SmsViewHolder on
 * the view tag, and recycled rows reuse that holder. Before display, the message text is passed
 * through JsonSpanFactory.fromJson together with the TextView it will fill.
 */
package com.elrefen.android.client.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrefen.android.client.R;
import com.elrefen.android.client.data.AvatarsContract;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.PrivateMessage;
import com.elrefen.android.client.util.ClientUtils;
import com.elrefen.comms.JsonSpanFactory;

import java.util.ArrayList;
import java.util.List;

public final class SmsConversationAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List messages = new ArrayList();
	FullProfile profile;
	String partnerName;

	public SmsConversationAdapter(Context context, List messages, FullProfile profile, String partnerName) {
		super();
		this.context = context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.messages = messages;
		// getView reads the profile's uid on every bind, so a null profile throws as soon as the
		// first row is shown.
		this.profile = profile;
		this.partnerName = partnerName;
	}

	private PrivateMessage getMessage(int position) {
		// Casts without checking, so every element must be a PrivateMessage.
		return (PrivateMessage) messages.get(position);
	}

	public final int getCount() {
		return messages.size();
	}

	public final Object getItem(int position) {
		return getMessage(position);
	}

	public final long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		SmsViewHolder holder = null;

		if (convertView == null) {
			holder = new SmsViewHolder();
			view = inflater.inflate(R.layout.listitem_sms_all, null);

			holder.avatarView = (ImageView) view
					.findViewById(R.id.iv_avatar);
			holder.nameView = (TextView) view.findViewById(R.id.tv_name);
			holder.textView = (TextView) view.findViewById(R.id.tv_text);
			holder.timeView = (TextView) view.findViewById(R.id.tv_time);
			view.setTag(holder);
		} else {
			holder = (SmsViewHolder) view.getTag();
		}

		PrivateMessage message = getMessage(position);

		// The avatar is keyed by senderId, so each row's picture follows whoever sent that message
		// rather than the adapter's profile.
		holder.avatarView.setImageURI(Uri.withAppendedPath(
				AvatarsContract.AVATARS_UID_URI, String.valueOf(message.senderId)));

		// Messages from anyone other than the given profile's uid are labelled with partnerName;
		// the profile's own messages use its full name.
		if(message.senderId != profile.getUid()) {
			holder.nameView.setText(this.partnerName);
		}
		else {
			holder.nameView.setText(this.profile.getFullName());
		}

		// Name, text and time are set on every bind, so a recycled row never keeps content from a
		// previous message.
		holder.textView.setText(JsonSpanFactory.fromJson(message.text, holder.textView));

		holder.timeView.setText(ClientUtils.formatDayTime(context, message.timestamp));

		return view;
	}
}
