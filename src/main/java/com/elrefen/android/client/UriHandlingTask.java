/*
 * Runnable that holds a content URI and, when run, asks the service to register a contacts
 * observer for it.
 */
package com.elrefen.android.client;

import android.net.Uri;

final class UriHandlingTask implements Runnable {
    final ElrefenService service;
    private final Uri uri;

    UriHandlingTask(ElrefenService s, Uri uri) {
        super();
        service = s;
        this.uri = uri;
    }

    public final void run() {
        service.registerContactsObserver(uri);
    }
}
