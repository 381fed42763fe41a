package com.sylelix.epodroznik.businessLogic.webService.data;

/**
 * Stand-in for the web service's payer data.
 */
public class PWSPayerInfo {
    private final String name;

    public PWSPayerInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
