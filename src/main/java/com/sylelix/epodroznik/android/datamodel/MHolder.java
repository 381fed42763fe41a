/*
 * Serializable named holder, converted from web-service data and stored as a list.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class MHolder implements Serializable {
    private final String name;

    public MHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
