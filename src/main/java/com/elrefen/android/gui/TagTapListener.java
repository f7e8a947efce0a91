/*
 * Declares a public interface with no methods, so implementing it requires nothing.
 */
package com.elrefen.android.gui;

public interface TagTapListener {
}
