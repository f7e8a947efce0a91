/*
 * Accepts a file when its whole name matches the regular expression pattern, and keeps a
 * MemoryContentProvider reference that accept never reads.
 */
package com.elrefen.android.client.provider;

import java.io.File;
import java.io.FilenameFilter;

final class FilenamePatternFilter  implements FilenameFilter {
	
	final MemoryContentProvider provider;
	
	private final String pattern;

	FilenamePatternFilter(final MemoryContentProvider parent,final String pattern) {
		this.provider = parent;
		this.pattern = pattern;
	}

	@Override
	public final boolean accept(final File dir, final String filename) {
		return filename.matches(this.pattern);
	}	
}
