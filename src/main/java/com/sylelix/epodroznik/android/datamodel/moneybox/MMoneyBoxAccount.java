/*
 * Serializable money box balance as an int, converted from the web service's status and stored
 * whole.
 */
package com.sylelix.epodroznik.android.datamodel.moneybox;

import java.io.Serializable;

public class MMoneyBoxAccount implements Serializable {
    private final int balance;

    public MMoneyBoxAccount(int balance) {
        this.balance = balance;
    }

    public int getBalance() {
        return balance;
    }
}
