/*
 * Of the AccountManager requests, addAccount, confirmCredentials without a password, getAuthToken
 * for the supported type, and updateCredentials answer with an intent under KEY_INTENT. The other
 * methods answer directly, or throw in the case of editProperties. The intent extras carry the
 * account name, the token type, a confirm-credentials flag and, for most calls, the
 * AccountAuthenticatorResponse. ElrefenAuthenticatorService builds one instance and gives its
 * binder to the system.
 */
package com.elrefen.android.client.sync;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Answers account manager calls by returning an intent to ElrefenAuthenticatorService instead of a
 * result.
 */
public final class ElrefenAccountAuthenticator extends AbstractAccountAuthenticator {
    /**
     * Used to address every intent built here and to look up AccountManager in getAuthToken.
     */
    private Context context = null;
    
    public ElrefenAccountAuthenticator(final Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public final Bundle addAccount(final AccountAuthenticatorResponse response, final String accountType, final String authTokenType,
                                   final String[] requiredFeatures, final Bundle options) {
        final Intent intent = new Intent(context, ElrefenAuthenticatorService.class);
        intent.putExtra("ElrefenAuthenticatorService_Extra_TokenType", authTokenType);
        // The response travels inside the intent so the component it starts can send its result
        // back to the waiting AccountManager caller.
        intent.putExtra("accountAuthenticatorResponse", response);
        final Bundle b = new Bundle();
        b.putParcelable(AccountManager.KEY_INTENT, intent);
        return b;
    }

    @Override
    public final Bundle confirmCredentials(final AccountAuthenticatorResponse response, final android.accounts.Account account, final Bundle options) {
        // When the caller supplies a password in options, an empty bundle comes back at once and
        // no intent is built.
        if (options != null && options.containsKey(AccountManager.KEY_PASSWORD)) {
            options.getString(AccountManager.KEY_PASSWORD);
            // TODO Process confirmation response to be implemented
            return new Bundle();
        }
        // launch the Elrefen intent.
        final Intent intent = new Intent(context, ElrefenAuthenticatorService.class);
        intent.putExtra("ElrefenAuthenticatorService_Extra_Name", account.name);
        // True marks this as a confirmation of an existing account; updateCredentials sends the
        // same extra as false.
        intent.putExtra("ElrefenAuthenticatorService_Extra_ConfirmCredentials", true);
        intent.putExtra("accountAuthenticatorResponse", response);
        final Bundle b = new Bundle();
        b.putParcelable(AccountManager.KEY_INTENT, intent);
        return b;
    }

    @Override
    public final Bundle editProperties(final AccountAuthenticatorResponse response, final String accountType) {
        // Unimplemented
        throw new UnsupportedOperationException();
    }

    @Override
    public final Bundle getAuthToken(final AccountAuthenticatorResponse response, final android.accounts.Account account, final String authTokenType, final Bundle options) {
        Bundle bundle = null;
        // Any token type other than this sync authority string gets an error bundle instead of an
        // intent.
        if (!authTokenType.equals("com.elrefen.android.client.sync")) {
            bundle = new Bundle();
            bundle.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
        } else {
            AccountManager.get(context).getPassword(account);
            final Intent intent = new Intent(context, ElrefenAuthenticatorService.class);
            intent.putExtra("ElrefenAuthenticatorService_Extra_Name", account.name);
            intent.putExtra("ElrefenAuthenticatorService_Extra_TokenType", authTokenType);
            intent.putExtra("accountAuthenticatorResponse", response);
            bundle = new Bundle();
            bundle.putParcelable(AccountManager.KEY_INTENT, intent);
        }
        return bundle;
    }

    @Override
    public final String getAuthTokenLabel(final String authTokenType) {
        return null;
    }

    @Override
    public final Bundle hasFeatures(final AccountAuthenticatorResponse response, final android.accounts.Account account, final String[] features) {
        final Bundle result = new Bundle();
        // Reports every requested feature as unsupported, whatever the features array holds.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    @Override
    public final Bundle updateCredentials(final AccountAuthenticatorResponse response, final android.accounts.Account account, final String authTokenType, final Bundle options) {
        // Unlike the intents in addAccount, confirmCredentials and getAuthToken, this one carries
        // no AccountAuthenticatorResponse extra.
        final Intent intent = new Intent(context, ElrefenAuthenticatorService.class);
        intent.putExtra("ElrefenAuthenticatorService_Extra_Name", account.name);
        intent.putExtra("ElrefenAuthenticatorService_Extra_TokenType", authTokenType);
        intent.putExtra("ElrefenAuthenticatorService_Extra_ConfirmCredentials", false);
        final Bundle b = new Bundle();
        b.putParcelable(AccountManager.KEY_INTENT, intent);
        return b;
    }
}
