package com.torlevia.cmarc.view.account;

import static com.torlevia.cmarc.support.AppRun.*;
import static com.torlevia.cmarc.view.account.SignInTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.view.account.chagepasswd.ChangePwActivity;
import com.torlevia.cmarc.view.account.findpasswd.FindPasswordActivity;
import com.torlevia.cmarc.view.account.signin.SignInActivity;
import com.torlevia.cmarc.view.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    Backend backend;

    @Before
    public void setUp() {
        backend = backend();
    }

    @Test
    public void aFoundPasswordSignsInAsTemporaryAndLeadsToChangePassword() {
        JsonObject user = backend.addUser("13911110201", "secret1", "E");
        SignInActivity signIn = openSignIn();
        signIn.findViewById(R.id.activity_signin_TV_FindPasswd).performClick();
        FindPasswordActivity find = launch(nextStarted(signIn));
        type(find, R.id.activity_findpasswd_ET_Email, "13911110201");
        find.findViewById(R.id.activity_findpasswd_TV_Find).performClick();
        waitFor("the answer", () -> find.getString(R.string.FindPasswd_successSend).equals(dialogMessage()));
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(find.isFinishing());

        signInWith(signIn, "13911110201", user.get("loginPw").getAsString());
        waitFor("the temporary-password prompt", () -> signIn.getString(R.string.loginFromTempPassword).equals(dialogMessage()));
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(ChangePwActivity.class.getName(), nextStarted(signIn).getComponent().getClassName());
        assertEquals(User.YESNO.Y, AppController.getInstance().getCurrentUser().getTmpPwYn());
    }

    /** Opens change-password from Main's prompt for a signed-in user who holds a temporary password. */
    private ChangePwActivity changePassword(String loginId) {
        JsonObject user = backend.addUser(loginId, "pass1234", "E");
        user.addProperty("tmpPwYn", "Y");
        signedIn(backend, loginId);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        ChangePwActivity change = launch(nextStarted(main));
        awaitStartData();
        type(change, R.id.activity_changepw_ET_PrePasswd, "pass1234");
        type(change, R.id.activity_changepw_ET_Passwd, "newpass1");
        type(change, R.id.activity_changepw_ET_ConfirmPasswd, "newpass1");
        return change;
    }

    @Test
    public void changedPasswordIsTheOneThatWorksNext() {
        ChangePwActivity change = changePassword("13911110202");
        change.findViewById(R.id.activity_changepw_TV_Change).performClick();
        waitFor("the change", () -> change.getString(R.string.ChangePassword_successSave).equals(dialogMessage()));
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(change.isFinishing());
        assertEquals(User.YESNO.N, AppController.getInstance().getCurrentUser().getTmpPwYn());
        JsonObject user = backend.users.get("13911110202");
        assertEquals("newpass1", user.get("loginPw").getAsString());
        assertEquals("N", user.get("tmpPwYn").getAsString());
    }

    @Test
    public void anExpiredTokenSignsOutOnChangePassword() {
        ChangePwActivity change = changePassword("13911110203");
        backend.users.get("13911110203").addProperty("token", "issued-to-another-sign-in");
        change.findViewById(R.id.activity_changepw_TV_Change).performClick();
        waitFor("the answer", () -> dialogMessage() != null);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(change.isFinishing());
        assertNull(AppController.getInstance().getCurrentUser());
    }
}
