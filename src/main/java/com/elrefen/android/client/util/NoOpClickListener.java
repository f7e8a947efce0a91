/*
 * Dialog button listener that does nothing, so pressing the button only closes the dialog.
 */
package com.elrefen.android.client.util;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class NoOpClickListener implements OnClickListener {
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // this is a no op
  }

}
