package com.elrefen.signature;

import com.elrefen.crypto.PhoneHasher;

/**
 * Collects strings and gives the hex MD5 of all of them together as their signature.
 */
public final class SignatureBuilder {
	private final StringBuilder text = new StringBuilder();

	public final void append(String part) {
		// No separator: "ab" then "c" signs the same as "a" then "bc".
		text.append(part);
	}

	public final String build() {
		return PhoneHasher.hash(text.toString());
	}
}
