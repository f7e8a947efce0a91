/*
 * Runnable that switches the profile screen to one of three tabs: 0 for wall, 1 for info, 2 for
 * photos. For the chosen tab it checks that tab's toggle and unchecks the other two, and it shows
 * that tab's list and hides the other two. It also sets the shared loading bar from a request
 * flag. It then stores the tab in tabIndex, so the activity knows which tab is current.
 */
package com.elrefen.android.client;

import android.view.View;

final class ProfileTabSwitchRunnable implements Runnable {
    
    final ProfileActivity activity;
    
    private final int tab;

    ProfileTabSwitchRunnable(final ProfileActivity activity, final int tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public final void run() {
        
        switch (tab) {
        
            case 0:
                
                activity.wallToggle.setChecked(true);
                activity.infoToggle.setChecked(false);
                activity.photoToggle.setChecked(false);                    
                
                // The bar follows the pending wall load: wallRequested true gives VISIBLE, false
                // gives GONE.
                activity.loadingBar.setVisibility(
                        activity.wallRequested ? View.VISIBLE : View.GONE);
                activity.wallList.setVisibility(View.VISIBLE);
                activity.infoList.setVisibility(View.GONE);
                activity.albumsList.setVisibility(View.GONE);
                break;
                
            case 1:
                
                activity.wallToggle.setChecked(false);
                activity.photoToggle.setChecked(false);
                activity.infoToggle.setChecked(true);
                
                // The info tab ties the bar to wallRequested, not to an info flag.
                activity.loadingBar.setVisibility(
                        activity.wallRequested ? View.VISIBLE : View.GONE);
                activity.infoList.setVisibility(View.VISIBLE);
                activity.wallList.setVisibility(View.GONE);
                activity.albumsList.setVisibility(View.GONE);
                break;
                
            case 2:
                
                activity.wallToggle.setChecked(false);
                activity.photoToggle.setChecked(true);
                activity.infoToggle.setChecked(false);
               
                // The photos tab shows the bar when albumsRequested is set.
                activity.loadingBar.setVisibility(activity.albumsRequested ? 
                        View.VISIBLE : View.GONE);
                activity.infoList.setVisibility(View.GONE);
                activity.wallList.setVisibility(View.GONE);
                activity.albumsList.setVisibility(View.VISIBLE);
                break;
        }
        
        // This runs after the switch for any value, including ones outside 0 to 2. Such a value
        // leaves every view untouched but still overwrites tabIndex.
        activity.tabIndex = tab;

    }
}
