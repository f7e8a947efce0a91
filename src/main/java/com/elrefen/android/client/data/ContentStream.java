/*
 * Mutable holder that pairs an input stream with a length value.
 */
package com.elrefen.android.client.data;

import java.io.InputStream;

public final class ContentStream {
    public InputStream stream;
    public long length;
}
