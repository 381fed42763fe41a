/*
 * Lists everything the app persists: the signed-in user, the money box sync date, balance and
 * transactions, the payer and the holder list. EPApplication hands out one instance, an
 * EPDataStore, in which an unset value reads as null and unset transactions read as an empty
 * collection.
 */
package com.sylelix.epodroznik.android.datastore;

import com.sylelix.epodroznik.android.datamodel.MHolder;
import com.sylelix.epodroznik.android.datamodel.MPayer;
import com.sylelix.epodroznik.android.datamodel.MUser;
import com.sylelix.epodroznik.android.datamodel.moneybox.MMoneyBoxAccount;
import com.sylelix.epodroznik.android.datamodel.moneybox.MTransaction;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface IEPDataStore {
    MUser getUser();
    void setUser(MUser user);
    boolean isUserLogged();
    Date getMoneyBoxSynchrozniationDate();
    void setMoneyBoxSynchrozniationDate(Date date);
    MMoneyBoxAccount getMoneyBoxAccount();
    void setMoneyBoxAccount(MMoneyBoxAccount account);
    Collection<MTransaction> getMoneyBoxTransactions();
    void addMoneyBoxTransaction(MTransaction transaction);
    void remMoneyBoxTransaction(long identity);
    MPayer getPayer();
    void setPayer(MPayer payer);
    List<MHolder> getHolderList();
    void setHolderList(List<MHolder> holders);
}
