/*
 * Walks one user through sign-in, two money box syncs and a user-data sync, then prints what the
 * data store holds. The first money box sync picks up the epoch-dated recharge of 500 and payment
 * of 70. Entry 3, a recharge of 200 dated at the current time, is added only afterwards, and the 2
 * ms sleep lets the clock move past its date so that the second sync's window holds it.
 */
package com.sylelix.epodroznik.android;

import static com.sylelix.epodroznik.businessLogic.webService.data.EMBTransactionState.COMMITED;
import static com.sylelix.epodroznik.businessLogic.webService.data.EMBTransactionType.*;

import android.app.Application;
import android.content.*;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylelix.epodroznik.android.datamodel.MHolder;
import com.sylelix.epodroznik.android.datamodel.moneybox.MTransaction;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;
import com.sylelix.epodroznik.android.synchronization.*;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.WebService;
import com.sylelix.epodroznik.businessLogic.webService.data.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/**
 * An example run: plays the account manager's and the sync framework's parts around the app.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebService.UserData user = WebServiceHelper.getWebService().addUser("jan", "secret");
        user.history.add(new PWSHIstoryMBInfo(1, RECHARGE, COMMITED, 500, new Date(0)));
        user.history.add(new PWSHIstoryMBInfo(2, PAYMENT, COMMITED, 70, new Date(0)));
        user.payer = new PWSPayerInfo("Jan Kowalski");
        user.holders.add(new PWSHolderInfo("Anna Kowalska"));
        AccountAndSyncTest.signIn(app, "jan", "secret");
        // Registered after sign-in but before any sync. As AccountAndSyncTest expects, recharges
        // found on the first sync are not announced, so only a later recharge would reach this
        // print.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent broadcast) {
                System.out.println("recharge broadcast: " + broadcast.getIntExtra("MONEYBOX_RECHARGE_AMOUNT", 0));
            }
        }, new IntentFilter("inno.android.MONEYBOX_ACTION"));
        AccountAndSyncTest.sync(app, new MoneyboxSyncAdapter(app, true), MoneyBoxConst.MONEYBOX_AUTHORITY);
        user.history.add(new PWSHIstoryMBInfo(3, RECHARGE, COMMITED, 200, new Date()));
        // 630 = 500 − 70 + 200, the balance that the history adds up to.
        user.balance = 630;
        Thread.sleep(2);
        AccountAndSyncTest.sync(app, new MoneyboxSyncAdapter(app, true), MoneyBoxConst.MONEYBOX_AUTHORITY);
        AccountAndSyncTest.sync(app, new UserDataSyncAdapter(app, true), UserDataSynchronizationConst.USER_DATA_AUTHORITY);

        IEPDataStore store = EPApplication.getDataStore();
        System.out.println("user: " + store.getUser().getUserInfo().getLogin());
        System.out.println("balance: " + store.getMoneyBoxAccount().getBalance());
        // The transactions come out of a HashMap, so the print order need not follow their
        // identities.
        for (MTransaction transaction : store.getMoneyBoxTransactions())
            System.out.println(transaction.getType() + " " + transaction.getStatus() + " " + transaction.getAmount());
        System.out.println("payer: " + store.getPayer().getName());
        for (MHolder holder : store.getHolderList())
            System.out.println("holder: " + holder.getName());
    }
}
