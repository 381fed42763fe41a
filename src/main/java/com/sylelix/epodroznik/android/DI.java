/*
 * Offers one process-wide AppProperties through the single enum constant; its sync periods are
 * fixed at 900 s and 3600 s.
 */
package com.sylelix.epodroznik.android;

public enum DI {
    INSTANCE;

    /**
     * Sync periods, in seconds.
     */
    public static class AppProperties {
        public int getSyncFrequency() {
            return 900;
        }

        public int getMoneyBoxBackgroundSyncFreq() {
            return 3600;
        }
    }

    private final AppProperties appProperties = new AppProperties();

    public AppProperties getAppProperties() {
        return appProperties;
    }
}
