/*
 * Holds the updated and url key strings as static, non-final fields.
 */
package com.elrefen.api;

public final class UpdateKeys {
  public static String updatedKey = "updated";
  public static String urlKey = "url";
}
