/*
 * Builds one Spannable from a list of rich media chunks for display in a TextView. Each chunk's
 * type is mapped through getLinkType, and the result selects which inherited append helper adds
 * its span or text.
 */
package com.elrefen.comms;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.widget.TextView;

import com.elrefen.android.client.R;
import com.elrefen.android.client.data.RichMediaChunk.RichMediaChunk;
import com.elrefen.android.client.data.RichMediaChunk.RichMediaChunkExternalPhoto;
import com.elrefen.android.client.data.RichMediaChunk.RichMediaChunkPhoto;
import com.elrefen.android.client.data.RichMediaChunk.RichMediaChunkPlace;
import com.elrefen.android.client.data.RichMediaChunk.RichMediaChunkPlain;
import com.elrefen.android.client.data.RichMediaChunk.RichMediaChunkProfile;
import com.elrefen.android.client.data.RichMediaChunk.RichMediaChunkSpotify;
import com.elrefen.android.client.data.RichMediaChunk.RichMediaChunkUrl;
import com.elrefen.android.client.data.RichMediaChunk.RichMediaChunkVideo;
import com.elrefen.android.client.util.ClientUtils;
import com.elrefen.android.client.util.Logger;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the spannable text of a message from its rich media chunks.
 */
public final class RichMediaSpanFactory
  extends SpanFactoryBase
{

  /**
   * Returns an empty builder for a null or empty list. Otherwise each chunk is cast to the class
   * its case expects and appended in list order; a chunk that throws, including through a wrong
   * cast or a null field, is logged and skipped while the rest still render.
   */
  public static final Spannable createSpannable(List combinedMessage, TextView chatWidget)
  {
    SpannableStringBuilder retval;
    if(combinedMessage == null || combinedMessage.isEmpty())
    {
      retval = new SpannableStringBuilder("");
    } else
    {
      retval = new SpannableStringBuilder();
      Iterator it = combinedMessage.iterator();
      // Loops until the iterator is exhausted, the same as a while hasNext loop.
      do
      {
        if(!it.hasNext())
          break;
        RichMediaChunk chunk = (RichMediaChunk)it.next();
        try
        {
          switch(getLinkType(chunk.type))
          {
          case 2: // '\002'
            appendProfileLink(((RichMediaChunkProfile)chunk).plain, ((RichMediaChunkProfile)chunk).uid, retval, chatWidget);
            break;

          case 4: // '\004'
            // Only a chunk that is not marked bad and whose provider equals "Youtube", ignoring
            // case, becomes a playable link; any other video shows just its title as a badge.
            if(!((RichMediaChunkVideo)chunk).bad && ((RichMediaChunkVideo)chunk).provider.equalsIgnoreCase("Youtube"))
              appendVideoLink(((RichMediaChunkVideo)chunk).videoId, ((RichMediaChunkVideo)chunk).title, retval, chatWidget);
            else
              appendBadge(((RichMediaChunkVideo)chunk).title, retval, chatWidget);
            break;

          case 3: // '\003'
            appendPhotoLink(((RichMediaChunkPhoto)chunk).title, ((RichMediaChunkPhoto)chunk).key, ((RichMediaChunkPhoto)chunk).mediumUrl, ((RichMediaChunkPhoto)chunk).canSee, retval, chatWidget);
            break;

          case 5: // '\005'
            appendPlaceLink(((RichMediaChunkPlace)chunk).plain, ((RichMediaChunkPlace)chunk).key, ((RichMediaChunkPlace)chunk).canSee, retval, chatWidget);
            break;

          case 11: // '\013'
            appendSpotifyPlaylistLink(((RichMediaChunkSpotify)chunk).uri, ((RichMediaChunkSpotify)chunk).title, retval, chatWidget);
            break;

          case 12: // '\f'
            // This type is shown as the localized "not supported" text instead of its content.
            appendText(chatWidget.getContext().getString(R.string.richmedia_not_supported), retval, chatWidget, true);
            break;

          case 7: // '\007'
            appendSpotifyTrackLink(((RichMediaChunkSpotify)chunk).uri, ((RichMediaChunkSpotify)chunk).name, ((RichMediaChunkSpotify)chunk).album, retval, chatWidget);
            break;

          case 8: // '\b'
            appendSpotifyAlbumLink(((RichMediaChunkSpotify)chunk).uri, ((RichMediaChunkSpotify)chunk).name, ((RichMediaChunkSpotify)chunk).artist, retval, chatWidget);
            break;

          case 9: // '\t'
            appendSpotifyArtistLink(((RichMediaChunkSpotify)chunk).uri, ((RichMediaChunkSpotify)chunk).name, retval, chatWidget);
            break;

          case 1: // '\001'
            Logger.logDebug("SpanFactoryRichMedia", "URL: " + ((RichMediaChunkUrl)chunk).url);
            // A valid URL gets a titled link when its favicon is non-empty and a plain link
            // otherwise; an invalid one is treated as JSON holding a "media" object.
            if(ClientUtils.isValidUrl(((RichMediaChunkUrl)chunk).url))
            {
              if(!((RichMediaChunkUrl)chunk).favicon.equals(""))
                appendLinkWithTitle(((RichMediaChunkUrl)chunk).plainText, ((RichMediaChunkUrl)chunk).url, ((RichMediaChunkUrl)chunk).favicon, retval, chatWidget);
              else
                appendUrlLink(((RichMediaChunkUrl)chunk).url, ((RichMediaChunkUrl)chunk).favicon, retval, chatWidget);
            } else
            {
              try
              {
                JSONObject jMedia = (new JSONObject(((RichMediaChunkUrl)chunk).url)).optJSONObject("media");
                // If there is no "media" object, jMedia is null and the resulting exception is
                // caught below, so the chunk is skipped.
                appendUrlLink(jMedia.optString("url"), jMedia.optString("favicon"), retval, chatWidget);
              }
              catch(JSONException e)
              {
                e.printStackTrace();
                // A JSON parse failure clears everything built so far, leaving the "not supported"
                // text; later chunks are still appended after it.
                retval.clear();
                appendText(chatWidget.getContext().getString(R.string.richmedia_not_supported), retval, chatWidget, true);
              }
            }
            break;

          case 10: // '\n'
            // The same URL is passed for both arguments.
            appendExternalImageLink(((RichMediaChunkExternalPhoto)chunk).url, ((RichMediaChunkExternalPhoto)chunk).url, retval, chatWidget);
            break;

          default:
            // Any other type is taken as plain text; a chunk that is not a RichMediaChunkPlain
            // fails the cast and is skipped by the outer catch.
            appendText(((RichMediaChunkPlain)chunk).plain, retval, chatWidget, true);
            break;
          }
        }
        catch(Exception e)
        {
          Log.e("SpanFactoryRichMedia", e.toString());
        }
      } while(true);
    }
    return retval;
  }
}
