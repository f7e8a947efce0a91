package com.elrefen.android.client.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.elrefen.android.client.data.FriendsContract;
import com.elrefen.android.client.data.ProfileUris;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local store as its callers reach it: through a ContentResolver and the provider's URIs.
 */
@RunWith(RobolectricTestRunner.class)
public class ElrefenProviderTest {

    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ElrefenProvider.class,
                "com.elrefen.android.client.provider.ElrefenProvider");
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private Uri insertFriend(long uid, long friendOf, String name) {
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("friendof_uid", friendOf);
        values.put("name", name);
        return resolver.insert(FriendsContract.FRIENDS_URI, values);
    }

    private static List<String> names(Cursor cursor) {
        List<String> names = new ArrayList<String>();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        return names;
    }

    @Test
    public void friendRowIsReachedAndUpdatedThroughItsIdUri() {
        Uri ana = insertFriend(42, 7, "Ana");
        insertFriend(43, 7, "Bea");

        assertEquals(Arrays.asList("Ana"), names(resolver.query(ana, null, null, null, null)));
        ContentValues values = new ContentValues();
        values.put("name", "Eva");
        assertEquals(1, resolver.update(ana, values, null, null));
        assertEquals(Arrays.asList("Bea", "Eva"),
                names(resolver.query(FriendsContract.FRIENDS_URI, null, null, null, "name")));

        // The same friend of the same user is refused by the unique index.
        assertNull(insertFriend(42, 7, "Ana"));
        assertNull(resolver.query(Uri.parse("content://com.elrefen.android.client.provider.ElrefenProvider/unknown"),
                null, null, null, null));
    }

    @Test
    public void profileAndFriendsJoinsAUsersProfileWithOnlyThatUsersFriends() {
        insertFriend(10, 7, "Ana");
        insertFriend(11, 7, "Bea");
        insertFriend(12, 8, "Cris");
        ContentValues me = new ContentValues();
        me.put("uid", 7L);
        me.put("name", "Me");
        resolver.insert(ProfileUris.profilesUri, me);

        Cursor cursor = resolver.query(Uri.withAppendedPath(ProfileUris.profileAndFriendsUri, "7"),
                new String[] {"uid", "name"}, null, null, "name");
        assertEquals(Arrays.asList("Ana", "Bea", "Me"), names(cursor));
    }
}
