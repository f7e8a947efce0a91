package com.elrefen.comms;

/** Empty marker interface
 */
public interface EmptyMarker {}
