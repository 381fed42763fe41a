package com.sylelix.epodroznik.businessLogic.webService.data;

/**
 * Stand-in for the web service's money box transaction types.
 */
public enum EMBTransactionType {
    RECHARGE, PAYMENT
}
