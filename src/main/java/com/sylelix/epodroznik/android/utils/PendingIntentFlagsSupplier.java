/*
 * Supplies FLAG_IMMUTABLE, so pending intents built with it cannot be altered by whoever receives
 * them.
 */
package com.sylelix.epodroznik.android.utils;

import android.app.PendingIntent;

public class PendingIntentFlagsSupplier {
    public static int getFlagImmutable() {
        return PendingIntent.FLAG_IMMUTABLE;
    }
}
