/*
 * Click handler that opens a call dialog for one stored phone of the loaded profile. It builds the
 * dialog's title and message from string resources.
 */
package com.elrefen.android.client;

import android.view.View;

import com.elrefen.android.client.data.Phone;
import com.elrefen.android.client.util.ClientUtils;

import java.text.MessageFormat;

final class ProfileCallClickListener implements View.OnClickListener {
    
    final ProfileActivity activity;
    
    private final Phone friend; 
    
    ProfileCallClickListener(final ProfileActivity activity, final Phone friend) {
        this.activity = activity;
        this.friend = friend;
    }
    
    @Override
    public final void onClick(final View v) {
        
        // loadedProfile.isSex() picks the title resource: true gives the male form and false the
        // female form. MessageFormat puts the profile name into the title and the phone number
        // into the message, so {0} in each resource receives those values.
        ClientUtils.showCallDialog(activity.self, friend.number, 
                MessageFormat.format(activity.getResources().getString(
                        activity.loadedProfile.isSex() ? R.string.call_friend_title_male
                                : R.string.call_friend_title_female), 
                                activity.loadedProfile.getName()), 
                                MessageFormat.format(activity.getResources().getString(
                                        R.string.place_make_phonecall), friend.number));
                          
        
    }

}
