/*
 * Uploads a photo on whatever thread runs it and exposes the outcome through fields the caller
 * polls. The upload listener writes progress as the transport reports percents, and run sets
 * uploading, finished, succeeded and imageUrl. The file sent is thumbnailUri, so setThumbnailUri
 * must be called before run.
 */
package com.elrefen.comms;

import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayInputStream;

import org.json.JSONArray;
import org.json.JSONException;

import com.elrefen.android.client.util.Logger;

/**
 * Uploads a photo and reports its progress and resulting url.
 */
public final class ImageUploader implements Runnable{

	// MEMBERS
	
	private String authToken;
	private String fileKey;
	private String requestUrl;
	private ByteArrayInputStream inputBuffer;
	private int bufferIndex = -1;
	
	private boolean cancelled = false;
	private boolean finished = false;
	private boolean uploading = false;
	private boolean succeeded = false;
	/**
	 * Stays empty unless a successful reply is parsed, so read it only when isSucceeded is true.
	 */
	private String imageUrl = "";
	Uri uri = null;
	Uri thumbnailUri = null;
	/**
	 * Starts at -1 until setStatus is called. Its values come from the caller.
	 */
	int status = -1;

	/**
	 * Created in the constructor and shut down in the finally block of run.
	 */
	ElrefenHttpClient transport = null;
	
	/**
	 * Upload percent written by UploadProgressListener; 0 before any report.
	 */
	int progress;
	
	// METHODS
	
	public ImageUploader (String authToken, String fileKey, String requestUrl){
		this.authToken = authToken;
		this.fileKey = fileKey;
		this.requestUrl = requestUrl;
		transport = ElrefenHttpClient.create();
		this.progress = 0;
	}

    /**
     * get progress
     */
    public final int getProgress(){
    	return this.progress;
    }
	/**
	 * Set status for the uploader
	 * @param status
	 */
	public final void setStatus(int status){
		this.status = status;
	}
	/**
	 * Set uri
	 * @param uri
	 */
	public final void setUri(Uri uri){
		this.uri = uri;
	}
	/**
	 * Set image thumb uri
	 */
	public final void setThumbnailUri(Uri thumbnailUri){
		this.thumbnailUri = thumbnailUri;
	}

    public final boolean isFinished(){
    	return this.finished;
    }
    
    public final String getImageUrl(){
    	return this.imageUrl;
    }
    
    public final boolean isSucceeded(){
    	return this.succeeded;
    }
    
	public final boolean isUploading(){
    	return this.uploading;
    }
	/**
	 * get uri
	 */
	public final Uri getUri(){
		return this.uri;
	}
	/**
	 * get thumbnail uri
	 */
	public final Uri getThumbnailUri(){
		return this.thumbnailUri;
	}

	/**
	 * get status
	 */
	public final int getStatus(){
		return this.status;
	}
	
	public final void reset(){
		inputBuffer = null;
    	bufferIndex = -1;
	}
	
	public final void cancel() {
		this.cancelled = true;
	}
	
	public final boolean isCancelled() {
		return this.cancelled;
	}
	
	@Override
	public final void run() {
		Logger.logDebug("AcmeImageUploader", "Starting photo transmission...");
		// The flags are set before the transfer starts, so a poller sees uploading true and
		// finished false while the upload runs.
		this.finished = false;
		this.uploading = true;
		this.succeeded = false;
    	try {
    		HttpRequest2 request = new HttpRequest2(this.requestUrl, null);
    		// The file sent is thumbnailUri, not uri. The listener ties progress reports back to
    		// this object.
    		HttpResponse2 response = transport.uploadPhoto(request, this.thumbnailUri, this.authToken, this.fileKey, new UploadProgressListener(this));
    		
    		Logger.logDebug("AcmeImageUploader", "Finished photo transmission...");
    		// Success needs both no errors and a non-null body. A one-element JSON array yields
    		// that element as imageUrl. An empty array makes getString(0) throw a JSONException,
    		// which is caught below and leaves succeeded false.
    		if (!response.hasErrors && response.body != null){
	    		JSONArray jArray;
				jArray = new JSONArray(response.body);
				this.imageUrl = jArray.getString(0);
                Logger.logDebug("AcmeImageUploader","Photo transmission - Parsing JSON response " + this.imageUrl);
                this.succeeded = true;
    		}
    		else{
    			Logger.logDebug("AcmeImageUploader","Finished photo transmission has errors " + response.body + " " + response.internalErrors + " " + response.httpErrorMessage);
    		}
		} catch (JSONException e) {
			Log.e("AcmeImageUploader", "Error parsing JSON response",e);
		} catch (Exception e) {
			Log.e("AcmeImageUploader", "Error uploading photo",e);
		} finally {
			// This runs on every path, including after exceptions, so finished becomes true even
			// on failure. It is set only after the transport is shut down.
			transport.shutdown();
			this.finished = true;
		}

	}
	
	public final String toString() {
		return this.uri.toString();
	}
}
