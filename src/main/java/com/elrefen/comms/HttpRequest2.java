package com.elrefen.comms;

/**
 * Object representing an outgoing message to the server.
 * Contains all the required data to be able to conform an HTTP header and body.
 * 
 */
public final class HttpRequest2 {
	
	// MEMBERS
	
	/**url to call*/
	public String uri = "";
	
	/**payload of the call, this can be ommited*/
	public String data = "";
	
	/** 
	 * Request headers (name:value) for the connection.
	 * Common headers should be added here instead of overwriting
	 */
	public java.util.List requestHeaders = new java.util.Vector();

	// METHODS
	
	public HttpRequest2(String uri, String data) {
		// Both arguments are stored as given, so passing null replaces the empty-string defaults.
		super();
		this.uri = uri;
		this.data = data;
	}

	@Override
	public final String toString() {
		return "Request [uri=" + uri + ", data=" + data + ", mRequestHeaders="+ requestHeaders + "]";
	}

}
