/*
 * A contact taken from the phone, with names, an id, a photo URI and lists of phone and email
 * entries, passed as a Parcelable. getHash derives a short signature from toString and caches it.
 * Every setter and both list getters clear the cache, because the lists are handed out for callers
 * to change in place. The next getHash after any of these calls therefore recomputes from the
 * current fields.
 */
package com.elrefen.android.client.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.elrefen.signature.SignatureBuilder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class PhoneContact implements Parcelable {
    private String firstName = "";
    private String lastName = "";
    private long contactId = 0L;
    private Uri photoUri;
    private List<PhoneNumberEntry> phoneNumbers = new ArrayList<PhoneNumberEntry>();
    private List<EmailEntry> emails = new ArrayList<EmailEntry>();
    private String hash = "";
    /**
     * True only while hash reflects the current fields; it is false after either constructor and
     * after every setter or list getter call.
     */
    private boolean hashValid = false;

    public PhoneContact() {
    }

    public PhoneContact(Parcel in) {
        firstName = in.readString();
        lastName = in.readString();
        contactId = in.readLong();
        // The Uri class loader is needed to unparcel the nested Parcelable photo URI.
        photoUri = in.readParcelable(Uri.class.getClassLoader());

        // readList appends into the empty lists created by the field initializers; the entry class
        // loaders let the parcel resolve their types. These reads must follow the photo URI, as in
        // writeToParcel.
        in.readList((List<PhoneNumberEntry>) phoneNumbers, PhoneNumberEntry.class.getClassLoader());
        in.readList((List<EmailEntry>) emails, EmailEntry.class.getClassLoader());

        hashValid = false;
    }

    public final String getHash() {
        // Recomputed only when invalid; the cached value is the first seven characters of the
        // SignatureBuilder output over toString.
        if (!hashValid) {
            SignatureBuilder signatureBuilder = new SignatureBuilder();
            signatureBuilder.append(toString());
            this.hash = signatureBuilder.build().substring(0, 7);

            hashValid = true;
        }

        return hash;
    }

    public final void setContactId(long contactId) {
        this.hashValid = false;
        this.contactId = contactId;
    }

    public final void setPhotoUri(Uri photoUri) {
        this.hashValid = false;
        this.photoUri = photoUri;
    }

    public final void setFirstName(String firstName) {
        this.hashValid = false;
        this.firstName = firstName;
    }

    public final String getFirstName() {
        return firstName;
    }

    public final void setLastName(String lastName) {
        this.hashValid = false;
        this.lastName = lastName;
    }

    public final String getLastName() {
        return lastName;
    }

    /**
     * Clears the cached hash before returning the live list, since entries added or removed
     * through it change toString.
     */
    public final List<PhoneNumberEntry> getPhoneNumbers() {
        this.hashValid = false;
        return phoneNumbers;
    }

    public final List<EmailEntry> getEmails() {
        this.hashValid = false;
        return emails;
    }

    public final Uri getPhotoUri() {
        return photoUri;
    }

    /**
     * Output is last name, first name, id, then ", value type label" for each phone and then each
     * email. For example, last name "B", first name "A", id 5 and no entries give "B A 5"; the
     * photo URI is not included.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(lastName + " ");
        sb.append(firstName + " ");
        sb.append(contactId);

        for (PhoneNumberEntry phone : phoneNumbers) {
            sb.append(MessageFormat
                    .format(", {0} {1} {2}", phone.value, phone.type, phone.label));
        }

        for (EmailEntry email : emails) {
            sb.append(MessageFormat
                    .format(", {0} {1} {2}", email.value, email.type, email.label));
        }

        return sb.toString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order names, id, photo URI, phone list, email list must match the Parcel constructor.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeLong(contactId);
        dest.writeParcelable(photoUri, flags);

        dest.writeList(phoneNumbers);
        dest.writeList(emails);
    }

    public static final Parcelable.Creator<PhoneContact> CREATOR = new PhoneContactCreator();
}
