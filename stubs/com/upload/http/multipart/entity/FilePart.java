// Stand-in for the multipart upload library's file part, written for this project from its
// callers (not the original library). Hands on to Apache httpmime's AbstractContentBody.
package com.upload.http.multipart.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MIME;
import org.apache.http.entity.mime.content.AbstractContentBody;
import org.apache.http.entity.mime.content.ContentBody;

/**
 * A file form field whose bytes come from a {@link UriPartSource}.
 */
public class FilePart extends Part {

	private final UriPartSource source;
	private final ContentBody body;

	public FilePart(String name, UriPartSource source, String mimeType) {
		super(name);
		this.source = source;
		this.body = new SourceBody(ContentType.create(mimeType));
	}

	@Override
	public ContentBody getBody() {
		return body;
	}

	private final class SourceBody extends AbstractContentBody {

		SourceBody(ContentType contentType) {
			super(contentType);
		}

		@Override
		public String getFilename() {
			return source.getFileName();
		}

		@Override
		public void writeTo(OutputStream out) throws IOException {
			InputStream in = source.createInputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.flush();
		}

		@Override
		public String getTransferEncoding() {
			return MIME.ENC_BINARY;
		}

		@Override
		public long getContentLength() {
			return source.getLength();
		}
	}
}
