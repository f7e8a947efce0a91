/*
 * Creates the SQLite schema for chat history: a conversations table and a messages table, each
 * keyed by an autoincrement _ID. The column-name arrays follow the CREATE statements' order.
 * ConversationStore queries with CONVERSATION_COLUMNS and reads each value by column name. On a
 * schema upgrade both tables are dropped and rebuilt, so stored conversations and messages do not
 * survive a version change.
 */
package com.elrefen.android.client.chat;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elrefen.android.client.chat.log.ChatLog;

public class ChatDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Must list the same names as the conversations CREATE statement, since ConversationStore
	 * reads each column by its name.
	 */
	public static final String[] CONVERSATION_COLUMNS = new String[] {"_ID", 
		"conversation_type", "user_id", 
		"last_message", "timestamp", 
		"unread_count"};
	
	public static final String[] MESSAGE_COLUMNS = new String[] { "_ID",
		"message_id", "sender_id",
		"recipient_id", "message_body",
		"xmpp_timestamp", "delivery_state" };
	
	private static void createTables(SQLiteDatabase db) {
		// timestamp is declared LONG, which SQLite maps to integer affinity, so millisecond values
		// round-trip through getLong.
		db.execSQL("CREATE TABLE conversations " + "("
				+ "_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "conversation_type INTEGER, "
				+ "user_id TEXT not null, "
				+ "last_message TEXT, "
				+ "timestamp LONG, "
				+ "unread_count INTEGER"
				+ ");");
		
		// xmpp_timestamp is TEXT, not a number, so it holds a formatted string such as
		// TimestampFormat produces.
		db.execSQL("CREATE TABLE messages " + "("
				+ "_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "message_id TEXT not null, "
				+ "sender_id TEXT not null, "
				+ "recipient_id TEXT not null, "
				+ "message_body TEXT, "
				+ "xmpp_timestamp TEXT not null, "
				+ "delivery_state INT"
				+ ");");
    }
	
	protected ChatDatabaseHelper() {
		super(null, null, 0, null);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
		
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		ChatLog.debug(ChatDatabaseHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion);

        // Drops before recreating; createTables would fail if the tables still existed.
        db.execSQL("DROP TABLE IF EXISTS conversations");
        db.execSQL("DROP TABLE IF EXISTS messages");
        
        createTables(db);
	}
}
