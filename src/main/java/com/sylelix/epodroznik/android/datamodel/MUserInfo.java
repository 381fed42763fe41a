/*
 * Login and password kept together, stored inside MUser and converted to PWSUserInfo for every
 * web-service call that needs credentials.
 */
package com.sylelix.epodroznik.android.datamodel;

import java.io.Serializable;

public class MUserInfo implements Serializable {
    private final String login;
    private final String password;

    public MUserInfo(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }
}
