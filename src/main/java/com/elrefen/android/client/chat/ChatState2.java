package com.elrefen.android.client.chat;

/**
 * Declaration order matters because ChatStates takes its byte constants from ordinal(),
 * and XmppManager turns them into Smack's ChatState by index: both orders must match.
 */
public enum ChatState2 {

	active,
    composing,
    paused,
    inactive,
    gone;
}
