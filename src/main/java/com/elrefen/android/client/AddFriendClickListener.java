/*
 * Opens the friend list when clicked, passing the localized prompt that asks the user to select a
 * friend to add.
 */
package com.elrefen.android.client;

import android.view.View;

final class AddFriendClickListener implements View.OnClickListener {

    final MessagesThreadsActivity activity;

    AddFriendClickListener(MessagesThreadsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.openFriendList(this.activity.getString(R.string.sms_select_friend_to_add));
    }
}
