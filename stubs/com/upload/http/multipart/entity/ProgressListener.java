// Stand-in for the multipart upload library's progress callback, written for this project from
// its callers (not the original library).
package com.upload.http.multipart.entity;

/**
 * Told how much of an upload source has been sent.
 */
public interface ProgressListener {

	/** percent runs from 0 to 100. */
	void onProgress(int percent);
}
