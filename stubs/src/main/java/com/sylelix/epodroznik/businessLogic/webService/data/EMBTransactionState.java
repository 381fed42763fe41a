package com.sylelix.epodroznik.businessLogic.webService.data;

/**
 * Stand-in for the web service's money box transaction states.
 */
public enum EMBTransactionState {
    PENDING, COMMITED, ROLLED_BACK
}
