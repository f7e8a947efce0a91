/*
 * Saves the edit by putting the text, the Twitter checkbox state, the answered post and its list
 * position into one result intent, then hides the keyboard and finishes with RESULT_OK.
 */
package com.elrefen.android.client;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Returns the text (and the post being answered) to the screen that opened the editor.
 */
final class ContentEditorDoneListener implements View.OnClickListener {
	final ContentEditorActivity activity;

	ContentEditorDoneListener(ContentEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent result = new Intent();
		// Trimmed, so a field holding only spaces comes back as an empty string.
		result.putExtra("text", activity.contentEditText.getText().toString().trim());
		result.putExtra("isTweet", activity.twitterCheckBox.isChecked());
		result.putExtra("contenteditoractivity_extra_post", activity.post);
		result.putExtra("contenteditoractivity_extra_post_pos", activity.postPosition);
		activity.inputMethodManager.hideSoftInputFromWindow(activity.contentEditText.getWindowToken(), 0);
		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
	}
}
