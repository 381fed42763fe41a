/*
 * Converted from web-service states by name, so the names must match exactly.
 */
package com.sylelix.epodroznik.android.datamodel.moneybox;

public enum EMTransactionStatus {
    PENDING, COMMITED, ROLLED_BACK
}
