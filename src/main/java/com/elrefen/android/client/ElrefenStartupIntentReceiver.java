/*
 * Loads saved preferences into the session on a broadcast. It then starts ElrefenService if
 * run-on-boot is set, and kills its own process otherwise.
 */
package com.elrefen.android.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.elrefen.android.client.util.ClientUtils;

public class ElrefenStartupIntentReceiver
	extends BroadcastReceiver
{

	
	public ElrefenStartupIntentReceiver()
	{
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{

		 
		// The session context is set first, because loading preferences needs it.
		ElrefenSession.setContext( context );
		ElrefenSession.loadPreferences( );
		ElrefenDataManager.loadLastFriendsUpdate();
		
		if( ElrefenSession.isRunOnBoot() ) {    	    
			context.startService(ClientUtils.isModernSdk() ? new Intent(context, ElrefenService.class) : null);
		} else {
			Process.killProcess( Process.myPid() );
		}
	}

}
