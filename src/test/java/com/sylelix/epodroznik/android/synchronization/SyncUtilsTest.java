package com.sylelix.epodroznik.android.synchronization;

import static com.sylelix.epodroznik.android.synchronization.TicetsSynchronizationConst.TICKETS_AUTHORITY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentResolver;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class SyncUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void periodicSyncRunsThroughTheAlarmUntilTurnedOff() {
        SyncUtils.turnONTicketRegetSync(app);
        Account account = SyncUtils.getSyncAccount(app);
        assertEquals(1, ContentResolver.getIsSyncable(account, TICKETS_AUTHORITY));
        assertTrue(ContentResolver.getSyncAutomatically(account, TICKETS_AUTHORITY));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(900_000, alarm.getIntervalMs());
        new SyncReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        assertEquals(1, ShadowContentResolver.getStatus(account, TICKETS_AUTHORITY).syncRequests);

        SyncUtils.turnOFFPeriodicSync(app);
        assertFalse(ContentResolver.getSyncAutomatically(account, TICKETS_AUTHORITY));
        assertNull(alarms.peekNextScheduledAlarm());

        SyncUtils.changeSyncFrequency(app, MoneyBoxConst.MONEYBOX_AUTHORITY, 60);
        assertEquals(60, ContentResolver.getPeriodicSyncs(account, MoneyBoxConst.MONEYBOX_AUTHORITY).get(0).period);
    }

    private Bundle extras(String authority) {
        return ShadowContentResolver.getStatus(SyncUtils.getSyncAccount(app), authority).syncExtras;
    }

    @Test
    public void requestsCarryTheirExtrasOnTheOneAccount() {
        SyncUtils.synchronizeReservation(app, 7, null);
        assertEquals("SYNC_TYPE_RESERVATION", extras(TICKETS_AUTHORITY).getString("SYNC_TYPE"));
        assertEquals(7, extras(TICKETS_AUTHORITY).getLong("RESERVATION_ID"));
        assertFalse(extras(TICKETS_AUTHORITY).containsKey("TICKET_ID"));
        SyncUtils.synchronizeReservation(app, 7, 9L);
        assertEquals(9, extras(TICKETS_AUTHORITY).getLong("TICKET_ID"));
        SyncUtils.synchronizeTicketsManually(app);
        assertEquals("SYNC_TYPE_FULL", extras(TICKETS_AUTHORITY).getString("SYNC_TYPE"));
        SyncUtils.synchronizeMoneyBox(app);
        assertTrue(extras(MoneyBoxConst.MONEYBOX_AUTHORITY).getBoolean("force"));
        assertEquals(1, AccountManager.get(app).getAccounts().length);
    }
}
