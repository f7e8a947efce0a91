/*
 * Dialog click listener that sends an ACTION_VIEW intent for its URI when
 * ClientUtils.isIntentResolvable accepts it. Otherwise it logs the message with the URI and shows
 * a short error toast.
 */
package com.elrefen.android.client.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.elrefen.android.client.R;

final class OpenUrlClickListener implements DialogInterface.OnClickListener {

	private final Uri uri;
	
	private final Context context;
	
	private final String message;
	
	OpenUrlClickListener(Uri uri, Context context, String message) {
		this.uri = uri;
		this.context = context;
		this.message = message;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
		// Needed because the context may not be an activity, and starting an activity from a
		// non-activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (ClientUtils.isIntentResolvable(context, intent)) {
			context.startActivity(intent);
		} else {
			Logger.logDebug("Utils", "url cannot be opened: " + message + " uri: " + uri.toString());
			Toast.makeText(
					context,
					context.getString(R.string.toast_error_url),
					Toast.LENGTH_SHORT).show();
		}
	}

}
