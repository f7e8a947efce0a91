/*
 * FullProfile holds a user's extended profile: a User carries identity, statuses, notification
 * counters and the photo feed, while this class adds text fields, rich-media lists, websites,
 * phones, photo albums, temporary albums and wall and visibility flags. Data comes in through the
 * constructors, through loadFromContentValues for a keyed row, through loadFromCursor (handed to
 * User) or through the Parcel constructor. It goes out through writeToParcel. The Parcel
 * constructor and writeToParcel must read and write the same fields in the same order and width.
 * Most getters and setters only forward to the shared User instance.
 */
package com.elrefen.android.client.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.elrefen.android.client.data.RichMediaChunk.RichMediaChunk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;

public class FullProfile implements Parcelable 
{
    /**
     * Android finds the Parcelable.Creator through this public static field, which must be named
     * CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new FullProfileCreator();
    
    /**
     * Shared by most accessors below. writeToParcel also reads several of its fields directly
     * (uid, name, surname, male, statuses, notifications, photoFriendFeed), so each must be set
     * before parceling.
     */
    User user;
    
	/**
	 * May be null. getAge then returns 0, and writeToParcel stores 0 in its place.
	 */
	public GregorianCalendar birthdate;
	
	public String city = "";
	public String province = "";
	public String favoriteMusic = "";
	public String favoriteMovies = "";
	public String favoriteBooks = "";
	public String favoriteQuotes = "";
	public String hobbies;
	
	/**
	 * Created empty by resetFields and by the Parcel constructor. writeToParcel casts every
	 * element to RichMediaChunk, so each list must be non-null and hold only such chunks when it
	 * runs.
	 */
	public List favoriteMusicRich;
	public List favoriteMoviesRich;
	public List favoriteBooksRich;
	public List favoriteQuotesRich;
	public List hobbiesRich;
	public List aboutMe;
	
	/**
	 * The casts in writeToParcel require websites to hold Strings and phones to hold Phone
	 * objects.
	 */
	public List websites;
	public List phones;
	
	/**
	 * numAlbums and numTempAlbums are neither parceled nor set by this class's methods, yet both
	 * take part in equals and hashCode.
	 */
	public int numAlbums = 0;
	/**
	 * Both lists hold PhotoAlbum objects. findAlbum searches albums before tempAlbums.
	 */
	public List albums;
	public List tempAlbums;
	public int numTempAlbums = 0;
	
	/**
	 * mMyFriend, mustUpdateAlbums and mustUpdateWall are not parceled, so a copy rebuilt from a
	 * Parcel starts with true, false and false. albumsComplete and canSee are parceled.
	 */
	private boolean mMyFriend = true; 
	private boolean mustUpdateAlbums = false;
	private boolean mustUpdateWall = false;
	private boolean albumsComplete = false;
	private boolean canSee = true;

	private String hometown = "";
	/**
	 * -1 and 0 are the defaults until set. Both are parceled as plain ints.
	 */
	private int lastVisit = -1;
	private int visits = 0;
	
	private String relationship = "";
	private String lookingFor = "";

	/**
	 * mWall, mCanPost, mWallComplete and mTimeRefreshWall are also left out of the parcel, so
	 * unparcelled copies start with an empty wall, false, false and 0.
	 */
	public ArrayList mWall = new ArrayList();
	protected boolean isBlockedByMe = false;
	/**
	 * -1 until setLastSeen is called. It is parceled as a long.
	 */
	protected long  lastSeen = -1;
	
	private boolean mCanPost = false;
	private boolean mWallComplete = false;
	
	public long mTimeRefreshWall = 0;
	
	
	/**
	 * Returns the User's notification counter at idx, through User.getNotification.
	 */
	public final int getAlbumAt(int idx)
	{
		return user.getNotification(idx);
	}
	
	/**
	 * resetFields never touches user, so the uid constructor below can run the same two steps in
	 * the reverse order.
	 */
	public FullProfile()
	{
		user = new User();
		resetFields();
	}
	
	/**
	 * Constructor that takes only the uid of the user as param
	 */
	public FullProfile(long uid)
	{
		//Let's reset properly every entity, just in case
		resetFields();
		user = new User();
		user.setUid(uid);
	}
	
	/**
	 * This contructor is needed to unparcelize the current object
	 * @param in
	 */
	@SuppressWarnings("unchecked")
	public FullProfile(Parcel in) 
	{
		// Only the User fields that writeToParcel emits are restored. id, email, phone and
		// updatedAt keep whatever a new User gives them. Every later read depends on the exact
		// sequence written there: one added, dropped or reordered field shifts all the fields
		// after it.
		user = new User();
		user.uid = in.readLong();
		user.name = in.readString();
		user.surname = in.readString();
		user.male = in.readInt()!=0;
		
		long birthMillis = in.readLong();
		// A profile written with no birthdate is stored as 0, so 0 reads back as a null birthdate.
		if (birthMillis != 0)
		{
			birthdate = new GregorianCalendar();
			birthdate.setTimeInMillis(birthMillis);
		}

		// The status count is one signed byte, matching the (byte) cast in writeToParcel, so a
		// count round-trips intact only up to 127. The same rule holds for every byte count below.
		byte numElements = in.readByte();
		List<RichMediaChunk> list = new ArrayList<RichMediaChunk>();
		for (int i = 0; i<numElements;i++)
		{
			list.add(in.<RichMediaChunk> readParcelable(RichMediaChunk.class.getClassLoader()));
		}
		user.setStatuses(list);

		user.chatServer = in.readString();
		user.avatarUrl = in.readString();
		
		user.normalizedFullName = in.readString();
		
		
		/*
		 * Notification information
		 */
		int size = in.readInt();
		// Unlike the lists, the notification array is prefixed by a full int length.
		user.notifications = new int[size];
		for (int i = 0;i<size;i++)
			user.notifications[i] = in.readInt();
		
		/*
		 * Photos information
		 */
		user.photoFriendFeed = new String[in.readInt()];
		for (int i = 0;i<user.photoFriendFeed.length;i++)
		{
			user.photoFriendFeed[i] = in.readString();
		}
		
		// The seven plain-text fields come next, in the same order writeToParcel writes them.
		city = in.readString();
		province = in.readString();
		favoriteMusic = in.readString();
		favoriteMovies = in.readString();
		favoriteBooks = in.readString();
		favoriteQuotes = in.readString();
		hobbies = in.readString();
		
		// The six rich lists follow in a fixed order: music, movies, books, quotes, hobbies,
		// aboutMe. Each has its own byte count.
		numElements = in.readByte();
		favoriteMusicRich = new ArrayList<RichMediaChunk>();
		for (int i = 0; i<numElements;i++)
		{
			favoriteMusicRich.add(in.<RichMediaChunk> readParcelable(RichMediaChunk.class.getClassLoader()));
		}
		numElements = in.readByte();
		favoriteMoviesRich = new ArrayList<RichMediaChunk>();
		for (int i = 0; i<numElements;i++)
		{
			favoriteMoviesRich.add(in.<RichMediaChunk> readParcelable(RichMediaChunk.class.getClassLoader()));
		}
		numElements = in.readByte();
		favoriteBooksRich = new ArrayList<RichMediaChunk>();
		for (int i = 0; i<numElements;i++)
		{
			favoriteBooksRich.add(in.<RichMediaChunk> readParcelable(RichMediaChunk.class.getClassLoader()));
		}
		numElements = in.readByte();
		favoriteQuotesRich = new ArrayList<RichMediaChunk>();
		for (int i = 0; i<numElements;i++)
		{
			favoriteQuotesRich.add(in.<RichMediaChunk> readParcelable(RichMediaChunk.class.getClassLoader()));
		}
		numElements = in.readByte();
		hobbiesRich = new ArrayList<RichMediaChunk>();
		for (int i = 0; i<numElements;i++)
		{
			hobbiesRich.add(in.<RichMediaChunk> readParcelable(RichMediaChunk.class.getClassLoader()));
		}
		numElements = in.readByte();
		aboutMe = new ArrayList<RichMediaChunk>();
		for (int i = 0; i<numElements;i++)
		{
			aboutMe.add(in.<RichMediaChunk> readParcelable(RichMediaChunk.class.getClassLoader()));
		}
		
		// The flag byte is 1 for true. Any other value reads as false.
		albumsComplete = in.readByte() == 1;

		websites = new ArrayList<String>();
		byte len = in.readByte();
		for (int i = 0; i < len; i++)
			websites.add(in.readString());
		
		phones = new ArrayList<Phone>();
		byte size2 = in.readByte();
		for (int i = 0; i<size2;i++)
		{
			// Each phone is stored as an int type, the number string and a primary flag byte.
			Phone p = new Phone(in.readInt(),in.readString(), in.readByte() == 1);
			phones.add(p);
		}
		
		

		/*
		 * Albums
		 */
		albums = new ArrayList();
		// Each album is stored as its id, its name, a stored int size, a photo count and then that
		// many photos.
		int albumCount = in.readInt();
		for (int i = 0; i < albumCount; i++) 
		{
			// The third value is the album's stored size, which is written separately from the
			// number of photos actually held.
			PhotoAlbum album = new PhotoAlbum(in.readString(), in.readString(), in.readInt());
			
			// Read all the photos of the album
			int numPhotos = in.readInt();
			for (int j = 0;j<numPhotos;j++)
			{
				//Read the photo
				Photo p = new Photo(in.readString(), in.readString(), in.readString(), in.readString(),
				        in.readByte() == 1, in.readByte() == 1, in.readByte() == 1, in.readByte() == 1, in.readByte() == 1,
						in.readByte() == 1, in.readByte() == 1, in.readInt());

				//And all the comments for the photo
				p.comments = new Vector<FullProfile>();
				int numComments = in.readInt();
				for (int k = 0;k<numComments;k++)
				{
					//Read the info for a comment. FullProfile is the easiest way
					FullProfile fp = new FullProfile();
					
					fp.setUserId(in.readLong());
					fp.setName(in.readString());
					fp.setSurname(in.readString());
					fp.canSee = in.readByte() == 1;
					
					p.comments.add(fp);
				}
				
				// An int marker of 1 means an owner record follows. With 0, p.owner is left unset.
				if (in.readInt() == 1) 
				{
					p.owner = new FullProfile();
					
					p.owner.setUserId(in.readLong());
					p.owner.setName(in.readString());
					p.owner.setSurname(in.readString());
					p.owner.canSee = in.readByte() == 1;
				}
				album.addPhoto(p);
			}

			albums.add(album);
		}
		
		/*
		 * And finally, the temporal albums
		 */
		tempAlbums = new ArrayList();
		// Temporary albums use exactly the same per-album and per-photo layout as albums.
		int tempAlbumCount = in.readInt();
		for (int i = 0; i < tempAlbumCount; i++) 
		{
			PhotoAlbum album = new PhotoAlbum(in.readString(), in.readString(), in.readInt());
			
			// Read all the photos of the album
			int numPhotos = in.readInt();
			for (int j = 0;j<numPhotos;j++)
			{
				//Read the photo
				Photo p = new Photo(in.readString(), in.readString(), in.readString(), in.readString(),
				        in.readByte() == 1, in.readByte() == 1, in.readByte() == 1, in.readByte() == 1, in.readByte() == 1,
						in.readByte() == 1, in.readByte() == 1, in.readInt());

				//And all the comments for the photo
				p.comments = new Vector<FullProfile>();
				int numComments = in.readInt();
				for (int k = 0;k<numComments;k++)
				{
					//Read the info for a comment. FullProfile is the easiest way
					FullProfile fp = new FullProfile();
					
					fp.setUserId(in.readLong());
					fp.setName(in.readString());
					fp.setSurname(in.readString());
					fp.canSee = in.readByte() == 1;
					
					p.comments.add(fp);
				}
				
				if (in.readInt() == 1) 
				{
					p.owner = new FullProfile();
					
					p.owner.setUserId(in.readLong());
					p.owner.setName(in.readString());
					p.owner.setSurname(in.readString());
					p.owner.canSee = in.readByte() == 1;
				}
				album.addPhoto(p);
			}

			tempAlbums.add(album);
		}
		
		/*
		 * Almost done...
		 */
		user.canAddFriend = in.readByte()!=0;
		canSee = in.readByte()!=0;
		user.canSendMessage = in.readByte()!=0;
		
		isBlockedByMe = in.readByte()!= 0;
		lastSeen = in.readLong();
		
		hometown = in.readString();
		lastVisit = in.readInt();
		visits = in.readInt();
		
		relationship = in.readString();
		lookingFor = in.readString();
	}
	
	
	/**
	 * Cleans all the variables, in case we need to reset it again
	 *
	 */
	private void resetFields()
	{
		// Sets every text field to an empty string and every list field to a new empty list. user,
		// birthdate, the flags, the counters and mWall are left untouched.
		hobbies = "";
		favoriteQuotes = "";
		favoriteMusic = "";
		favoriteBooks = "";
		favoriteMovies = "";
		province = "";
		city = "";
		websites = new ArrayList();
		phones = new ArrayList();
		albums = new ArrayList();
		favoriteMusicRich = new ArrayList();
		favoriteMoviesRich = new ArrayList();
		favoriteBooksRich = new ArrayList();
		favoriteQuotesRich = new ArrayList();
		hobbiesRich = new ArrayList();
		aboutMe = new ArrayList();
		tempAlbums = new ArrayList();
	}
	
	public final String getRelationship() 
	{
		return relationship;
	}

	public final String getLookingFor() 
	{
		return lookingFor;
	}
	
	public final boolean isWallComplete()
	{
		
		return this.mWallComplete;
	}
	
	public final boolean canPost()
	{
		return this.mCanPost;
	}
	
	public final void setUserId(long uid)
	{
		this.user.setUid(uid);
	}

	public final void setId(long id)
	{
		this.user.setId(id);
	}

	public final String getFullName()
	{
		return user.getFullName();
	}

	public final boolean hasStatus()
	{
		// User.getStatuses() must return a non-null list, or this throws.
		return !user.getStatuses().isEmpty();
	}
	
	/**
	 * Read a list of parameters into the user data
	 * @param v
	 */
	public final void loadFromContentValues(ContentValues v)
	{
		// Only keys present in v are applied. Absent keys leave current values in place, so a
		// partial row can be merged into a profile that is already filled.
		if (v.containsKey("_id"))
		{
			user.setId(v.getAsLong("_id"));
		}
		
		if (v.containsKey("uid"))
		{
			user.setUid(v.getAsLong("uid"));
		}
		
		if (v.containsKey("email"))
		{
			user.setEmail(v.getAsString("email"));
		}
		
		if (v.containsKey("name"))
		{
			user.setName(v.getAsString("name"));
		}
		
		if (v.containsKey("surname"))
		{
			user.setSurname(v.getAsString("surname"));
		}
		
		if (v.containsKey("sex"))
		{
			// Any nonzero value in the sex column means male.
			user.setMale(v.getAsInteger("sex")!=0);
		}
		
		if (v.containsKey("connected"))
		{
			user.setConnected(v.getAsInteger("connected"));
		}
		
		if (v.containsKey("status"))
		{
			try 
			{
				// A null status, the literal text "null" or an empty string all give an empty
				// status list instead of a parse attempt.
				String json = v.getAsString("status");
				if (json == null || json.equals("null") || json.equals("")) //Just in case...
					user.setStatuses(new Vector());
				else
				{
					JSONArray obj = new JSONArray(json);
					user.setStatuses(RichMediaChunk.fromJsonArray(obj));
				}
			}
			catch (JSONException e) 
			{
				// Malformed JSON also gives an empty status list. The stack trace is printed and
				// the caller gets no other signal.
				user.setStatuses(new Vector());
				e.printStackTrace();
			}
		}
		
		if (v.containsKey("updated_at"))
		{
			user.setUpdatedAt(v.getAsLong("updated_at"));
		}
		
		if (v.containsKey("canaddfriends"))
		{
			user.canAddFriend = v.getAsBoolean("canaddfriends");
		}
		
		if (v.containsKey("chatserver"))
		{
			user.setChatServer(v.getAsString("chatserver"));
		}
		
		if (v.containsKey("avatarUrl"))
		{
			user.setAvatarUrl(v.getAsString("avatarUrl"));
		}
		
		// Notifications
		int i = 0;
		// Slot i follows the column's position in ProfileUris.projection, and i advances even for
		// absent columns. If only the third column is present, only notification slot 2 is
		// written.
		for (String column : ProfileUris.projection)
		{
			if (v.containsKey(column))
			{
				user.setNotification(i, v.getAsInteger(column));
			}
			i++;
		}

		
		if (v.containsKey("phone")) {
		    user.setPhone(v.getAsString("phone"));
		}

		
		// Photo friend feed
		i = 0;
		// The feed has a fixed 8 slots, so PhotoColumns.getPhotoColumns() must yield at most 8
		// columns. Slots for absent columns stay null.
		final int PhotoFriendFeedSize = 8;
		int countLoadedPhotos = 0;
		String photos[] = new String[PhotoFriendFeedSize];
		for (String column : PhotoColumns.getPhotoColumns())
		{
			if (v.containsKey(column))
			{
				photos[i] = v.getAsString(column);
				countLoadedPhotos++;
			}
			i++;
		}
		
		// If columns 0 and 3 are present, the new feed holds two strings and six nulls. If none is
		// present, the existing feed is kept rather than cleared.
		if (countLoadedPhotos > 0)
			user.setPhotoFriendFeed(photos);
	}
	
	public final void loadFromCursor(Cursor cursor)
	{
		// Only the User is filled from the cursor. Profile-level fields such as city, albums and
		// flags are unchanged.
		user.loadFromCursor(cursor);
	}
	
	/**
	 * Set the phone of the user
	 * @param p
	 */
	
	public final void setPhone(String p)
	{
		user.setPhone(p);
	}
	
	/**
	 * Set the status of the user
	 * @param media
	 */
	
	public final void setMediaChunks(List media)
	{
	    user.setStatuses(media);
	}
	
	public final void setAlbumsComplete(boolean complete)
	{
	    albumsComplete = complete;
	}
	
	/**
	 * Are the albums complete?
	 * @return
	 */
	public final boolean isAlbumsComplete()
	{
	    return albumsComplete;
	}
	
	public final void setLastVisit(int value)
	{
	    lastVisit = value;
	}
	
	public final void setLastSeen(long value)
	{
	    lastSeen = value;
	}
	
	public final void setEmail(String value)
	{
	    user.setEmail(value);
	}
	
	public final void setMustUpdateAlbums(boolean value)
	{
	    mustUpdateAlbums = value;
	}
	
	public final boolean isMustUpdateAlbums()
	{
	    return mustUpdateAlbums;
	}
	
	public final void markMustUpdateWall()
	{
	    mustUpdateWall = true;
	}

	public final void setVisits(int value)
	{
	    visits = value;
	}
	
	public final void setName(String value)
	{
	    user.setName(value);
	}
	
	public final void setSex(boolean male)
	{
	    user.setMale(male);
	}
	
	public final int getAge()
	{
		// Without a birthdate the age is reported as 0.
		if (this.birthdate == null) 
			return 0;
		GregorianCalendar now = new GregorianCalendar();
		
		int age = now.get(GregorianCalendar.YEAR) - this.birthdate.get(GregorianCalendar.YEAR);
		
		// Subtract one year when this year's birthday has not come yet. Born 15 Aug 1990 and
		// checked on 10 Aug 2024: 2024 - 1990 = 34, the months are equal and 15 > 10, so the
		// result is 33. The MONTH values are only compared to each other, so their zero-based
		// numbering does not matter.
		if (this.birthdate.get(GregorianCalendar.MONTH) > now.get(GregorianCalendar.MONTH) ||
		    (this.birthdate.get(GregorianCalendar.MONTH) == now.get(GregorianCalendar.MONTH) && this.birthdate.get(GregorianCalendar.DAY_OF_MONTH) > now.get(GregorianCalendar.DAY_OF_MONTH)))
		{
			--age;
		}
		
		return age;
	}

    public final void setSurname(String value)
    {
        user.setSurname(value);
    }
    
    public final void setMyFriend(boolean value)
    {
        mMyFriend = value;
    }
	
	@Override
	public int describeContents() {
		return 0;
	}


	public final PhotoAlbum findAlbum(String id)
	{
		// The albumId match ignores case. albums is searched before tempAlbums and the first match
		// wins. A null id matches nothing, because equalsIgnoreCase(null) is false, so the result
		// is null.
		for (int i = 0;i<albums.size(); i++)
		{
			if (((PhotoAlbum) this.albums.get(i)).albumId.equalsIgnoreCase(id))
				return (PhotoAlbum) this.albums.get(i);
		}
		for (int i = 0;i<tempAlbums.size(); i++)
		{
			if (((PhotoAlbum) this.tempAlbums.get(i)).albumId.equalsIgnoreCase(id))
				return (PhotoAlbum) this.tempAlbums.get(i);
		}
		
	    return null;
	}
	
	public final String getChatServer()
	{
	    return user.getChatServer();
	}
	
	public final void setCanSee(boolean value)
	{
	    canSee = value;
	}

	@Override
	public boolean equals(Object obj) {
		// Compares most fields. The plain-text favorites, hobbies and the four favorite*Rich lists
		// are left out, so profiles that differ only there compare equal. hashCode uses the same
		// field set, which keeps the two consistent.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FullProfile other = (FullProfile) obj;
		if (aboutMe == null) {
			if (other.aboutMe != null)
				return false;
		} else if (!aboutMe.equals(other.aboutMe))
			return false;
		if (albums == null) {
			if (other.albums != null)
				return false;
		} else if (!albums.equals(other.albums))
			return false;
		if (albumsComplete != other.albumsComplete)
			return false;
		if (birthdate == null) {
			if (other.birthdate != null)
				return false;
		} else if (!birthdate.equals(other.birthdate))
			return false;
		if (canSee != other.canSee)
			return false;
		if (city == null) {
			if (other.city != null)
				return false;
		} else if (!city.equals(other.city))
			return false;
		if (hobbiesRich == null) {
			if (other.hobbiesRich != null)
				return false;
		} else if (!hobbiesRich.equals(other.hobbiesRich))
			return false;
		if (hometown == null) {
			if (other.hometown != null)
				return false;
		} else if (!hometown.equals(other.hometown))
			return false;
		if (isBlockedByMe != other.isBlockedByMe)
			return false;
		if (lastSeen != other.lastSeen)
			return false;
		if (lastVisit != other.lastVisit)
			return false;
		if (lookingFor == null) {
			if (other.lookingFor != null)
				return false;
		} else if (!lookingFor.equals(other.lookingFor))
			return false;
		if (mCanPost != other.mCanPost)
			return false;
		if (mMyFriend != other.mMyFriend)
			return false;
		if (mTimeRefreshWall != other.mTimeRefreshWall)
			return false;
		if (mWall == null) {
			if (other.mWall != null)
				return false;
		} else if (!mWall.equals(other.mWall))
			return false;
		if (mWallComplete != other.mWallComplete)
			return false;
		if (mustUpdateAlbums != other.mustUpdateAlbums)
			return false;
		if (mustUpdateWall != other.mustUpdateWall)
			return false;
		if (numAlbums != other.numAlbums)
			return false;
		if (numTempAlbums != other.numTempAlbums)
			return false;
		if (phones == null) {
			if (other.phones != null)
				return false;
		} else if (!phones.equals(other.phones))
			return false;
		if (province == null) {
			if (other.province != null)
				return false;
		} else if (!province.equals(other.province))
			return false;
		if (relationship == null) {
			if (other.relationship != null)
				return false;
		} else if (!relationship.equals(other.relationship))
			return false;
		if (tempAlbums == null) {
			if (other.tempAlbums != null)
				return false;
		} else if (!tempAlbums.equals(other.tempAlbums))
			return false;
		if (user == null) {
			if (other.user != null)
				return false;
		} else if (!user.equals(other.user))
			return false;
		if (visits != other.visits)
			return false;
		if (websites == null) {
			if (other.websites != null)
				return false;
		} else if (!websites.equals(other.websites))
			return false;
		return true;
	}

	public final long getId()
	{
	    return user.getId();
	}
	
	public final void setHometown(String value)
	{
	    hometown = value;
	}
	
	public final void setProfilePublic(boolean value)
	{
	    user.canSendMessage = value;
	}
	
	public final long getUid()
	{
	    return user.getUid();
	}

	public final void setRelationship(String value)
	{
	    relationship = value;
	}
	
	public final void setCanAddFriends(boolean value)
	{
	    user.canAddFriend = value;
	}
	
	
	public final String getUidString()
	{
		return String.valueOf(user.getUid());
	}
	
	public final void setLookingFor(String value)
	{
	    lookingFor = value;
	}
	
	public final void setBlockedByMe(boolean value)
    {
        isBlockedByMe = value;
    }
	
	@Override
	public int hashCode() {
		// Standard prime-31 combination over the fields equals compares. 1231 and 1237 are the
		// values Boolean.hashCode uses, and the long fields are folded the way Long.hashCode does.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((aboutMe == null) ? 0 : aboutMe.hashCode());
		result = prime * result + ((albums == null) ? 0 : albums.hashCode());
		result = prime * result + (albumsComplete ? 1231 : 1237);
		result = prime * result
				+ ((birthdate == null) ? 0 : birthdate.hashCode());
		result = prime * result + (canSee ? 1231 : 1237);
		result = prime * result + ((city == null) ? 0 : city.hashCode());
		result = prime * result
				+ ((hobbiesRich == null) ? 0 : hobbiesRich.hashCode());
		result = prime * result + ((hometown == null) ? 0 : hometown.hashCode());
		result = prime * result + (isBlockedByMe ? 1231 : 1237);
		result = prime * result + (int) (lastSeen ^ (lastSeen >>> 32));
		result = prime * result + lastVisit;
		result = prime * result
				+ ((lookingFor == null) ? 0 : lookingFor.hashCode());
		result = prime * result + (mCanPost ? 1231 : 1237);
		result = prime * result + (mMyFriend ? 1231 : 1237);
		result = prime * result
				+ (int) (mTimeRefreshWall ^ (mTimeRefreshWall >>> 32));
		result = prime * result + ((mWall == null) ? 0 : mWall.hashCode());
		result = prime * result + (mWallComplete ? 1231 : 1237);
		result = prime * result + (mustUpdateAlbums ? 1231 : 1237);
		result = prime * result + (mustUpdateWall ? 1231 : 1237);
		result = prime * result + numAlbums;
		result = prime * result + numTempAlbums;
		result = prime * result + ((phones == null) ? 0 : phones.hashCode());
		result = prime * result + ((province == null) ? 0 : province.hashCode());
		result = prime * result
				+ ((relationship == null) ? 0 : relationship.hashCode());
		result = prime * result
				+ ((tempAlbums == null) ? 0 : tempAlbums.hashCode());
		result = prime * result + ((user == null) ? 0 : user.hashCode());
		result = prime * result + visits;
		result = prime * result
				+ ((websites == null) ? 0 : websites.hashCode());
		return result;
	}
	
	public final String getAvatarUrl()
	{
		return user.getAvatarUrl();
	}
	
	public final void setWallComplete(boolean value)
	{
	    mWallComplete = value;
	}
	
	public final String getEmail()
	{
	    return user.getEmail();
	}
	
	public final void setCanPost(boolean value)
	{
	    mCanPost = value;
	}
	
	public final String getName()
	{
	    return user.getName();
	}
	
	public final String getSurname()
	{
	    return user.getSurname();
	}
	
	public final String getPhone()
	{
	    return user.getPhone();
	}
	
	public final boolean isSex()
	{
	    return user.isMale();
	}
	
	public final List getMediaChunks()
	{
	    return user.getStatuses();
	}
	
	public final long getUpdatedAt()
	{
	    return user.getUpdatedAt();
	}
	
	public final String getLocation()
	{
	    // Returns the User's avatarUrl field directly.
	    return user.avatarUrl;
	}
	
	public final List getAlbumIds()
	{
	    // Arrays.asList gives a fixed-size view backed by photoFriendFeed. set() writes through to
	    // the array, and add or remove throw.
	    return Arrays.asList(user.photoFriendFeed);
	}
	
	public final boolean isValid()
	{
		// Valid only when the name is non-null and non-empty and the uid is positive.
		return (user.getName() != null && !user.getName().equals("") && user.getUid() > 0);
	}
	
	public final boolean isMyFriend()
	{
		return mMyFriend;
	}

	@Override
	public String toString() {
		return "FullProfile [user=" + user + ", birthdate=" + birthdate
				+ ", city=" + city + ", province=" + province
				+ ", favoriteMusic=" + favoriteMusic + ", favoriteMovies="
				+ favoriteMovies + ", favoriteBooks=" + favoriteBooks
				+ ", favoriteQuotes=" + favoriteQuotes + ", hobbies=" + hobbies
				+ ", favoriteMusicRich=" + favoriteMusicRich
				+ ", favoriteMoviesRich=" + favoriteMoviesRich
				+ ", favoriteBooksRich=" + favoriteBooksRich
				+ ", favoriteQuotesRich=" + favoriteQuotesRich
				+ ", hobbiesRich=" + hobbiesRich + ", aboutMe=" + aboutMe
				+ ", websites=" + websites + ", phones=" + phones
				+ ", num_albums=" + numAlbums + ", albums=" + albums
				+ ", tempAlbums=" + tempAlbums + ", num_temp_albums="
				+ numTempAlbums + ", mMyFriend=" + mMyFriend
				+ ", mustUpdateAlbums=" + mustUpdateAlbums
				+ ", mustUpdateWall=" + mustUpdateWall + ", albumsComplete="
				+ albumsComplete + ", canSee=" + canSee + ", hometown="
				+ hometown + ", last_visit=" + lastVisit + ", visits=" + visits
				+ ", relationship=" + relationship + ", looking_for="
				+ lookingFor + ", mWall=" + mWall + ", isBlockedByMe="
				+ isBlockedByMe + ", lastSeen=" + lastSeen + ", mCanPost="
				+ mCanPost + ", mWallComplete=" + mWallComplete
				+ ", mTimeRefreshWall=" + mTimeRefreshWall + "]";
	}
	
	public final boolean isCanSee()
	{
		return canSee;
	}
	
	public final boolean isProfilePublic()
	{
		return user.canSendMessage;
	}
	
	public final boolean canAddFriends()
	{
		return user.canAddFriend;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of every write here is the wire format read back by the Parcel constructor.
		dest.writeLong(user.uid);
		dest.writeString(user.name);
		dest.writeString(user.surname);
		dest.writeInt(user.male?1:0);
		
		// A null birthdate is written as 0 so that the reader sees a fixed long in this position.
		if(this.birthdate != null)
			dest.writeLong(this.birthdate.getTimeInMillis());
		else
			dest.writeLong(0);
		/*
		 * Writing mood
		 */
		dest.writeByte((byte)user.statuses.size());
		for (Object ob : user.statuses)
		{
			dest.writeParcelable((RichMediaChunk) ob,0);
		}
		dest.writeString(user.chatServer);
		dest.writeString(user.avatarUrl);
		dest.writeString(user.normalizedFullName);
		
		
		// Writing the notification information
		dest.writeInt(user.notifications.length);
		// user.notifications and user.photoFriendFeed must both be non-null here, since their
		// lengths are written unconditionally.
		for (int i = 0;i<user.notifications.length;i++)
			dest.writeInt(user.notifications[i]);
		
		// Writing PhotoFeed info
		dest.writeInt(user.photoFriendFeed.length);
		for (int i = 0;i<user.photoFriendFeed.length;i++)
			dest.writeString(user.photoFriendFeed[i]);
		
		dest.writeString(city);
		dest.writeString(province);
		dest.writeString(favoriteMusic);
		dest.writeString(favoriteMovies);
		dest.writeString(favoriteBooks);
		dest.writeString(favoriteQuotes);
		dest.writeString(hobbies);
		dest.writeByte((byte)favoriteMusicRich.size());
		for (Object ob : favoriteMusicRich)
		{
			dest.writeParcelable((RichMediaChunk) ob,0);
		}
		dest.writeByte((byte)favoriteMoviesRich.size());
		for (Object ob : favoriteMoviesRich)
		{
			dest.writeParcelable((RichMediaChunk) ob,0);
		}
		dest.writeByte((byte)favoriteBooksRich.size());
		for (Object ob : favoriteBooksRich)
		{
			dest.writeParcelable((RichMediaChunk) ob,0);
		}
		dest.writeByte((byte)favoriteQuotesRich.size());
		for (Object ob : favoriteQuotesRich)
		{
			dest.writeParcelable((RichMediaChunk) ob,0);
		}
		dest.writeByte((byte)hobbiesRich.size());
		for (Object ob : hobbiesRich)
		{
			dest.writeParcelable((RichMediaChunk) ob,0);
		}
		dest.writeByte((byte)aboutMe.size());
		for (Object ob : aboutMe)
		{
			dest.writeParcelable((RichMediaChunk) ob,0);
		}
		// Stored as a single byte, 1 or 0.
		dest.writeByte((byte)(this.albumsComplete ? 1 : 0));
		
		// Websites and phones use one signed byte for the count, like the rich lists.
		dest.writeByte((byte) websites.size());
		for (String str : (List<String>) websites)
			dest.writeString(str);
		
		dest.writeByte((byte)phones.size());
		for (Phone p : (List<Phone>)phones)
		{
			dest.writeInt(p.type);
			dest.writeString(p.number);
			dest.writeByte((byte) (p.primary? 1 : 0));
		}

		// Albums
		dest.writeInt(albums.size());
		// album.size and album.photos.size() are both written. The reader passes the first to
		// PhotoAlbum's constructor and uses the second as its loop bound.
		for (int i = 0; i < albums.size(); i++) {
			PhotoAlbum album = (PhotoAlbum) albums.get(i);
			dest.writeString(album.albumId);
			dest.writeString(album.albumName);
			dest.writeInt(album.size);
			dest.writeInt(album.photos.size());
			for (Photo p : (Vector<Photo>) album.photos) {
				dest.writeString(p.idPhoto);
				dest.writeString(p.title);
				dest.writeString(p.photoUrl100);
				dest.writeString(p.photoUrl500);
				dest.writeByte((byte) (p.canEditTitle ? 1 : 0));
				dest.writeByte((byte) (p.canSeeWall ? 1 : 0));
				dest.writeByte((byte) (p.canTag ? 1 : 0));
				dest.writeByte((byte) (p.canDownload ? 1 : 0));
				dest.writeByte((byte) (p.canSetAsAvatar ? 1 : 0));
				dest.writeByte((byte) (p.liked ? 1 : 0));
				dest.writeByte((byte) (p.canToggleLike ? 1 : 0));
				dest.writeInt(p.likeCount);
				// Only four fields per comment author are written, which is enough to rebuild the
				// minimal FullProfile on read.
				dest.writeInt(p.comments.size());
				for (FullProfile fp : (Vector<FullProfile>) p.comments) {
					dest.writeLong(fp.user.getUid());
					dest.writeString(fp.user.getName());
					dest.writeString(fp.user.getSurname());
					dest.writeByte((byte) (fp.canSee ? 1 : 0));
				}
				// The presence marker is an int, not a byte, and the reader checks for exactly 1.
				dest.writeInt(p.owner != null ? 1 : 0);
				if (p.owner != null) {
					dest.writeLong(p.owner.user.getUid());
					dest.writeString(p.owner.user.getName());
					dest.writeString(p.owner.user.getSurname());
					dest.writeByte((byte) (p.owner.canSee ? 1 : 0));
				}
			}
		}
		
		// Temporal albums
		dest.writeInt(tempAlbums.size());
		// Same layout as albums, so any change to the album or photo encoding must be made in both
		// loops and in both reader loops.
		for (int i = 0; i < tempAlbums.size(); i++) {
			PhotoAlbum album = (PhotoAlbum) tempAlbums.get(i);
			dest.writeString(album.albumId);
			dest.writeString(album.albumName);
			dest.writeInt(album.size);
			dest.writeInt(album.photos.size());
			for (Photo p : (Vector<Photo>) album.photos) {
				dest.writeString(p.idPhoto);
				dest.writeString(p.title);
				dest.writeString(p.photoUrl100);
				dest.writeString(p.photoUrl500);
				dest.writeByte((byte) (p.canEditTitle ? 1 : 0));
				dest.writeByte((byte) (p.canSeeWall ? 1 : 0));
				dest.writeByte((byte) (p.canTag ? 1 : 0));
				dest.writeByte((byte) (p.canDownload ? 1 : 0));
				dest.writeByte((byte) (p.canSetAsAvatar ? 1 : 0));
				dest.writeByte((byte) (p.liked ? 1 : 0));
				dest.writeByte((byte) (p.canToggleLike ? 1 : 0));
				dest.writeInt(p.likeCount);
				dest.writeInt(p.comments.size());
				for (FullProfile fp : (Vector<FullProfile>) p.comments) {
					dest.writeLong(fp.user.getUid());
					dest.writeString(fp.user.getName());
					dest.writeString(fp.user.getSurname());
					dest.writeByte((byte) (fp.canSee ? 1 : 0));
				}
				dest.writeInt(p.owner != null ? 1 : 0);
				if (p.owner != null) {
					dest.writeLong(p.owner.user.getUid());
					dest.writeString(p.owner.user.getName());
					dest.writeString(p.owner.user.getSurname());
					dest.writeByte((byte) (p.owner.canSee ? 1 : 0));
				}
			}
		}
		
		// This tail must match the tail of the Parcel constructor field for field: three flag
		// bytes, the blocked flag, lastSeen, hometown, lastVisit, visits, relationship,
		// lookingFor.
		dest.writeByte((byte) (user.canAddFriend ? 1 : 0));
		dest.writeByte((byte) (canSee?1:0));
		dest.writeByte((byte) (user.canSendMessage ?1:0));
		
		dest.writeByte((byte) (this.isBlockedByMe?1:0));
		dest.writeLong(lastSeen);
		
		dest.writeString(hometown);
		dest.writeInt(lastVisit);
		dest.writeInt(visits);
		
		dest.writeString(relationship);
		dest.writeString(lookingFor);
	}
	
	public final String getHometown()
	{
		return hometown;
	}
	
	public final int getLastVisit()
	{
		return lastVisit;
	}
	
	public final int getVisits()
	{
		return visits;
	}
}
