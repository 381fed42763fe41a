package com.sylelix.epodroznik.android.synchronization;

import static com.sylelix.epodroznik.android.synchronization.MoneyBoxConst.MONEYBOX_AUTHORITY;
import static com.sylelix.epodroznik.businessLogic.webService.data.EMBTransactionState.COMMITED;
import static com.sylelix.epodroznik.businessLogic.webService.data.EMBTransactionState.PENDING;
import static com.sylelix.epodroznik.businessLogic.webService.data.EMBTransactionState.ROLLED_BACK;
import static com.sylelix.epodroznik.businessLogic.webService.data.EMBTransactionType.PAYMENT;
import static com.sylelix.epodroznik.businessLogic.webService.data.EMBTransactionType.RECHARGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.AbstractThreadedSyncAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.LoginActivity;
import com.sylelix.epodroznik.android.datamodel.MUser;
import com.sylelix.epodroznik.android.datamodel.MUserInfo;
import com.sylelix.epodroznik.android.datastore.EPDataStore;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.WebService;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSHIstoryMBInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSHolderInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSPayerInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSLoginException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SyncAdaptersTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final IEPDataStore dataStore = EPApplication.getDataStore();
    private final WebService.UserData user = WebServiceHelper.getWebService().addUser("jan", "secret");
    private Integer rechargeAmount;

    private void logIn(String password) {
        dataStore.setUser(new MUser(new MUserInfo("jan", password)));
    }

    private void sync(AbstractThreadedSyncAdapter adapter, String authority) {
        adapter.onPerformSync(SyncUtils.getSyncAccount(app), new Bundle(), authority,
                app.getContentResolver().acquireContentProviderClient(authority), new SyncResult());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void syncMoneyBox() {
        sync(new MoneyboxSyncAdapter(app, true), MONEYBOX_AUTHORITY);
    }

    @Test
    public void moneyBoxSyncStoresHistoryAndAnnouncesLaterRecharges() throws Exception {
        logIn("secret");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                rechargeAmount = intent.getIntExtra("MONEYBOX_RECHARGE_AMOUNT", 0);
            }
        }, new IntentFilter("inno.android.MONEYBOX_ACTION"));
        user.history.add(new PWSHIstoryMBInfo(1, RECHARGE, COMMITED, 100, new Date(0)));
        user.history.add(new PWSHIstoryMBInfo(2, PAYMENT, COMMITED, 40, new Date(0)));
        user.history.add(new PWSHIstoryMBInfo(3, RECHARGE, PENDING, 70, new Date(0)));
        user.history.add(new PWSHIstoryMBInfo(4, RECHARGE, ROLLED_BACK, 90, new Date(0)));
        syncMoneyBox();
        assertEquals(3, dataStore.getMoneyBoxTransactions().size());
        assertNull(rechargeAmount);

        Date firstSync = dataStore.getMoneyBoxSynchrozniationDate();
        user.history.add(new PWSHIstoryMBInfo(5, RECHARGE, COMMITED, 500, firstSync));
        user.history.add(new PWSHIstoryMBInfo(6, RECHARGE, COMMITED, 300, firstSync));
        user.history.add(new PWSHIstoryMBInfo(3, RECHARGE, ROLLED_BACK, 70, firstSync));
        Thread.sleep(2);
        syncMoneyBox();
        assertEquals(Integer.valueOf(800), rechargeAmount);
        assertEquals(4, new EPDataStore(app).getMoneyBoxTransactions().size());
    }

    @Test
    public void failedMoneyBoxSyncKeepsTheDateAndThePeriodFollowsVisibility() {
        logIn("secret");
        user.moneyboxEnabled = false;
        dataStore.setMoneyBoxSynchrozniationDate(new Date(5));
        syncMoneyBox();
        ActivityController<LoginActivity> activity = Robolectric.buildActivity(LoginActivity.class).setup();
        syncMoneyBox();
        assertEquals(new Date(5), dataStore.getMoneyBoxSynchrozniationDate());
        assertEquals(900, ContentResolver.getPeriodicSyncs(SyncUtils.getSyncAccount(app), MONEYBOX_AUTHORITY).get(0).period);
        activity.stop();
        syncMoneyBox();
        assertEquals(3600, ContentResolver.getPeriodicSyncs(SyncUtils.getSyncAccount(app), MONEYBOX_AUTHORITY).get(0).period);
    }

    @Test
    public void syncAcountStoresTheBalanceAndRefusesAWrongPassword() throws Exception {
        user.balance = 250;
        logIn("secret");
        MoneyboxSyncAdapter.syncAcount();
        assertEquals(250, dataStore.getMoneyBoxAccount().getBalance());
        logIn("wrong");
        assertThrows(PWSLoginException.class, MoneyboxSyncAdapter::syncAcount);
    }

    @Test
    public void userDataSyncStoresPayerAndHoldersOnlyForALoggedInUser() throws Exception {
        UserDataSyncAdapter adapter = new UserDataSyncAdapter(app, true);
        assertFalse(adapter.synchronizeUserData());
        user.payer = new PWSPayerInfo("Jan Kowalski");
        user.holders.add(new PWSHolderInfo("Ola Kowalska"));
        logIn("secret");
        sync(adapter, UserDataSynchronizationConst.USER_DATA_AUTHORITY);
        assertEquals("Jan Kowalski", dataStore.getPayer().getName());
        assertEquals("Ola Kowalska", dataStore.getHolderList().get(0).getName());
        logIn("wrong");
        assertFalse(adapter.synchronizeUserData());
    }
}
