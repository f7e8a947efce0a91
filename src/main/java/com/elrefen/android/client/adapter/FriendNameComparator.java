/*
 * Orders chat friends by phone text with a Spanish collator, so the order follows Spanish
 * collation rather than raw character codes. A null profile counts as an empty string, and a new
 * collator is fetched for each comparison.
 */
package com.elrefen.android.client.adapter;

import com.elrefen.android.client.data.FullProfile;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class FriendNameComparator implements Comparator {
	final ChatFriendAdapter adapter;

	FriendNameComparator(ChatFriendAdapter adapter) {
		this.adapter = adapter;
	}

	public final int compare(Object p1, Object p2) {
		FullProfile f1 = (FullProfile) p1;
		FullProfile f2 = (FullProfile) p2;
		String s1 = f1 != null ? f1.getPhone() : "";
		String s2 = f2 != null ? f2.getPhone() : "";
		return Collator.getInstance(new Locale("es", "ES")).compare(s1, s2);
	}
}
