/*
 * Makes the new-user screen's content layout, title, content and image views visible. It then
 * calls showStep so the current step is drawn into the now-visible views.
 */
package com.elrefen.android.client;

import android.view.View;

final class NewUserShowRunnable implements Runnable {

    final NewUserExperienceActivity activity;

    NewUserShowRunnable(NewUserExperienceActivity activity) {
        this.activity = activity;
    }
    
    public final void run() {
        this.activity.contentLayout.setVisibility(View.VISIBLE);
        this.activity.titleView.setVisibility(View.VISIBLE);
        this.activity.contentView.setVisibility(View.VISIBLE);
        this.activity.imageView.setVisibility(View.VISIBLE);
        this.activity.showStep();
    }
    
}
