package com.elrefen.android.client.chat;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.elrefen.android.client.chat.data.Conversation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Saves, loads and deletes Conversation rows in the conversations table. Each method checks that
 * the database is non-null and open; if not, writes do nothing, deleteConversation returns false
 * and loadConversations returns an empty list. saveConversation always inserts and never updates,
 * so repeated saves of one conversation give duplicate rows. ChatController therefore calls
 * clearConversations before saveConversations at logout. Loading rebuilds each Conversation from
 * user_id, then sets its timestamp, unread count and the contact's last message. Only those fields
 * are stored.
 */
public final class ConversationStore {

	private SQLiteDatabase database;
	private ChatDatabaseHelper helper;
	
	public final void close() {
		// Closes through the helper, not the database field; ChatController calls this at logout
		// after saving.
		helper.close();
	}
	
	public final void saveConversation(Conversation conversation) {
		if (database != null && database.isOpen()) {
			ContentValues values = new ContentValues();
			
			values.put("user_id", conversation.getUserId());
			values.put("last_message", conversation.getContact().lastMessage);
			values.put("timestamp", conversation.getTimestamp());
			// Type is always stored as 0; loading does not read it back.
			values.put("conversation_type", (byte) 0);
			values.put("unread_count", conversation.getUnreadCount());
			
			database.insert("conversations", null, values);
		}
	}
	
	public final void saveConversations(Collection conversations) {
		Conversation conversation;
		for (Iterator iterator = conversations.iterator(); iterator.hasNext(); saveConversation(conversation)) {
            conversation = (Conversation)iterator.next();
        }
	}
	
	public final boolean deleteConversation(String userId) {
		if (database != null && database.isOpen() && userId != null) {
			// The id is bound as a parameter, not joined into the SQL; returns true only if at
			// least one row was removed.
			return database.delete("conversations", "user_id=?", new String[] { userId }) > 0;
		} else {
			return false;
		}
	}
	
	public final List loadConversations() {
		List conversations = new ArrayList();
		
		if (database != null && database.isOpen()) {
			// No selection or ordering, so every row is returned in whatever order SQLite gives
			// them.
			Cursor conversationsCursor = database.query("conversations", ChatDatabaseHelper.CONVERSATION_COLUMNS, null, null, null, null, null);
		
			// Null, closed or empty cursors leave the list empty.
			if (conversationsCursor != null && !conversationsCursor.isClosed() && conversationsCursor.getCount() > 0) {
            if (conversationsCursor.moveToFirst()) {
                Conversation conversation;
                do {
                    conversation = new Conversation(conversationsCursor.getString(conversationsCursor.getColumnIndex("user_id")));
                    conversation.setTimestamp(conversationsCursor.getLong(conversationsCursor.getColumnIndex("timestamp")));
                    // The stored integer is cast to short, so values above 32767 wrap.
                    conversation.setUnreadCount((short)conversationsCursor.getInt(conversationsCursor.getColumnIndex("unread_count")));
                    conversation.getContact().lastMessage = conversationsCursor.getString(conversationsCursor.getColumnIndex("last_message"));
                    conversations.add(conversation);
                } while (conversationsCursor.moveToNext());
            	}
        	}
    	}
		
		return conversations;
	}
	
	public final void clearConversations() {
		if (database != null && database.isOpen()) {
			// A null where clause deletes every row in the table.
			database.delete("conversations", null, null);
		} 
	}
}
