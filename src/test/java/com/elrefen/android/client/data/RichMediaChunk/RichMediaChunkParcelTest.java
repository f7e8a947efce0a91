package com.elrefen.android.client.data.RichMediaChunk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A profile handed to another screen in an Intent is parcelled (on a device, not under Robolectric):
 * its rich media chunks read back what they wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class RichMediaChunkParcelTest {

    @Test
    public void richMediaChunkComesBackAsItsOwnSubclass() throws Exception {
        // A chunk whose type is "Profile" is read as a RichMediaChunkProfile.
        List chunks = RichMediaChunk.fromJsonArray(new JSONArray("[{\"type\":\"Profile\",\"plain\":\"Ana Ruiz\","
                + "\"name\":\"Ana\",\"surname\":\"Ruiz\",\"sex\":1,\"canSee\":true,\"uid\":\"42\"}]"));
        Parcel parcel = Parcel.obtain();
        // writeParcelable records the class name, so readParcelable can rebuild the subclass.
        parcel.writeParcelable((RichMediaChunk) chunks.get(0), 0);
        // Reading starts at position 0, where writing began.
        parcel.setDataPosition(0);
        RichMediaChunk read = parcel.readParcelable(RichMediaChunk.class.getClassLoader());
        parcel.recycle();

        assertTrue(read instanceof RichMediaChunkProfile);
        assertEquals("42", ((RichMediaChunkProfile) read).uid);
        assertEquals("Ana Ruiz", read.plain);
        assertTrue(((RichMediaChunkProfile) read).canSee);
    }
}
