/*
 * Callback that receives a view and its id from a quick action popup.
 */
package com.elrefen.android.view;

import android.view.View;

public interface QuickActionListener {
    void onActionClick(View view, int id);
}
