/*
 * Holds the single uploader key string in a static, non-final field.
 */
package com.elrefen.api;

public final class UploaderKeys {
  public static String uploaderKey = "uploader";
}
