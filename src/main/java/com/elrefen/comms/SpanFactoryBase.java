/*
 * Shared toolkit for building rich message text. It maps chunk type names to integer constants and
 * supplies append helpers that each add one piece to a caller's SpannableStringBuilder. The pieces
 * are plain text, links with a click span and the link colour, and media links with a leading
 * icon. Icon helpers append two spaces before the label and put an ImageSpan on the first space.
 * Favicons that are not yet cached are fetched on a separate thread, which later replaces the
 * view's text. Each link helper also sets LinkMovementMethod on the view so that taps reach the
 * spans.
 */
package com.elrefen.comms;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.elrefen.android.client.R;
import com.elrefen.android.client.ElrefenDataManager;
import com.elrefen.android.client.ElrefenSession;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.Photo;
import com.elrefen.android.client.data.PhotoAlbum;
import com.elrefen.android.view.BitmapCache;

import java.text.MessageFormat;

public abstract class SpanFactoryBase {
	public static final int TYPE_URL = 1;
	public static final int TYPE_LOCAL_URL = 5;
	public static final int TYPE_PROFILE = 2;
	public static final int TYPE_PHOTO_INTERNAL = 3;
	public static final int TYPE_VIDEO_EXTERNAL = 4;
	public static final int TYPE_DEFAULT = 6;
	public static final int TYPE_LOCAL_SPOTIFY_TRACK = 7;
	public static final int TYPE_LOCAL_SPOTIFY_ALBUM = 8;
	public static final int TYPE_LOCAL_SPOTIFY_ARTIST = 9;
	public static final int TYPE_EXTERNAL_IMAGE = 10;
	public static final int TYPE_SPOTIFY_USER_PLAYLIST = 11;
	public static final int TYPE_FLASH_SPONSOR = 12;
	/**
	 * All helpers share this cache to load the bundled icon drawables; favicons use the
	 * BitmapCache instance from getInstance instead.
	 */
	protected static final BitmapCache imageCache = new BitmapCache();

	/**
	 * Matching is exact and case-sensitive, so any unknown name, for example "photo", yields
	 * TYPE_DEFAULT. A null name throws a NullPointerException, which parseLinkType catches.
	 */
	protected static int getLinkType(String type) {
		if (type.equals("Profile")) {
			return TYPE_PROFILE;
		} else if (type.equals("InternalPhoto")) {
			return TYPE_PHOTO_INTERNAL;
		} else if (type.equals("InternalPageLocal")) {
			return TYPE_LOCAL_URL;
		} else if (type.equals("Video")) {
			return TYPE_VIDEO_EXTERNAL;
		} else if (type.equals("ExternalURL")) {
			return TYPE_URL;
		} else if (type.equals("ExternalImage")) {
			return TYPE_EXTERNAL_IMAGE;
		} else if (type.equals("SpotifyTrack")) {
			return TYPE_LOCAL_SPOTIFY_TRACK;
		} else if (type.equals("SpotifyAlbum")) {
			return TYPE_LOCAL_SPOTIFY_ALBUM;
		} else if (type.equals("SpotifyArtist")) {
			return TYPE_LOCAL_SPOTIFY_ARTIST;
		} else if (type.equals("SpotifyUserPlaylist")) {
			return TYPE_SPOTIFY_USER_PLAYLIST;
		} else if (type.equals("SponsorCreativeFlash")) {
			return TYPE_FLASH_SPONSOR;
		} else {
			return TYPE_DEFAULT;
		}
	}

	/**
	 * Shows a non-playable item as a bad-video icon followed by its name in bold italic, with no
	 * click span. As in the other icon helpers, strSpanned marks where the two spaces start. With
	 * "Hi" already in the builder and the name "Clip", the text becomes "Hi  Clip", the icon
	 * covers index 2 and the style covers indexes 4 to 8.
	 */
	protected static void appendBadge(String mediaItem, SpannableStringBuilder str, TextView textView) {

		int strSpanned = 0;
		if (str.length() > 0)
			strSpanned = str.length();
		str.append("  " + mediaItem);
		ImageSpan is = new ImageSpan(textView.getContext(), imageCache.getResource(textView.getContext(),
				R.drawable.rm_video_bad), ImageSpan.ALIGN_BASELINE);
		str.setSpan(is, strSpanned, strSpanned + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		str.setSpan(new StyleSpan(android.graphics.Typeface.BOLD_ITALIC), str.length() - mediaItem.length(),
				(str.length() > 0) ? str.length() : 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Appends the label, with a favicon in front when one is usable. It always returns with the
	 * builder ending in exactly mediaItem, so callers can span the last mediaItem.length()
	 * characters. A null or invalid favicon URL gives bare text without the two spaces. A cached
	 * favicon is set at once; otherwise a background download fills in a copy.
	 */
	private static void appendFaviconLink(final String favicon, final SpannableStringBuilder ssb,
			final TextView textView, final String mediaItem, final String url) {
		if (favicon == null || !URLUtil.isValidUrl(favicon)) {
			ssb.append(mediaItem);
			return;
		}

		int strSpanned = 0;
		if (ssb.length() > 0)
			strSpanned = ssb.length();
		ssb.append("  " + mediaItem);

		if (BitmapCache.getInstance(textView.getContext()).containsKey(favicon)) {
			ImageSpan is = new ImageSpan(BitmapCache.getInstance(textView.getContext()).getBitmapByKey(favicon),
					ImageSpan.ALIGN_BASELINE);
			ssb.setSpan(is, strSpanned, strSpanned + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return;
		}

		// The copy holds the text up to this label and none of the spans the caller adds next. The
		// download thread adds its own link spans and later shows this copy in place of the view's
		// text.
		final SpannableStringBuilder ssbClone = new SpannableStringBuilder(ssb);

		new ImageDownloadThread(favicon, textView, ssbClone, strSpanned, url, mediaItem).start();
	}

	/**
	 * Carriage returns are stripped, so "\r\n" line ends become single "\n" breaks.
	 */
	protected static void appendText(String plainText, SpannableStringBuilder str, TextView textView, boolean firstTime) {
		if (!firstTime)
			str.append(" ");
		str.append(plainText.replace("\r", ""));
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * The label is the shortened URL, while the click span keeps the full one.
	 */
	protected static void appendUrlLink(String mediaItem, String favicon, SpannableStringBuilder str,
			TextView textView) {
		String plainStr = shortenUrl(mediaItem);
		appendFaviconLink(favicon, str, textView, plainStr, mediaItem);
		str.setSpan(new UrlClickableSpan(mediaItem), str.length() - plainStr.length(), str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(new ForegroundColorSpan(0xff36679f), str.length() - plainStr.length(), str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	protected static void appendLinkWithTitle(String plainText, String url, String favicon, SpannableStringBuilder str,
			TextView textView) {
		String finalText = "";

		if (plainText.length() > 0 && plainText.length() > 35) {
			if (plainText.contains("www") || plainText.contains("http"))
				plainText = shortenUrl(plainText);
			else {
				String shownUrl = url.replace("http://", "").replace("https://", "");
				int first = shownUrl.indexOf("/");
				// A slash at index 0, or no slash at all, leaves the whole remainder as the host.
				shownUrl = (first > 0) ? shownUrl.substring(0, first) : shownUrl;
				finalText = plainText.substring(0, 30);
				plainText = MessageFormat.format("{0}... ({1})", finalText, shownUrl);
			}
		}
		appendFaviconLink(favicon, str, textView, plainText, url);
		str.setSpan(new UrlClickableSpan(url), str.length() - plainText.length(), str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(new ForegroundColorSpan(0xff36679f), str.length() - plainText.length(), str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public static String shortenUrl(String url) {
		final int maxLength = 65;
		if (url.contains("www")) {
			url = url.replace("http://", "");
		}
		return (url.length() > maxLength) ? (url.substring(0, maxLength - 5) + "...") : url;
	}

	/**
	 * The name is appended before the uid is parsed. A non-numeric uid therefore leaves the name
	 * as plain text and throws a NumberFormatException to the caller.
	 */
	protected static void appendProfileLink(String plainText, String uid, SpannableStringBuilder str, TextView textView) {
		str.append(plainText);
		str.setSpan(new ProfileClickableSpan(Long.parseLong(uid)), str.length() - plainText.length(), str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(new ForegroundColorSpan(0xff36679f), str.length() - plainText.length(), str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Shows a Spotify icon followed by "artist - album", and the whole label is one link to url.
	 */
	protected static void appendSpotifyAlbumLink(String url, String artist, String album, SpannableStringBuilder str,
			TextView textView) {
		String albumTextLine = artist + " - " + album;
		int strSpanned = 0;
		if (str.length() > 0)
			strSpanned = str.length();
		str.append("  " + albumTextLine);
		ImageSpan is = new ImageSpan(textView.getContext(), imageCache.getResource(textView.getContext(),
				R.drawable.rm_spotify), ImageSpan.ALIGN_BASELINE);
		str.setSpan(is, strSpanned, strSpanned + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(new UrlClickableSpan(url), str.length() - albumTextLine.length(), str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(new ForegroundColorSpan(0xff36679f), str.length() - albumTextLine.length(), str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * As fromJson passes them, mediaItem is the link target and url is the caption shown. An
	 * invalid target is appended as raw plain text with no icon.
	 */
	protected static void appendVideoLink(String mediaItem, String url, SpannableStringBuilder str, TextView textView) {
		if (URLUtil.isValidUrl(mediaItem)) {
			int strSpanned = 0;
			if (str.length() > 0)
				strSpanned = str.length();
			str.append("  " + url);
			ImageSpan is = new ImageSpan(textView.getContext(), imageCache.getResource(textView.getContext(),
					R.drawable.rm_video), ImageSpan.ALIGN_BASELINE);
			str.setSpan(is, strSpanned, strSpanned + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (mediaItem != null)
				str.setSpan(new UrlClickableSpan(mediaItem), str.length() - url.length(), (str.length() > 0) ? str
						.length() : 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			str.setSpan(new ForegroundColorSpan(0xff36679f), str.length() - url.length(), (str.length() > 0) ? str
					.length() : 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			str.append(mediaItem);
		}
	}

	protected static void appendSpotifyTrackLink(String url, String artist, String track, SpannableStringBuilder str,
			TextView textView) {
		String trackTextLine = artist + " - " + track;
		int strSpanned = 0;
		if (str.length() > 0)
			strSpanned = str.length();
		str.append("  " + trackTextLine);
		ImageSpan is = new ImageSpan(textView.getContext(), imageCache.getResource(textView.getContext(),
				R.drawable.rm_spotify), ImageSpan.ALIGN_BASELINE);
		str.setSpan(is, strSpanned, strSpanned + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(new UrlClickableSpan(url), str.length() - trackTextLine.length(), str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(new ForegroundColorSpan(0xff36679f), str.length() - trackTextLine.length(), str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	protected static void appendSpotifyPlaylistLink(String url, String user, SpannableStringBuilder str,
			TextView textView) {
		// The label is the user name followed by " - playlist".
		String playlistTextLine = user + " - playlist";
		int strSpanned = 0;
		if (str.length() > 0)
			strSpanned = str.length();
		str.append("  " + playlistTextLine);
		ImageSpan is = new ImageSpan(textView.getContext(), imageCache.getResource(textView.getContext(),
				R.drawable.rm_spotify), ImageSpan.ALIGN_BASELINE);
		str.setSpan(is, strSpanned, strSpanned + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(new UrlClickableSpan(url), str.length() - playlistTextLine.length(), str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(new ForegroundColorSpan(0xff36679f), str.length() - playlistTextLine.length(), str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Same layout as the other Spotify helpers, with the artist name alone as the label.
	 */
	protected static void appendSpotifyArtistLink(String url, String artist, SpannableStringBuilder str, TextView textView) {
		int strSpanned = 0;
		if (str.length() > 0)
			strSpanned = str.length();
		str.append("  " + artist);
		ImageSpan is = new ImageSpan(textView.getContext(), imageCache.getResource(textView.getContext(),
				R.drawable.rm_spotify), ImageSpan.ALIGN_BASELINE);
		str.setSpan(is, strSpanned, strSpanned + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(new UrlClickableSpan(url), str.length() - artist.length(), str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(new ForegroundColorSpan(0xff36679f), str.length() - artist.length(), str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Registers a one-photo temporary album so the photo viewer can open the photo, then appends a
	 * photo icon and a label. The label falls back to the see_photo string when the text is null,
	 * "null" or blank. It also always falls back when the viewer may not see the photo.
	 */
	protected static void appendPhotoLink(String plainText, String key, String url, boolean canSee,
			SpannableStringBuilder str, TextView textView) {

		plainText = (plainText == null || plainText.equals("null") || plainText.trim().equals("")) ? textView
				.getContext().getResources().getString(R.string.see_photo) : plainText;
		plainText = !canSee ? textView.getContext().getResources().getString(R.string.see_photo) : plainText;
		// Without a session profile the uid is empty, and parseLong throws a NumberFormatException
		// before anything is appended.
		String uid = "" + ((ElrefenSession.getProfile() != null) ? ElrefenSession.getProfile().getUid() : "");
		FullProfile fullProfile = ElrefenDataManager.getFullProfile(Long.parseLong(uid));
		PhotoAlbum unpurged = null;
		// The album name is "STATUS_PHOTOS_" plus the key. An existing album is emptied and its
		// size reset, so it ends up holding this one photo with size 1.
		if ((unpurged = fullProfile.findAlbum("STATUS_PHOTOS_" + key)) == null) {
			unpurged = new PhotoAlbum("STATUS_PHOTOS_" + key, "STATUS_PHOTOS_" + key, 0);
			fullProfile.tempAlbums.add(unpurged);
		} else {
			unpurged.photos.clear();
			unpurged.size = 0;
		}
		unpurged.addPhoto(new Photo(key, "", url, url, false, false, false, false, false, false, false, 0));
		unpurged.size++;
		unpurged.setAlbumComplete(true);

		int strSpanned = 0;
		if (str.length() > 0)
			strSpanned = str.length();
		str.append("  " + plainText);
		ImageSpan is = new ImageSpan(textView.getContext(),
				imageCache.getResource(textView.getContext(), R.drawable.rm_photo), ImageSpan.ALIGN_BASELINE);
		str.setSpan(is, strSpanned, strSpanned + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Photos the viewer may not see get no click span and a different colour, so the label
		// shows but does nothing when tapped.
		if (canSee)
			str.setSpan(new PhotoClickableSpan(key, Long.parseLong(uid), "STATUS_PHOTOS_" + key), str.length()
					- plainText.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(new ForegroundColorSpan((canSee) ? 0xff36679f : 0xffcccccc), str.length() - plainText.length(),
				str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	protected static void appendPlaceLink(String plainText, String placeId, boolean valid, SpannableStringBuilder str,
			TextView textView) {
		int strSpanned = 0;
		if (str.length() > 0)
			strSpanned = str.length();
		str.append("  " + plainText);
		ImageSpan is = new ImageSpan(textView.getContext(), imageCache.getResource(textView.getContext(),
				R.drawable.rm_place), ImageSpan.ALIGN_BASELINE);
		str.setSpan(is, strSpanned, strSpanned + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The span is attached even for invalid places; PlaceClickableSpan decides on a tap
		// whether to open the place or show a toast.
		str.setSpan(new PlaceClickableSpan(placeId, valid), str.length() - plainText.length(), str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(new ForegroundColorSpan(0xff36679f), str.length() - plainText.length(), str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * No icon is added. url and plainText are expected to hold the same value, because the spans
	 * cover the last url.length() characters of the appended plainText.
	 */
	protected static void appendExternalImageLink(String url, String plainText, SpannableStringBuilder str,
			TextView textView) {
		str.append(plainText);
		str.setSpan(new UrlClickableSpan(plainText), str.length() - url.length(), str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.setSpan(new ForegroundColorSpan(0xff36679f), str.length() - url.length(), str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

}
