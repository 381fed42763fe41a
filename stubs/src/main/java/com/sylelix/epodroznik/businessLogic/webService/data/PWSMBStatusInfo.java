package com.sylelix.epodroznik.businessLogic.webService.data;

/**
 * Stand-in for the web service's money box status.
 */
public class PWSMBStatusInfo {
    private final int balance;

    public PWSMBStatusInfo(int balance) {
        this.balance = balance;
    }

    public int getBalance() {
        return balance;
    }
}
