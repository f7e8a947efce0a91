/*
 * Per-sender chat notification state; an id of -1 means nothing is showing.
 */
package com.elrefen.android.client;

final class ChatNotificationInfo {

    public int notificationId = -1;
    public Long uid = -1L;
    public String name = "";
    public int count = 0;

}
