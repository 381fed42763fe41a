/*
 * Serializable payer name, converted from web-service data and stored as a single value.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class MPayer implements Serializable {
    private final String name;

    public MPayer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
