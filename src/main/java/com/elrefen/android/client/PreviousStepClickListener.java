/*
 * Moves the new-user walkthrough back one step by decrementing currentStep, then calls showStep to
 * draw that step.
 */
package com.elrefen.android.client;

import android.view.View;

final class PreviousStepClickListener implements View.OnClickListener {

    final NewUserExperienceActivity activity;

    PreviousStepClickListener(NewUserExperienceActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        this.activity.currentStep--;
        this.activity.showStep();
    }
}
