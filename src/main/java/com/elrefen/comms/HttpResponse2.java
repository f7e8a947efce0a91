package com.elrefen.comms;

import java.io.InputStream;

/** Object representing an incoming response from the server.
 * Response codes different from 200/OK are considered, but are not encouraged to appear.
 * Body is defined as a string or as an StreamReader for convenience, if specified an implementation should not leave the user with both specified, and the other one set as null.
 */
public final class HttpResponse2 {
	
	// MEMBERS
	
	public int httpResponseCode = 0;
	/**
	 * Either body or bodyStream is meant to be set, not both. Readers should check which one is
	 * non-null.
	 */
	public String httpErrorMessage = "";
	public boolean hasErrors = false;

	/**The connection/parsing errors as a string representation*/
	public String internalErrors = "";
	
	public String body = null;
	/**
	 * A stream handed to the caller, who then owns it and must close it.
	 */
	public InputStream bodyStream = null;
	
	/**
	 * Response headers (name:value) for the connection.
	 * Common headers should be added here instead of overwriting
	 */
	public java.util.List responseHeaders = new java.util.Vector();

	// METHODS

	@Override
	public final String toString() {
		return "Response [httpResponseCode=" + httpResponseCode + ", httpErrorMessage=" + httpErrorMessage
				+ ", hasErrors=" + hasErrors + ", internalErrors=" + internalErrors + ", body=" + body + ", bodyStream="
				+ bodyStream + ", responseHeaders=" + responseHeaders + "]";
	}
}
