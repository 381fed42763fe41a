/*
 * Registers the app's account type with the Android account framework and tells AccountManager
 * what to do for each account request. Adding an account, or asking for a token when none is
 * cached, returns a bundle holding an intent for LoginActivity instead of a result. AccountManager
 * launches that screen, and the screen gets the response object so it can report back. A cached
 * token is returned directly. Confirming, editing and updating credentials return null, and
 * feature queries always answer false.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sylelix.epodroznik.android.LoginActivity;

public class Authenticator extends AbstractAccountAuthenticator {

    private String TAG = "ExampleAuthenticator";

    // Authentication Service context
    private final Context mContext;

    /**
     * Also used by SyncUtils as the account type of the single sync account, not only as a token
     * type.
     */
    public static final String AUTHTOKEN_TYPE = "pl.bialystok.epodroznik";

    public Authenticator(Context context) {
        super(context);
        mContext = context;
    }


    /**
     * Returns no account itself: the bundle's KEY_INTENT makes AccountManager start LoginActivity,
     * with IS_ADDING_ACCOUNT marking this as the add-account flow rather than a re-login.
     */
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType, String[] requiredFeatures, Bundle options) throws NetworkErrorException {
        final Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("ACCOUNT_TYPE", accountType);
        intent.putExtra("AUTH_TYPE", authTokenType);
        intent.putExtra("IS_ADDING_ACCOUNT", true);
        intent.putExtra("accountAuthenticatorResponse", response);

        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);

        return bundle;
    }

    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) throws NetworkErrorException {
        return null;
    }


    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    /**
     * Accepts only the token types "Read only" and "Full access". Any other type gets an
     * error-message bundle and never reaches the account store.
     */
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {

        if (!(authTokenType.equals("Read only") || authTokenType.equals("Full access"))) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
            return result;
        }

        final AccountManager accountManager = AccountManager.get(mContext);
        String authToken = accountManager.peekAuthToken(account, authTokenType);

        // The stored password is read but not used to re-authenticate
        if (TextUtils.isEmpty(authToken)) {
            accountManager.getPassword(account);
        }

        // A token already cached by AccountManager is returned as is, together with the account's
        // name and type, so no login screen is shown.
        if(!TextUtils.isEmpty(authToken)) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
            return result;
        }


        // With no cached token the caller gets a login intent instead. AUTH_LOGIN distinguishes
        // this flow from the add-account intent.
        final Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("AUTH_LOGIN", true);
        intent.putExtra("accountAuthenticatorResponse", response);
        intent.putExtra("ACCOUNT_TYPE", account.type);
        intent.putExtra("AUTH_TYPE", authTokenType);
        final Bundle bundle = new Bundle();
        bundle.putParcelable(AccountManager.KEY_INTENT, intent);

        return bundle;
    }


    /**
     * Appends a fixed suffix, so "Full access" is labelled "Full access (Label)".
     */
    public String getAuthTokenLabel (String authTokenType) {
        return authTokenType + " (Label)";
    }


    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle options) throws NetworkErrorException {
        return null;
    }

    /**
     * Reports that the account has none of the requested features, whatever they are.
     */
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) throws NetworkErrorException {
        final Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
