package com.torlevia.cmarc.view.account;

import static com.torlevia.cmarc.support.AppRun.*;
import static com.torlevia.cmarc.view.account.SignInTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.view.account.signin.SignInActivity;
import com.torlevia.cmarc.view.account.signup.snsuser.SignUpSNSActivity;
import com.torlevia.cmarc.view.account.signup.yanzhenguser.SignUpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import app.dialog.TermsDialog;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    Backend backend;

    @Before
    public void setUp() {
        backend = backend();
    }

    /** Opens sign-up from sign-in, closes its prompt and asks whether the phone number is free. */
    private static SignUpActivity checkId(SignInActivity signIn, Intent[] request, String phone) {
        signIn.findViewById(R.id.activity_signin_TV_SignUp).performClick();
        request[0] = nextStarted(signIn);
        SignUpActivity signUp = launch(request[0]);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        type(signUp, R.id.activity_signup_ET_Email, phone);
        View check = signUp.findViewById(R.id.activity_signup_TV_CheckOverlapID);
        waitFor("the number check", () -> check.getVisibility() == View.VISIBLE);
        check.performClick();
        waitFor("the answer", () -> dialogMessage() != null);
        return signUp;
    }

    @Test
    public void signUpRegistersAUserWhoCanSignIn() {
        SignInActivity signIn = openSignIn();
        Intent[] request = new Intent[1];
        SignUpActivity signUp = checkId(signIn, request, "13911110101");
        assertEquals(signUp.getString(R.string.SignUp_usableAccount), dialogMessage());
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        type(signUp, R.id.activity_signup_ET_Passwd, "abc123");
        type(signUp, R.id.activity_signup_ET_PasswdConfirm, "abc123");
        signUp.findViewById(R.id.activity_signup_IV_UserInfoTerm).performClick();
        signUp.findViewById(R.id.activity_signup_IV_LocationInfoTerm).performClick();
        signUp.findViewById(R.id.activity_signup_TV_SignUp).performClick();

        waitFor("the sign-up", () -> signUp.getString(R.string.SignUp_successSignUp).equals(dialogMessage()));
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(100, shadowOf(signUp).getResultCode());
        shadowOf(signIn).receiveResult(request[0], 100, null);
        assertTrue(signIn.isFinishing());

        JsonObject user = backend.users.get("13911110101");
        assertEquals("abc123", user.get("loginPw").getAsString());
        assertEquals("Y", user.get("personalInfoYn").getAsString());
        assertEquals("Y", user.get("locationYn").getAsString());
        assertEquals("N", user.get("marketingYn").getAsString());
        assertEquals("13911110101", AppController.getInstance().getCurrentUser().getLoginId());
    }

    @Test
    public void aTakenIdIsNotAccepted() {
        backend.addUser("13911110102", "secret1", "E");
        SignUpActivity signUp = checkId(openSignIn(), new Intent[1], "13911110102");
        assertEquals("This phone number is already registered.", dialogMessage());
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, signUp.findViewById(R.id.activity_signup_TV_CheckOverlapID).getVisibility());
    }

    @Test
    public void passwordRulesHoldBackTheSignUp() {
        SignUpActivity signUp = checkId(openSignIn(), new Intent[1], "13911110103");
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        signUp.findViewById(R.id.activity_signup_IV_UserInfoTerm).performClick();
        type(signUp, R.id.activity_signup_ET_Passwd, "abc 12");
        type(signUp, R.id.activity_signup_ET_PasswdConfirm, "abc 12");
        // Instead of sending, sign-up shows the personal terms again.
        signUp.findViewById(R.id.activity_signup_TV_SignUp).performClick();
        Dialog first = latestDialog();
        assertTrue(first instanceof TermsDialog);
        type(signUp, R.id.activity_signup_ET_Passwd, "abc123");
        type(signUp, R.id.activity_signup_ET_PasswdConfirm, "abc124");
        signUp.findViewById(R.id.activity_signup_TV_SignUp).performClick();
        assertTrue(latestDialog() instanceof TermsDialog && latestDialog() != first);
    }

    @Test
    public void newWeChatUserSignsUpWithTheWeChatAvatar() throws Exception {
        try {
            SignInActivity signIn = openSignIn();
            weChatSignIn(signIn, "wx-code-mei");
            Intent request = nextStarted(signIn);
            SignUpSNSActivity signUp = launch(request);
            signUp.findViewById(R.id.activity_signupsns_IV_UserInfoTerm).performClick();
            signUp.findViewById(R.id.activity_signupsns_TV_SignUp).performClick();

            waitFor("the sign-up", () -> signUp.getString(R.string.SignUp_successSignUp).equals(dialogMessage()));
            pressDialog(DialogInterface.BUTTON_POSITIVE);
            shadowOf(signIn).receiveResult(request, shadowOf(signUp).getResultCode(), null);
            assertTrue(signIn.isFinishing());

            JsonObject user = backend.users.get("WC_u-mei-02");
            assertEquals("W", user.get("loginTypeCd").getAsString());
            assertEquals("F", user.get("gender").getAsString());
            BufferedImage avatar = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(user.get("img").getAsString())));
            assertEquals(240, avatar.getWidth());
        } finally {
            backend.users.remove("WC_u-mei-02");
        }
    }
}
