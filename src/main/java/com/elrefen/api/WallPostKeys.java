/*
 * Holds the JSON key strings for wall posts, among them owner id, author surname and post time;
 * the fields are static but not final.
 */
package com.elrefen.api;

public final class WallPostKeys {
  public static String wallOwnerIdKey    = "wall_owner_id";
  public static String numNewCommentsKey = "num_new_comments";
  public static String authorKey         = "author";
  public static String nameKey           = "name";
  public static String surnameKey        = "surname";
  public static String bodyKey           = "body";
  public static String timeKey           = "time";
  public static String postIdKey         = "post_id";
}
