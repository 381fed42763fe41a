/*
 * Serializable wrapper of the signed-in user's credentials; storing one marks the user as logged
 * in.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class MUser implements Serializable {
    private final MUserInfo userInfo;

    public MUser(MUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public MUserInfo getUserInfo() {
        return userInfo;
    }
}
