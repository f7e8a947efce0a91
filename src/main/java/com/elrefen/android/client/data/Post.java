/*
 * Models a post with text, media chunks, file and link flags, nested comment posts, counters and a
 * list of profiles. writeToParcel and the Parcel constructor share one fixed field order; comments
 * are themselves Posts and are parceled recursively. Profiles cross the parcel as raw id, name,
 * surname and sex values and are rebuilt into new FullProfile objects, so no other profile data
 * travels with a post.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.elrefen.android.client.data.RichMediaChunk.RichMediaChunk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Post implements Parcelable {

	public long id;
	public String message;
	public String title;
	public long timestamp;
	private List mediaChunks = new ArrayList();
	public int type = 0;
	public boolean hasFile;
	public boolean hasLink;
	public boolean hasVideo;
	public String fileName;
	public long fileSize;
	public int commentCount = 0;
	public Vector profiles = new Vector();
	public Vector comments = new Vector();
	public boolean liked;
	public boolean hidden;
	public int privacy;
	public long authorId;

	/**
	 * Marks an unsaved post with id -1 and empty title and message.
	 */
	public Post() {
		this.id = -1;
		this.title = "";
		this.message = "";
		this.timestamp = 0;
	}

	public Post(long id, String message, String title, long timestamp) {
		this.id = id;
		this.message = message;
		this.title = title;
		this.timestamp = timestamp;
	}

	public static final Parcelable.Creator CREATOR = new PostCreator();

	public Post(Parcel parcel) {
		this.authorId = parcel.readLong();
		this.id = parcel.readLong();
		this.message = parcel.readString();
		this.title = parcel.readString();

		// The chunk count travels as one byte. Only a positive byte rebuilds the list; otherwise
		// mediaChunks keeps its initial empty list.
		byte mediaChunkCount = parcel.readByte();
		List mediaChunkTemp;
		int i;
		if (mediaChunkCount > 0) {
			mediaChunkTemp = new ArrayList();
			for (i = 0; i < mediaChunkCount; i++) {
				mediaChunkTemp.add((RichMediaChunk) parcel
						.readParcelable(RichMediaChunk.class.getClassLoader()));
			}
			this.mediaChunks = new ArrayList(mediaChunkTemp);
		}
		this.timestamp = parcel.readLong();
		this.type = parcel.readByte();
		// The array must have length 8 to match the 8-slot array written by writeToParcel, since
		// readBooleanArray rejects a length mismatch.
		boolean[] tempReader = new boolean[8];
		parcel.readBooleanArray(tempReader);
		this.hasFile = tempReader[0];
		this.hasLink = tempReader[1];
		this.hasVideo = tempReader[2];
		// fileName and fileSize are present only when hasFile was true on the writing side, so
		// this check must mirror it.
		if (this.hasFile) {
			this.fileName = parcel.readString();
			this.fileSize = parcel.readLong();
		}
		this.commentCount = parcel.readInt();
		int commentsSize = parcel.readInt();
		// Each comment is a nested Post read with Post's class loader, which recurses into this
		// constructor.
		for (i = 0; i < commentsSize; i++)
			this.comments.add((Post) parcel
					.readParcelable(Post.class.getClassLoader()));
		this.liked = (parcel.readByte() != 0);
		this.hidden = (parcel.readByte() != 0);
		this.privacy = parcel.readInt();
		this.profiles = new Vector();
		// Each profile is four raw values: id, name, surname and a sex byte where 1 means true.
		int profileCount = parcel.readInt();
		for (i = 0; i < profileCount; ++i) {
			FullProfile p = new FullProfile();
			p.setId(parcel.readLong());
			p.setName(parcel.readString());
			p.setSurname(parcel.readString());
			p.setSex(parcel.readByte() == 1);
			this.profiles.add(p);
		}
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeLong(this.authorId);
		dest.writeLong(this.id);
		dest.writeString(this.message);
		dest.writeString(this.title);
		// The list size is cast to a byte. The reader treats a value of 0 or less as "no chunks".
		dest.writeByte((byte) this.mediaChunks.size());
		for (Iterator it = this.mediaChunks.iterator(); it.hasNext();) {
			RichMediaChunk mediaChunk = (RichMediaChunk) it.next();
			dest.writeParcelable(mediaChunk, 0);
		}
		dest.writeLong(this.timestamp);
		dest.writeByte((byte) this.type);

		// Only the first three slots carry flags; the other five stay false but keep the array
		// length at 8 for the reader.
		boolean[] tempWriter = new boolean[8];
		tempWriter[0] = this.hasFile;
		tempWriter[1] = this.hasLink;
		tempWriter[2] = this.hasVideo;
		dest.writeBooleanArray(tempWriter);
		if (this.hasFile) {
			dest.writeString(this.fileName);
			dest.writeLong(this.fileSize);
		}
		dest.writeInt(this.commentCount);
		dest.writeInt(this.comments.size());
		for (Iterator it = this.comments.iterator(); it.hasNext();) {
			Post post = (Post) it.next();
			dest.writeParcelable(post, 0);
		}

		dest.writeByte((byte) (this.liked ? 1 : 0));
		dest.writeByte((byte) (this.hidden ? 1 : 0));
		dest.writeInt(this.privacy);
		dest.writeInt(this.profiles.size());
		// Elements of profiles must be FullProfile; only id, name, surname and sex are written for
		// each.
		for (Iterator it = this.profiles.iterator(); it.hasNext();) {
			FullProfile p = (FullProfile) it.next();
			dest.writeLong(p.getId());
			dest.writeString(p.getName());
			dest.writeString(p.getSurname());
			dest.writeByte((p.isSex()) ? (byte) 1 : 0);
		}
	}
}
