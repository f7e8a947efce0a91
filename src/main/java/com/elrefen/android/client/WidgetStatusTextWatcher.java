/*
 * Keeps the status dialog's save button and character counter in step with the text; only
 * onTextChanged acts.
 */
package com.elrefen.android.client;

import android.text.Editable;
import android.text.TextWatcher;

final class WidgetStatusTextWatcher implements TextWatcher
{
    WidgetStatusTextWatcher(WidgetStatusActivity widgetstatusactivity)
    {
        activity = widgetstatusactivity;
    }

    public final void afterTextChanged(Editable editable)
    {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // Save is enabled only when the text holds at least one non-blank character.
        activity.saveButton.setEnabled(charsequence.toString().trim().length() > 0);
        // Remaining count is 140 minus the raw length, spaces included; e.g. 150 characters shows
        // -10.
        activity.charCountView.setText(String.valueOf(140 - charsequence.length()));
    }

    final WidgetStatusActivity activity;
}
