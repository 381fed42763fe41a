/*
 * Each method rebuilds web-service credentials from the stored user, fetches one item and
 * overwrites it in the data store. A login failure propagates as PWSLoginException, and in that
 * case nothing is written.
 */
package com.sylelix.epodroznik.android.synchronization;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSLoginException;

/**
 * Fetches the stored user's payer and holder list from the web service into the data store.
 */
public class UserDataSynchronizer {

    /**
     * Needs a stored user, because getUser() returns null when nobody is logged in.
     */
    private static PWSUserInfo getUserInfo() {
        return DataModelConverter.convertUserInfo(EPApplication.getDataStore().getUser().getUserInfo());
    }

    public static boolean synchronizePayer() throws PWSLoginException {
        EPApplication.getDataStore().setPayer(DataModelConverter.convertPayer(WebServiceHelper.getWebService().getPayer(getUserInfo())));
        // Returns true only on success; every failure leaves as an exception.
        return true;
    }

    public static boolean synchronizeHolderList() throws PWSLoginException {
        EPApplication.getDataStore().setHolderList(DataModelConverter.convertHolderList(WebServiceHelper.getWebService().getHolderList(getUserInfo())));
        return true;
    }
}
