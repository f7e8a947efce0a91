// Stand-in for the multipart upload library's part base class, written for this project from its
// callers (not the original library). The body encoding is done by Apache httpmime.
package com.upload.http.multipart.entity;

import org.apache.http.entity.mime.content.ContentBody;

/**
 * One named part of a multipart/form-data body.
 */
public abstract class Part {

	private final String name;

	protected Part(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** The httpmime body that writes this part's content. */
	public abstract ContentBody getBody();
}
