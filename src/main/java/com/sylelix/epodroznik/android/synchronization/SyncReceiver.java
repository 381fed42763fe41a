/*
 * Turns each broadcast it receives into a sync request on the single account from SyncUtils.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Turns the alarm set by SyncUtils.addPeriodic into a sync request for its authority.
 */
public class SyncReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action is read as the authority, and the request carries empty extras, so
        // no force or sync-type flags reach the adapter.
        ContentResolver.requestSync(SyncUtils.getSyncAccount(context), intent.getAction(), new Bundle());
    }
}
