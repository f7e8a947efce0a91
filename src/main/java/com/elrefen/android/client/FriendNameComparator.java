/*
 * Orders profiles by their phone field using a locale-aware Collator; FriendListRefresher uses it
 * to sort the filtered display list.
 */
package com.elrefen.android.client;

import com.elrefen.android.client.data.FullProfile;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

final class FriendNameComparator implements Comparator {

	final FriendListRefresher refresher;

	FriendNameComparator(final FriendListRefresher instance) {
		refresher = instance;
	}

	@Override
	public final int compare(final Object o1, final Object o2) {
		// Both arguments must be FullProfile instances, or the cast throws ClassCastException.
		final FullProfile p1 = (FullProfile)o1;
		final FullProfile p2 = (FullProfile)o2;
		return Collator.getInstance(new Locale("es_ES")).compare(p1.getPhone(), p2.getPhone());
	}
}
