// Stand-in for the multipart upload library's text part, written for this project from its
// callers (not the original library). Hands on to Apache httpmime's StringBody.
package com.upload.http.multipart.entity;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * A plain text form field.
 */
public class StringPart extends Part {

	private final StringBody body;

	public StringPart(String name, String value, String charset) {
		super(name);
		body = new StringBody(value == null ? "" : value, ContentType.create("text/plain", charset));
	}

	@Override
	public ContentBody getBody() {
		return body;
	}
}
