package com.elrefen.android.client;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import com.elrefen.android.client.data.FullProfile;

import java.text.MessageFormat;
import java.util.List;

/**
 * The friend list with actions: a tapped row opens its profile, chat, call and message buttons.
 */
public class FriendsActivity extends FriendListActivity {

    final List<FriendItem> items = friendItems;
    int selectedPosition = -1;
    long selectedUid;

    /**
     * Offers to dial the friend's number.
     */
    static void openProfileDialog(FriendsActivity activity, String number, FullProfile profile) {
        new AlertDialog.Builder(activity)
                .setTitle(MessageFormat.format(activity.getResources().getString(
                        profile.isSex() ? R.string.call_friend_title_male : R.string.call_friend_title_female),
                        profile.getName()))
                .setMessage(MessageFormat.format(activity.getResources().getString(R.string.place_make_phonecall),
                        number))
                .setPositiveButton(android.R.string.ok, new FriendDialPhoneListener(activity, number))
                .setNegativeButton(android.R.string.cancel, new FriendDialogCancelListener(activity))
                .show();
    }

    /**
     * Sends text as a private message; the service answers through onStringFlagC.
     */
    static void sendText(FriendsActivity activity, String text, long uid) {
        try {
            activity.serviceBinder.sendMessage(text, null, uid);
        } catch (RemoteException e) {
            Log.e("FriendsActivity", "Remote Exception", e);
        }
    }

    @Override
    protected void bindLogoClick() {
        super.bindLogoClick();
        listView.setOnItemClickListener(new FriendItemClickListener(this));
        listView.setOnItemLongClickListener(new FriendItemLongClickListener(this));
    }

    @Override
    protected final void onStringFlagC(boolean success, String id) {
        runOnUiThread(new SmsResultToastRunnable(this, success));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 60 && resultCode == RESULT_OK && data != null) {
            runWhenReady(new ShareTextRunnable(this, data));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
