package com.elrefen.android.client;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Tag objects from a Parcel for Parcelable.
 */
final class TagPhotoTagCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel in) {
         return new TagPhotoActivity.Tag(in);
    }

    @Override
    public final Object[] newArray(final int size) {
        return new TagPhotoActivity.Tag[size];
    }
}
