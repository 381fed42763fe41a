package com.sylelix.epodroznik.android.synchronization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.sylelix.epodroznik.android.EPApplication;
import com.sylelix.epodroznik.android.LoginActivity;
import com.sylelix.epodroznik.android.R;
import com.sylelix.epodroznik.android.webservice.WebServiceHelper;
import com.sylelix.epodroznik.businessLogic.webService.data.PWSUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthenticatorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Authenticator authenticator = new Authenticator(app);

    private LoginActivity signIn(String password) throws Exception {
        WebServiceHelper.getWebService().addUser("anna", "secret");
        Intent intent = authenticator.addAccount(null, Authenticator.AUTHTOKEN_TYPE, "Full access", null, null)
                .getParcelable(AccountManager.KEY_INTENT);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.login)).setText("anna");
        ((TextView) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.sign_in).performClick();
        return activity;
    }

    @Test
    public void signInStoresTheUserAndCachesTheToken() throws Exception {
        assertTrue(signIn("secret").isFinishing());
        Account account = SyncUtils.getSyncAccount(app);
        assertEquals("anna", EPApplication.getDataStore().getUser().getUserInfo().getLogin());
        assertEquals("secret", AccountManager.get(app).getPassword(account));
        assertEquals(WebServiceHelper.getWebService().login(new PWSUserInfo("anna", "secret")),
                authenticator.getAuthToken(null, account, "Full access", null).getString(AccountManager.KEY_AUTHTOKEN));
    }

    @Test
    public void refusedSignInShowsTheRefusalAndStoresNothing() throws Exception {
        TextView error = signIn("wrong").findViewById(R.id.error);
        assertEquals(app.getString(R.string.login_refused), error.getText().toString());
        assertFalse(EPApplication.isUserLoggedIn());
        assertEquals(0, AccountManager.get(app).getAccounts().length);
    }

    @Test
    public void getAuthTokenRefusesOtherTypesAndAsksForALoginWithoutAToken() throws Exception {
        Account account = SyncUtils.getSyncAccount(app);
        assertEquals("invalid authTokenType",
                authenticator.getAuthToken(null, account, "Other", null).getString(AccountManager.KEY_ERROR_MESSAGE));
        Intent intent = authenticator.getAuthToken(null, account, "Read only", null).getParcelable(AccountManager.KEY_INTENT);
        assertTrue(intent.getBooleanExtra("AUTH_LOGIN", false));
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }
}
