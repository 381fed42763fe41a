/*
 * Maps between the web service's PWS types and the app's serializable M types, with one static
 * method per type and no side effects.
 */
package com.sylelix.epodroznik.android.webservice;

import com.sylelix.epodroznik.android.datamodel.MHolder;
import com.sylelix.epodroznik.android.datamodel.MPayer;
import com.sylelix.epodroznik.android.datamodel.MUserInfo;
import com.sylelix.epodroznik.android.datamodel.moneybox.EMTransactionStatus;
import com.sylelix.epodroznik.android.datamodel.moneybox.EMTransactionType;
import com.sylelix.epodroznik.android.datamodel.moneybox.MMoneyBoxAccount;
import com.sylelix.epodroznik.android.datamodel.moneybox.MTransaction;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSHIstoryMBInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSHolderInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSMBStatusInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSPayerInfo;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;

import java.util.ArrayList;
import java.util.List;

public class DataModelConverter {

    public static PWSUserInfo convertUserInfo(MUserInfo userInfo) {
        // Copies the login and password as they are, for each call that needs credentials.
        return new PWSUserInfo(userInfo.getLogin(), userInfo.getPassword());
    }

    public static MTransaction convertMoneyBoxTransaction(PWSHIstoryMBInfo transaction) {
        // Type and state are matched by enum name, e.g. the service's COMMITED becomes
        // EMTransactionStatus.COMMITED. A name with no match makes valueOf throw
        // IllegalArgumentException, and the entry's date is not carried over.
        return new MTransaction(transaction.getIdentity(),
                EMTransactionType.valueOf(transaction.getType().name()),
                EMTransactionStatus.valueOf(transaction.getState().name()),
                transaction.getAmount());
    }

    public static MMoneyBoxAccount convertMoneyBoxAccount(PWSMBStatusInfo status) {
        return new MMoneyBoxAccount(status.getBalance());
    }

    public static MPayer convertPayer(PWSPayerInfo payer) {
        return new MPayer(payer.getName());
    }

    /**
     * Builds a new list in the input's order, so an empty input gives an empty list.
     */
    public static List<MHolder> convertHolderList(List<PWSHolderInfo> holders) {
        List<MHolder> result = new ArrayList<>();
        for (PWSHolderInfo holder : holders)
            result.add(new MHolder(holder.getName()));
        return result;
    }
}
