/*
 * On connect, stores the service interface in the activity, marks serviceStatus as -1, registers
 * the activity's callback, copies the service's connection state into serviceStatus and asks the
 * activity to check it. A remote failure anywhere in that sequence finishes the activity. On
 * disconnect, the binder reference is set back to null.
 */
package com.elrefen.android.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * Binds the activity to ElrefenService and records its status from the service's reply.
 */
final class ElrefenServiceConnection implements ServiceConnection {
	final ElrefenActivity activity;

	ElrefenServiceConnection(ElrefenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		this.activity.serviceBinder = ElrefenServiceStub.asInterface(service);
		Log.d(this.activity.logTag, "Atached to service: " + className);
		// -1 remains only if registerCallback or getConnectionState throws; otherwise it is
		// replaced by the service's reported state.
		this.activity.serviceStatus = -1;
		try {
			this.activity.serviceBinder.registerCallback(this.activity.serviceCallback);
			this.activity.serviceStatus = this.activity.serviceBinder.getConnectionState();
			this.activity.checkServiceState();
		} catch (RemoteException e) {
			Log.e(this.activity.logTag, "Error connecting to service, PANIC", e);
			this.activity.finish();
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		this.activity.serviceBinder = null;
		Log.d(this.activity.logTag, "Disconnected!");
	}
}
