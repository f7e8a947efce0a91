package com.elrefen.android.client.chat.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import com.elrefen.android.client.data.RichMediaChunk.RichMediaChunk;
import com.elrefen.android.client.data.RichMediaChunk.RichMediaChunkProfile;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Data that crosses the binder reads back what it wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationParcelTest {

    private static Bundle throughParcel(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = parcel.readBundle(ConversationParcelTest.class.getClassLoader());
        parcel.recycle();
        return read;
    }

    @Test
    public void conversationKeepsItsMessagesAndPreviewAcrossTheBinder() {
        Conversation conversation = new Conversation("42");
        conversation.addMessage(new ChatMessage("7", "42", "7", "hola", 1000000L));
        conversation.addMessage(new ChatMessage("7", "7", "42", "adios", 2000000L));
        conversation.getContact().unreadMessageCount++;

        Conversation read = Conversation.from(throughParcel(conversation.toBundle()));
        assertEquals("42", read.getUserId());
        assertEquals(conversation.getMessages().keySet(), read.getMessages().keySet());
        assertEquals("adios", read.getContact().lastMessage);
        assertEquals(2000000L, read.getTimestamp());
        assertEquals(1, read.getUnreadCount());

        List previews = Conversation.Preview.getOngoingPreviews(throughParcel(
                Conversation.Preview.previewsToBundle(Arrays.asList(conversation.getContact()))));
        assertEquals("42", ((Conversation.Preview) previews.get(0)).uid);
    }

    @Test
    public void richMediaChunkComesBackAsItsOwnSubclass() throws Exception {
        List chunks = RichMediaChunk.fromJsonArray(new JSONArray("[{\"type\":\"Profile\",\"plain\":\"Ana Ruiz\","
                + "\"name\":\"Ana\",\"surname\":\"Ruiz\",\"sex\":1,\"canSee\":true,\"uid\":\"42\"}]"));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable((RichMediaChunk) chunks.get(0), 0);
        parcel.setDataPosition(0);
        RichMediaChunk read = parcel.readParcelable(RichMediaChunk.class.getClassLoader());
        parcel.recycle();

        assertTrue(read instanceof RichMediaChunkProfile);
        assertEquals("42", ((RichMediaChunkProfile) read).uid);
        assertEquals("Ana Ruiz", read.plain);
        assertTrue(((RichMediaChunkProfile) read).canSee);
    }
}
