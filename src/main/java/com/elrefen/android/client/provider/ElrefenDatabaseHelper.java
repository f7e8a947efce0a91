/*
 * Creates and migrates the local SQLite store, which holds three tables: friends, unique on the
 * (friendof_uid, uid) pair; profiles, unique on uid and on email; and avatars. Both friends and
 * profiles get one INT column per entry of ProfileUris.projection. SQLiteOpenHelper calls onCreate
 * for a new file at schema version 7, and onUpgrade when an older file is opened. onUpgrade checks
 * its version steps from lowest to highest, so a single call can apply several of them in turn.
 */
package com.elrefen.android.client.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.elrefen.android.client.data.ProfileUris;

final class ElrefenDatabaseHelper extends SQLiteOpenHelper {

    public ElrefenDatabaseHelper(final Context context) {
        // Opens elrefen.db with the default cursor factory at schema version 7. SQLiteOpenHelper
        // compares this number with the one stored in the file, so raising it makes the next open
        // call onUpgrade with the old number, and a branch there must cover the new step.
        super(context, "elrefen.db", null, 7);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        // Every entry of ProfileUris.projection becomes an INT column, each followed by ", " so
        // the list can sit mid-statement before updated_at.
        final StringBuffer columnList = new StringBuffer();
        for (final String column : ProfileUris.projection) {
            columnList.append(column + " INT, ");
        }
        // The columns after updated_at are the ones that later upgrade steps append with ALTER
        // TABLE. Listing them here lets a new install start with them.
        db.execSQL("CREATE TABLE friends (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "uid LONG, friendof_uid LONG, email VARCHAR(255), name VARCHAR(200) COLLATE LOCALIZED, surname VARCHAR(200) COLLATE LOCALIZED, "
            + "sex INT, connected INT, status TEXT, norder INT, " + columnList + "updated_at LONG, photo_url_1 TEXT, photo_id_1 TEXT, photo_url_2 TEXT, photo_id_2 TEXT, "
            + "photo_url_3 TEXT, photo_id_3 TEXT, photo_url_4 TEXT, photo_id_4 TEXT, phone TEXT, chatserver VARCHAR(200));");
        // Unique over (friendof_uid, uid), so one friend uid may appear once per owning user. A
        // second insert of the same pair fails on the constraint.
        db.execSQL("CREATE UNIQUE INDEX idxFriends ON friends (friendof_uid, uid)");
        // Uniqueness on uid and on email is checked separately, so no two rows may share either
        // value. LOCALIZED collation makes name and surname sort by the device locale.
        db.execSQL("CREATE TABLE profiles (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "uid LONG UNIQUE, email VARCHAR(255) UNIQUE, name VARCHAR(200) COLLATE LOCALIZED, surname VARCHAR(200) COLLATE LOCALIZED, "
            + "sex INT, connected INT, status TEXT, md5hash VARCHAR(32), " + columnList + "updated_at LONG, chatserver VARCHAR(200));");
        // No index or unique constraint, so several avatar rows may share a uid.
        db.execSQL("CREATE TABLE avatars (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "uid LONG, url VARCHAR(255), x INT, y INT, updated_at LONG);");
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Rebuilt here rather than shared with onCreate. An empty projection yields an empty
        // string, and the recreated tables then lack those columns.
        final StringBuffer columnList = new StringBuffer();
        for (final String column : ProfileUris.projection) {
            columnList.append(column + " INT, ");
        }

        // Each guard reads "target is past step N and the file is before it". For example, a
        // version 3 file opened at version 7 skips the first two blocks and runs every later one
        // in order.
        if (newVersion > 1 && oldVersion < 2) {
            // Dropping discards every stored friends and profiles row; nothing is copied into the
            // new tables.
            db.execSQL("DROP TABLE friends;");
            db.execSQL("CREATE TABLE friends (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "uid LONG, friendof_uid LONG, email VARCHAR(255), name VARCHAR(200), surname VARCHAR(200), "
                + "sex INT, connected INT, status TEXT, norder INT, " + columnList + "updated_at LONG);");
            db.execSQL("CREATE UNIQUE INDEX idxFriends ON friends (friendof_uid, uid)");
            db.execSQL("DROP TABLE profiles;");
            db.execSQL("CREATE TABLE profiles (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "uid LONG UNIQUE, email VARCHAR(255) UNIQUE, name VARCHAR(200), surname VARCHAR(200), "
                + "sex INT, connected INT, status TEXT, md5hash VARCHAR(32), " + columnList + "updated_at LONG);");
        }
        if (newVersion > 2 && oldVersion < 3) {
            // version 3 adds chatserver to the friends table
            db.execSQL("ALTER TABLE friends ADD COLUMN chatserver VARCHAR(200);");
            // Resets updated_at to 0 on every existing friends row right after the column is
            // added, so no row keeps its previous timestamp.
            db.execSQL("UPDATE friends SET updated_at=0;");
        }
        if (newVersion > 3 && oldVersion < 4) {
            // version 4 adds collation to name and surname
            db.execSQL("DROP TABLE profiles;");
            db.execSQL("DROP TABLE friends;");
            db.execSQL("CREATE TABLE friends (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "uid LONG, friendof_uid LONG, email VARCHAR(255), name VARCHAR(200) COLLATE LOCALIZED, surname VARCHAR(200) COLLATE LOCALIZED, "
                + "sex INT, connected INT, status TEXT, norder INT, " + columnList + "updated_at LONG, chatserver VARCHAR(200));");
            db.execSQL("CREATE UNIQUE INDEX idxFriends ON friends (friendof_uid, uid)");
            // This profiles definition has no chatserver column; the later step for version 7 adds
            // it with ALTER TABLE.
            db.execSQL("CREATE TABLE profiles (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "uid LONG UNIQUE, email VARCHAR(255) UNIQUE, name VARCHAR(200) COLLATE LOCALIZED, surname VARCHAR(200) COLLATE LOCALIZED, "
                + "sex INT, connected INT, status TEXT, md5hash VARCHAR(32), " + columnList + "updated_at LONG);");
        }
        if (newVersion > 4 && oldVersion < 5) {
            // version 5 recreates the friends and profiles tables
            db.execSQL("DROP TABLE profiles;");
            db.execSQL("DROP TABLE friends;");
            db.execSQL("CREATE TABLE friends (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "uid LONG, friendof_uid LONG, email VARCHAR(255), name VARCHAR(200) COLLATE LOCALIZED, surname VARCHAR(200) COLLATE LOCALIZED, "
                + "sex INT, connected INT, status TEXT, norder INT, " + columnList + "updated_at LONG, chatserver VARCHAR(200));");
            db.execSQL("CREATE UNIQUE INDEX idxFriends ON friends (friendof_uid, uid)");
            db.execSQL("CREATE TABLE profiles (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "uid LONG UNIQUE, email VARCHAR(255) UNIQUE, name VARCHAR(200) COLLATE LOCALIZED, surname VARCHAR(200) COLLATE LOCALIZED, "
                + "sex INT, connected INT, status TEXT, md5hash VARCHAR(32), " + columnList + "updated_at LONG);");
        }
        if (newVersion >= 5 && oldVersion < 6) {
            // An ALTER fails if its column already exists. The try then stops at that statement
            // and logs it, so the columns after it in the list are not added, yet the upgrade
            // still finishes.
            try {
                db.execSQL("ALTER TABLE friends add photo_url_1 TEXT;");
                db.execSQL("ALTER TABLE friends add photo_id_1 TEXT;");
                db.execSQL("ALTER TABLE friends add photo_url_2 TEXT;");
                db.execSQL("ALTER TABLE friends add photo_id_2 TEXT;");
                db.execSQL("ALTER TABLE friends add photo_url_3 TEXT;");
                db.execSQL("ALTER TABLE friends add photo_id_3 TEXT;");
                db.execSQL("ALTER TABLE friends add photo_url_4 TEXT;");
                db.execSQL("ALTER TABLE friends add photo_id_4 TEXT;");
            } catch (Exception e) {
                Log.d("ElrefenDataBaseHelper", "error update version" + newVersion + " " + oldVersion, e);
            }
        }
        if (newVersion >= 6 && oldVersion < 7) {
            try {
                // A failure here is only logged at debug level. onUpgrade still returns normally,
                // and SQLiteOpenHelper records the new version.
                db.execSQL("ALTER TABLE profiles add chatserver VARCHAR(200);");
            } catch (Exception e) {
                Log.d("ElrefenDataBaseHelper", "error update version" + newVersion + " " + oldVersion, e);
            }
        }
        if (newVersion >= 7 && oldVersion < 8) {
            try {
                // Adds phone to friends, with the same log-and-continue handling.
                db.execSQL("ALTER TABLE friends add phone TEXT;");
            } catch (Exception e) {
                Log.d("ElrefenDataBaseHelper", "error update version" + newVersion + " " + oldVersion, e);
            }
        }
    }
}
