package com.elrefen.comms;

import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

/**
 * Simple {@link HttpEntityWrapper} implementation that inflates the
 * underlying {@link HttpEntity} as GZIP data.
 */
final class GzipDecodingEntity extends HttpEntityWrapper {
	
	// METHODS
	
    public GzipDecodingEntity(final HttpEntity entity) {
        super(entity);
    }

    /**
     * Each call opens the wrapped content again and wraps it in a new gzip decoder. Any failure is
     * rethrown unchecked and unwrapped.
     */
    public InputStream getContent() {
        try {
        	InputStream wrappedIn = wrappedEntity.getContent();
        	return new GZIPInputStream(wrappedIn);
        } catch (Throwable t) {
        	throw sneakyThrow(t);
        }
    }

    /**
     * Returns -1 because the inflated size cannot be known from the compressed length.
     */
    public long getContentLength() {
        // length of ungzipped content is not known
        return -1;
    }
    
    @SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The unchecked cast lets a checked exception escape a method that declares none. The
        // caller's throw statement is never reached.
        throw (T) t;
    }
}
