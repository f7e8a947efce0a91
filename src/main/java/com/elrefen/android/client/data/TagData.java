package com.elrefen.android.client.data;

/**
 * A tag on a photo: the tagged user's id, its position and name, and whether the viewer may edit
 * it. PhotoData parcels it as id, x, y, name, editable.
 */
public class TagData {
	/**
	 * TagData is not Parcelable itself. PhotoData writes these fields, so a field added here must
	 * be added there too.
	 */
	public long id;
	public int x;
	public int y;
	public String name;
	public boolean editable;

	public TagData(long id, int x, int y, String name, boolean editable) {
		this.id = id;
		this.x = x;
		this.y = y;
		this.name = name;
		this.editable = editable;
	}
}
