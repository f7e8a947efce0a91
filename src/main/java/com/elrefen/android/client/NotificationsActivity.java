/*
 * Shows the current notifications as grouped sections, each made of a title and a container that
 * is either filled or hidden. onResume and onReady post message 40 to uiHandler. handleMessage
 * then reads the notifications from the NotificationManagerHelper singleton, sorts them by runtime
 * type into one vector per section, and passes each vector to a show method that rebuilds that
 * section's rows and click listeners. Three photo sections instead point a Gallery at a named
 * album of the signed-in profile. onCreate must bind the views and build the divider params before
 * any message 40 is handled. A restart sets a flag that makes loadData queue one reload on the
 * worker thread.
 */
package com.elrefen.android.client;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elrefen.android.client.data.AvatarsContract;
import com.elrefen.android.client.data.PhotoAlbum;
import com.elrefen.android.client.data.ElrefenError;
import com.elrefen.android.client.data.notification.CacheKey;
import com.elrefen.android.client.data.notification.ChannelSet;
import com.elrefen.android.client.data.notification.CounterKey;
import com.elrefen.android.client.data.notification.DraftPost;
import com.elrefen.android.client.data.notification.EditablePost;
import com.elrefen.android.client.data.notification.ListSet;
import com.elrefen.android.client.data.notification.PairKey;
import com.elrefen.android.client.data.notification.PendingPost;
import com.elrefen.android.client.data.notification.Slot;
import com.elrefen.android.client.data.notification.Tally;
import com.elrefen.android.client.data.notification.TagSet;
import com.elrefen.android.client.data.notification.TimedEntry;
import com.elrefen.android.client.util.ClientUtils;
import com.elrefen.android.client.util.Logger;
import com.elrefen.comms.JsonSpanFactory;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Activity whose layout holds one title and container pair per notification kind; the paired
 * fields below are always shown or hidden together.
 */
public class NotificationsActivity extends ElrefenActivity {
  public static String TAG = "NotificationsActivity";
  /**
   * Set by onRestart and cleared by loadData, so each restart leads to at most one queued reload.
   */
  private boolean pendingRefresh = false;
  private TextView profileTitle;
  private TextView commentStatusTitle;
  private TextView likeCommentStatusTitle;
  private TextView eventsTitle;
  private TextView friendRequestTitle;
  private TextView mentionTitle;
  private TextView messageTitle;
  private TextView photoCommentsTitle;
  private TextView photoLikeTitle;
  private TextView tagsTitle;
  private LinearLayout profileLayout;
  private LinearLayout commentStatusLayout;
  private LinearLayout eventsLayout;
  private LinearLayout friendRequestLayout;
  private LinearLayout mentionLayout;
  private LinearLayout messageLayout;
  private LinearLayout photoCommentsLayout;
  private LinearLayout photoLikeLayout;
  private LinearLayout tagsLayout;
  private LinearLayout likeCommentStatusLayout;
  /**
   * A single params object, full parent width and 1 pixel high, shared by every divider row; it is
   * created in onCreate and stays null until then.
   */
  private LinearLayout.LayoutParams dividerParams;

  @Override
  public final void onReady() {
    // Posts a message instead of rendering here, so the rebuild runs in handleMessage on the
    // handler's thread; onResume posts the same code 40.
    this.uiHandler.sendMessage(this.uiHandler.obtainMessage(40));
  }

  @Override
  protected final void handleError(ElrefenError error) {
    // Only the error code is logged before the superclass handles the error.
    Log.d(TAG, "Error received " + error.getCode());
    super.handleError(error);
  }

  @Override
  protected final void bindLogoClick() {
    // The header listener is attached to refreshButton before the call is passed on to the
    // superclass.
    this.refreshButton.setOnClickListener(new HeaderClickListener(this));
    super.bindLogoClick();
  }

  /**
   * Rebuilds the wall-post section with one row per CounterKey and a description based on its
   * count; an empty vector hides the section and leaves any old rows in place, just invisible.
   */
  private void showWallPosts(Vector wallPosts) {
    if (!wallPosts.isEmpty()) {
      // Removes the rows from the previous pass so that handling message 40 again does not stack
      // duplicate rows.
      this.profileLayout.removeAllViews();

      // A divider goes before the first row and after each row, so n posts add 2n+1 children; for
      // example, 3 posts give 7.
      View divider = this.inflater.inflate(R.layout.listitem_divider, null);
      divider.setLayoutParams(dividerParams);
      this.profileLayout.addView(divider);

      Enumeration elements = wallPosts.elements();
      while (elements.hasMoreElements()) {
        CounterKey wallPost = (CounterKey) elements.nextElement();
        LinearLayout wallPostItem =
            (LinearLayout) this.inflater.inflate(
                R.layout.listitem_notifications_profile, null);
        String desc;
        // Only a count of exactly one uses the singular string, which takes no argument; every
        // other count, including 0, uses the plural pattern.
        if (wallPost.getCount() == 1) {
          desc = getString(R.string.notbar_wall_posts_desc_sing);
        } else {
          // The count is passed as a String so MessageFormat inserts it as is; passing the number
          // would apply locale grouping and turn 1200 into something like 1,200.
          desc =
              MessageFormat.format(
                  getString(R.string.notbar_wall_posts_desc_plu),
                  String.valueOf(wallPost.getCount()));
        }
        TextView descText =
            (TextView) wallPostItem.findViewById(R.id.tv_msg);
        descText.setText(desc);
        this.profileLayout.addView(wallPostItem);
        wallPostItem.setClickable(true);
        // Each row gets its own listener that holds its CounterKey, so a tap acts on that row's
        // entry.
        wallPostItem.setOnClickListener(new WallPostClickListener(this,
            wallPost));

        View ll = this.inflater.inflate(R.layout.listitem_divider, null);
        ll.setLayoutParams(dividerParams);
        this.profileLayout.addView(ll);
      }
      this.profileTitle.setVisibility(View.VISIBLE);
      this.profileLayout.setVisibility(View.VISIBLE);
    } else {
      this.profileTitle.setVisibility(View.GONE);
      this.profileLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Uses the same layout scheme as showWallPosts: each PairKey becomes a row showing its text,
   * with a divider before the first row and after every row.
   */
  private void showEvents(Vector events) {
    if (!events.isEmpty()) {
      this.eventsLayout.removeAllViews();

      View divider = this.inflater.inflate(R.layout.listitem_divider, null);
      divider.setLayoutParams(dividerParams);
      this.eventsLayout.addView(divider);

      Enumeration elements = events.elements();
      while (elements.hasMoreElements()) {
        PairKey event = (PairKey) elements.nextElement();
        LinearLayout eventItem =
            (LinearLayout) this.inflater.inflate(
                R.layout.listitem_notifications_event, null);
        String eventName = event.getText();
        TextView eventName_f = (TextView) eventItem.findViewById(R.id.tv_msg);
        eventName_f.setText(eventName);
        this.eventsLayout.addView(eventItem);
        eventItem.setClickable(true);
        // The listener keeps this row's PairKey, so a tap resolves to the event that was tapped.
        eventItem.setOnClickListener(new EventClickListener(this, event));

        View div = this.inflater.inflate(R.layout.listitem_divider, null);
        div.setLayoutParams(dividerParams);
        eventsLayout.addView(div);
      }
      this.eventsTitle.setVisibility(View.VISIBLE);
      this.eventsLayout.setVisibility(View.VISIBLE);
    } else {
      this.eventsTitle.setVisibility(View.GONE);
      this.eventsLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Builds one row per EditablePost from the shared wall comment layout and hides its name, like,
   * reply and view-more views; an empty vector hides the section.
   */
  private void showCommentStatuses(Vector commentStatuses) {
    if (!commentStatuses.isEmpty()) {
      this.commentStatusLayout.removeAllViews();

      View divider = this.inflater.inflate(R.layout.listitem_divider, null);
      divider.setLayoutParams(dividerParams);
      this.commentStatusLayout.addView(divider);

      Enumeration elements = commentStatuses.elements();
      while (elements.hasMoreElements()) {
        EditablePost commentStatus = (EditablePost) elements.nextElement();
        RelativeLayout commentStatusItem =
            (RelativeLayout) this.inflater.inflate(
                R.layout.listitem_wall_status_comment, null);
        TextView nameText =
            (TextView) commentStatusItem.findViewById(R.id.tv_name);
        TextView textText =
            (TextView) commentStatusItem.findViewById(R.id.tv_text);
        ImageView imageView =
            (ImageView) commentStatusItem.findViewById(R.id.iv_avatar);
        ImageView replyView =
            (ImageView) commentStatusItem.findViewById(R.id.iv_reply);
        TextView dateText =
            (TextView) commentStatusItem.findViewById(R.id.tv_time);
        ImageView likeStatusView =
            (ImageView) commentStatusItem.findViewById(R.id.like_status);
        TextView likeCountView =
            (TextView) commentStatusItem.findViewById(R.id.like_count);
        View previewView = commentStatusItem.findViewById(R.id.rl_preview);
        TextView previewNameText =
            (TextView) commentStatusItem.findViewById(R.id.tv_name_prev);
        TextView previewTextText =
            (TextView) commentStatusItem.findViewById(R.id.tv_text_prev);
        TextView viewMoreText =
            (TextView) commentStatusItem.findViewById(R.id.tv_view_more);
        nameText.setVisibility(View.GONE);
        likeStatusView.setVisibility(View.GONE);
        likeCountView.setVisibility(View.GONE);
        replyView.setVisibility(View.GONE);

        viewMoreText.setVisibility(View.GONE);
        commentStatusItem
            .setBackgroundResource(R.drawable.list_item_status_bg);

        // The avatar is loaded through the avatars content URI with the user id appended as the
        // last path segment; for example, id 42 gives AVATARS_UID_URI/42.
        long userid = commentStatus.getUserId();
        Uri uri =
            Uri.withAppendedPath(AvatarsContract.AVATARS_UID_URI, String
                .valueOf(userid));
        imageView.setImageURI(uri);
        // The text is built as spans from JSON markup, bound to this TextView, instead of being
        // set as plain text.
        textText.setText(JsonSpanFactory.fromJson(commentStatus.getText(),
            textText));
        // The stored time is multiplied by 1000, so it is treated as seconds and passed on as
        // milliseconds; for example, 1500 becomes 1500000. The 1000L literal keeps the product in
        // long arithmetic.
        dateText.setText(ClientUtils.getTimeAgo(this, commentStatus.getTime() * 1000L));

        String age = commentStatus.getQuotedText();
        // A non-null quoted text turns on the preview box; null hides it, so rows without a quote
        // show only the main text.
        if (age != null) {
          long id = commentStatus.getQuotedUserId();
          String name = commentStatus.getQuotedUserName();
          if (id == -1) {
            // no quoted author, fall back to the poster
            id = commentStatus.getUserId();
            name = commentStatus.getUserName();
          }

          previewNameText.setText(name);
          previewTextText.setText(JsonSpanFactory.fromJson(
              commentStatus.getQuotedText(), previewTextText));
          previewView.setVisibility(View.VISIBLE);
        } else {
          // no preview
          previewView.setVisibility(View.GONE);
        }
        this.commentStatusLayout.addView(commentStatusItem);
        commentStatusItem.setClickable(true);
        commentStatusItem.setOnClickListener(new CommentStatusClickListener(
            this, commentStatus));

        // The divider variable is reused for the trailing divider, and a new view is inflated each
        // time because a single view cannot have two parents.
        divider = this.inflater.inflate(R.layout.listitem_divider, null);
        divider.setLayoutParams(dividerParams);
        this.commentStatusLayout.addView(divider);
      }
      this.commentStatusTitle.setVisibility(View.VISIBLE);
      this.commentStatusLayout.setVisibility(View.VISIBLE);
    } else {
      this.commentStatusTitle.setVisibility(View.GONE);
      this.commentStatusLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Works like showCommentStatuses but for PendingPost items; only the element type, target
   * container, title and click listener differ.
   */
  private void showLikeCommentStatuses(Vector likeCommentStatuses) {
    if (!likeCommentStatuses.isEmpty()) {
      this.likeCommentStatusLayout.removeAllViews();

      View divider = this.inflater.inflate(R.layout.listitem_divider, null);
      divider.setLayoutParams(dividerParams);
      this.likeCommentStatusLayout.addView(divider);

      Enumeration elements = likeCommentStatuses.elements();
      while (elements.hasMoreElements()) {
        PendingPost likeCommentStatus = (PendingPost) elements.nextElement();
        RelativeLayout commentStatusItem =
            (RelativeLayout) this.inflater.inflate(
                R.layout.listitem_wall_status_comment, null);
        TextView nameText =
            (TextView) commentStatusItem.findViewById(R.id.tv_name);
        TextView textText =
            (TextView) commentStatusItem.findViewById(R.id.tv_text);
        ImageView imageView =
            (ImageView) commentStatusItem.findViewById(R.id.iv_avatar);
        ImageView replyView =
            (ImageView) commentStatusItem.findViewById(R.id.iv_reply);
        TextView dateText =
            (TextView) commentStatusItem.findViewById(R.id.tv_time);
        ImageView likeStatusView =
            (ImageView) commentStatusItem.findViewById(R.id.like_status);
        TextView likeCountView =
            (TextView) commentStatusItem.findViewById(R.id.like_count);
        View previewView = commentStatusItem.findViewById(R.id.rl_preview);
        TextView previewNameText =
            (TextView) commentStatusItem.findViewById(R.id.tv_name_prev);
        TextView previewTextText =
            (TextView) commentStatusItem.findViewById(R.id.tv_text_prev);
        TextView viewMoreText =
            (TextView) commentStatusItem.findViewById(R.id.tv_view_more);
        nameText.setVisibility(View.GONE);
        likeStatusView.setVisibility(View.GONE);
        likeCountView.setVisibility(View.GONE);
        replyView.setVisibility(View.GONE);

        viewMoreText.setVisibility(View.GONE);
        commentStatusItem
            .setBackgroundResource(R.drawable.list_item_status_bg);

        long userid = likeCommentStatus.getUserId();
        Uri uri =
            Uri.withAppendedPath(AvatarsContract.AVATARS_UID_URI, String
                .valueOf(userid));
        imageView.setImageURI(uri);
        textText.setText(JsonSpanFactory.fromJson(likeCommentStatus.getText(),
            textText));
        dateText.setText(ClientUtils.getTimeAgo(this, likeCommentStatus.getTime() * 1000L));

        String age = likeCommentStatus.getQuotedText();
        if (age != null) {
          long id = likeCommentStatus.getQuotedUserId();
          String name = likeCommentStatus.getQuotedUserName();
          if (id == -1) {
            // no quoted author, fall back to the poster
            id = likeCommentStatus.getUserId();
            name = likeCommentStatus.getUserName();
          }

          previewNameText.setText(name);
          previewTextText.setText(JsonSpanFactory.fromJson(
              likeCommentStatus.getQuotedText(), previewTextText));
          previewView.setVisibility(View.VISIBLE);
        } else {
          // no preview
          previewView.setVisibility(View.GONE);
        }
        this.likeCommentStatusLayout.addView(commentStatusItem);
        commentStatusItem.setClickable(true);
        commentStatusItem
            .setOnClickListener(new LikeCommentStatusClickListener(this,
                likeCommentStatus));

        divider = this.inflater.inflate(R.layout.listitem_divider, null);
        divider.setLayoutParams(dividerParams);
        this.likeCommentStatusLayout.addView(divider);
      }
      this.likeCommentStatusTitle.setVisibility(View.VISIBLE);
      this.likeCommentStatusLayout.setVisibility(View.VISIBLE);
    } else {
      this.likeCommentStatusTitle.setVisibility(View.GONE);
      this.likeCommentStatusLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Each TimedEntry row always shows its name, and shows its message only when the message is
   * non-null and has non-whitespace text.
   */
  private void showFriendRequests(Vector requests) {
    if (!requests.isEmpty()) {
      this.friendRequestLayout.removeAllViews();

      View divider = this.inflater.inflate(R.layout.listitem_divider, null);
      divider.setLayoutParams(dividerParams);
      this.friendRequestLayout.addView(divider);

      Enumeration elements = requests.elements();
      while (elements.hasMoreElements()) {
        TimedEntry entry = (TimedEntry) elements.nextElement();
        RelativeLayout friendRequestItem =
            (RelativeLayout) this.inflater.inflate(
                R.layout.listitem_notifications_friend_request, null);
        String ursName = entry.getName();
        String name = entry.getMessage();
        TextView ursName_f =
            (TextView) friendRequestItem.findViewById(R.id.tv_name);
        ursName_f.setText(ursName);
        TextView name_f = (TextView) friendRequestItem.findViewById(R.id.tv_msg);
        // trim() makes a message of only spaces count as empty, so "  " hides the message line
        // just as null does.
        if ((name == null) || (name.trim().equals(""))) {
          name_f.setVisibility(View.GONE);
        } else {
          name_f.setText(name);
        }
        this.friendRequestLayout.addView(friendRequestItem);
        friendRequestItem.setClickable(true);
        friendRequestItem.setOnClickListener(new FriendRequestClickListener(
            this, entry));

        View ll = this.inflater.inflate(R.layout.listitem_divider, null);
        ll.setLayoutParams(dividerParams);
        this.friendRequestLayout.addView(ll);
      }
      this.friendRequestTitle.setVisibility(View.VISIBLE);
      this.friendRequestLayout.setVisibility(View.VISIBLE);
    } else {
      this.friendRequestTitle.setVisibility(View.GONE);
      this.friendRequestLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Mention rows differ from comment rows: the author name stays visible and the preview box is
   * always hidden, so only the mention text is shown.
   */
  private void showMentions(Vector mentions) {
    if (!mentions.isEmpty()) {
      this.mentionLayout.removeAllViews();

      View divider = this.inflater.inflate(R.layout.listitem_divider, null);
      divider.setLayoutParams(dividerParams);
      this.mentionLayout.addView(divider);

      Enumeration elements = mentions.elements();
      while (elements.hasMoreElements()) {
        DraftPost mention = (DraftPost) elements.nextElement();
        RelativeLayout notificationItem =
            (RelativeLayout) this.inflater.inflate(
                R.layout.listitem_wall_status_comment, null);
        TextView nameText =
            (TextView) notificationItem.findViewById(R.id.tv_name);
        TextView textText =
            (TextView) notificationItem.findViewById(R.id.tv_text);
        ImageView imageView =
            (ImageView) notificationItem.findViewById(R.id.iv_avatar);
        ImageView replyView =
            (ImageView) notificationItem.findViewById(R.id.iv_reply);
        TextView dateText =
            (TextView) notificationItem.findViewById(R.id.tv_time);
        ImageView likeStatusView =
            (ImageView) notificationItem.findViewById(R.id.like_status);
        TextView likeCountView =
            (TextView) notificationItem.findViewById(R.id.like_count);
        View previewView = notificationItem.findViewById(R.id.rl_preview);
        likeStatusView.setVisibility(View.GONE);
        likeCountView.setVisibility(View.GONE);
        replyView.setVisibility(View.GONE);
        previewView.setVisibility(View.GONE);

        long userid = mention.getUserId();
        Uri uri =
            Uri.withAppendedPath(AvatarsContract.AVATARS_UID_URI, String
                .valueOf(userid));
        imageView.setImageURI(uri);
        nameText.setText(mention.getUserName());
        textText.setText(JsonSpanFactory.fromJson(mention.getText(),
            textText));
        dateText.setText(ClientUtils.getTimeAgo(this, mention.getTime() * 1000L));
        this.mentionLayout.addView(notificationItem);
        notificationItem.setClickable(true);
        notificationItem.setOnClickListener(new MentionClickListener(this,
            mention));

        divider = this.inflater.inflate(R.layout.listitem_divider, null);
        divider.setLayoutParams(dividerParams);
        this.mentionLayout.addView(divider);
      }
      this.mentionTitle.setVisibility(View.VISIBLE);
      this.mentionLayout.setVisibility(View.VISIBLE);
    } else {
      this.mentionTitle.setVisibility(View.GONE);
      this.mentionLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Puts ordinary and spam message counts in one section. The section shows if either vector has
   * items, and it lists all Slot rows before all Tally rows.
   */
  private void showMessages(Vector messages, Vector spamMessages) {
    // If only spamMessages has items, the first loop adds nothing and the section still shows,
    // starting with the leading divider.
    if (!messages.isEmpty() || !spamMessages.isEmpty()) {
      this.messageLayout.removeAllViews();

      View divider = this.inflater.inflate(R.layout.listitem_divider, null);
      divider.setLayoutParams(dividerParams);
      this.messageLayout.addView(divider);

      Enumeration elements = messages.elements();
      while (elements.hasMoreElements()) {
        Slot message = (Slot) elements.nextElement();
        LinearLayout messageItem =
            (LinearLayout) this.inflater.inflate(
                R.layout.listitem_notifications_msg, null);
        String desc;
        // Both branches pass the count as an argument, so the singular pattern receives "1".
        if (message.getCount() == 1) {
          desc =
              MessageFormat.format(
                  getString(R.string.notbar_friend_messages_desc_sing),
                  String.valueOf(message.getCount()));
        } else {
          desc =
              MessageFormat.format(
                  getString(R.string.notbar_friend_messages_desc_plu),
                  String.valueOf(message.getCount()));
        }
        TextView descText = (TextView) messageItem.findViewById(R.id.tv_msg);
        descText.setText(desc);
        this.messageLayout.addView(messageItem);
        messageItem.setClickable(true);
        messageItem.setOnClickListener(new MessageClickListener(this, message));

        View ll = this.inflater.inflate(R.layout.listitem_divider, null);
        ll.setLayoutParams(dividerParams);
        this.messageLayout.addView(ll);
      }

      // The enumeration variable is reused for a second pass over the spam entries, which are
      // appended after the ordinary rows without clearing them.
      elements = spamMessages.elements();
      while (elements.hasMoreElements()) {
        Tally spamMessage = (Tally) elements.nextElement();
        LinearLayout spamMessageItem =
            (LinearLayout) this.inflater.inflate(
                R.layout.listitem_notifications_msg, null);
        String desc;
        if (spamMessage.getCount() == 1) {
          desc =
              MessageFormat.format(
                  getString(R.string.notbar_friend_messages_spam_desc_sing),
                  String.valueOf(spamMessage.getCount()));
        } else {
          desc =
              MessageFormat.format(
                  getString(R.string.notbar_friend_messages_spam_desc_plu),
                  String.valueOf(spamMessage.getCount()));
        }
        TextView descText = (TextView) spamMessageItem.findViewById(R.id.tv_msg);
        descText.setText(desc);
        this.messageLayout.addView(spamMessageItem);
        spamMessageItem.setClickable(true);
        spamMessageItem
            .setOnClickListener(new SpamMessageClickListener(this,
                spamMessage));

        View ll = this.inflater.inflate(R.layout.listitem_divider, null);
        ll.setLayoutParams(dividerParams);
        this.messageLayout.addView(ll);
      }
      this.messageTitle.setVisibility(View.VISIBLE);
      this.messageLayout.setVisibility(View.VISIBLE);
    } else {
      this.messageTitle.setVisibility(View.GONE);
      this.messageLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Only code 40 is handled; any other what value falls through the switch with no effect.
   */
  @Override
  public final void handleMessage(Message message) {
    switch (message.what) {
    case 40: {
      // A count of zero or below closes the screen instead of drawing empty sections, and the
      // break skips all rendering.
      if (NotificationManagerHelper.getInstance().getNotificationCount() <= 0) {
        finish();
        break;
      }

      // refreshButton may be unset, hence the null check; it is made visible only when there are
      // notifications to show.
      if (this.refreshButton != null) {
        this.refreshButton.setVisibility(View.VISIBLE);
      }

      Enumeration elements =
          NotificationManagerHelper.getInstance()
              .getNotificationElements();
      // One vector per section, filled in the order the helper enumerates its elements, so rows
      // appear in that same order.
      Vector photoComments = new Vector(); // channel notification
      Vector tags = new Vector(); // list notification
      Vector events = new Vector(); // event notification
      Vector friendRequests = new Vector(); // timedentry notification
      Vector commentStatuses = new Vector(); // editablepost
      Vector likeCommentStatuses = new Vector(); // pendingpost notification
      Vector wallPosts = new Vector(); // countnotification
      Vector mentions = new Vector(); // draftpost
      Vector messages = new Vector(); // slot
      Vector spamMessages = new Vector(); // tally
      Vector photoLikes = new Vector(); //  tag notification
      while (elements.hasMoreElements()) {
        CacheKey notification = (CacheKey) elements.nextElement();
        Logger.logInfo(TAG, "Notification: " + notification.describe());
        // The instanceof chain takes only the first match, so an object that is an instance of
        // several of these types goes into the earliest bucket; an element that matches none is
        // logged and then dropped.
        if (notification instanceof ChannelSet) {
          // Photo comment notification
          photoComments.add((ChannelSet) notification);
        } else if (notification instanceof ListSet) {
          // tag notification
          tags.add((ListSet) notification);
        } else if (notification instanceof PairKey) {
          // event notification
          events.add((PairKey) notification);
        } else if (notification instanceof TimedEntry) {
          // friend request notification
          friendRequests.add((TimedEntry) notification);
        } else if (notification instanceof EditablePost) {
          // friend comment notification
          commentStatuses.add((EditablePost) notification);
        } else if (notification instanceof DraftPost) {
          // mention notification
          mentions.add((DraftPost) notification);
        } else if (notification instanceof CounterKey) {
          // wall post notification
          wallPosts.add((CounterKey) notification);
        } else if (notification instanceof Slot) {
          // message notification
          messages.add((Slot) notification);
        } else if (notification instanceof Tally) {
          // spam message notification
          spamMessages.add((Tally) notification);
        } else if (notification instanceof TagSet) {
          photoLikes.add((TagSet) notification);
        } else if (notification instanceof PendingPost) {
          // like comment status notification
          likeCommentStatuses.add((PendingPost) notification);
        }
      }

      // Each show method sets its own section's visibility and touches only its own container, so
      // calling them in a different order gives the same screen.
      this.showMessages(messages, spamMessages);
      this.showWallPosts(wallPosts);
      this.showCommentStatuses(commentStatuses);
      this.showLikeCommentStatuses(likeCommentStatuses);
      this.showMentions(mentions);
      this.showFriendRequests(friendRequests);
      this.showEvents(events);

      // The gallery adapter is built from the profile's album under a fixed key, not from the
      // vector; the vector is only passed to the click listener.
      if (tags.isEmpty()) {
        this.tagsTitle.setVisibility(View.GONE);
        this.tagsLayout.setVisibility(View.GONE);
      } else {
        // The Gallery is looked up inside tagsLayout rather than in the whole window, so
        // gallery_tags must exist in that container.
        Gallery tagGallery =
            (Gallery) this.tagsLayout
                .findViewById(R.id.gallery_tags);
        PhotoAlbum myPhotosAlbum =
            ElrefenDataManager.getProfileOrCreate(
                ElrefenSession.getProfile().getId()).findAlbum(
                "NOTIFICATIONS");
        tagGallery.setAdapter(new NotificationGalleryAdapter(this,
            myPhotosAlbum));
        tagGallery.invalidate();
        tagGallery
            .setOnItemClickListener(new TagClickListener(this,
                myPhotosAlbum, tags));
        this.tagsTitle.setVisibility(View.VISIBLE);
        this.tagsLayout.setVisibility(View.VISIBLE);
      }

      // Follows the tags pattern but uses its own container, gallery id and album key, so each
      // photo section reads its own album.
      if (photoComments.isEmpty()) {
        this.photoCommentsTitle.setVisibility(View.GONE);
        this.photoCommentsLayout.setVisibility(View.GONE);
      } else {
        Gallery photoGallery =
            (Gallery) this.photoCommentsLayout
                .findViewById(R.id.gallery_comments);
        PhotoAlbum myPhotosAlbum =
            ElrefenDataManager.getProfileOrCreate(
                ElrefenSession.getProfile().getId()).findAlbum(
                "NOTIFICATIONSCOMENTS");
        photoGallery.setAdapter(new NotificationGalleryAdapter(this,
            myPhotosAlbum));
        photoGallery.invalidate();
        photoGallery.setOnItemClickListener(new PhotoCommentClickListener(
            this, myPhotosAlbum, photoComments));
        this.photoCommentsTitle.setVisibility(View.VISIBLE);
        this.photoCommentsLayout.setVisibility(View.VISIBLE);
      }

      Logger.logInfo(TAG, "IS PHOTO LIKE EMPTY? " + photoLikes.isEmpty());

      // photoLikes is filled from TagSet items; the log line above records whether this section
      // will be hidden.
      if (photoLikes.isEmpty()) {
        this.photoLikeTitle.setVisibility(View.GONE);
        this.photoLikeLayout.setVisibility(View.GONE);
      } else {
        Gallery photoGallery =
            (Gallery) this.photoLikeLayout.findViewById(R.id.gallery_likes);
        PhotoAlbum myPhotosAlbum =
            ElrefenDataManager.getProfileOrCreate(
                ElrefenSession.getProfile().getId()).findAlbum(
                "NOTIFICATIONLIKE");
        photoGallery.setAdapter(new NotificationGalleryAdapter(this,
            myPhotosAlbum));
        photoGallery.invalidate();
        photoGallery.setOnItemClickListener(new PhotoLikeClickListener(this,
            myPhotosAlbum, photoLikes));
        this.photoLikeTitle.setVisibility(View.VISIBLE);
        this.photoLikeLayout.setVisibility(View.VISIBLE);
      }
    }
    }
  }

  /**
   * Reload data on restore Activity state
   */
  @Override
  final void loadData() {
    // The flag is cleared before the reload is queued, so later calls do nothing until onRestart
    // sets it again; if no restart has happened, no reload is queued.
    if (this.pendingRefresh) {
      this.pendingRefresh = false;
      this.workerThread.enqueue(new ReloadRunnable(this));
    }
  }

  @Override
  protected final void bindViews() {
    // The superclass binds its views first; then every section title and container is cached by
    // id. These lookups need the content view, so this runs after setContentView.
    super.bindViews();

    this.profileTitle =
        (TextView) findViewById(R.id.tv_title_Profile);
    this.commentStatusTitle =
        (TextView) findViewById(R.id.tv_title_comment_status);
    this.eventsTitle =
        (TextView) findViewById(R.id.tv_title_events);
    this.friendRequestTitle =
        (TextView) findViewById(R.id.tv_title_friend_request);
    this.mentionTitle =
        (TextView) findViewById(R.id.tv_title_mention);
    this.messageTitle =
        (TextView) findViewById(R.id.tv_title_msg);
    this.photoCommentsTitle =
        (TextView) findViewById(R.id.tv_title_photo_comments);
    this.tagsTitle =
        (TextView) findViewById(R.id.tv_title_tags);
    this.photoLikeTitle =
        (TextView) findViewById(R.id.tv_title_photo_like);
    this.likeCommentStatusTitle =
        (TextView) findViewById(R.id.tv_title_like_comment_status);
    this.profileLayout =
        (LinearLayout) findViewById(R.id.ll_profile);
    this.commentStatusLayout =
        (LinearLayout) findViewById(R.id.ll_comment_status);
    this.eventsLayout =
        (LinearLayout) findViewById(R.id.ll_events);
    this.friendRequestLayout =
        (LinearLayout) findViewById(R.id.ll_friend_request);
    this.mentionLayout =
        (LinearLayout) findViewById(R.id.ll_mention);
    this.messageLayout =
        (LinearLayout) findViewById(R.id.ll_msg);
    this.photoCommentsLayout =
        (LinearLayout) findViewById(R.id.ll_photo_comments);
    this.tagsLayout =
      (LinearLayout) findViewById(R.id.ll_tags);
    this.photoLikeLayout =
      (LinearLayout) findViewById(R.id.ll_photo_like);
    this.likeCommentStatusLayout =
        (LinearLayout) findViewById(R.id.ll_like_comment_status);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before bindViews; otherwise each findViewById would return null.
    setContentView(R.layout.screen_notifications);
    this.reserved = true;

    // Bind views
    bindViews();
    // bindLogoClick dereferences refreshButton, so it has to come after the view binding.
    bindLogoClick();

    getIntent();

    // Built here, before onResume posts code 40, because every show method applies these params to
    // its dividers.
    this.dividerParams =
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // load data
    this.uiHandler.sendMessage(uiHandler.obtainMessage(40));
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // Marks that a reload is owed; loadData consumes the flag.
    this.pendingRefresh = true;
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    MenuInflater inflater = new MenuInflater(this);
    inflater.inflate(R.menu.menu_basic, menu);
    // Returning true lets the inflated basic menu be displayed.
    return true;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

}
