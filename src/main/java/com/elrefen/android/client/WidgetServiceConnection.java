/*
 * Service connection for the widget service. On connect, it wraps the IBinder with
 * ElrefenServiceStub.asInterface, stores the result in the service's binder field, and then calls
 * updateWidget and login. On disconnect, it sets binder to null.
 */
package com.elrefen.android.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

final class WidgetServiceConnection implements ServiceConnection {
	
	final ElrefenWidget$WidgetService service;
	
	WidgetServiceConnection(ElrefenWidget$WidgetService _elrefenWidgetService) {
		this.service = _elrefenWidgetService;
	}

	public void onServiceDisconnected (ComponentName name)
	{
		this.service.binder = null;
		Log.d("ElrefenWidget", "Disconnected!");
	}
	
	public void onServiceConnected (ComponentName name, IBinder _service)
	{
		this.service.binder = ElrefenServiceStub.asInterface(_service);
		
		Log.d("ElrefenWidget", "Atached to service: " + name);
		// updateWidget runs before login, so if it throws, login is skipped. Either
		// RemoteException is only logged, and binder stays set.
		try {
			this.service.binder.updateWidget();
			this.service.binder.login();
		} catch (RemoteException e) {
			Log.e("ElrefenWidget", "Error connecting to service, PANIC", e);
		}
		
	}

}
