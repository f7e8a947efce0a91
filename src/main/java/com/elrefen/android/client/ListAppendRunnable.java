package com.elrefen.android.client;

import java.util.List;

/**
 * Appends a loaded page to a list that an adapter shows; posted to the UI thread, so that the
 * list never changes while its list view is laid out.
 */
final class ListAppendRunnable implements Runnable {
	private final List list;
	private final List page;

	ListAppendRunnable(List list, List page) {
		this.list = list;
		this.page = page;
	}

	@Override
	public final void run() {
		synchronized (list) {
			list.addAll(page);
		}
	}
}
