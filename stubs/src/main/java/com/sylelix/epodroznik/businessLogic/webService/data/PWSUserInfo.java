/*
 * Holds a login and password in final fields.
 */
package com.sylelix.epodroznik.businessLogic.webService.data;

/**
 * Stand-in for the web service's user credentials.
 */
public class PWSUserInfo {
    private final String login;
    private final String password;

    public PWSUserInfo(String login, String password) {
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
