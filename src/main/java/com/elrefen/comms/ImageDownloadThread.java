/*
 * Background worker that SpanFactoryBase starts when a favicon is not yet cached. It downloads the
 * icon through ImagePool and stores it in the BitmapCache under its URL. It then decorates a
 * snapshot builder with the icon and the link spans. The finished builder goes to the view's UI
 * thread through SpannedTextSetter, or through ErrorTextRunnable if anything throws.
 */
package com.elrefen.comms;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.TextView;

import com.elrefen.android.view.BitmapCache;

final class ImageDownloadThread extends Thread {
	private final String url;
	private final TextView imageView;
	private final SpannableStringBuilder builder;
	/**
	 * Offset of the first of the two spaces placed before the link text; the icon replaces that
	 * one character.
	 */
	private final int start;
	private final String linkTarget;
	private final String linkText;

	ImageDownloadThread(String url, TextView imageView, SpannableStringBuilder builder, int start, String linkTarget,
			String linkText) {
		this.url = url;
		this.imageView = imageView;
		this.builder = builder;
		this.start = start;
		this.linkTarget = linkTarget;
		this.linkText = linkText;
	}

	@Override
	public final void run() {
		try {
			Bitmap bitmap = ImagePool.downloadBitmap(url);
			BitmapCache.getInstance(imageView.getContext()).putBitmap(url, bitmap);
			// A null bitmap leaves the view unchanged, so it still shows the text without an icon.
			if (bitmap != null) {
				ImageSpan is = new ImageSpan(bitmap, ImageSpan.ALIGN_BASELINE);
				builder.setSpan(is, start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				// The snapshot was copied before the caller added its link spans, so they are
				// added here. The link text is the builder's tail because the snapshot ends with
				// it.
				builder.setSpan(new UrlClickableSpan(linkTarget), builder.length() - linkText.length(),
						builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				builder.setSpan(new ForegroundColorSpan(0xff36679f), builder.length() - linkText.length(),
						builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				imageView.post(new SpannedTextSetter(this, imageView, linkTarget, builder));
			}
		} catch (Exception e) {
			Log.e("SpanFactory", "Error downloading " + url, e);
			// UI work must happen on the view's thread, so both outcomes are posted rather than
			// applied here.
			imageView.post(new ErrorTextRunnable(this, builder, linkText, linkTarget, imageView));
		}
	}
}
