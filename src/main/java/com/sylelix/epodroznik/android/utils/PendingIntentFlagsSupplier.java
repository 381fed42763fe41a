package com.sylelix.epodroznik.android.utils;

import android.app.PendingIntent;
import android.os.Build;

public class PendingIntentFlagsSupplier {
    /**
     * FLAG_IMMUTABLE where the system knows it (API 23 and up), else no flag.
     */
    public static int getFlagImmutable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }
}
