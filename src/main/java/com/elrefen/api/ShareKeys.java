/*
 * Holds three share-related key strings as static, non-final fields.
 */
package com.elrefen.api;

public final class ShareKeys {
  public static String twitterKey  = "twitter";
  public static String statsKey  = "stats";
  public static String androidPushKey = "android_push"; 
}
