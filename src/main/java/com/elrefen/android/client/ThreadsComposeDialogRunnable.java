/*
 * Opens the new-message editor (12, 52, message title, chat-box hint) for the threads screen;
 * ThreadsComposeRunnable posts it.
 */
package com.elrefen.android.client;

final class ThreadsComposeDialogRunnable implements Runnable {
	final ThreadsComposeRunnable parent;
		
    ThreadsComposeDialogRunnable(ThreadsComposeRunnable parent){
    	this.parent = parent;
    }
    
    @Override
	public final void run() {
		// open the message editor
		parent.activity.openContentEditor(parent.activity, 12, 52,
				R.string.content_title_msg, R.string.hint_chatbox);
	}
}
