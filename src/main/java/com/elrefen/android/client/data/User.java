/*
 * Represents a user profile row and maps a Cursor onto its fields by position in the shared
 * columnNames list. The static initializer appends the column names in a fixed order: eleven base
 * columns, the projection names, the eight photo columns, then phone. loadFromCursor turns each
 * list position back into a field, a notification slot or a photo slot. equals and hashCode cover
 * the same fields, including the lazily cached normalized name.
 */
package com.elrefen.android.client.data;

import android.database.Cursor;

import com.elrefen.android.client.util.ClientUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class User extends ColumnRegistry
{
	protected long id;
	protected long uid = -1L;
	protected long updatedAt;
	protected String email;
	protected String name = "";
	protected String surname = "";
	protected String normalizedFullName;
	protected boolean male = false;
	protected int connected;
	protected List statuses = null;
	protected String chatServer = null;
	protected String avatarUrl = null;
	protected int notifications[];
	protected boolean canSendMessage = true;
	protected boolean canAddFriend = false;
	protected String photoFriendFeed[];
	private String phone = null;

	// Column order here defines the indexes used by loadFromCursor
	static {
		columnNames.add("_id");
		columnNames.add("uid");
		columnNames.add("email");
		columnNames.add("name");
		columnNames.add("surname");
		columnNames.add("sex");
		columnNames.add("connected");
		columnNames.add("status");
		columnNames.add("updated_at");
		columnNames.add("chatserver");
		columnNames.add("avatarUrl");
		for (String column : ProfileUris.projection) {
			columnNames.add(column);
		}
		String[] photoColumns = PhotoColumns.getPhotoColumns();
		for (String column : photoColumns) {
			columnNames.add(column);
		}
		columnNames.add("phone");
	}

	/**
	 * Overrides the field initializers: male becomes true, updatedAt becomes -1, and the strings
	 * become empty. notifications gets one slot per projection name, and photoFriendFeed gets 8
	 * slots for the photo columns.
	 */
	public User()
	{
		this.uid = -1L;

		this.chatServer = "";
		this.surname = "";
		this.name = "";
		this.email = "";

		this.statuses = new ArrayList();

		this.male = true;
		this.updatedAt = -1L;
		this.notifications = new int[PhotoColumns.projection.length];
		this.photoFriendFeed = new String[8];
	}

	public final long getId()
	{
		return this.id;
	}

	public final void setConnected(int connected) {
		this.connected = connected;
	}

	/**
	 * id must lie in 0 to notifications.length - 1, or the array access throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public final void setNotification(int id, int value) {
		this.notifications[id] = value;
	}

	public final void setId(long id) {
		this.id = id;
	}

	public final void loadFromCursor(Cursor cursor)
	{
		// Resolves every name to its cursor column once. Names the cursor lacks come back as -1,
		// and those fields keep their current values.
		int indexList[] = new int[columnNames.size()];
		for (int index = 0; index < indexList.length; ++index) {
			indexList[index] = cursor.getColumnIndex((String)columnNames
				.get(index));
		}
		for (int index = 0; index < indexList.length; ++index) {
			int column = indexList[index];
			if (column == -1) {
				continue;
			}
			// With n projection names, positions 11 to 10+n fill notifications. For n = 9,
			// position 11 goes to notifications[0] and position 19 to notifications[8]. These
			// bounds use FriendsContract.projection, so they line up only when its length matches
			// the projection appended in the static block.
			if ((index > 10) && (index < FriendsContract.projection.length + 11)) {
				this.notifications[(index - 11)] = cursor.getInt(column);
			}
			// The next 8 positions fill photoFriendFeed. With n = 9, position 20 (photo_url_1)
			// goes to slot 0 and position 27 to slot 7.
			if ((index > FriendsContract.projection.length + 10) && (index < FriendsContract.projection.length + 8 + 11)) {
				this.photoFriendFeed[(index - 11 - FriendsContract.projection.length)] = cursor
					.getString(column);
			}
			switch (index) {
			case 0:
				this.id = cursor.getLong(column);
				break;
			case 1:
				this.uid = cursor.getLong(column);
				break;
			case 2:
				this.email = cursor.getString(column);
				break;
			case 3:
				this.name = cursor.getString(column);
				break;
			case 4:
				this.surname = cursor.getString(column);
				break;
			case 5:
				// A stored 0 maps to male = true, and any other value maps to false.
				this.male = (cursor.getInt(column) == 0);
				break;
			case 6:
				this.connected = cursor.getInt(column);
				break;
			case 8:
				this.updatedAt = cursor.getLong(column);
				break;
			case 9:
				this.chatServer = cursor.getString(column);
				break;
			case 10:
				this.avatarUrl = cursor.getString(column);
				break;
			// Phone sits at position 11 + n + 8, so this case reaches it only when n is 9.
			case 28:
				this.phone = cursor.getString(column);
				break;
			default:
				break;
			}
		}
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Stores a copy, so later changes to the caller's list are not seen here; a null argument
	 * throws NullPointerException.
	 */
	public final void setStatuses(List statuses) {
		this.statuses = new ArrayList(statuses);
	}

	public final void setMale(boolean male) {
		this.male = male;
	}

	/**
	 * Keeps the caller's array itself, not a copy.
	 */
	public final void setPhotoFriendFeed(String[] photos) {
		this.photoFriendFeed = photos;
	}

	public final int getNotification(int id) {
		return this.notifications[id];
	}

	public final long getUid() {
		return this.uid;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setUid(long uid) {
		this.uid = uid;
	}

	public final String getEmail() {
		return this.email;
	}

	public final void setSurname(String surname) {
		this.surname = surname;
	}

	public final void setUpdatedAt(long updatedAt) {
		this.updatedAt = updatedAt;
	}

	public final String getName() {
		return this.name;
	}

	public final void setChatServer(String chatServer) {
		this.chatServer = chatServer;
	}

	public final String getSurname() {
		return this.surname;
	}

	public final void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public final String getAvatarUrl() {
		return this.avatarUrl;
	}

	public final String getChatServer() {
		return this.chatServer;
	}

	/**
	 * Null parts count as empty, and the space is added only before a non-empty surname. "Ana"
	 * with "Ruiz" gives "Ana Ruiz"; "Ana" with an empty surname gives "Ana"; a null name with
	 * "Ruiz" gives " Ruiz".
	 */
	public final String getFullName() {
		String s1 = this.name == null ? "" : this.name;
		String s2 = this.surname == null ? "" : this.surname;
		return s1 + (!s2.equals("") ? new StringBuilder().append(" ").append(s2).toString() : "");
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final boolean isMale()
	{
		return this.male;
	}

	public final List getStatuses()
	{
		return this.statuses;
	}

	/**
	 * Folds the same fields equals compares, using 31 as the multiplier. Booleans map to 1231 or
	 * 1237, and longs are reduced by xor-ing their high and low 32 bits.
	 */
	public final int hashCode()
	{
		int prime = 31;
		int result = 1;
		result = 31 * result + (this.avatarUrl == null ? 0 : this.avatarUrl.hashCode());
		result = 31 * result + (this.canAddFriend ? 1231 : 1237);
		result = 31 * result + (this.canSendMessage ? 1231 : 1237);
		result = 31 * result + (this.chatServer == null ? 0 : this.chatServer.hashCode());
		result = 31 * result + this.connected;
		result = 31 * result + (this.email == null ? 0 : this.email.hashCode());
		result = 31 * result + (int)(this.id ^ this.id >>> 32);
		result = 31 * result + (this.phone == null ? 0 : this.phone.hashCode());
		result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
		result = 31 * result + (this.normalizedFullName == null ? 0 : this.normalizedFullName.hashCode());
		result = 31 * result + Arrays.hashCode(this.notifications);
		result = 31 * result + Arrays.hashCode(this.photoFriendFeed);
		result = 31 * result + (this.male ? 1231 : 1237);
		result = 31 * result + (this.statuses == null ? 0 : this.statuses.hashCode());
		result = 31 * result + (this.surname == null ? 0 : this.surname.hashCode());
		result = 31 * result + (int)(this.uid ^ this.uid >>> 32);
		result = 31 * result + (int)(this.updatedAt ^ this.updatedAt >>> 32);
		return result;
	}

	public final long getUpdatedAt() {
		return this.updatedAt;
	}

	/**
	 * Builds the name once with the same rules as getFullName, strips accents, and caches the
	 * result. Later setName or setSurname calls do not refresh it, and because equals and hashCode
	 * include this cache, computing it on only one of two instances can change whether they
	 * compare equal.
	 */
	public final String getNormalizedFullName() {
		if (this.normalizedFullName == null) {
			String s1 = this.name == null ? "" : this.name;
			String s2 = this.surname == null ? "" : this.surname;
			this.normalizedFullName = ClientUtils.removeAccents(s1 + (!s2.equals("") ? new StringBuilder().append(" ").append(s2).toString() : ""));
		}

		return this.normalizedFullName;
	}

	public final String getPhone() {
		return this.phone;
	}

	/**
	 * Requires the exact same class; null fields are equal only to null, and arrays are compared
	 * element by element.
	 */
	public final boolean equals(Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		User other = (User)obj;
		if (this.avatarUrl == null) {
			if (other.avatarUrl != null) {
				return false;
			}
		}
		else if (!this.avatarUrl.equals(other.avatarUrl)) {
			return false;
		}
		if (this.canAddFriend != other.canAddFriend)
			return false;
		if (this.canSendMessage != other.canSendMessage)
			return false;
		if (this.chatServer == null) {
			if (other.chatServer != null) {
				return false;
			}
		}
		else if (!this.chatServer.equals(other.chatServer)) {
			return false;
		}
		if (this.connected != other.connected)
			return false;
		if (this.email == null) {
			if (other.email != null) {
				return false;
			}
		}
		else if (!this.email.equals(other.email)) {
			return false;
		}
		if (this.id != other.id)
			return false;
		if (this.phone == null) {
			if (other.phone != null) {
				return false;
			}
		}
		else if (!this.phone.equals(other.phone)) {
			return false;
		}
		if (this.name == null) {
			if (other.name != null) {
				return false;
			}
		}
		else if (!this.name.equals(other.name)) {
			return false;
		}
		if (this.normalizedFullName == null) {
			if (other.normalizedFullName != null) {
				return false;
			}
		}
		else if (!this.normalizedFullName.equals(other.normalizedFullName)) {
			return false;
		}
		if (!Arrays.equals(this.notifications, other.notifications))
			return false;
		if (!Arrays.equals(this.photoFriendFeed, other.photoFriendFeed))
			return false;
		if (this.male != other.male)
			return false;
		if (this.statuses == null) {
			if (other.statuses != null) {
				return false;
			}
		}
		else if (!this.statuses.equals(other.statuses)) {
			return false;
		}
		if (this.surname == null) {
			if (other.surname != null) {
				return false;
			}
		}
		else if (!this.surname.equals(other.surname)) {
			return false;
		}
		if (this.uid != other.uid)
			return false;
		if (this.updatedAt != other.updatedAt)
			return false;
		return true;
	}

	public final String toString()
	{
		return "User [id=" + this.id + ", uid=" + this.uid + ", email=" + this.email + ", name=" + this.name + ", surname=" + this.surname + ", normalizedFullName=" + this.normalizedFullName + ", sex=" + this.male + ", connected=" + this.connected + ", status=" + this.statuses + ", updatedAt=" + this.updatedAt + ", chatServer=" + this.chatServer + ", avatarUrl=" + this.avatarUrl + ", notifications=" + Arrays.toString(this.notifications) + ", canSendMessage=" + this.canSendMessage + ", canAddFriend=" + this.canAddFriend + ", photoFriendFeed=" + Arrays.toString(this.photoFriendFeed) + ", phone=" + this.phone + "]";
	}
}
