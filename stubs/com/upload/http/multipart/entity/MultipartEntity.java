// Stand-in for the multipart upload library's request entity, written for this project from its
// callers (not the original library). Apache httpmime builds and writes the body.
package com.upload.http.multipart.entity;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * A multipart/form-data HttpEntity made of the given parts, in order.
 */
public class MultipartEntity extends HttpEntityWrapper {

	public MultipartEntity(Part[] parts) {
		super(build(parts));
	}

	private static HttpEntity build(Part[] parts) {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		for (Part part : parts) {
			builder.addPart(part.getName(), part.getBody());
		}
		return builder.build();
	}
}
