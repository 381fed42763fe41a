/*
 * Sync adapter that brings the logged-in user's payer data and holder list up to date. If the app
 * has no logged-in user, it first asks AccountManager for a token, which with notifyAuthFailure
 * true can surface a login prompt. Auth and I/O failures are counted in the sync stats, and the
 * user data step runs regardless. A user who is not logged in skips the work and is not counted as
 * an error.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;

import java.io.IOException;

public class UserDataSyncAdapter extends AbstractThreadedSyncAdapter {

    private IEPDataStore dataStore;
    private Context context;

    private static final String TAG = UserDataSyncAdapter.class.getCanonicalName();

    public UserDataSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        // The data store is fetched once at construction and reused for every sync this instance
        // runs.
        dataStore = EPApplication.getDataStore(context);
        this.context = context;
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        if (!EPApplication.isUserLoggedIn()) {
            try {
                AccountManager accountManager = AccountManager.get(context);
                // The returned token is discarded. Only the failures matter here, and each is
                // counted by kind.
                accountManager.blockingGetAuthToken(account, Authenticator.AUTHTOKEN_TYPE, true);
            } catch (OperationCanceledException e) {
                syncResult.stats.numAuthExceptions++;
            } catch (AuthenticatorException e) {
                syncResult.stats.numAuthExceptions++;
            } catch (IOException e) {
                syncResult.stats.numIoExceptions++;
            }
        }

        try {
            // A false result counts as an I/O error only while a user is logged in, since for a
            // logged-out user false just means nothing was attempted.
            if (!synchronizeUserData() && dataStore.isUserLogged())
                syncResult.stats.numIoExceptions++;
        } catch (InterruptedException e) {
            syncResult.stats.numIoExceptions++;
            onWebServiceException(e);
        }
    }

    public boolean synchronizeUserData() throws InterruptedException {
        if (dataStore.isUserLogged() == false)
            return false;

        try {
            // The holder list is synced only after the payer sync succeeds, because &&
            // short-circuits. Any exception from either step turns into false.
            return UserDataSynchronizer.synchronizePayer() && UserDataSynchronizer.synchronizeHolderList();
        } catch (Exception e) {
            onWebServiceException(e);
            return false;
        }
    }

    public void onWebServiceException(Exception e) {
    }
}
