package com.elrefen.android.client;

import com.elrefen.api.ResultEntry;

/**
 * Stores a callback for a unique ID.
 * 
 */
final class IdentifiedHolder {

	/** The next ID for this execution. */
	private static int nextId = 0;

	/** This holder's unique ID. */
	int id;

	/** This holder's callback. */
	ResultEntry callback;
	
	/** The holder's value. */
	int value;
	
	/** A tag attached to this holder. */
	Object tag;

	/**
	 * Create a holder for a value with a specific callback.
	 * 
	 * @param value A value associated with this holder
	 * @param callback
	 *            the callback
	 */
	public IdentifiedHolder(int value, ResultEntry callback) {
		// Ids come from a static counter shared by all holders and are unique only within one
		// process run; the counter is not synchronized.
		this.id = IdentifiedHolder.nextId++;
		this.value = value;
		this.callback = callback;
	}
}
