/*
 * Plain data record for one photo: its id, title, two image URLs, permission flags, like state and
 * count, and lists of comments and likers. The constructor fills every field except owner,
 * comments and likers, so owner starts null and both lists start empty. toString prints only the
 * scalar fields, leaving out owner and both lists.
 */
package com.elrefen.android.client.data;

import java.util.Vector;

public final class Photo {
    public String idPhoto;
    public String title;
    public String photoUrl100;
    public String photoUrl500;
    public boolean canEditTitle;
    public boolean canSeeWall;
    public boolean canTag;
    public boolean canSetAsAvatar;
    public boolean canDownload;
    public FullProfile owner;
    public boolean liked;
    public boolean canToggleLike;
    public int likeCount;
    public Vector comments;
    /**
     * Created at field initialization, so it is non-null after construction even though the
     * constructor never sets it.
     */
    public Vector likers = new Vector();

    /**
     * Argument order puts canDownload before canSetAsAvatar, the reverse of the field declaration
     * order, so callers must match the parameter list.
     */
    public Photo(String idPhoto, String title, String photoUrl100, String photoUrl500, boolean canEditTitle, boolean canSeeWall, boolean canTag, boolean canDownload, boolean canSetAsAvatar,
                 boolean mLiked, boolean mCanToggleLike, int mLikeCount) {
        // These defaults are all overwritten by the assignments below; comments is the only one
        // whose value here survives, as a fresh empty vector.
        this.idPhoto = null;
        this.title = null;
        this.photoUrl100 = null;
        this.photoUrl500 = null;
        this.liked = false;
        this.canToggleLike = false;
        this.likeCount = 0;
        this.comments = new Vector();
        this.idPhoto = idPhoto;
        this.title = title;
        this.photoUrl100 = photoUrl100;
        this.photoUrl500 = photoUrl500;
        this.canEditTitle = canEditTitle;
        this.canSeeWall = canSeeWall;
        this.canTag = canTag;
        this.canDownload = canDownload;
        this.canSetAsAvatar = canSetAsAvatar;
        this.liked = mLiked;
        this.canToggleLike = mCanToggleLike;
        this.likeCount = mLikeCount;
    }

    public String toString() {
        return "Photo [idPhoto=" + this.idPhoto + ", title=" + this.title + ", photoUrl100=" + this.photoUrl100 + ", photoUrl500=" + this.photoUrl500 + ", canEditTitle=" + this.canEditTitle + ", canSeeWall=" + this.canSeeWall + ", canTag=" + this.canTag + ", canSetAsAvatar=" + this.canSetAsAvatar + ", canDownload=" + this.canDownload + ", mLiked=" + this.liked + ", mCanToggleLike=" + this.canToggleLike + ", mLikeCount=" + this.likeCount + "]";
    }
}
