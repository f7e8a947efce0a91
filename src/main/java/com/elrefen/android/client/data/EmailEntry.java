package com.elrefen.android.client.data;

import java.io.Serializable;

/**
 * An address-book row of a PhoneContact. Serializable so the contact's writeList can carry it.
 */
public class EmailEntry implements Serializable {
	/**
	 * No serialVersionUID is declared, so changing these fields changes the serialized form's
	 * identity.
	 */
	public String value;
	public String type;
	public String label;

	public EmailEntry(String value, String type, String label) {
		this.value = value;
		this.type = type;
		this.label = label;
	}
}
