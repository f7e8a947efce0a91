/*
 * Syncs the three filter toggles with activity.mode and refreshes the thread adapter if one
 * exists.
 */
package com.elrefen.android.client;

final class ThreadsFilterCheckRunnable implements Runnable {
	final ThreadsLoadRunnable parent;
		
	ThreadsFilterCheckRunnable(ThreadsLoadRunnable parent) {
		this.parent = parent;
	}
	
    @Override
    public final void run() {
        // Mode values 0, 1 and 2 check received, sent and others; any other mode leaves all three
        // unchecked.
        parent.activity.receivedToggle.setChecked(parent.activity.mode == 0);
        parent.activity.sentToggle.setChecked(parent.activity.mode == 1);
        parent.activity.othersToggle.setChecked(parent.activity.mode == 2);

        if (parent.activity.dataSource != null) {
            parent.activity.dataSource.notifyDataSetChanged();
        }
    }	
}
