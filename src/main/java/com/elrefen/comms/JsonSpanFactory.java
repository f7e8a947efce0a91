/*
 * Turns a server message, stored as a JSON array of typed chunks, into a Spannable for a TextView,
 * and builds such arrays for plain text and for single URLs. fromJson walks the chunks in order.
 * For each one it maps the "type" string to a constant through the base class and calls the
 * matching append helper, which adds text, icon and click spans to one shared builder. A chunk
 * that throws is logged and skipped, so later chunks still render.
 */
package com.elrefen.comms;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.widget.TextView;

import com.elrefen.android.client.R;
import com.elrefen.android.client.util.ClientUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonSpanFactory extends SpanFactoryBase {

	/**
	 * A missing or non-string "type" key throws inside getString. The type then falls back to
	 * TYPE_DEFAULT, so the chunk is read as plain text from its "plain" key.
	 */
	private static int parseLinkType(JSONObject item) {
		int type;
		try {
			type = getLinkType(item.getString("type"));
		} catch (Exception e) {
			Log.e("SpanFactoryJSON", "Error retrieving link type", e);
			type = TYPE_DEFAULT;
		}
		return type;
	}

	public final static Spannable fromJson(String message, TextView textView) {

		SpannableStringBuilder str = null;

		// The literal "null" is treated like an absent message, so a serialized null never appears
		// on screen.
		if (message == null || message.equals("null") || message.equals("")) {
			str = new SpannableStringBuilder("");
		} else {
			// Blank our string builder. We will reconstruct the message here
			str = new SpannableStringBuilder();

			JSONArray chunks;
			try {
				chunks = new JSONArray(message);
			} catch (JSONException e) {
				// Text that is not a JSON array is shown as is, and the empty array means the loop
				// adds nothing.
				str.append(message);
				Log.e("SpanFactoryJSON", e.toString());
				e.printStackTrace();
				chunks = new JSONArray();
			}

			for (int i = 0; i < chunks.length(); i++) {
				try {
					final JSONObject item = chunks.getJSONObject(i);
					final int linkType = parseLinkType(item);
					String mediaItem, shownItem;

					switch (linkType) {

					case TYPE_URL:
						String message_ = str.toString();
						mediaItem = item.getString("url");
						// A valid URL with a "plain" title shows that title; without one, the
						// shortened URL itself is shown.
						if (ClientUtils.isValidUrl(mediaItem)) {
							String favicon = null;
							if (item.has("favicon")) {
								favicon = item.getString("favicon");
							}
							if (item.has("plain")) {
								appendLinkWithTitle(item.getString("plain"), mediaItem, favicon, str, textView);
							} else {
								appendUrlLink(mediaItem, favicon, str, textView);
							}
						} else {
							// the url field holds a JSON object with the real link under "media"
							try {
								// If "media" is absent, optJSONObject returns null and the next
								// call throws a NullPointerException, which the per-chunk catch
								// logs.
								JSONObject mediaJsonObj = (new JSONObject(mediaItem)).optJSONObject("media");
								appendUrlLink(mediaJsonObj.optString("url"), mediaJsonObj.optString("favicon"), str,
										textView);
							} catch (JSONException e) {
								e.printStackTrace();
								// Clearing wipes every chunk rendered so far, so the whole message
								// becomes the unsupported notice.
								str.clear();
								appendText(textView.getContext().getString(R.string.richmedia_not_supported), str,
										textView, true);
							}
						}
						break;

					case TYPE_DEFAULT:
						message_ = str.toString();
						// The first chunk gets no leading space; later plain chunks are joined
						// with one.
						boolean isFirst = (i == 0);
						appendText(item.getString("plain"), str, textView, isFirst);
						break;
					case TYPE_PROFILE:
						message_ = str.toString();
						appendProfileLink(item.getString("plain"), item.getString("uid"), str, textView);
						break;

					case TYPE_PHOTO_INTERNAL:
						message_ = str.toString();
						String photoText = item.getString("plain");
						// Optional keys fall back to an empty key and an empty URL, and to a
						// visible photo when "can_see" is absent.
						String photoKey = item.has("key") ? item.getString("key") : "";
						String photoUrl = "";
						photoUrl = item.has("urls") ? photoUrl + item.getJSONObject("urls").getString("s") : photoUrl;
						boolean canSee = item.has("can_see") ? item.getBoolean("can_see") : true;
						appendPhotoLink(photoText, photoKey, photoUrl, canSee, str, textView);
						break;
					case TYPE_VIDEO_EXTERNAL:
						message_ = str.toString();
						boolean bad = item.has("bad") ? item.getBoolean("bad") : false;
						String provider = item.has("provider") ? item.getString("provider") : "Youtube";
						mediaItem = item.getString("plain");// URL
						shownItem = item.getString("title");
						// Only videos that are not marked bad and come from the Youtube provider,
						// matched ignoring case, become playable links. Every other video shows
						// its title as a badge.
						if (!bad && provider.equalsIgnoreCase("Youtube"))
							appendVideoLink(mediaItem, shownItem, str, textView);
						else
							appendBadge(shownItem, str, textView);
						break;
					case TYPE_LOCAL_URL:
						message_ = str.toString();
						// Unlike the photo case, "canSee" is required here: a missing key throws
						// and the chunk is skipped.
						appendPlaceLink(item.getString("plain"), item.getString("key"), item.getBoolean("canSee"), str,
								textView);
						break;
					case TYPE_LOCAL_SPOTIFY_TRACK:
						message_ = str.toString();
						appendSpotifyTrackLink(item.getString("plain"), item.getString("artist"),
								item.getString("track"), str, textView);
						break;
					case TYPE_LOCAL_SPOTIFY_ALBUM:
						message_ = str.toString();
						appendSpotifyAlbumLink(item.getString("plain"), item.getString("artist"),
								item.getString("album"), str, textView);
						break;
					case TYPE_LOCAL_SPOTIFY_ARTIST:
						message_ = str.toString();
						appendSpotifyArtistLink(item.getString("plain"), item.getString("artist"), str, textView);
						break;
					case TYPE_EXTERNAL_IMAGE:
						message_ = str.toString();
						String imageUrl = item.getString("url");
						String favicon = item.has("favicon") ? item.getString("favicon") : null;
						// The image URL serves as both the shown text and the click target.
						appendExternalImageLink(imageUrl, imageUrl, str, textView);
						break;
					case TYPE_SPOTIFY_USER_PLAYLIST:
						message_ = str.toString();
						String playlistUrl = item.getString("plain");
						String user = item.getString("user");
						String playlist = item.getString("playlist");
						// The "plain" value is the link target and the user name is the shown
						// label.
						appendSpotifyPlaylistLink(playlistUrl, user, str, textView);
						break;
					case TYPE_FLASH_SPONSOR:
						// Passing true avoids a leading space before the notice.
						appendText(textView.getContext().getString(R.string.richmedia_not_supported), str, textView,
								true);
						break;
					default:
						break;

					}
				} catch (Exception e) {
					Log.e("SpanFactoryJSON", e.toString());
					e.printStackTrace();
				}
			}
		}
		return str;
	}

	public static String createUrlJson(String url) {
		try {
			JSONArray stringJson = new JSONArray();
			JSONObject jsonItem = new JSONObject();
			jsonItem.put("type", "ExternalURL");
			jsonItem.put("plain", url);
			if (!url.startsWith("http://"))
				url = "http://" + url;
			jsonItem.put("url", url);
			stringJson.put(jsonItem);
			return stringJson.toString();
		} catch (JSONException e) {
			Log.e("SpanFactoryJSON", e.toString(), e);
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Wraps text as a single "String" chunk. getLinkType maps that type to TYPE_DEFAULT, so
	 * fromJson renders it back as plain text.
	 */
	public static String createStringJson(String str) {
		try {
			JSONArray stringJson = new JSONArray();
			JSONObject jsonItem = new JSONObject();
			jsonItem.put("type", "String");
			jsonItem.put("plain", str);
			stringJson.put(jsonItem);
			return stringJson.toString();
		} catch (JSONException e) {
			Log.e("SpanFactoryJSON", e.toString(), e);
			e.printStackTrace();
		}
		return "";
	}

}
