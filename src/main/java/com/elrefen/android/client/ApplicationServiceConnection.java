/*
 * Keeps the application's helper field in step with the bound service. On connect it wraps the
 * binder with ElrefenServiceStub.asInterface and stores it, and on disconnect it sets it back to
 * null, logging each event under the application's tag.
 */
package com.elrefen.android.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elrefen.android.client.util.Logger;

final class ApplicationServiceConnection implements ServiceConnection {
	final ElrefenApplication application;

	ApplicationServiceConnection(ElrefenApplication application) {
		this.application = application;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		this.application.helper = ElrefenServiceStub.asInterface(service);
		Logger.logDebug(ElrefenApplication.TAG, "Atached to service: " + className);
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		// Cleared on disconnect, so a null helper means there is no live service interface.
		this.application.helper = null;
		Logger.logDebug(ElrefenApplication.TAG, "Disconnected! " + className);
	}
}
