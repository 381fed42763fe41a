/*
 * Stores each value under its own preferences key as Java-serialized bytes in a Base64 string, and
 * reads it back by the reverse path. The typed getters and setters are thin wrappers over put and
 * get. Transactions are kept as one HashMap keyed by identity, which is read, changed and
 * rewritten whole on every add or remove.
 */
package com.sylelix.epodroznik.android.datastore;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.sylelix.epodroznik.android.datamodel.MHolder;
import com.sylelix.epodroznik.android.datamodel.MPayer;
import com.sylelix.epodroznik.android.datamodel.MUser;
import com.sylelix.epodroznik.android.datamodel.moneybox.MMoneyBoxAccount;
import com.sylelix.epodroznik.android.datamodel.moneybox.MTransaction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps each value serialized in SharedPreferences, so a new process reads the same data.
 */
public class EPDataStore implements IEPDataStore {
    private static final String TRANSACTIONS = "transactions";

    private final SharedPreferences preferences;

    public EPDataStore(Context context) {
        // One private preferences file named EPDataStore, shared by every instance in the process.
        preferences = context.getSharedPreferences("EPDataStore", Context.MODE_PRIVATE);
    }

    private synchronized void put(String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            // Serialization fails for a value with a non-serializable part, and the checked
            // IOException is rethrown as an unchecked exception.
            throw new IllegalStateException(e);
        }
        // NO_WRAP keeps the Base64 text on one line. commit writes synchronously, so a new
        // instance reads the value as soon as put returns.
        preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> T get(String key) {
        String value = preferences.getString(key, null);
        // A key that was never written gives null, which isUserLogged and getTransactionMap rely
        // on.
        if (value == null)
            return null;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)))) {
            // The cast is unchecked: a caller that asks for the wrong type gets a
            // ClassCastException at its own assignment, not here.
            return (T) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public MUser getUser() {
        return get("user");
    }

    public void setUser(MUser user) {
        put("user", user);
    }

    public boolean isUserLogged() {
        return getUser() != null;
    }

    public Date getMoneyBoxSynchrozniationDate() {
        return get("moneyBoxSynchronizationDate");
    }

    public void setMoneyBoxSynchrozniationDate(Date date) {
        put("moneyBoxSynchronizationDate", date);
    }

    public MMoneyBoxAccount getMoneyBoxAccount() {
        return get("moneyBoxAccount");
    }

    public void setMoneyBoxAccount(MMoneyBoxAccount account) {
        put("moneyBoxAccount", account);
    }

    /**
     * A missing map gives a fresh empty one, which is written only when an add or remove follows.
     */
    private HashMap<Long, MTransaction> getTransactionMap() {
        HashMap<Long, MTransaction> transactions = get(TRANSACTIONS);
        return transactions == null ? new HashMap<>() : transactions;
    }

    public Collection<MTransaction> getMoneyBoxTransactions() {
        // Returns the values of a freshly read map, so changing the returned collection does not
        // change what is stored.
        return getTransactionMap().values();
    }

    /**
     * Synchronized like put and get on this instance's lock, so no other add or remove through
     * this instance can run between the read and the rewrite.
     */
    public synchronized void addMoneyBoxTransaction(MTransaction transaction) {
        HashMap<Long, MTransaction> transactions = getTransactionMap();
        transactions.put(transaction.getIdentity(), transaction);
        put(TRANSACTIONS, transactions);
    }

    public synchronized void remMoneyBoxTransaction(long identity) {
        HashMap<Long, MTransaction> transactions = getTransactionMap();
        transactions.remove(identity);
        put(TRANSACTIONS, transactions);
    }

    public MPayer getPayer() {
        return get("payer");
    }

    public void setPayer(MPayer payer) {
        put("payer", payer);
    }

    public List<MHolder> getHolderList() {
        return get("holders");
    }

    public void setHolderList(List<MHolder> holders) {
        // Copied into an ArrayList so the stored value is Serializable whatever List the caller
        // passes.
        put("holders", new ArrayList<>(holders));
    }
}
