/*
 * Drains the retriever's shared request queue on its worker thread. For each request it downloads
 * the URL over HTTP, turns the body into a bitmap with ImageUtils.createAvatar and writes it as
 * PNG to a per-user content URI. Observers of the user's AvatarsContract URI are notified only
 * after a successful write. A failing request is logged and the loop moves on, and the finally
 * block closes both streams.
 */
package com.elrefen.android;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.elrefen.android.client.data.AvatarsContract;
import com.elrefen.android.client.util.Logger;
import com.elrefen.android.image.ImageUtils;
import com.elrefen.comms.HttpRequest2;
import com.elrefen.comms.HttpResponse2;

import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URI;

final class AvatarDownloadWorker implements Runnable {

  private static final String TAG = "AvatarRetriever";

  final AvatarRetriever retriever;

  AvatarDownloadWorker(AvatarRetriever _retriever) {
    this.retriever = _retriever;
  }

  @Override
  public final void run() {
    AvatarRequest req0 = null;

    // poll returns null once the queue is empty, which ends this run; the cast is needed because
    // the queue is raw.
    while ((req0 = (AvatarRequest) retriever.queue.poll()) != null) {

      HttpResponse2 httpResponse = null;

      try {
        if (req0.url == null || req0.url.equals("")) {
          Logger.logError(TAG, "Attempting to retrieve an avatar with empty url");
          continue;
        }

        final Uri filename = Uri.parse("content://com.elrefen.android.client/.cache/av" + req0.userId + ".png");
        boolean failed = true;

        // A malformed URL makes URI.create throw outside the inner try, so the outer catch logs it
        // as unexpected.
        URI uri = URI.create(req0.url);
        OutputStream fos = null;
        
        try {
          Logger.logDebug(TAG, "Downloading " + req0.userId + " avatar from '" + req0.url + "' to '" + filename + "'");

          HttpRequest2 request = new HttpRequest2(uri.toString(), null);
          httpResponse = retriever.connection.get(request);

          if (httpResponse.hasErrors || httpResponse.httpResponseCode != 200) {
            Log.e(TAG, "Invalid response from server (" + httpResponse.httpResponseCode + ") " + httpResponse.internalErrors);
            failed = true;
            // continue still runs the finally below, so the response body is closed before the
            // next request.
            continue;
          }

          Logger.logDebug(TAG, "Attempting to avatarize the downloaded image...");
          // A null bitmap counts as a decode failure and leaves failed true.
          Bitmap bmpAvatar = ImageUtils.createAvatar(httpResponse.bodyStream, req0.size, req0.xsize);

          if (bmpAvatar != null) {

            Logger.logDebug(TAG, "Attempting to compress the downloaded image...");
            fos = retriever.context.getContentResolver().openOutputStream(filename);

            bmpAvatar.compress(Bitmap.CompressFormat.PNG, 90, fos);
            // If flush throws, the catch blocks reset failed, so no notification is sent.
            failed = false;
            fos.flush();
          } else
            Log.e(TAG, "Unable to decode image from " + filename + "!");

        } catch (SocketTimeoutException timeout) {
          failed = true;
          Log.w(TAG, "Timeout from avatar server (more than 30000 millis)");

        } catch (MalformedURLException murl) {
          failed = true;
          Log.e(TAG, "Can't download avatar from " + req0.url, murl);

        } catch (Exception e) {
          failed = true;
          Log.e(TAG, "Can't download avatar from " + req0.url, e);

        } finally {

          if (fos != null) {
            try {
              fos.close();
            } catch (IOException e) {
              Log.e(TAG, "IOException", e);
            }
          }

          if (httpResponse != null && httpResponse.bodyStream != null) {
            try {
              httpResponse.bodyStream.close();
            } catch (IOException e) {
              Log.e(TAG, "IOException", e);
            }
          }
        }

        if (!failed) {
          final Uri notifyUri = Uri.withAppendedPath(AvatarsContract.AVATARS_UID_URI, String.valueOf(req0.userId));
          Logger.logDebug(TAG, "Avatar retrieved. Notifying '" + notifyUri + "'...");
          retriever.context.getContentResolver().notifyChange(notifyUri, null);
        }
      } catch (Exception e) {
        Log.e(TAG, "Unexpected error retrieving avatar!", e);
      } catch (OutOfMemoryError e) {
        Log.e(TAG, "Unexpected error retrieving avatar!", e);
      }

    }

  }

}
