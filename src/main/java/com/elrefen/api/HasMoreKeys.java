/*
 * Holds the single has_more key string in a static, non-final field.
 */
package com.elrefen.api;

public final class HasMoreKeys {
  public static String hasMoreKey = "has_more";
}
