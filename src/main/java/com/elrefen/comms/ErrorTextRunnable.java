/*
 * Fallback that ImageDownloadThread posts to the UI thread when a favicon download throws. It
 * rewrites the shared snapshot builder so that it holds only the link text, styles that text as a
 * clickable link, and shows it in the view.
 */
package com.elrefen.comms;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

final class ErrorTextRunnable implements Runnable {
	final ImageDownloadThread downloader;
	private final SpannableStringBuilder builder;
	private final String text;
	private final String linkTarget;
	private final TextView view;

	ErrorTextRunnable(ImageDownloadThread downloader, SpannableStringBuilder builder, String text,
			String linkTarget, TextView view) {
		this.downloader = downloader;
		this.builder = builder;
		this.text = text;
		this.linkTarget = linkTarget;
		this.view = view;
	}

	public final void run() {
		// Clearing first drops the snapshot's earlier text and its icon placeholder, so both spans
		// cover the whole builder: characters 0 to 12 for a 12-character link.
		builder.clear();
		builder.append(text);
		builder.setSpan(new UrlClickableSpan(linkTarget), builder.length() - text.length(), builder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.setSpan(new ForegroundColorSpan(0xff36679f), builder.length() - text.length(), builder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Without LinkMovementMethod the view would not pass taps on to the UrlClickableSpan.
		view.setMovementMethod(LinkMovementMethod.getInstance());
		view.setText(builder);

	}

}
