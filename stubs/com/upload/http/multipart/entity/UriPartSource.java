// Stand-in for the multipart upload library's Uri-backed part source, written for this project
// from its callers (not the original library).
package com.upload.http.multipart.entity;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the content behind a Uri through a ContentResolver and reports to a ProgressListener how
 * much of it has been read, in percent.
 */
public class UriPartSource {

	private final String fileName;
	private final Uri uri;
	private final ContentResolver resolver;
	private final ProgressListener listener;
	private long length = -2;
	private InputStream stream;

	public UriPartSource(String fileName, Uri uri, ContentResolver resolver, ProgressListener listener) {
		this.fileName = fileName;
		this.uri = uri;
		this.resolver = resolver;
		this.listener = listener;
	}

	public String getFileName() {
		return fileName;
	}

	/** The size in bytes, or -1 when the provider does not tell it. */
	public long getLength() {
		if (length == -2) {
			length = -1;
			AssetFileDescriptor fd = null;
			try {
				fd = resolver.openAssetFileDescriptor(uri, "r");
				if (fd != null) {
					length = fd.getLength();
				}
			} catch (IOException e) {
				// unknown size: progress is then reported only at the end
			} finally {
				if (fd != null) {
					try {
						fd.close();
					} catch (IOException e) {
						// nothing to do
					}
				}
			}
		}
		return length;
	}

	/** Opens a fresh stream (closing any earlier one), so the body can be written again on retry. */
	public InputStream createInputStream() throws IOException {
		close();
		InputStream in = resolver.openInputStream(uri);
		if (in == null) {
			throw new IOException("Cannot open " + uri);
		}
		stream = new ProgressStream(in, getLength());
		return stream;
	}

	/** Closes the stream that is open, if any. */
	public void close() {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// already closed
			}
			stream = null;
		}
	}

	private final class ProgressStream extends FilterInputStream {

		private final long total;
		private long done;
		private int lastPercent = -1;

		ProgressStream(InputStream in, long total) {
			super(in);
			this.total = total;
			report(0);
		}

		@Override
		public int read() throws IOException {
			int b = super.read();
			advance(b == -1 ? -1 : 1);
			return b;
		}

		@Override
		public int read(byte[] buffer, int offset, int count) throws IOException {
			int read = super.read(buffer, offset, count);
			advance(read);
			return read;
		}

		private void advance(int read) {
			if (read == -1) {
				report(100);
			} else if (total > 0) {
				done += read;
				report((int) Math.min(100, done * 100 / total));
			}
		}

		private void report(int percent) {
			if (listener != null && percent != lastPercent) {
				lastPercent = percent;
				listener.onProgress(percent);
			}
		}
	}
}
