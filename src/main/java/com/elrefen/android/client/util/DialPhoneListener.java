/*
 * Dialog button listener that opens the phone dialer with a number captured at construction; it
 * only prepares a call, and does nothing when no activity can handle the intent.
 */
package com.elrefen.android.client.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;

final class DialPhoneListener implements OnClickListener {
  private final String phoneNumber;
  private final Context context;

  DialPhoneListener(String phoneNumber, Context context) {
    this.phoneNumber = phoneNumber;
    this.context = context;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Whitespace around the number is trimmed before the tel: URI is built.
    final Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
        + this.phoneNumber.trim()));
    if (ClientUtils.isIntentResolvable(context, callIntent)) {
      this.context.startActivity(callIntent);
    }
  }
}
