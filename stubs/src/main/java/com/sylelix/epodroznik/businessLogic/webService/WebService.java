/*
 * Keeps users in a concurrent map keyed by login; every query first matches login and password,
 * throwing PWSLoginException otherwise, and money box queries also throw
 * PWSMoneyboxDisabledException while moneyboxEnabled is false.
 */
package com.sylelix.epodroznik.businessLogic.webService;

import com.sylelix.epodroznik.businessLogic.webService.data.*;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.*;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-process stand-in for the remote web service: answers the app's calls from the per-user data
 * that a test or a run puts in through addUser.
 */
public class WebService {

    public static class UserData {
        String password;
        final String token = UUID.randomUUID().toString();
        public boolean moneyboxEnabled = true;
        public int balance;
        public final List<PWSHIstoryMBInfo> history = new ArrayList<>();
        public PWSPayerInfo payer;
        public final List<PWSHolderInfo> holders = new ArrayList<>();
    }

    private final Map<String, UserData> users = new ConcurrentHashMap<>();

    public UserData addUser(String login, String password) {
        UserData user = new UserData();
        user.password = password;
        users.put(login, user);
        return user;
    }

    private UserData check(PWSUserInfo userInfo) throws PWSLoginException {
        UserData user = users.get(userInfo.getLogin());
        if (user == null || !user.password.equals(userInfo.getPassword()))
            throw new PWSLoginException();
        return user;
    }

    private UserData moneybox(PWSUserInfo userInfo) throws PWSLoginException, PWSMoneyboxDisabledException {
        UserData user = check(userInfo);
        if (!user.moneyboxEnabled)
            throw new PWSMoneyboxDisabledException();
        return user;
    }

    public String login(PWSUserInfo userInfo) throws PWSLoginException {
        return check(userInfo).token;
    }

    public PWSMBStatusInfo showMBStatus(PWSUserInfo userInfo) throws PWSLoginException, PWSMoneyboxDisabledException {
        return new PWSMBStatusInfo(moneybox(userInfo).balance);
    }

    /**
     * @return the entries dated in [from, to); a null from means from the beginning
     */
    public List<PWSHIstoryMBInfo> showMBHistory(Date from, Date to, PWSUserInfo userInfo) throws PWSLoginException, PWSMoneyboxDisabledException {
        List<PWSHIstoryMBInfo> entries = new ArrayList<>();
        for (PWSHIstoryMBInfo entry : moneybox(userInfo).history) {
            if ((from == null || !entry.getDate().before(from)) && entry.getDate().before(to))
                entries.add(entry);
        }
        return entries;
    }

    public PWSPayerInfo getPayer(PWSUserInfo userInfo) throws PWSLoginException {
        return check(userInfo).payer;
    }

    public List<PWSHolderInfo> getHolderList(PWSUserInfo userInfo) throws PWSLoginException {
        return new ArrayList<>(check(userInfo).holders);
    }
}
