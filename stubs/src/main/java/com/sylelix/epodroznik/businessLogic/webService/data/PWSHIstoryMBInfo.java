/*
 * Keeps one entry's identity, type, state, amount and date in final fields behind plain getters.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

import java.util.Date;

/**
 * Stand-in for the web service's money box history entry.
 */
public class PWSHIstoryMBInfo {
    private final long identity;
    private final EMBTransactionType type;
    private final EMBTransactionState state;
    private final int amount;
    private final Date date;

    public PWSHIstoryMBInfo(long identity, EMBTransactionType type, EMBTransactionState state, int amount, Date date) {
        this.identity = identity;
        this.type = type;
        this.state = state;
        this.amount = amount;
        this.date = date;
    }

    public long getIdentity() {
        return identity;
    }

    public EMBTransactionType getType() {
        return type;
    }

    public EMBTransactionState getState() {
        return state;
    }

    public int getAmount() {
        return amount;
    }

    public Date getDate() {
        return date;
    }
}
