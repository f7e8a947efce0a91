/*
 * Receives the local service-initialised broadcast, marks the service as started on the manager
 * and lets it request a refresh if one is due.
 */
package com.elrefen.android.metrics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ServiceStartReceiver extends BroadcastReceiver {
	final MigrationManager manager;
	ServiceStartReceiver(MigrationManager toWrap){this.manager = toWrap;}
	@Override
	public final void onReceive(Context context, Intent intent) {
		manager.serviceStarted=true;
		manager.onServiceStarted();
	}
}
