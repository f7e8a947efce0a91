/*
 * Collects the JSON key strings for comment entries, such as author and post id; the fields are
 * static but not final.
 */
package com.elrefen.api;

public final class CommentKeys {
  public static String numNewCommentsKey = "num_new_comments";
  public static String authorKey         = "author";
  public static String nameKey           = "name";
  public static String bodyKey           = "body";
  public static String timestampKey      = "timestamp";
  public static String postIdKey         = "post_id";
  public static String idKey             = "id";
}
