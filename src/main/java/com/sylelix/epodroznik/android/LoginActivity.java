/*
 * Checks the typed login and password with the web service. If they are accepted, it stores the
 * user, sets the sync account's password, caches the token when the caller named a token type, and
 * hands the account back to the account manager.
 */
package com.sylelix.epodroznik.android;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.widget.TextView;

import com.sylelix.epodroznik.android.datamodel.MUser;
import com.sylelix.epodroznik.android.datamodel.MUserInfo;
import com.sylelix.epodroznik.android.synchronization.SyncUtils;
import com.sylelix.epodroznik.android.webservice.DataModelConverter;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.exception.PWSLoginException;

public class LoginActivity extends AccountAuthenticatorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.sign_in).setOnClickListener(view -> signIn());
    }

    private void signIn() {
        String password = ((TextView) findViewById(R.id.password)).getText().toString();
        MUserInfo userInfo = new MUserInfo(((TextView) findViewById(R.id.login)).getText().toString(), password);
        String authToken;
        try {
            // Runs on the click listener's thread and waits for the answer. A refused login shows
            // the error and returns before the data store or the account manager is touched, so
            // nothing of the attempt is kept.
            authToken = WebServiceHelper.getWebService().login(DataModelConverter.convertUserInfo(userInfo));
        } catch (PWSLoginException e) {
            ((TextView) findViewById(R.id.error)).setText(R.string.login_refused);
            return;
        }
        EPApplication.getDataStore(this).setUser(new MUser(userInfo));

        Account account = SyncUtils.getSyncAccount(this);
        AccountManager accountManager = AccountManager.get(this);
        accountManager.setPassword(account, password);
        // The token is cached under a type only when the launching intent carries AUTH_TYPE;
        // without it, the token still goes out in the result bundle.
        String authTokenType = getIntent().getStringExtra("AUTH_TYPE");
        if (authTokenType != null)
            accountManager.setAuthToken(account, authTokenType, authToken);

        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
        // The bundle is what the account manager's caller receives once finish runs.
        setAccountAuthenticatorResult(result);
        finish();
    }
}
