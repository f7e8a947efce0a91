/*
 * Groups the feed key strings as static fields that are not final.
 */
package com.elrefen.api;

public final class FeedKeys {
  public static String titleKey    = "title";
  public static String bodyKey     = "body";
  public static String urlKey      = "url";
  public static String sequenceKey = "sequence";
}
