/*
 * Drives a wall feed of Post items in two row kinds. A post with type 1 uses a status layout with
 * a comment preview and a like count, and every other type uses a reply layout that shows parent
 * text. getItemViewType and getViewTypeCount make the list view recycle rows only within the same
 * kind, so a holder taken from a convertView always matches the layout it was filled for. Each
 * bind attaches a WallItemClickListener. Reply rows also get a ReplyClickListener when the
 * adapter's profile is the session profile.
 */
package com.elrefen.android.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrefen.android.client.R;
import com.elrefen.android.client.ElrefenSession;
import com.elrefen.android.client.data.AvatarsContract;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.Post;
import com.elrefen.android.client.util.ClientUtils;
import com.elrefen.comms.JsonSpanFactory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public final class WallAdapter extends BaseAdapter {
	/**
	 * Left package-visible because both click listeners read activity and context to build and
	 * start their intents.
	 */
	Activity activity;
	Context context;
	/**
	 * This profile's uid and phone fill in posts whose id is -1, and its uid decides the own-post
	 * styling and whether the reply button is shown.
	 */
	FullProfile profile;
	private LayoutInflater inflater;
	private List posts = new ArrayList();

	public WallAdapter(Context context, Activity activity, FullProfile profile, List postsToAdd) {
		super();
		this.context = context;
		this.activity = activity;
		this.inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.profile = profile;
		this.posts = postsToAdd;
	}

	public final int getCount() {
		return posts.size();
	}

	public final Object getItem(int position) {
		return posts.get(position);
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final int getItemViewType(int position) {
		// Only type 1 maps to view type 0, and any other type, including unknown values, is drawn
		// as view type 1.
		Post item = (Post) getItem(position);

		if (item.type == 1) {
			return 0;
		} else {
			return 1;
		}
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		WallViewHolder holder = null;
		// Worked out before inflating, because the kind chooses both the layout and which holder
		// fields get filled; the other kind's fields stay null.
		int listType = getItemViewType(position);

		if (convertView == null) {
			holder = new WallViewHolder();

			if (listType == 0) {
				// Comentario
				// ===========================================================================================
				view = inflater
						.inflate(R.layout.listitem_wall_status_comment, null);
				holder.nameView = (TextView) view.findViewById(R.id.tv_name);
				holder.textView = (TextView) view.findViewById(R.id.tv_text);
				holder.avatarView = (ImageView) view.findViewById(R.id.iv_avatar);

				holder.replyButton = (ImageView) view.findViewById(R.id.iv_reply);
				holder.timeView = (TextView) view.findViewById(R.id.tv_time);
				holder.likeIcon = (ImageView) view.findViewById(R.id.like_status);
				holder.likeCount = (TextView) view.findViewById(R.id.like_count);

				holder.previewLayout = view.findViewById(R.id.rl_preview);

				holder.previewName = (TextView) view.findViewById(R.id.tv_name_prev);
				holder.previewText = (TextView) view.findViewById(R.id.tv_text_prev);
				holder.viewMore = (TextView) view.findViewById(R.id.tv_view_more);
			} else if (listType == 1) {
				// Reply
				// ===========================================================================================
				view = inflater.inflate(R.layout.listitem_wall_reply, null);
				holder.nameView = (TextView) view.findViewById(R.id.tv_name);
				holder.textView = (TextView) view.findViewById(R.id.tv_text);
				holder.avatarView = (ImageView) view.findViewById(R.id.iv_avatar);

				holder.replyButton = (ImageView) view.findViewById(R.id.iv_reply);
				holder.timeView = (TextView) view.findViewById(R.id.tv_time);
				holder.parentLayout = view.findViewById(R.id.ll_data);

				holder.parentText = (TextView) view.findViewById(R.id.tv_parent_text);
				holder.parentName = (TextView) view.findViewById(R.id.tv_parent_name);
			}

			view.setTag(holder);
		} else {
			holder = (WallViewHolder) view.getTag();
		}

		Post item = (Post) getItem(position);

		// An id of -1 is replaced by the profile's uid and phone, and the Post object itself is
		// changed. The change therefore stays in the backing list, and later binds of the same
		// item skip this branch.
		if (item.id == -1) {
			item.id = profile.getUid();
			item.message = profile.getPhone();
		}

		holder.avatarView.setImageURI(Uri.withAppendedPath(
				AvatarsContract.AVATARS_UID_URI, String.valueOf(item.id)));

		// The name line shows the post's message field, while the body comes from title.
		holder.nameView.setText(item.message);

		holder.textView.setText(item.title);
		holder.textView.setText(JsonSpanFactory.fromJson(item.title, holder.textView));

		holder.textView.setFocusable(false);
		holder.textView.setClickable(false);
		// LinkMovementMethod lets link spans in the converted text react to touches.
		holder.textView.setMovementMethod(LinkMovementMethod.getInstance());

		holder.timeView.setText(ClientUtils.formatDayTime(context, item.timestamp));

		// A status post whose id matches the profile hides the name and uses the status
		// background; any other shows the name on the normal background. Both visibility and
		// background are set in each branch, which a recycled row needs.
		if (listType == 0) {
			if (item.id == profile.getUid()) {
				holder.nameView.setVisibility(View.GONE);
				view.setBackgroundResource(R.drawable.list_item_status_bg);
			} else {
				holder.nameView.setVisibility(View.VISIBLE);
				view.setBackgroundResource(R.drawable.list_item_bg);
			}

			// Only the first element of comments is previewed, and a preview comment with id -1
			// takes the post's own message as its name.
			if (item.comments.size() > 0) {
				Post comment = (Post) item.comments.elementAt(0);
				String name = comment.message;
				if (comment.id == -1) {
					name = item.message;
				}
				holder.previewName.setText(name);
				holder.previewText
						.setText(JsonSpanFactory.fromJson(comment.title,
								holder.previewText));

				// The label is shown only when more than one comment is loaded, but its number
				// comes from commentCount. With commentCount 5 and two loaded comments it formats
				// profile_more_count with 4. With commentCount 5 and only one loaded comment, no
				// label appears.
				if (item.comments.size() > 1) {
					holder.viewMore
							.setText(MessageFormat.format(
									context.getString(
											R.string.profile_more_count),
									Integer.valueOf(item.commentCount - 1)));
					holder.viewMore.setVisibility(View.VISIBLE);
				} else {
					holder.viewMore.setVisibility(View.GONE);
				}

				holder.previewLayout.setVisibility(View.VISIBLE);
			} else {
				holder.previewLayout.setVisibility(View.GONE);
			}

			holder.replyButton.setVisibility(View.VISIBLE);

			// The count and the icon appear together only when hidden is true and privacy is above
			// 0, and the number shown is privacy itself, so 3 shows "3".
			if (item.hidden && item.privacy > 0) {
				holder.likeCount.setText("" + item.privacy);
				holder.likeCount.setVisibility(View.VISIBLE);
				holder.likeIcon.setVisibility(View.VISIBLE);
			} else {
				holder.likeCount.setVisibility(View.GONE);
				holder.likeIcon.setVisibility(View.GONE);
			}
		} else {
			// The parent block shows only when hasFile is true, filled from fileName and the
			// profile's phone.
			if (item.hasFile) {
				holder.parentText.setText(JsonSpanFactory.fromJson(item.fileName,
						holder.parentText));
				holder.parentName.setText(profile.getPhone());
				holder.parentLayout.setVisibility(View.VISIBLE);
			} else {
				holder.parentLayout.setVisibility(View.GONE);
			}

			// The button shows only when the adapter's profile has the same uid as the session
			// profile, and it is enabled only if hasLink is true. A new listener is set on each
			// bind so it carries this row's post and position.
			if (profile.getUid() == ElrefenSession.getProfile().getUid()) {
				holder.replyButton.setVisibility(View.VISIBLE);
				holder.replyButton.setEnabled(item.hasLink);
				holder.replyButton.setOnClickListener(new ReplyClickListener(this, item, position));
			} else {
				holder.replyButton.setVisibility(View.GONE);
			}
		}

		// A new listener on each bind captures the current post and kind, so a recycled row never
		// opens its previous item.
		view.setOnClickListener(new WallItemClickListener(this, listType, item));
		return view;
	}

	/**
	 * Has to match getItemViewType, which returns only 0 or 1; the list view relies on every
	 * returned type being below this count.
	 */
	public final int getViewTypeCount() {
		return 2;
	}
}
