/*
 * Runs in the background to copy the money box account status and its transaction history from the
 * web service into the local data store. Each sync first refreshes the account status, then
 * fetches transactions since the last stored sync time and records the new sync time. It
 * broadcasts the recharged total inside the app only when the sync is not the first one. The sync
 * frequency is readjusted after every run, including failed runs. Both fetch steps take the shared
 * syncLock, so they never run at the same time as each other or as another caller of syncAcount.
 */
package com.sylelix.epodroznik.android.synchronization;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.datamodel.moneybox.EMTransactionStatus;
import com.sylelix.epodroznik.android.datamodel.moneybox.EMTransactionType;
import com.sylelix.epodroznik.android.datamodel.moneybox.MTransaction;
import com.sylelix.epodroznik.android.datastore.IEPDataStore;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.EMBTransactionState;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSHIstoryMBInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSLoginException;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSMoneyboxDisabledException;

import java.util.Date;

import outer.ALog;

public class MoneyboxSyncAdapter extends AbstractThreadedSyncAdapter {
	/**
	 * Public so that code outside the adapter can hold the same lock while touching money box data
	 * in the store.
	 */
	public static final Object syncLock = new Object();
	
	public MoneyboxSyncAdapter(Context context, boolean autoInitialize,
	    boolean allowParallelSyncs) {
		super(context, autoInitialize, allowParallelSyncs);
	}

	public MoneyboxSyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
	}

	@Override
	public void onPerformSync(Account account, Bundle extras, String authority,
							  ContentProviderClient provider, SyncResult syncResult) {
		ALog.d("MoneyboxSyncAdapter", "onperform()");
		IEPDataStore dataStore = EPApplication.getDataStore();
		try {
			syncAcount();
			// Must be read before the new sync date is stored below. A null date means nothing was
			// ever synced, and that first full import must not be announced as a recharge.
			boolean syncAll = dataStore.getMoneyBoxSynchrozniationDate() == null;

			// Taken before the fetch and stored only after it succeeds, so the next sync's window
			// starts exactly where this one ended.
			Date syncDate = new Date();
			int availableAmount = syncTransactions(syncDate);

			dataStore.setMoneyBoxSynchrozniationDate(syncDate);

			// Example: a later sync that finds committed recharges of 500 and 200 broadcasts 700,
			// while the very first sync broadcasts nothing however large the sum.
			if (syncAll == false && availableAmount > 0) {
				Intent intent = new Intent();
				intent.setAction("inno.android.MONEYBOX_ACTION");
				intent.putExtra("MONEYBOX_RECHARGE_AMOUNT", availableAmount);
				LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
			}

		} catch (Exception e) {
			ALog.e("MoneyBoxSyncAdapter", e);
			// Every failure, including login and disabled-money-box errors, is reported to the
			// sync framework as an I/O error.
			syncResult.stats.numIoExceptions++;
		}finally{
			//adaptacja częstotliwości synchronizacji portmonetki do aktualnego stanu aplikacji (aktwyna/nieaktywna)
			SyncUtils.adjustMoneyBoxSyncFreqValue(false);
		}
	}

	/**
	 * @param syncDate end of the synchronized period
	 * @return total amount of committed recharges among the synchronized transactions
	 */
	private static int syncTransactions(Date syncDate) throws PWSLoginException, PWSMoneyboxDisabledException {
		synchronized (syncLock) {
			IEPDataStore dataStore = EPApplication.getDataStore();

			PWSUserInfo pwsUserInfo = DataModelConverter.convertUserInfo(dataStore.getUser().getUserInfo());
			int amount = 0;
			// The window runs from the stored sync date, which is null on the first sync, up to
			// syncDate.
			for (PWSHIstoryMBInfo transaction : WebServiceHelper.getWebService().showMBHistory(
					dataStore.getMoneyBoxSynchrozniationDate(), syncDate, pwsUserInfo)) {
				// Rolled-back transactions are deleted locally by identity, so an entry stored by
				// an earlier sync disappears. Every other state is added to the store.
				if (!EMBTransactionState.ROLLED_BACK.equals(transaction.getState())) {
					MTransaction tran = DataModelConverter.convertMoneyBoxTransaction(transaction);
					dataStore.addMoneyBoxTransaction(tran);
					// Only committed recharges count toward the returned sum. A pending recharge
					// of 300 is stored but adds 0.
					if (EMTransactionType.RECHARGE.equals(tran.getType()) &&
							EMTransactionStatus.COMMITED.equals(tran.getStatus())) {
						amount += tran.getAmount();
					}
				} else {
					dataStore.remMoneyBoxTransaction(transaction.getIdentity());
				}
			}

			return amount;
		}
	}

	/**
	 * Replaces the stored money box account with the status the web service reports for the
	 * current user's credentials.
	 */
	public static void syncAcount() throws PWSLoginException, PWSMoneyboxDisabledException {
		synchronized (syncLock) {
			IEPDataStore dataStore = EPApplication.getDataStore();

			PWSUserInfo pwsUserInfo = DataModelConverter.convertUserInfo(dataStore.getUser().getUserInfo());

			dataStore.setMoneyBoxAccount(DataModelConverter.convertMoneyBoxAccount(
					WebServiceHelper.getWebService().showMBStatus(pwsUserInfo)));
		}
	}
}
