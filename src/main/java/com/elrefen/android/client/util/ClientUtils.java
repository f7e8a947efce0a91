/*
 * Static helpers for the Android client. They build clickable and coloured link text, read the
 * clipboard, and format or parse dates and relative times. They assemble the likes sentence as a
 * list of plain and profile chunks, and launch view, dial and email intents, some behind
 * confirmation dialogs. They also gather device, version and logcat details for crash reports. The
 * only state held here is one shared Random seeded at class load. The last seen phone number lives
 * in ElrefenSession, which hasPhoneNumberChanged both reads and updates.
 */
package com.elrefen.android.client.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.elrefen.android.client.R;
import com.elrefen.android.client.ElrefenSession;
import com.elrefen.android.client.data.FullProfile;
import com.elrefen.android.client.data.RichMediaChunk.RichMediaChunkPlain;
import com.elrefen.android.client.data.RichMediaChunk.RichMediaChunkProfile;
import com.elrefen.comms.UrlClickableSpan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ClientUtils {
  /**
   * Seeded once from the clock when the class loads and shared by every caller of
   * randomPositiveInt.
   */
  private static Random random = new Random(System.currentTimeMillis());
  /**
   * Codes in language_COUNTRY form; isSupportedLocale matches them with exact, case-sensitive
   * equals, so a bare language code or different casing is not accepted.
   */
  public static final String[] LOCALES = { "en_US", "es_ES", "ca_ES", "eu_ES", "gl_ES", "pt_BR" };
  /**
   * Four digits, two digits and two digits separated by hyphens; parseDate uses matches(), so the
   * whole input must fit and single-digit months or a trailing time part are rejected.
   */
  static final Pattern DATE_PATTERN = Pattern.compile("([0-9]{4})-([0-9]{2})-([0-9]{2})");

  public static int randomPositiveInt() {
    // The bound is exclusive, so results run from 0 to Integer.MAX_VALUE - 1: never negative, but
    // zero is possible.
    return random.nextInt(Integer.MAX_VALUE);
  }

  public static Spannable createLink(String link, String url) {
    if (!url.startsWith("http")) {
      url = "http://" + url;
    }
    SpannableStringBuilder ss = new SpannableStringBuilder(link);
    UrlClickableSpan urlSpan = new UrlClickableSpan(url);
    // The builder holds only link, so this range covers the whole text; exclusive bounds keep text
    // inserted at either end outside the span.
    ss.setSpan(urlSpan, ss.length() - link.length(), ss.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // A second span over the same range colours the text with a fixed ARGB value, separate from
    // the click span.
    ss.setSpan(new ForegroundColorSpan(0xFF36679F), ss.length() - link.length(), ss.length(),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return ss;
  }

  public static CharSequence getClipboardText(Context context) {
    ClipboardManager clipboard = (ClipboardManager) context
        .getSystemService(Context.CLIPBOARD_SERVICE);
    // Falls back to an empty string when the service is missing or holds no text, so callers such
    // as getClipboardLength never receive null.
    if (clipboard != null && clipboard.getText() != null) {
      return clipboard.getText();
    }
    return "";
  }

  public static CharSequence formatDayTime(Context context, long dayTimeMillis) {
    CharSequence dayTimeFmt = DateFormat.format("kk:mm", dayTimeMillis);
    GregorianCalendar c = new GregorianCalendar();
    GregorianCalendar n = new GregorianCalendar();
    c.setTimeInMillis(dayTimeMillis);
    // Today means the timestamp and now share a day-of-year value; yesterday means the timestamp's
    // day-of-year is one less.
    if (c.get(GregorianCalendar.DAY_OF_YEAR) == n.get(GregorianCalendar.DAY_OF_YEAR)) {
      return context.getResources().getString(R.string.agenda_today) + ", " + dayTimeFmt;
    } else {
      if (c.get(GregorianCalendar.DAY_OF_YEAR) == (n.get(GregorianCalendar.DAY_OF_YEAR) - 1)) {
        return context.getResources().getString(R.string.agenda_yesterday) + ", " + dayTimeFmt;
      } else {
        // Every other day, earlier or later, uses the dated pattern: two-digit day, abbreviated
        // month, then hour and minutes.
        return DateFormat.format("dd MMM, kk:mm", dayTimeMillis);
      }
    }
  }

  /**
   * Returns null when the input does not fit DATE_PATTERN; otherwise a calendar made at the
   * current moment with year, month and day overwritten, so hour, minute and second keep the time
   * of the call.
   */
  public static GregorianCalendar parseDate(final String date) {
    Matcher matcher = DATE_PATTERN.matcher(date);
    GregorianCalendar ret = null;
    if (matcher.matches()) {
      ret = new GregorianCalendar();
      ret.set(Calendar.YEAR, Integer.parseInt(matcher.group(1)));
      // Calendar months are zero-based, so a text month of 03 becomes 2.
      ret.set(Calendar.MONTH, Integer.parseInt(matcher.group(2)) - 1);
      ret.set(Calendar.DATE, Integer.parseInt(matcher.group(3)));
    }
    return ret;
  }

  /**
   * Builds the likes sentence as an ordered Vector of chunks, plain text pieces and profile chunks
   * for named friends. The like count, whether the current user likes it, and the sex flags of the
   * first one or two friend profiles choose a localized template. Its placeholders {0}, {1} and
   * {2} are then cut out and replaced by profile chunks or the count of remaining likers. When
   * friendLikes has too few entries for the chosen branch, the Vector comes back empty.
   */
  @SuppressWarnings("unchecked")
  public static Vector buildLikersText(int friendLikesCount, boolean doIlikeIt,
      Vector friendLikes, Resources res) {
    Vector likers = new Vector();
    if (friendLikesCount == 0) {
      likers.add(new RichMediaChunkPlain(res.getString(R.string.no_likers)));
    } else if (friendLikesCount == 1) {
      if (doIlikeIt) {
        likers.add(new RichMediaChunkPlain(res.getString(R.string.me_liker)));
      } else if (friendLikes.size() > 0) {
        FullProfile prof1 = (FullProfile) friendLikes.get(0);
        String s;
        // isSex() true selects the male template and false the female one; every template choice
        // below uses the same mapping.
        if (prof1.isSex()) {
          s = res.getString(R.string.one_liker_male);
        } else {
          s = res.getString(R.string.one_liker_female);
        }
        // Splitting example: for the template "A {0} B", indexOf1 is 2, giving "A " before the
        // profile and " B" from index 5; a placeholder at index 0 adds no leading chunk.
        int indexOf1 = s.indexOf("{0}");
        if (indexOf1 > 0) {
          likers.add(new RichMediaChunkPlain(s.substring(0, indexOf1)));
        }
        likers.add(new RichMediaChunkProfile(prof1));
        // The 3 skips the three characters of the placeholder; nothing is added when it ends the
        // string.
        if (indexOf1 + 3 < s.length()) {
          likers.add(new RichMediaChunkPlain(s.substring(indexOf1 + 3)));
        }
      }
    } else if (friendLikesCount == 2) {
      // With the user as one of two likers, only the other friend's profile is shown, filling a
      // single placeholder.
      if (doIlikeIt) {
        String s;
        if (friendLikes.size() > 0) {
          FullProfile prof1 = (FullProfile) friendLikes.get(0);
          if (prof1.isSex()) {
            s = res.getString(R.string.other_and_I_likers_male);
          } else {
            s = res.getString(R.string.other_and_I_likers_female);
          }
          int indexOf1 = s.indexOf("{0}");
          if (indexOf1 > 0) {
            likers.add(new RichMediaChunkPlain(s.substring(0, indexOf1)));
          }
          likers.add(new RichMediaChunkProfile(prof1));
          if (indexOf1 + 3 < s.length()) {
            likers.add(new RichMediaChunkPlain(s.substring(indexOf1 + 3)));
          }
        }
      } else if (friendLikes.size() > 1) {
        FullProfile prof1 = (FullProfile) friendLikes.get(0);
        boolean sex1 = prof1.isSex();
        // Both indexes 0 and 1 are read, so friendLikes needs at least two entries here.
        FullProfile prof2 = (FullProfile) friendLikes.get(1);
        boolean sex2 = prof2.isSex();
        String s;
        // The first profile's flag comes first in the template name and the second's last.
        if (sex1 && sex2) {
          s = res.getString(R.string.two_likers_male_male);
        } else if (sex1 && !sex2) {
          s = res.getString(R.string.two_likers_male_female);
        } else if (!sex1 && sex2) {
          s = res.getString(R.string.two_likers_female_male);
        } else if (!sex1 && !sex2) {
          s = res.getString(R.string.two_likers_female_female);
        } else {
          s = res.getString(R.string.two_likers_male_male);
        }
        int indexOf1 = s.indexOf("{0}");
        if (indexOf1 > 0) {
          likers.add(new RichMediaChunkPlain(s.substring(0, indexOf1)));
        }
        likers.add(new RichMediaChunkProfile(prof1));
        int indexOf2 = s.indexOf("{1}");
        // Text between the placeholders is added only when {1} starts after {0} ends, so adjacent
        // placeholders give no empty chunk.
        if (indexOf1 + 3 < indexOf2) {
          likers.add(new RichMediaChunkPlain(s.substring(indexOf1 + 3, indexOf2)));
        }
        prof2 = (FullProfile) friendLikes.get(1);
        likers.add(new RichMediaChunkProfile(prof2));
        if (indexOf2 + 3 < s.length()) {
          likers.add(new RichMediaChunkPlain(s.substring(indexOf2 + 3)));
        }
      }
    } else {
      // Three or more likers including the user: one friend fills {0} and {1} gets
      // friendLikesCount - 2, so 5 likes shows one friend, the user and "3", though both friends'
      // flags pick the template.
      if (doIlikeIt) {
        if (friendLikes.size() > 1) {
          FullProfile prof1 = (FullProfile) friendLikes.get(0);
          boolean sex1 = prof1.isSex();
          FullProfile prof2 = (FullProfile) friendLikes.get(1);
          boolean sex2 = prof2.isSex();
          String s;
          if (sex1 && sex2) {
            s = res.getString(R.string.others_and_I_likers_male_male);
          } else if (sex1 && !sex2) {
            s = res.getString(R.string.others_and_I_likers_male_female);
          } else if (!sex1 && sex2) {
            s = res.getString(R.string.others_and_I_likers_female_male);
          } else if (!sex1 && !sex2) {
            s = res.getString(R.string.others_and_I_likers_female_female);
          } else {
            s = res.getString(R.string.others_and_I_likers_male_male);
          }
          int indexOf1 = s.indexOf("{0}");
          if (indexOf1 > 0) {
            likers.add(new RichMediaChunkPlain(s.substring(0, indexOf1)));
          }
          likers.add(new RichMediaChunkProfile(prof1));
          int indexOf2 = s.indexOf("{1}");
          if (indexOf1 + 3 < indexOf2) {
            likers.add(new RichMediaChunkPlain(s.substring(indexOf1 + 3, indexOf2)));
          }
          likers.add(new RichMediaChunkPlain("" + (friendLikesCount - 2)));
          if (indexOf2 + 3 < s.length()) {
            likers.add(new RichMediaChunkPlain(s.substring(indexOf2 + 3)));
          }
        }
      } else if (friendLikes.size() > 1) {
        FullProfile prof1 = (FullProfile) friendLikes.get(0);
        boolean sex1 = prof1.isSex();
        FullProfile prof2 = (FullProfile) friendLikes.get(1);
        boolean sex2 = prof2.isSex();
        // plural is true when more than one liker remains beyond the two named friends: 4 likes
        // leaves 2 and a plural template, 3 likes leaves 1 and the singular one.
        boolean plural = friendLikesCount - 2 > 1;
        String s;
        if (sex1 && sex2) {
          if (plural) {
            s = res.getString(R.string.other_likers_plural_male_male);
          } else {
            s = res.getString(R.string.other_likers_male_male);
          }
        } else if (sex1 && !sex2) {
          if (plural) {
            s = res.getString(R.string.other_likers_plural_male_female);
          } else {
            s = res.getString(R.string.other_likers_male_female);
          }
        } else if (!sex1 && sex2) {
          if (plural) {
            s = res.getString(R.string.other_likers_plural_female_male);
          } else {
            s = res.getString(R.string.other_likers_female_male);
          }
        } else if (!sex1 && !sex2) {
          if (plural) {
            s = res.getString(R.string.other_likers_plural_female_female);
          } else {
            s = res.getString(R.string.other_likers_female_female);
          }
        } else {
          s = res.getString(R.string.other_likers_male_male);
        }
        int indexOf1 = s.indexOf("{0}");
        if (indexOf1 > 0) {
          likers.add(new RichMediaChunkPlain(s.substring(0, indexOf1)));
        }
        likers.add(new RichMediaChunkProfile(prof1));
        int indexOf2 = s.indexOf("{1}");
        if (indexOf1 + 3 < indexOf2) {
          likers.add(new RichMediaChunkPlain(s.substring(indexOf1 + 3, indexOf2)));
        }
        prof2 = (FullProfile) friendLikes.get(1);
        likers.add(new RichMediaChunkProfile(prof2));
        // {2} receives the count of likers beyond the two named friends.
        int indexOf3 = s.indexOf("{2}");
        if (indexOf2 + 3 < indexOf3) {
          likers.add(new RichMediaChunkPlain(s.substring(indexOf2 + 3, indexOf3)));
        }
        likers.add(new RichMediaChunkPlain("" + (friendLikesCount - 2)));
        if (indexOf3 + 3 < s.length()) {
          likers.add(new RichMediaChunkPlain(s.substring(indexOf3 + 3)));
        }
      }
    }
    return likers;
  }

  /**
   * FLAG_ACTIVITY_NEW_TASK allows starting the viewer from a context that is not an activity.
   */
  public static void openUrl(Context context, String url) {
    Uri uri = Uri.parse(url);
    Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Opens an email composer with a fixed recipient, the subject text wrapped in quotes after a
   * fixed prefix, and the report text as body.
   */
  public static void sendCrashReport(Context context, String subject, String text) {
    Intent emailIntent = new Intent(Intent.ACTION_SEND);
    emailIntent.setType("plain/text");
    emailIntent.putExtra(Intent.EXTRA_EMAIL,
        new String[] { "reports@acme.example" });
    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Acme Android - Crash Report '" + subject + "'");
    emailIntent.putExtra(Intent.EXTRA_TEXT, text);
    context.startActivity(emailIntent);
  }

  /**
   * Yes hands the number to DialPhoneListener, which opens the dialer; no uses a listener that
   * does nothing, so the dialog only closes.
   */
  public static void showCallDialog(Context context, String phone, String title, String body) {
    OnClickListener callPhone = new DialPhoneListener(phone, context);
    OnClickListener doNotCallPhone = new NoOpClickListener();
    new AlertDialog.Builder(context).setTitle(title).setMessage(body).setPositiveButton(
        context.getResources().getString(R.string.event_yes), callPhone).setNegativeButton(
        context.getResources().getString(R.string.event_no), doNotCallPhone).show();
  }

  /**
   * Unlike createLink, the whole url is both the shown text and the target, with no prefix and no
   * colour; LinkMovementMethod lets the TextView pass taps to the clickable span.
   */
  public static void setLinkText(TextView target, String url) {
    SpannableStringBuilder ss = new SpannableStringBuilder(url);
    UrlClickableSpan urlSpan = new UrlClickableSpan(url);
    ss.setSpan(urlSpan, 0, url.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    target.setText(ss);
    target.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * True when at least one activity matches under MATCH_DEFAULT_ONLY, which means it accepts the
   * default category that startActivity requires.
   */
  public static boolean isIntentResolvable(Context context, Intent i) {
    return !context.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY)
        .isEmpty();
  }

  /**
   * Zero when the clipboard is empty or unavailable, since getClipboardText returns an empty
   * string rather than null.
   */
  public static int getClipboardLength(Context context) {
    CharSequence text = getClipboardText(context);
    return text.length();
  }

  /**
   * Returns the localized time format when the moment counts as today, else the localized date
   * format; both use the session's context instead of a passed one.
   */
  public static CharSequence getCurrentDateTime() {
    long currentTime = System.currentTimeMillis();
    Date date = new Date(currentTime);
    if (DateUtils.isToday(currentTime)) {
      return DateFormat.getTimeFormat(ElrefenSession.getContext()).format(date);
    } else {
      return DateFormat.getDateFormat(ElrefenSession.getContext()).format(date);
    }
  }

  /**
   * Gives the age of timeMillis against the clock in the largest unit the gap reaches: under a
   * minute, minutes, hours, days, then years. Each unit uses a singular string for exactly 1 and a
   * MessageFormat pattern with the count above that. For example, a gap of 150 minutes is under a
   * day and gives hours = 2, the plural hours string.
   */
  public static String getTimeAgo(Context context, long timeMillis) {
    long time = System.currentTimeMillis() - timeMillis;

    // A future time gives an empty string, a gap of exactly 0 the "now" string, and 1 to 59999 ms
    // the less-than-a-minute string.
    if (time < DateUtils.MINUTE_IN_MILLIS) {
      if (time > 0) {
        return context.getString(R.string.format_date_less_than_a_minute);
      } else if (time < 0) {
        return "";
      } else {
        return context.getString(R.string.profile_last_connected_now);
      }
    }

    if (time < DateUtils.HOUR_IN_MILLIS) {
      // Integer division truncates, so a gap of 119 seconds counts as 1 minute.
      int minutes = (int) (time / DateUtils.MINUTE_IN_MILLIS);
      if (minutes <= 0) {
        return context.getString(R.string.format_date_less_than_a_minute);
      } else if (minutes == 1) {
        return context.getString(R.string.format_date_one_minute);
      } else {
        return MessageFormat.format(context.getString(R.string.format_date_plu_minutes_ago),
            minutes);
      }
    }

    if (time < DateUtils.DAY_IN_MILLIS) {
      int hours = (int) (time / DateUtils.HOUR_IN_MILLIS);
      if (hours <= 0) {
        return context.getString(R.string.format_date_less_than_an_hour);
      } else if (hours == 1) {
        return context.getString(R.string.format_date_one_hour);
      } else {
        return MessageFormat.format(context.getString(R.string.format_date_plu_hours_ago), hours);
      }
    }

    // DateUtils.YEAR_IN_MILLIS is 52 weeks, so days run up to 363 before years take over.
    if (time < DateUtils.YEAR_IN_MILLIS) {
      int days = (int) (time / DateUtils.DAY_IN_MILLIS);
      if (days <= 0) {
        return context.getString(R.string.format_date_less_than_a_day);
      } else if (days == 1) {
        return context.getString(R.string.format_date_one_day);
      } else {
        return MessageFormat.format(context.getString(R.string.format_date_plu_days_ago), days);
      }
    }

    // Truncates as well: 800 days is 2 years because 800 / 364 gives 2.
    int years = (int) (time / DateUtils.YEAR_IN_MILLIS);
    if (years <= 0) {
      return context.getString(R.string.format_date_less_than_a_year);
    } else if (years == 1) {
      return context.getString(R.string.format_date_one_year);
    } else {
      return MessageFormat.format(context.getString(R.string.format_date_plu_years_ago), years);
    }
  }

  /**
   * Replaces the listed lower and upper case accented vowels with plain letters, one regex pass
   * per vowel; characters outside these classes stay as they are.
   */
  public static String removeAccents(String text) {
    text = text.replaceAll("[èéêë]", "e");
    text = text.replaceAll("[ûúù]", "u");
    text = text.replaceAll("[ïíî]", "i");
    text = text.replaceAll("[àáâ]", "a");
    // Each bracketed class matches any one of its characters; the uppercase replacement below
    // behaves the same way.
    text = text.replaceAll("[òóô]", "o");
    text = text.replaceAll("[ÈÉÊË]", "E");
    text = text.replaceAll("[ÛÙÚ]", "U");
    text = text.replaceAll("[ÏÎÍ]", "I");
    text = text.replaceAll("[ÀÂÁ]", "A");
    text = text.replaceAll("[ÒÓÔ]", "O");
    return text;
  }

  /**
   * Same dialog pattern as showCallDialog; confirming hands both the parsed Uri and the raw url to
   * OpenUrlClickListener, and all titles and labels come from string resources.
   */
  public static void showOpenUrlDialog(Context context, String url) {
    Uri uri = Uri.parse(url);
    OnClickListener openUrl = new OpenUrlClickListener(uri, context, url);
    OnClickListener doNotOpenUrl = new NoOpClickListener2();
    new AlertDialog.Builder(context).setTitle(
        context.getResources().getString(R.string.external_url_title)).setMessage(
        context.getResources().getString(R.string.external_url_message)).setPositiveButton(
        context.getResources().getString(R.string.external_url_yes), openUrl).setNegativeButton(
        context.getResources().getString(R.string.external_url_no), doNotOpenUrl).show();
  }

  /**
   * Fields are appended without zero padding, so minute 5 prints as "5", not "05"; the month gets
   * one added because Calendar months start at 0.
   */
  public static String getTimestamp() {
    GregorianCalendar calendar = new GregorianCalendar();
    StringBuilder sb = new StringBuilder();
    sb.append(calendar.get(Calendar.YEAR));
    sb.append("-");
    sb.append(calendar.get(Calendar.MONTH) + 1);
    sb.append("-");
    sb.append(calendar.get(Calendar.DAY_OF_MONTH));
    sb.append(" ");
    sb.append(calendar.get(Calendar.HOUR_OF_DAY));
    sb.append(":");
    sb.append(calendar.get(Calendar.MINUTE));
    return sb.toString();
  }

  /**
   * A null line-1 number counts as empty and is compared with the session value ignoring case; on
   * a difference the new value is stored and true returned, so a repeat call with an unchanged
   * number returns false.
   */
  public static boolean hasPhoneNumberChanged(Context context) {
    boolean result = false;
    TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    String phoneNumber = manager.getLine1Number();
    if (phoneNumber == null) {
      phoneNumber = "";
    }
    if (!phoneNumber.equalsIgnoreCase(ElrefenSession.getLastSim())) {
      ElrefenSession.setLastSim(phoneNumber);
      result = true;
    }
    return result;
  }

  public static boolean isValidUrl(String url) {
    return URLUtil.isValidUrl(url);
  }

  public static String getAndroidId(Context context) {
    return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  /**
   * True above SDK version 3 and also when getSdkVersion cannot read the version and returns -1.
   */
  public static boolean isModernSdk() {
    final int sdk = getSdkVersion();
    return sdk > 3 || sdk == -1;
  }

  /**
   * A null argument yields false, as equals is called on the stored entries.
   */
  public static boolean isSupportedLocale(String l) {
    boolean result = false;
    for (int index = 0; index < LOCALES.length; index++) {
      if (LOCALES[index].equals(l)) {
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * Obtains the current SDK version from SDK_INT, falling back to the older SDK string field.
   * Returns -1 if neither can be read.
   * 
   * @return The current SDK Version number
   */
  public static int getSdkVersion() {
    int sdk;
    try {
      // Reflection keeps this working where SDK_INT is absent; for a static field the object
      // passed to getInt is ignored.
      final Class buildClass = Class.forName("android.os.Build$VERSION");
      final Field sdkIntField = buildClass.getField("SDK_INT");
      sdk = sdkIntField.getInt(sdkIntField);
    } catch (Exception e) {
      try {
        final Class buildClass = Class.forName("android.os.Build$VERSION");
        final Field sdkField = buildClass.getField("SDK");
        // The older field holds the version as a string; a parse failure also ends in -1.
        sdk = Integer.parseInt((String) sdkField.get(sdkField));
      } catch (Exception f) {
        sdk = -1;
      }
    }
    return sdk;
  }

  public static String getAppVersion(Context context) {
    final PackageManager manager = context.getPackageManager();
    String appVersion = "";
    try {
      appVersion = manager.getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (NameNotFoundException e) {
      // Falls back to an empty version
    }
    return appVersion;
  }

  public static String getProduct() {
    return Build.PRODUCT;
  }

  /**
   * Builds a header with timestamp, a fixed app label, the version and manufacturer/model, then a
   * blank line and the most recent logcat lines read from a child process. Any failure while
   * starting or reading discards the header too and returns an empty string.
   */
  public static String getLogcatReport(Context context) {
    StringBuilder logReport = new StringBuilder();
    logReport.append(getTimestamp());
    logReport.append(" - Acme ");
    logReport.append(getAppVersion(context));
    logReport.append(" - ");
    logReport.append(Build.MANUFACTURER);
    logReport.append("/");
    logReport.append(Build.MODEL);
    logReport.append('\n');
    logReport.append('\n');

    BufferedReader readerLogCat = null;
    try {
      // "-t 400" prints the most recent 400 lines and exits, so the read loop ends at end of
      // stream.
      Process process = Runtime.getRuntime().exec("logcat -t 400");
      readerLogCat = new BufferedReader(new InputStreamReader(process.getInputStream()), 2048);
      String line = null;
      while ((line = readerLogCat.readLine()) != null) {
        logReport.append(line);
        logReport.append('\n');
      }
    } catch (Exception e) {
      // Returns an empty report when the log cannot be read.
      return "";
    } finally {
      // Runs on both paths, including the early empty return from the catch.
      if (readerLogCat != null) {
        try {
          readerLogCat.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return logReport.toString();
  }

  public static String getManufacturer() {
    return Build.MANUFACTURER;
  }

  public static String getModel() {
    return Build.MODEL;
  }

}
