/*
 * Parcelable creator that rebuilds TagPhotoActivity2.Tag objects from a parcel and makes Tag
 * arrays of the requested size, with null elements.
 */
package com.elrefen.android.client;

import android.os.Parcel;
import android.os.Parcelable;

final class TagPhoto2TagCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel in) {
         return new TagPhotoActivity2.Tag(in);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new TagPhotoActivity2.Tag[size];
    }
}
