/*
 * Performs blocking HTTP POST, GET and multipart photo uploads through one DefaultHttpClient per
 * instance and returns each outcome as an HttpResponse2. The reply is read by the registered
 * GzipResponseInterceptor during execute: it replaces the response field, copies status and
 * headers through readResponse, and stores the body as text or, when binaryMode is set, as a byte
 * stream. The public methods then return that field. A busy flag allows one request per instance
 * at a time, and failures are never thrown but appended to errorLog, which each call copies into
 * internalErrors and then resets.
 */
package com.elrefen.comms;

import android.net.Uri;

import com.elrefen.android.client.ElrefenSession;
import com.elrefen.android.client.util.Logger;
import com.elrefen.threading.WorkerThread;
import com.upload.http.multipart.entity.FilePart;
import com.upload.http.multipart.entity.MultipartEntity;
import com.upload.http.multipart.entity.Part;
import com.upload.http.multipart.entity.ProgressListener;
import com.upload.http.multipart.entity.StringPart;
import com.upload.http.multipart.entity.UriPartSource;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.acra.ErrorReporter;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Wraps Apache's HttpClient to perform the application's HTTP communications.
 */
public final class ElrefenHttpClient {

	private DefaultHttpClient httpClient = null;
	private HttpParams httpParams = null;
	private ClientConnectionManager connectionManager = null;
	private WorkerThread connectionThread = null;

	/**
	 * The response interceptor sets this back to null after a successful 200 reply.
	 */
	EmptyMarker callback = null;
	/**
	 * Replaced at the start of each request and again by the response interceptor, so callers must
	 * use the object returned rather than keep this reference.
	 */
	HttpResponse2 response = new HttpResponse2();
	/**
	 * Read by both interceptors; false by default, so no gzip header is requested and no decoding
	 * happens unless it is changed.
	 */
	boolean gzipEnabled = false;
	/**
	 * When true the response interceptor keeps the body as raw bytes in bodyStream instead of a
	 * UTF-8 string.
	 */
	boolean binaryMode = false;
	/**
	 * Collects error text during one call; it is copied into the returned response and then
	 * replaced with an empty buffer.
	 */
	StringBuffer errorLog = new StringBuffer();
	/**
	 * Set while a request is running; a call that finds it set sends nothing and reports "Client
	 * busy".
	 */
	boolean busy = false;

	private HashMap<Object, Object> attributes = new HashMap<Object, Object>();

	/**
	 * Private so instances come only from create; the interceptors get this instance so they can
	 * read its flags and write its response.
	 */
	private ElrefenHttpClient() {

		httpClient = new DefaultHttpClient();
		httpParams = httpClient.getParams();
		connectionManager = httpClient.getConnectionManager();
		this.gzipEnabled = false;

		this.connectionThread = new WorkerThread("ElrefenHttpClient");
		// A daemon thread does not keep the VM from exiting.
		this.connectionThread.setDaemon(true);
		this.connectionThread.start();

		httpClient.addRequestInterceptor(new AcceptEncodingInterceptor(this));
		httpClient.addResponseInterceptor(new GzipResponseInterceptor(this));

	}

	public static ElrefenHttpClient create() {
		ElrefenHttpClient aClient = new ElrefenHttpClient();
		return aClient;
	}

	/**
	 * Both timeouts are 30000 ms, that is 30 seconds, applied to this instance's shared params.
	 */
	public final void setConnectionTimeout() {
		HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
	}

	public final void setSocketTimeout() {
		HttpConnectionParams.setSoTimeout(httpParams, 30000);
	}

	/*
	 * Copies the headers and the status line of a response into the current response.
	 */

	boolean readResponse(HttpResponse httpResponse) {
		// Adds headers to the current response rather than replacing its list; any exception is
		// logged, appended to errorLog, and reported by returning false.
		try {
			Header[] allHeaders = httpResponse.getAllHeaders();
			for (int index = 0; index < allHeaders.length; index++) {
				response.responseHeaders.add(new BasicNameValuePair(allHeaders[index].getName(), allHeaders[index].getValue()));
			}
			response.httpResponseCode = httpResponse.getStatusLine().getStatusCode();
			response.httpErrorMessage = httpResponse.getStatusLine().getReasonPhrase();
			return true;
		} catch (Exception e) {
			Logger.logError("ElrefenHttpClient", e.getMessage());
			errorLog.append(e.getMessage());
		}
		return false;
	}

	/*
	 * Creates an HttpPost with the lines of text params added to document body
	 */

	public final HttpResponse2 post(HttpRequest2 httpRequest) {
		// A fresh response here means a rejected busy call still returns an object whose
		// internalErrors says "Client busy".
		response = new HttpResponse2();
		if (!busy) {
			this.busy = true;
			try {
				HttpPost aHttpPost = new HttpPost(httpRequest.uri);
				// Turning off expect-continue makes the body go out immediately instead of waiting
				// for a 100 Continue reply from the server.
				aHttpPost.getParams().setParameter("http.protocol.expect-continue", false);

				StringEntity data;
				// The request text is sent encoded as UTF-8.
				data = new StringEntity(httpRequest.data, "UTF-8");

				aHttpPost.setEntity(data);
				aHttpPost.setHeader("User-Agent", ElrefenSession.getUserAgent());

				if (!httpRequest.requestHeaders.isEmpty()) {
					Iterator<NameValuePair> iHeaders = httpRequest.requestHeaders.iterator();
					while (iHeaders.hasNext()) {
						NameValuePair aHeader = (NameValuePair) iHeaders.next();
						// setHeader replaces an existing header of the same name, so a User-Agent
						// in requestHeaders overrides the default set just above.
						aHttpPost.setHeader(aHeader.getName(), aHeader.getValue());
					}
				}

				// Consuming the entity releases the connection for the next request
				org.apache.http.util.EntityUtils.consume(httpClient.execute(aHttpPost).getEntity());

			} catch (ClientProtocolException e) {
				Logger.logErrorWithTrace("ElrefenHttpClient", "Exception caught in Http client", e);
				errorLog.append(e.getMessage());
				errorLog.append(Arrays.toString(e.getStackTrace()));
			} catch (UnknownHostException e) {
				Logger.logErrorWithTrace("ElrefenHttpClient", "Exception caught in Http client", e);
				errorLog.append(e.getMessage());
				errorLog.append(Arrays.toString(e.getStackTrace()));
			} catch (IOException e) {
				Logger.logErrorWithTrace("ElrefenHttpClient", "Exception caught in Http client", e);
				errorLog.append(e.getMessage());
				errorLog.append(Arrays.toString(e.getStackTrace()));
			} catch (Exception e) {
				Logger.logErrorWithTrace("ElrefenHttpClient", "Exception caught in Http client", e);
				errorLog.append(e.getMessage());
				errorLog.append(Arrays.toString(e.getStackTrace()));
			} catch(Throwable t){
				// Catches errors such as OutOfMemoryError; the request length in characters is
				// attached to a silent crash report instead of letting the error escape.
				ErrorReporter.getInstance().putCustomData("Request size:", ""+httpRequest.data.length());
				ErrorReporter.getInstance().handleSilentException(new Exception("HTTP Client Crashed - Out of memory"));
				errorLog.append(t.getMessage());
			}
			
		} else {
			errorLog.append("Client busy");
		}
		// Reached after success, failure or a busy rejection, so every call returns with its error
		// text and with binaryMode cleared.
		response.internalErrors = errorLog.toString();
		errorLog = new StringBuffer();
		this.busy = false;
		this.binaryMode = false;
		// Closes pooled connections whose keep-alive period has passed, so later requests do not
		// reuse them.
		connectionManager.closeExpiredConnections();
		return response;
	}

	/*
	 * Uploads a photo
	 */

	public final HttpResponse2 uploadPhoto(HttpRequest2 httpRequest, Uri uri, String version, String session, ProgressListener listener) {
		// Sends three form parts: version, session_id and the photo read from the content URI as
		// JPEG, with the listener handed to the source.
		Logger.logDebug("ElrefenHttpClient", "uploadPhoto for " + uri.toString());
		response = new HttpResponse2();
		if (!busy) {
			busy = true;
			
			UriPartSource photoPart = new UriPartSource("iPhone_photo.jpg", uri, ElrefenSession.getContext().getContentResolver(), listener);
			Part[] parts = { new StringPart("version", version, "UTF-8"),
					new StringPart("session_id", session, "UTF-8"), new FilePart("photo", photoPart, "image/jpeg") };
			try {
				MultipartEntity multipartEntity = new MultipartEntity(
						(Part[]) parts);
				// sendMultipart records its own failures in errorLog, so this catch sees only
				// failures while building the multipart entity.
				sendMultipart(httpRequest, multipartEntity);
			} catch (Exception e) {
				Logger.logErrorWithTrace("ElrefenHttpClient", "Could not encode data", e);
				e.printStackTrace();
				errorLog.append("Could not encode data");
			} finally{
				// Releases the photo source whether the upload succeeded or not.
				photoPart.close();
			}

		} else {
			errorLog.append("Client busy");
		}
		response.internalErrors = errorLog.toString();
		errorLog = new StringBuffer();
		this.binaryMode = false;
		this.busy = false;
		connectionManager.closeExpiredConnections();
		return response;
	}

	/**
	 * Same request setup as post but with the multipart entity as body; it throws nothing, leaving
	 * every failure in errorLog for uploadPhoto to copy.
	 */
	private void sendMultipart(HttpRequest2 httpRequest, MultipartEntity multipartEntity) {

		try {
			HttpPost aHttpPost = new HttpPost(httpRequest.uri);
			aHttpPost.getParams().setParameter("http.protocol.expect-continue", false);
			aHttpPost.setHeader("User-Agent", ElrefenSession.getUserAgent());
			aHttpPost.setEntity(multipartEntity);

			if (!httpRequest.requestHeaders.isEmpty()) {
				Iterator<NameValuePair> iHeaders = httpRequest.requestHeaders.iterator();
				while (iHeaders.hasNext()) {
					NameValuePair aHeader = (NameValuePair) iHeaders.next();
					aHttpPost.setHeader(aHeader.getName(), aHeader.getValue());
				}
			}
			org.apache.http.util.EntityUtils.consume(httpClient.execute(aHttpPost).getEntity());

			return;
		} catch (ClientProtocolException e) {
			Logger.logErrorWithTrace("ElrefenHttpClient", "Exception caught in Http client", e);
			errorLog.append(e.getMessage());
			errorLog.append(Arrays.toString(e.getStackTrace()));
		} catch (UnknownHostException e) {
			Logger.logErrorWithTrace("ElrefenHttpClient", "Exception caught in Http client", e);
			errorLog.append(e.getMessage());
			errorLog.append(Arrays.toString(e.getStackTrace()));
		} catch (IOException e) {
			Logger.logErrorWithTrace("ElrefenHttpClient", "Exception caught in Http client", e);
			errorLog.append(e.getMessage());
			errorLog.append(Arrays.toString(e.getStackTrace()));
		} catch (Exception e) {
			Logger.logErrorWithTrace("ElrefenHttpClient", "Exception caught in Http client", e);
			errorLog.append(e.getMessage());
			errorLog.append(Arrays.toString(e.getStackTrace()));
		} catch(Throwable t){
			ErrorReporter.getInstance().putCustomData("Request size:", ""+httpRequest.data.length());
			ErrorReporter.getInstance().handleSilentException(new Exception("HTTP Client Crashed"));
			errorLog.append(t.getMessage());
		}
	}


	/*
	 * Creates an HttpGet and returns the response as an input stream
	 */

	public final HttpResponse2 get(HttpRequest2 httpRequest) {
		response = new HttpResponse2();
		// Set before execute so the response interceptor keeps the body as bytes in bodyStream; it
		// is cleared again before returning.
		this.binaryMode = true;
		if (!busy) {
			this.busy = true;
			try {
				HttpGet aHttpGet = new HttpGet(httpRequest.uri);
				aHttpGet.setHeader("User-Agent", ElrefenSession.getUserAgent());

				if (!httpRequest.requestHeaders.isEmpty()) {
					Iterator<NameValuePair> iHeaders = httpRequest.requestHeaders.iterator();
					while (iHeaders.hasNext()) {
						NameValuePair aHeader = (NameValuePair) iHeaders.next();
						aHttpGet.setHeader(aHeader.getName(), aHeader.getValue());
					}
				}

				org.apache.http.util.EntityUtils.consume(httpClient.execute(aHttpGet).getEntity());

			} catch (ClientProtocolException e) {
				Logger.logErrorWithTrace("ElrefenHttpClient", "Exception caught in Http client", e);
				errorLog.append(e.getMessage());
				errorLog.append(Arrays.toString(e.getStackTrace()));
			} catch (UnknownHostException e) {
				Logger.logErrorWithTrace("ElrefenHttpClient", "Exception caught in Http client", e);
				errorLog.append(e.getMessage());
				errorLog.append(Arrays.toString(e.getStackTrace()));
			} catch (IOException e) {
				Logger.logErrorWithTrace("ElrefenHttpClient", "Exception caught in Http client", e);
				errorLog.append(e.getMessage());
				errorLog.append(Arrays.toString(e.getStackTrace()));
			} catch (Exception e) {
				Logger.logErrorWithTrace("ElrefenHttpClient", "Exception caught in Http client", e);
				errorLog.append(e.getMessage());
				errorLog.append(Arrays.toString(e.getStackTrace()));
			} catch(Throwable t){
				ErrorReporter.getInstance().putCustomData("Request size:", ""+httpRequest.data.length());
				ErrorReporter.getInstance().handleSilentException(new Exception("HTTP Client Crashed"));
				errorLog.append(t.getMessage());
			}
			
		} else {
			errorLog.append("Client busy");
		}
		response.internalErrors = errorLog.toString();
		errorLog = new StringBuffer();
		this.binaryMode = false;
		this.busy = false;
		connectionManager.closeExpiredConnections();
		return response;
	}

	/**
	 * Shuts down the connection manager, after which this instance cannot send further requests,
	 * and stops the worker thread if it is still running.
	 */
	public final void shutdown() {
		if (connectionManager != null)
			connectionManager.shutdown();
		if (connectionThread != null && connectionThread.isAlive())
			connectionThread.quit();
	}

}
