package com.elrefen.android.client.data.RichMediaChunk;

import android.os.Parcel;
import android.os.Parcelable;

import com.elrefen.android.client.data.FullProfile;

/**
 * Link to a user's profile; sex is 0 for male, as in the profile store.
 */
public class RichMediaChunkProfile extends RichMediaChunk {

    public String name;
    public String surname;
    public int sex;
    public boolean canSee;
    public String uid;
    public static final Parcelable.Creator CREATOR = new RichMediaChunkProfileCreator();

    public RichMediaChunkProfile() {
        super();
        // Set here, so the FullProfile constructor also gets it through this().
        this.type = "Profile";
        this.name = "";
        this.surname = "";
        this.uid = "";
    }

    /**
     * A link to the given profile, shown with its full name.
     */
    public RichMediaChunkProfile(FullProfile profile) {
        // this() fills in type and the empty defaults. The lines below then overwrite every field
        // except type.
        this();
        this.plain = profile.getFullName();
        this.name = profile.getName();
        this.surname = profile.getSurname();
        // isSex() true becomes 0 and false becomes 1. These are the only two values a profile can
        // give.
        this.sex = profile.isSex() ? 0 : 1;
        this.canSee = profile.isCanSee();
        this.uid = profile.getUidString();
    }

    /**
     * Reads its own fields after super has taken type and plain, in writeToParcel's order.
     */
    public RichMediaChunkProfile(Parcel parcel) {
        super(parcel);
        this.name = parcel.readString();
        this.surname = parcel.readString();
        this.sex = parcel.readInt();
        this.canSee = parcel.readInt() == 1;
        this.uid = parcel.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(name);
        out.writeString(surname);
        out.writeInt(sex);
        out.writeInt(canSee ? 1 : 0);
        out.writeString(uid);
    }
}
