/*
 * Binds a list of MessageThread objects to rows that show an avatar, a display name, a text line
 * and a formatted time. A newly inflated row keeps its four child views in a
 * MessageThreadViewHolder set as the view tag, so recycled rows are rebound without lookups.
 * setThreads swaps the backing list without notifying observers, so the list view redraws only
 * after notifyDataSetChanged is called.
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
import com.elrefen.android.client.data.MessageThread;
import com.elrefen.android.client.util.ClientUtils;

import java.util.ArrayList;
import java.util.List;

public final class MessageThreadAdapter extends BaseAdapter {
  Context context;
  LayoutInflater inflater;
  List threads = new ArrayList();

  public MessageThreadAdapter(Context context, List threads) {
    super();
    this.context = context;
    this.inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    this.threads = threads;
  }
  
  private MessageThread getThread(int position) {
    return (MessageThread) threads.get(position);
  }
  
  public final void setThreads(List listToAdd) {
    this.threads = listToAdd;
  }

  public final int getCount() {
    return threads.size();
  }

  public final Object getItem(int position) {
    return getThread(position);
  }

  public final long getItemId(int position) {
    // Every row reports id 0.
    return 0;
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    
    View view = convertView;
    MessageThreadViewHolder holder = null;
    
    if (convertView == null) {
      holder = new MessageThreadViewHolder();
      view = inflater.inflate(R.layout.listitem_sms, null);

      holder.avatarView = (ImageView) view.findViewById(R.id.iv_avatar);
      holder.nameView = (TextView) view.findViewById(R.id.tv_name);
      holder.textView = (TextView) view.findViewById(R.id.tv_text);
      holder.timeView = (TextView) view.findViewById(R.id.tv_time);
      view.setTag(holder);
    } else {
      holder = (MessageThreadViewHolder) view.getTag();
    }
    
    MessageThread item = getThread(position);

    holder.avatarView.setImageURI(Uri.withAppendedPath(AvatarsContract.AVATARS_UID_URI,
        String.valueOf(item.lastMessageTime)));
    holder.nameView.setText(item.getDisplayName());

    // Both branches set a colour, so a recycled row that showed an unread thread does not keep the
    // highlight when it is rebound to a read one. Only an unreadCount strictly above 0 counts as
    // unread.
    if (item.unreadCount > 0) {
      holder.nameView.setTextColor(0xff4e8d31); // Verde
    } else {
      holder.nameView.setTextColor(0xff000000); // Negro
    }

    holder.textView.setText(item.threadKey);
    holder.timeView.setText(ClientUtils.formatDayTime(context, item.createdTime));
    
    return view;
  }
}
