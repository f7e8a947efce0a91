package com.elrefen.android.client.chat;

/**
 * Declaration order matters because ChatStates takes its byte constants from ordinal().
 */
public enum ChatState2 {

	active,
    composing,
    gone,
    inactive,
    paused;
}
