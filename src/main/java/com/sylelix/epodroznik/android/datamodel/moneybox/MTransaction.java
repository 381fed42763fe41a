/*
 * Serializable money box entry built from a web-service history entry, without that entry's date.
 */
package com.sylelix.epodroznik.android.datamodel.moneybox;

import java.io.Serializable;

public class MTransaction implements Serializable {
    /**
     * Key of the data store's transaction map, so a later entry with the same identity replaces
     * the earlier one, e.g. entry 3 going from PENDING to ROLLED_BACK.
     */
    private final long identity;
    private final EMTransactionType type;
    private final EMTransactionStatus status;
    private final int amount;

    public MTransaction(long identity, EMTransactionType type, EMTransactionStatus status, int amount) {
        this.identity = identity;
        this.type = type;
        this.status = status;
        this.amount = amount;
    }

    public long getIdentity() {
        return identity;
    }

    public EMTransactionType getType() {
        return type;
    }

    public EMTransactionStatus getStatus() {
        return status;
    }

    public int getAmount() {
        return amount;
    }
}
