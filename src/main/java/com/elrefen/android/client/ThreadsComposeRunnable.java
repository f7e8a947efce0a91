/*
 * Posts ThreadsComposeDialogRunnable to the activity's uiHandler, so the editor opens on that
 * handler's thread.
 */
package com.elrefen.android.client;

final class ThreadsComposeRunnable implements Runnable {
	final MessagesThreadsActivity activity;
		
    ThreadsComposeRunnable(MessagesThreadsActivity activity){
    	this.activity = activity;
    }
    
    @Override
	public final void run() {
		activity.uiHandler.post(new ThreadsComposeDialogRunnable(this));
	}    
}
