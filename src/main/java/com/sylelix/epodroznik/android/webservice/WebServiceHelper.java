/*
 * Keeps one WebService, created when this class loads and shared by every caller in the process.
 */
package com.sylelix.epodroznik.android.webservice;

import com.sylelix.epodroznik.businessLogic.webService.WebService;

public class WebServiceHelper {
    private static final WebService webService = new WebService();

    public static WebService getWebService() {
        return webService;
    }
}
