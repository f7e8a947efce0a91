/*
 * Holds a fixed table of nine drawable resource ids, read by position; several entries repeat.
 */
package com.elrefen.android.client;

public final class DrawableIds {
  public static final int[] drawableIds =
      {
          2130837674, 2130837675, 2130837675,
          2130837676, 2130837677, 2130837678,
          2130837674, 2130837674, 2130837674};
}
