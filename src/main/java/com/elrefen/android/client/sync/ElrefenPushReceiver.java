/*
 * Looks at the action of each incoming intent and branches on the two C2DM actions. Any other
 * action matches neither branch and is ignored.
 */
package com.elrefen.android.client.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.elrefen.android.client.ElrefenService;

/**
 * Forwards push registration results to ElrefenService and turns push messages into a local
 * broadcast.
 */
public class ElrefenPushReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (null != intent) {
            Log.d("ElrefenPushReceiver", "C2D Push received " + intent.toString());
            final Intent serviceIntent = new Intent(context, ElrefenService.class);
            if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
                // The extras are checked in the order error, unregistered, registration_id, so at
                // most one is forwarded. If none is present, ElrefenService is still started, with
                // no extra.
                if (intent.hasExtra("error")) {
                    serviceIntent.putExtra("extra_registration_error", intent.getStringExtra("error"));
                } else if (intent.hasExtra("unregistered")) {
                    serviceIntent.putExtra("extra_unregistration", intent.getStringExtra("unregistered"));
                } else if (intent.hasExtra("registration_id")) {
                    serviceIntent.putExtra("extra_registration_id", intent.getStringExtra("registration_id"));
                }
                context.startService(serviceIntent);
            }
            // A RECEIVE without timestamp is dropped; with one, ElrefenSyncService's receiver hears
            // it while registered.
            if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
                if (intent.hasExtra("timestamp")) {
                    // Sent with no receiver permission, so every registered receiver of this
                    // action gets it, one after another in priority order.
                    context.sendOrderedBroadcast(new Intent("ACTION_PUSH_RECEIVED_NEW_NOTIFICATIONS").putExtra("timestamp",
                        intent.getStringExtra("timestamp")), null);
                }
            }
        }
    }
}
