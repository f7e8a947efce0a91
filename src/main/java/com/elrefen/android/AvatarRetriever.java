/*
 * Lazily creates one shared manager that owns the request queue, an HTTP client with its timeouts
 * set, the application context and a daemon WorkerThread. enqueue adds a request unless the same
 * user is already queued, then submits an AvatarDownloadWorker that drains the queue on that
 * thread.
 */
package com.elrefen.android;

import android.content.Context;

import com.elrefen.threading.WorkerThread;
import com.elrefen.comms.ElrefenConnectionMonitor;
import com.elrefen.comms.ElrefenHttpClient;
import com.elrefen.android.client.util.Logger;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Manager for avatar download and generation
 * 
 */
public final class AvatarRetriever {

  private static AvatarRetriever instance  = null;
  private static final String    TAG       = "AvatarRetriever";

  /**
   * A queue of avatar requests to be consumed by the worker thread.
   */
  Queue                          queue     = new LinkedBlockingQueue();

  /**
   * The worker thread
   */
  WorkerThread                   worker;

  /**
   * Application Context.
   */
  Context                        context;

  /**
   * The HTTP connection manager
   */
  ElrefenHttpClient               connection;

  private AvatarRetriever(Context context) {
    this.context = context;
    ElrefenConnectionMonitor.isSupported();
    this.connection = ElrefenHttpClient.create();
    this.connection.setConnectionTimeout();
    this.connection.setSocketTimeout();
    startWorker();
  }

  /**
   * Synchronized so that concurrent first calls build only one instance; the context from the
   * first call is kept for all later calls.
   */
  public static synchronized AvatarRetriever getInstance(Context context) {
    if (instance == null)
      instance = new AvatarRetriever(context);
    return instance;
  }

  private void startWorker() {
    worker = new WorkerThread("AvatarRetriever");
    // As a daemon, this thread does not block JVM exit.
    worker.setDaemon(true);
    worker.start();
  }

  public final void stop() {
    worker.quit();
  }

  public final void enqueue(long userId, String url, int size, int xsize) {
    AvatarRequest r0 = new AvatarRequest(this, userId, url, size, xsize);
    // Requests are compared by userId, so this avoids enqueueing the same request twice.
    if (queue.contains(r0) == false) {
      Logger.logDebug(TAG, "Added " + userId + " avatar from '" + url + "' to donwload queue [" + ((worker.isAlive()) ? "Alive " : "")
          + ((worker.isWorking()) ? "Working" : "Stopped") + "]");
      queue.offer(r0);

      // Restarts the thread when it is no longer alive.
      if (worker == null || worker.isAlive() == false)
        startWorker();
      
      // Each new request submits a task, but every task drains the whole queue, so a later task
      // may find it empty and return at once.
      worker.submit(new AvatarDownloadWorker(this));
    }
  }

  public final boolean isRunning() {
    boolean result = false;
    if (worker != null) {
      result = worker.isAlive();
    }
    return result;
  }

}
