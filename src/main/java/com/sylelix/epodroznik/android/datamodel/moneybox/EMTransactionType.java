/*
 * Converted from web-service types by name, so the names must match exactly.
 */
package com.sylelix.epodroznik.android.datamodel.moneybox;

public enum EMTransactionType {
    RECHARGE, PAYMENT
}
