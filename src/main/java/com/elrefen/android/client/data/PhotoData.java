/*
 * A photo record holding a caption, a description, visibility and sharing flags, two lists of
 * TagData (thumbnails and images), and a Vector of FullProfile entries, passed as a Parcelable.
 * writeToParcel flattens each collection as a count followed by a fixed group of fields per
 * element. The Parcel constructor reads that same count-prefixed layout back and rebuilds the
 * TagData and FullProfile objects. The list and Vector fields are raw types, so writing casts each
 * element and throws ClassCastException on anything else.
 */
package com.elrefen.android.client.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class PhotoData implements Parcelable {

    String caption;
    /**
     * Raw lists; writeToParcel casts every element to TagData, so only TagData should be added,
     * including through the lists that getThumbnails and getImages return.
     */
    List thumbnails;
    List images;
    private String description;
    /**
     * Holds FullProfile entries; setProfiles replaces it with the caller's own Vector instance.
     */
    private Vector profiles = new Vector();
    private boolean featured;
    boolean visible;
    boolean shared;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(caption);
        // Flags travel as single bytes, 1 or 0, and are read back as true only for 1.
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (shared ? 1 : 0));

        // Each list is written as its size followed by id, x, y, name and editable for every
        // element; for example, two thumbnails produce the count 2 and then two five-field groups.
        dest.writeInt(thumbnails.size());
        for (Object thumbnail : thumbnails) {
            TagData currentThumbnail = (TagData) thumbnail;
            dest.writeLong(currentThumbnail.id);
            dest.writeInt(currentThumbnail.x);
            dest.writeInt(currentThumbnail.y);
            dest.writeString(currentThumbnail.name);
            dest.writeByte((byte) (currentThumbnail.editable ? 1 : 0));
        }

        dest.writeInt(images.size());
        for (Object image : images) {
            TagData currentImage = (TagData) image;
            dest.writeLong(currentImage.id);
            dest.writeInt(currentImage.x);
            dest.writeInt(currentImage.y);
            dest.writeString(currentImage.name);
            dest.writeByte((byte) (currentImage.editable ? 1 : 0));
        }

        dest.writeString(description);

        dest.writeInt(profiles.size());
        // Only uid, name, surname and the can-see flag are written for each profile, so a rebuilt
        // profile carries just these four values.
        for (Object profile : profiles) {
            FullProfile currentProfile = (FullProfile) profile;
            dest.writeLong(currentProfile.getUid());
            dest.writeString(currentProfile.getName());
            dest.writeString(currentProfile.getSurname());
            dest.writeByte((byte) (currentProfile.isCanSee() ? 1 : 0));
        }
    }

    public static final Parcelable.Creator<PhotoData> CREATOR = new PhotoDataCreator();

    public PhotoData() {
        this.caption = "";
        this.thumbnails = new ArrayList();
        this.images = new ArrayList();
        this.description = "";
    }

    public PhotoData(Parcel in) {
        // The lists are created before reading because the loops below add into them; profiles
        // comes from its field initializer.
        thumbnails = new ArrayList();
        images = new ArrayList();

        caption = in.readString();

        visible = in.readByte() == 1;
        shared = in.readByte() == 1;

        int thumbnailCount = in.readInt();
        for (int i = 0; i < thumbnailCount; i++) {
            // Java evaluates arguments left to right, so the reads happen in the id, x, y, name,
            // editable order the writer used.
            thumbnails.add(new TagData(in.readLong(), in.readInt(), in.readInt(), in.readString(), in.readByte() == 1));
        }

        int imageCount = in.readInt();
        for (int i = 0; i < imageCount; i++) {
            images.add(new TagData(in.readLong(), in.readInt(), in.readInt(), in.readString(), in.readByte() == 1));
        }

        description = in.readString();

        int profileCount = in.readInt();
        for (int i = 0; i < profileCount; i++) {
            // A fresh FullProfile is filled through setters in the same order writeToParcel wrote
            // uid, name, surname and the can-see flag.
            FullProfile profile = new FullProfile();
            profile.setUserId(in.readLong());
            profile.setName(in.readString());
            profile.setSurname(in.readString());
            profile.setCanSee(in.readByte() == 1);

            profiles.add(profile);
        }
    }

    /**
     * Arguments pass positionally to TagData, in the same positions the Parcel constructor fills
     * with id, x, y, name and editable.
     */
    public final void addImage(long id, int width, int height, String source,
            boolean red) {
        images.add(new TagData(id, width, height, source, red));
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setProfiles(Vector profiles) {
        this.profiles = profiles;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final String getDescription() {
        return description;
    }

    public final void addThumbnail(long id, int width, int height, String source,
            boolean red) {
        thumbnails.add(new TagData(id, width, height, source, red));
    }

    public final void setCaption(String caption) {
        this.caption = caption;
    }

    public final void setShared(boolean shared) {
        this.shared = shared;
    }

    public final Vector getProfiles() {
        return profiles;
    }

    public final void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public final String getCaption() {
        return caption;
    }

    /**
     * Returns the live list, so changes made through it are what writeToParcel later serializes.
     */
    public final List getThumbnails() {
        return thumbnails;
    }

    public final List getImages() {
        return images;
    }

    public final boolean isFeatured() {
        return featured;
    }

}
