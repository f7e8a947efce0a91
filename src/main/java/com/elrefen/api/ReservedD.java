/*
 * Declares an empty final class; only the implicit constructor exists.
 */
package com.elrefen.api;

public final class ReservedD {
  
}
