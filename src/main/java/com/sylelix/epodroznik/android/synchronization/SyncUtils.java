/*
 * Manages the single sync account and schedules the ticket, user data and money box syncs.
 * Scheduling uses two routes: the sync framework (ContentResolver flags, periodic syncs and
 * on-demand requests), and repeating AlarmManager alarms that broadcast to SyncReceiver with the
 * authority as the intent action. Every entry point first resolves the account through
 * getSyncAccount, creating it on demand. The money box period is kept in SYNC_FREQ_MONEYBOX and
 * changes only when app visibility selects a different configured frequency.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sylelix.epodroznik.android.DI;
import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.utils.PendingIntentFlagsSupplier;

import java.util.Timer;

import outer.ALog;

public class SyncUtils {

    private static Timer moneyBoxSyncFreqChanger;

    /**
     * Last money box period in seconds handed to the sync framework. -1 means none has been
     * applied yet, so the first adjustment always applies unless the configured value is itself
     * -1.
     */
    private static int SYNC_FREQ_MONEYBOX = -1;

    private SyncUtils() {

    }

    /**
     * Finds the account by the fixed name and type. If it is missing, adds it with no password,
     * and any RuntimeException from that add is swallowed. The Account object is returned either
     * way, so callers proceed even if the add failed.
     */
    public static Account getSyncAccount(Context context) {
        final AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);

        final Account[] availableAccounts = accountManager.getAccountsByType(Authenticator.AUTHTOKEN_TYPE);
        for (Account account : availableAccounts) {
            if (account.name.equals("pksbialystok") && account.type.equals(Authenticator.AUTHTOKEN_TYPE))
                return account;
        }

        // If the sync account does not exist, create it.
        final Account account = new Account("pksbialystok", Authenticator.AUTHTOKEN_TYPE);
        try {
            accountManager.addAccountExplicitly(account, null, null);
        } catch (RuntimeException e) {
        }

        return account;
    }


    /**
     * Request code 0 and the same flags for every call, so the intent action alone tells the
     * authorities apart. Rebuilding it with the same authority yields an equal PendingIntent,
     * which is how the alarm is later cancelled.
     */
    private static PendingIntent getPendingIntentForECLAIRSync(Context context, String authorities) {
        Intent intent = new Intent(context, SyncReceiver.class);
        intent.setAction(authorities);

        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntentFlagsSupplier.getFlagImmutable());
    }

    /**
     * pollFrequency is in seconds: 3600 gives a 3,600,000 ms interval, with the first alarm one
     * full interval after now. RTC_WAKEUP wakes the device for it.
     */
    public static void addPeriodicSyncECLAIR(Context ctx, String authorities, long pollFrequency) {
        PendingIntent pintent = getPendingIntentForECLAIRSync(ctx, authorities);
        AlarmManager alarm = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        alarm.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (pollFrequency * 1000), pollFrequency * 1000, pintent);
    }

    /**
     * Marks the authority syncable and auto-syncing for the account, then drives it periodically
     * through the alarm rather than a framework periodic sync.
     */
    public static void addPeriodic(Context context, String authorities, long pollFrequency) {
        Account account = getSyncAccount(context);
        ContentResolver.setIsSyncable(account, authorities, 1);
        ContentResolver.setSyncAutomatically(account, authorities, true);
        addPeriodicSyncECLAIR(context, authorities, pollFrequency);
    }

    private static void removePeriodicSyncECLAIR(Context ctx, String authorities) {
        PendingIntent pintent = getPendingIntentForECLAIRSync(ctx, authorities);
        if (pintent != null) {
            AlarmManager alarm = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            alarm.cancel(pintent);
        }
    }

    /**
     * Turns off automatic sync and cancels the alarm. The syncable flag and any periodic sync set
     * by changeSyncFrequency are left in place.
     */
    public static void remPeriodic(Context ctx, String authorities) {
        Account account = getSyncAccount(ctx);
        ContentResolver.setSyncAutomatically(account, authorities, false);
        removePeriodicSyncECLAIR(ctx, authorities);
    }

    /**
     * Clears the field after cancelling, so repeated calls are harmless.
     */
    private static void stopMoneyBoxFreqTimer() {
        if (moneyBoxSyncFreqChanger == null)
            return;

        moneyBoxSyncFreqChanger.cancel();
        moneyBoxSyncFreqChanger = null;
    }

    public static void turnONTicketRegetSync(Context context) {
        addPeriodic(context, TicetsSynchronizationConst.TICKETS_AUTHORITY, DI.INSTANCE.getAppProperties().getSyncFrequency());
    }

    public static void turnOFFPeriodicSync(Context context) {
        stopMoneyBoxFreqTimer();
        remPeriodic(context, TicetsSynchronizationConst.TICKETS_AUTHORITY);
        remPeriodic(context, UserDataSynchronizationConst.USER_DATA_AUTHORITY);
        remPeriodic(context, MoneyBoxConst.MONEYBOX_AUTHORITY);
    }

    /**
     * "force" and "expedited" are the keys ContentResolver uses for manual and expedited syncs, so
     * the request runs now, ignoring the auto-sync settings. SYNC_TYPE asks for a full ticket
     * sync.
     */
    public static void synchronizeTicketsManually(Context context) {
        Account account = getSyncAccount(context);

        Bundle extras = new Bundle();
        extras.putBoolean("force", true);
        extras.putBoolean("expedited", true);
        extras.putString("SYNC_TYPE", "SYNC_TYPE_FULL");
        ContentResolver.requestSync(account, TicetsSynchronizationConst.TICKETS_AUTHORITY, extras);
    }

    /**
     * Same forced request, limited to one reservation. TICKET_ID is put in the extras only when
     * ticketId is non-null, so its absence marks "no specific ticket".
     */
    public static void synchronizeReservation(Context context, long reservationId, Long ticketId) {
        Account account = getSyncAccount(context);

        Bundle extras = new Bundle();
        extras.putBoolean("force", true);
        extras.putBoolean("expedited", true);
        extras.putString("SYNC_TYPE", "SYNC_TYPE_RESERVATION");
        extras.putLong("RESERVATION_ID", reservationId);
        if (ticketId != null)
            extras.putLong("TICKET_ID", ticketId);
        ContentResolver.requestSync(account, TicetsSynchronizationConst.TICKETS_AUTHORITY, extras);
    }

    /**
     * No SYNC_TYPE extra: the money box sync always does the same work.
     */
    public static void synchronizeMoneyBox(Context context) {
        Account account = getSyncAccount(context);
        Bundle extras = new Bundle();
        extras.putBoolean("force", true);
        extras.putBoolean("expedited", true);
        ContentResolver.requestSync(account, MoneyBoxConst.MONEYBOX_AUTHORITY, extras);
    }

    /**
     * The same empty extras bundle is used on every call, so the sync framework treats repeated
     * calls as one periodic sync and updates its period rather than adding another.
     */
    public static void changeSyncFrequency(Context context, String authorities, int frequencySec) {
        Account account = getSyncAccount(context);
        ContentResolver.setIsSyncable(account, authorities, 1);
        ContentResolver.setSyncAutomatically(account, authorities, true);
        ContentResolver.addPeriodicSync(account, authorities, new Bundle(), frequencySec);
    }

    /**
     * <b>Metoda odpowiedizalna za ustawianie częstotliwości timera od portmonetki</b><br/>
     *
     * @param forceFrequencyUpdate true może powodować przerywanie timera synchronizacji portmonetki i uruchamianie go od nowa
     */
    synchronized static void adjustMoneyBoxSyncFreqValue(boolean forceFrequencyUpdate) {
        // The visible app uses the general sync frequency, and the background app uses the
        // separate money box background frequency.
        int freq = 0;
        //sprawdzanie czy aplikacja jest aktywna; jeśli nie to przywrócenie zapisanej jako parametr częstotliwości synchronizacji w tle
        if(EPApplication.isAppVisible())
            freq = DI.INSTANCE.getAppProperties().getSyncFrequency();
        else
            freq = DI.INSTANCE.getAppProperties().getMoneyBoxBackgroundSyncFreq();

        // Example: with the app visible, a frequency of 60 and 900 applied last, the period
        // changes to 60 and is remembered. The next call while still visible does nothing unless
        // forced.
        if(freq==SYNC_FREQ_MONEYBOX && !forceFrequencyUpdate){
            //czestotliwosc timera nie ulegla zmiennie; nic nie robie
            ALog.d("SyncUtils","adjustMoneyBoxSyncFreqValue(): SYNC_FREQ_MONEYBOX not changed... nothing to do.");
        }else{
            ALog.d("SyncUtils","adjustMoneyBoxSyncFreqValue(): Changing MoneyBox Freq to "+freq);
            Context context = EPApplication.getApplicationInstance().getApplicationContext();
            SyncUtils.changeSyncFrequency(context, MoneyBoxConst.MONEYBOX_AUTHORITY, freq);
            SYNC_FREQ_MONEYBOX = freq;
        }
    }

}
