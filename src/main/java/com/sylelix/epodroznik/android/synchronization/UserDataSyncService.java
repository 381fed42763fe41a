package com.sylelix.epodroznik.android.synchronization;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts the UserDataSyncAdapter for the sync framework.
 */
public class UserDataSyncService extends Service {
    private UserDataSyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        syncAdapter = new UserDataSyncAdapter(getApplicationContext(), true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
