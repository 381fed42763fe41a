/*
 * Robolectric tests that drive sign-in, the authenticator, both sync adapters and SyncUtils
 * scheduling against WebService. They check what ends up in the data store, the account manager
 * and the shadowed sync and alarm state. Each test either signs in through LoginActivity or writes
 * the user straight into the data store with logIn, then calls an adapter's onPerformSync directly
 * through sync.
 */
package com.sylelix.epodroznik.android;

import static com.sylelix.epodroznik.android.synchronization.MoneyBoxConst.MONEYBOX_AUTHORITY;
import static com.sylelix.epodroznik.android.synchronization.TicetsSynchronizationConst.TICKETS_AUTHORITY;
import static com.sylelix.epodroznik.businessLogic.webService.data.EMBTransactionState.*;
import static com.sylelix.epodroznik.businessLogic.webService.data.EMBTransactionType.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.app.*;
import android.content.*;
import android.os.*;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylelix.epodroznik.android.datamodel.*;
import com.sylelix.epodroznik.android.datastore.*;
import com.sylelix.epodroznik.android.synchronization.*;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.WebService;
import com.sylelix.epodroznik.businessLogic.webService.data.*;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSLoginException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class AccountAndSyncTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Read from EPApplication's static instance, so it relies on the runtime application being an
     * EPApplication whose onCreate has run.
     */
    private final IEPDataStore dataStore = EPApplication.getDataStore();
    private final Authenticator authenticator = new Authenticator(app);
    /**
     * addUser replaces any earlier entry for jan, so each test starts with an empty history, a
     * zero balance, no payer and no holders.
     */
    private final WebService.UserData user = WebServiceHelper.getWebService().addUser("jan", "secret");
    /**
     * Stays null until a recharge broadcast arrives, so a test can tell no broadcast apart from
     * one carrying 0.
     */
    private Integer rechargeAmount;

    /**
     * Gets the login intent that addAccount returns under KEY_INTENT, starts LoginActivity with
     * it, fills both fields and clicks, so signIn has finished before this returns.
     */
    static LoginActivity signIn(Application app, String login, String password) throws Exception {
        Intent intent = new Authenticator(app).addAccount(null, Authenticator.AUTHTOKEN_TYPE, "Full access", null, null)
                .getParcelable(AccountManager.KEY_INTENT);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.login)).setText(login);
        ((TextView) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.sign_in).performClick();
        return activity;
    }

    static SyncResult sync(Application app, AbstractThreadedSyncAdapter adapter, String authority) {
        SyncResult result = new SyncResult();
        adapter.onPerformSync(SyncUtils.getSyncAccount(app), new Bundle(), authority,
                app.getContentResolver().acquireContentProviderClient(authority), result);
        // LocalBroadcastManager delivers through a main-looper handler, so without this idle a
        // broadcast sent during the sync would not yet have reached a receiver.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void signInStoresTheUserAndCachesTheTokenOnlyWhenAccepted() throws Exception {
        // A refused login must leave no user and no account, because signIn returns before
        // touching either.
        TextView error = signIn(app, "jan", "wrong").findViewById(R.id.error);
        assertEquals(app.getString(R.string.login_refused), error.getText().toString());
        assertFalse(EPApplication.isUserLoggedIn());
        assertEquals(0, AccountManager.get(app).getAccounts().length);

        signIn(app, "jan", "secret");
        Account account = SyncUtils.getSyncAccount(app);
        assertEquals("jan", dataStore.getUser().getUserInfo().getLogin());
        assertEquals("secret", AccountManager.get(app).getPassword(account));
        assertEquals(WebServiceHelper.getWebService().login(new PWSUserInfo("jan", "secret")),
                authenticator.getAuthToken(null, account, "Full access", null).getString(AccountManager.KEY_AUTHTOKEN));
    }

    @Test
    public void getAuthTokenRefusesOtherTypesAndAsksForALoginWithoutAToken() throws Exception {
        Account account = SyncUtils.getSyncAccount(app);
        // Unlike Full access and Read only, an unknown type yields an error message; a known type
        // with no cached token yields an intent back to LoginActivity that is marked AUTH_LOGIN.
        assertEquals("invalid authTokenType",
                authenticator.getAuthToken(null, account, "Other", null).getString(AccountManager.KEY_ERROR_MESSAGE));
        Intent intent = authenticator.getAuthToken(null, account, "Read only", null).getParcelable(AccountManager.KEY_INTENT);
        assertTrue(intent.getBooleanExtra("AUTH_LOGIN", false));
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    private void logIn(String password) {
        dataStore.setUser(new MUser(new MUserInfo("jan", password)));
    }

    private SyncResult syncMoneyBox() {
        return sync(app, new MoneyboxSyncAdapter(app, true), MONEYBOX_AUTHORITY);
    }

    @Test
    public void moneyBoxSyncStoresHistoryAndAnnouncesLaterRecharges() throws Exception {
        logIn("secret");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                rechargeAmount = intent.getIntExtra("MONEYBOX_RECHARGE_AMOUNT", 0);
            }
        }, new IntentFilter("inno.android.MONEYBOX_ACTION"));
        // Two committed entries, one pending and one rolled back, all dated at the epoch so that
        // the first sync picks them up.
        user.history.add(new PWSHIstoryMBInfo(1, RECHARGE, COMMITED, 100, new Date(0)));
        user.history.add(new PWSHIstoryMBInfo(2, PAYMENT, COMMITED, 40, new Date(0)));
        user.history.add(new PWSHIstoryMBInfo(3, RECHARGE, PENDING, 70, new Date(0)));
        user.history.add(new PWSHIstoryMBInfo(4, RECHARGE, ROLLED_BACK, 90, new Date(0)));
        syncMoneyBox();
        // Keeping all but the rolled-back entry 4 gives these 3, and recharges found on the first
        // sync are expected not to be announced.
        assertEquals(3, dataStore.getMoneyBoxTransactions().size());
        assertNull(rechargeAmount);

        Date firstSync = dataStore.getMoneyBoxSynchrozniationDate();
        // Entries 5 and 6 are dated exactly at the first sync, and entry 3 comes back rolled back.
        // WebService keeps dates with from ≤ date < to, and the 2 ms sleep moves the clock past
        // firstSync so these entries fall inside the next window.
        user.history.add(new PWSHIstoryMBInfo(5, RECHARGE, COMMITED, 500, firstSync));
        user.history.add(new PWSHIstoryMBInfo(6, RECHARGE, COMMITED, 300, firstSync));
        user.history.add(new PWSHIstoryMBInfo(3, RECHARGE, ROLLED_BACK, 70, firstSync));
        Thread.sleep(2);
        syncMoneyBox();
        // 800 = 500 + 300, the two new committed recharges summed. A count of 4 is what 1, 2, 5
        // and 6 give once the rolled-back 3 is dropped, and reading through a new EPDataStore
        // shows the map reached preferences.
        assertEquals(Integer.valueOf(800), rechargeAmount);
        assertEquals(4, new EPDataStore(app).getMoneyBoxTransactions().size());
    }

    private long period(String authority) {
        return ContentResolver.getPeriodicSyncs(SyncUtils.getSyncAccount(app), authority).get(0).period;
    }

    @Test
    public void failedMoneyBoxSyncKeepsTheDateAndThePeriodFollowsVisibility() {
        logIn("secret");
        // With the money box disabled, WebService throws PWSMoneyboxDisabledException, so the sync
        // must report an error and keep the stored date.
        user.moneyboxEnabled = false;
        dataStore.setMoneyBoxSynchrozniationDate(new Date(5));
        assertTrue(syncMoneyBox().hasError());
        // A started activity makes isAppVisible true and the expected period DI's 900 s; once it
        // stops, the expected period is 3600 s.
        ActivityController<LoginActivity> activity = Robolectric.buildActivity(LoginActivity.class).setup();
        syncMoneyBox();
        assertEquals(new Date(5), dataStore.getMoneyBoxSynchrozniationDate());
        assertEquals(900, period(MONEYBOX_AUTHORITY));
        activity.stop();
        syncMoneyBox();
        assertEquals(3600, period(MONEYBOX_AUTHORITY));
    }

    @Test
    public void syncAcountStoresTheBalanceAndRefusesAWrongPassword() throws Exception {
        user.balance = 250;
        logIn("secret");
        MoneyboxSyncAdapter.syncAcount();
        assertEquals(250, dataStore.getMoneyBoxAccount().getBalance());
        logIn("wrong");
        // Called directly, outside any sync, so a wrong stored password must surface as
        // PWSLoginException.
        assertThrows(PWSLoginException.class, MoneyboxSyncAdapter::syncAcount);
    }

    @Test
    public void userDataSyncStoresPayerAndHoldersOnlyForALoggedInUser() throws Exception {
        UserDataSyncAdapter adapter = new UserDataSyncAdapter(app, true);
        // With no stored user there are no credentials, and the answer must be false.
        assertFalse(adapter.synchronizeUserData());
        user.payer = new PWSPayerInfo("Jan Kowalski");
        user.holders.add(new PWSHolderInfo("Ola Kowalska"));
        logIn("secret");
        sync(app, adapter, UserDataSynchronizationConst.USER_DATA_AUTHORITY);
        assertEquals("Jan Kowalski", dataStore.getPayer().getName());
        assertEquals("Ola Kowalska", dataStore.getHolderList().get(0).getName());
        logIn("wrong");
        assertTrue(sync(app, adapter, UserDataSynchronizationConst.USER_DATA_AUTHORITY).hasError());
    }

    @Test
    public void periodicSyncRunsThroughTheAlarmUntilTurnedOff() {
        SyncUtils.turnONTicketRegetSync(app);
        Account account = SyncUtils.getSyncAccount(app);
        assertEquals(1, ContentResolver.getIsSyncable(account, TICKETS_AUTHORITY));
        assertTrue(ContentResolver.getSyncAutomatically(account, TICKETS_AUTHORITY));
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 900 000 ms is DI's 900 s sync frequency expressed in milliseconds.
        assertEquals(900_000, alarm.getIntervalMs());
        // Firing the alarm's saved intent by hand must become exactly one sync request for the
        // tickets authority.
        new SyncReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        assertEquals(1, ShadowContentResolver.getStatus(account, TICKETS_AUTHORITY).syncRequests);

        SyncUtils.turnOFFPeriodicSync(app);
        assertFalse(ContentResolver.getSyncAutomatically(account, TICKETS_AUTHORITY));
        assertNull(alarms.peekNextScheduledAlarm());
        SyncUtils.changeSyncFrequency(app, TICKETS_AUTHORITY, 60);
        assertEquals(60, period(TICKETS_AUTHORITY));
    }

    private Bundle extras(String authority) {
        return ShadowContentResolver.getStatus(SyncUtils.getSyncAccount(app), authority).syncExtras;
    }

    @Test
    public void syncRequestsCarryTheirExtrasOnTheOneAccount() {
        // A null ticket id must leave TICKET_ID out of the extras altogether.
        SyncUtils.synchronizeReservation(app, 7, null);
        assertEquals(7, extras(TICKETS_AUTHORITY).getLong("RESERVATION_ID"));
        assertFalse(extras(TICKETS_AUTHORITY).containsKey("TICKET_ID"));
        SyncUtils.synchronizeReservation(app, 7, 9L);
        assertEquals(9, extras(TICKETS_AUTHORITY).getLong("TICKET_ID"));
        SyncUtils.synchronizeTicketsManually(app);
        assertEquals("SYNC_TYPE_FULL", extras(TICKETS_AUTHORITY).getString("SYNC_TYPE"));
        SyncUtils.synchronizeMoneyBox(app);
        assertTrue(extras(MONEYBOX_AUTHORITY).getBoolean("force"));
        assertEquals(1, AccountManager.get(app).getAccounts().length);
    }
}
