/*
 * Parses JSON arrays of rich-text pieces into typed chunk objects and carries the base fields
 * through parcels. fromJson reads the "type" string, picks a subclass and copies that type's
 * fields, then sets type and plain on the result in every branch. fromJsonArray applies it to each
 * element in order. The base class writes type then plain, and RichMediaChunkVideo appends its own
 * fields after calling the base, so the read and write orders must match on both sides.
 */
package com.elrefen.android.client.data.RichMediaChunk;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class RichMediaChunk implements Parcelable {

    /**
     * Tag taken from the JSON type field, such as "String" or "Video"; it is "String" unless set
     * otherwise.
     */
    public String type;
    /**
     * Display text taken from the JSON plain field; it is empty by default.
     */
    public String plain;
    /**
     * Rebuilds only the base class, so a subclass sent through this creator comes back as a plain
     * RichMediaChunk with type and plain only.
     */
    public static final Parcelable.Creator CREATOR = new RichMediaChunkCreator();

    public RichMediaChunk() {
        super();

        this.type = "String";
        this.plain = "";
    }

    /**
     * Reads type then plain, in the order writeToParcel writes them; the defaults set just above
     * are replaced by whatever the parcel holds.
     */
    public RichMediaChunk(Parcel parcel) {
        super();

        this.type = "String";
        this.plain = "";

        this.type = parcel.readString();
        this.plain = parcel.readString();
    }

    /**
     * An unknown type string keeps the initial plain chunk, so {"type":"Foo","plain":"x"} yields a
     * RichMediaChunkPlain with type Foo and plain x. Any missing required key or wrongly typed
     * value throws into the catch, which swaps in a bare RichMediaChunk with type "String" and
     * empty plain, so one bad chunk does not stop the rest of the array.
     */
    private static RichMediaChunk fromJson(JSONObject json) {
        RichMediaChunk ret = new RichMediaChunkPlain();

        try {
            String type = json.getString("type");

            if (type.equals("String")) {
                ret = new RichMediaChunkPlain();
            } else if (type.equals("ExternalURL")) {
                ret = new RichMediaChunkUrl();

                ((RichMediaChunkUrl) ret).url = json.getString("url");
                ((RichMediaChunkUrl) ret).favicon = json.getString("favicon");
                if (json.has("plain")) {
                    ((RichMediaChunkUrl) ret).plainText = json.getString("plain");
                }
            } else if (type.equals("Profile")) {
                ret = new RichMediaChunkProfile();

                ((RichMediaChunkProfile) ret).name = json.getString("name");
                ((RichMediaChunkProfile) ret).surname = json.getString("surname");
                ((RichMediaChunkProfile) ret).sex = json.getInt("sex");
                ((RichMediaChunkProfile) ret).canSee = json.getBoolean("canSee");
                ((RichMediaChunkProfile) ret).uid = json.getString("uid");
            } else if (type.equals("InternalPhoto")) {
                ret = new RichMediaChunkPhoto();

                // Optional photo fields keep the class defaults when absent, but the urls object
                // with both s and m keys is required.
                if (json.has("title")) {
                    ((RichMediaChunkPhoto) ret).title = json.getString("title");
                }
                if (json.has("key")) {
                    ((RichMediaChunkPhoto) ret).key = json.getString("key");
                }
                if (json.has("can_see")) {
                    ((RichMediaChunkPhoto) ret).canSee = json.getBoolean("can_see");
                }

                ((RichMediaChunkPhoto) ret).smallUrl = json.getJSONObject("urls").getString("s");
                ((RichMediaChunkPhoto) ret).mediumUrl = json.getJSONObject("urls").getString("m");
            } else if (type.equals("ExternalImage")) {
                ret = new RichMediaChunkExternalPhoto();

                ((RichMediaChunkExternalPhoto) ret).url = json.getString("url");
            } else if (type.equals("Video")) {
                ret = new RichMediaChunkVideo();

                // Every video field is optional here; url and videoId are never read from JSON, so
                // they keep their defaults.
                if (json.has("title")) {
                    ((RichMediaChunkVideo) ret).title = json.getString("title");
                }
                if (json.has("duration")) {
                    ((RichMediaChunkVideo) ret).duration = json.getInt("duration");
                }
                if (json.has("provider")) {
                    ((RichMediaChunkVideo) ret).provider = json.getString("provider");
                }
                if (json.has("plays")) {
                    ((RichMediaChunkVideo) ret).plays = json.getInt("plays");
                }
                if (json.has("poster")) {
                    ((RichMediaChunkVideo) ret).poster = json.getString("poster");
                }
                if (json.has("bad")) {
                    ((RichMediaChunkVideo) ret).bad = json.getBoolean("bad");
                }

            } else if (type.equals("InternalPageLocal")) {
                // InternalPageLocal becomes a place chunk, and both key and canSee are required.
                ret = new RichMediaChunkPlace();

                ((RichMediaChunkPlace) ret).key = json.getString("key");
                ((RichMediaChunkPlace) ret).canSee = json.getBoolean("canSee");
            } else if (type.equals("SpotifyTrack")) {
                // The four Spotify types share one class and fill only the fields that their type
                // carries, leaving the others as the class sets them.
                ret = new RichMediaChunkSpotify();

                ((RichMediaChunkSpotify) ret).track = json.getString("track");
                ((RichMediaChunkSpotify) ret).album = json.getString("album");
                ((RichMediaChunkSpotify) ret).artist = json.getString("artist");
            } else if (type.equals("SpotifyAlbum")) {
                ret = new RichMediaChunkSpotify();

                ((RichMediaChunkSpotify) ret).album = json.getString("album");
                ((RichMediaChunkSpotify) ret).artist = json.getString("artist");
            } else if (type.equals("SpotifyArtist")) {
                ret = new RichMediaChunkSpotify();

                ((RichMediaChunkSpotify) ret).artist = json.getString("artist");
            } else if (type.equals("SpotifyUserPlaylist")) {
                ret = new RichMediaChunkSpotify();

                ((RichMediaChunkSpotify) ret).user = json.getString("user");
                ((RichMediaChunkSpotify) ret).playlist = json.getString("playlist");
            } else if (type.equals("InternalPageGroups")) {
                // Treated as plain text
                ret = new RichMediaChunkPlain();
            }

            // Runs after every branch, so each chunk must include a plain key, or the whole chunk
            // falls back to the bare default in the catch.
            ret.type = type;
            ret.plain = json.getString("plain");
        } catch (Exception ex) {
            Log.e("RichMediaChunk", "Error parsing chunk data", ex);
            ret = new RichMediaChunk();
        }

        return ret;
    }

    /**
     * Because fromJson catches its own errors, this catch is reached only by array-level failures
     * such as a non-object element; the result is then an empty list, dropping any chunks already
     * parsed.
     */
    public static List fromJsonArray(JSONArray json) {
        List ret = new Vector();

        try {
            for (int i = 0; i < json.length(); i++) {
                ret.add(fromJson(json.getJSONObject(i)));
            }
        } catch (Exception e) {
            ret = new Vector();
        }

        return ret;
    }

    @Override
    public int describeContents() {
        // The content holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public String toString() {
        return "RichMediaChunk [type=" + type + ", plain=" + plain + "]";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes only the base fields; RichMediaChunkVideo calls this first and then writes its
        // own fields after these two.
        out.writeString(type);
        out.writeString(plain);
    }
}
