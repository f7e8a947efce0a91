/*
 * Moves the new-user walkthrough on a click. When currentStep is 7 it goes home; otherwise it
 * advances through advanceStep.
 */
package com.elrefen.android.client;

import android.view.View;

final class NextStepClickListener implements View.OnClickListener {

    final NewUserExperienceActivity activity;

    NextStepClickListener(NewUserExperienceActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (this.activity.currentStep == 7) {
            this.activity.goHome();
        } else {
            NewUserExperienceActivity.advanceStep(this.activity);
        }
    }
}
