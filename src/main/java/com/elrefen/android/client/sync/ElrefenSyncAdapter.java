/*
 * Runs on the sync framework's worker thread. onPerformSync only asks AccountManager for an auth
 * token, blocking until the request ends. It records each kind of failure in the SyncResult stats
 * and then notes the finish time. The constructor passes false for autoInitialize and caches the
 * AccountManager that the sync uses.
 */
package com.elrefen.android.client.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.net.ParseException;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

public final class ElrefenSyncAdapter extends AbstractThreadedSyncAdapter {
    private AccountManager accountManager;
    private long lastSyncTime;

    @Override
    public final void onPerformSync(final Account account, final Bundle bundle, final String authority, final ContentProviderClient provider, final SyncResult syncResult) {
        try {
            // The one token type the authenticator serves
            accountManager.blockingGetAuthToken(account, "com.elrefen.android.client.sync", true);

        } catch (final AuthenticatorException e) {
            // AuthenticatorException is counted under numParseExceptions. A cancelled request is
            // only logged, so SyncResult shows no error for it.
            ++syncResult.stats.numParseExceptions;
            Log.e("ElrefenSyncAdapter", "AuthenticatorException", e);

        } catch (final OperationCanceledException e) {
            Log.e("ElrefenSyncAdapter", "OperationCanceledExcetpion", e);

        } catch (final IOException e) {
            Log.e("ElrefenSyncAdapter", "IOException", e);
            ++syncResult.stats.numIoExceptions;

        } catch (final ParseException e) {
            ++syncResult.stats.numParseExceptions;
            Log.e("ElrefenSyncAdapter", "ParseException", e);

        }
        // Set on every pass, whether the token request returned or threw one of the caught
        // exceptions.
        lastSyncTime = System.currentTimeMillis();
    }

    @Override
    public final void onSyncCanceled() {
        super.onSyncCanceled();
    }

    /**
     * The adapter asks the account manager of the given context for its tokens.
     */
    protected ElrefenSyncAdapter(final Context context) {
        super(context, false);
        accountManager = AccountManager.get(context);
    }
}
