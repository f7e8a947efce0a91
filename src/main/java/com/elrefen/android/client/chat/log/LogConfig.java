/*
 * Holds the level threshold ChatLog reads, defaulting to 6; since the class is final, only code in
 * this package can create it or change the level.
 */
package com.elrefen.android.client.chat.log;

public final class LogConfig {

    protected int level = 6;

    protected LogConfig() {
    }
}
