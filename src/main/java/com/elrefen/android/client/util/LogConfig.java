/*
 * Holds the minimum Android log priority Logger writes; it starts at ERROR.
 */
package com.elrefen.android.client.util;

import android.util.Log;

public final class LogConfig {

	protected int level = Log.ERROR;

	protected LogConfig() {
	}

}
