package com.sylelix.epodroznik.businessLogic.webService.data;

/**
 * Stand-in for the web service's ticket holder data.
 */
public class PWSHolderInfo {
    private final String name;

    public PWSHolderInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
