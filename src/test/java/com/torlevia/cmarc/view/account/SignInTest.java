package com.torlevia.cmarc.view.account;

import static com.torlevia.cmarc.support.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.util.AccountPrefs;
import com.torlevia.cmarc.view.account.signin.SignInActivity;
import com.torlevia.cmarc.view.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dialog.TermsDialog;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.torlevia.cmarc.wxapi.WXEntryActivity;
import com.torlevia.cmarc.wxapi.WXLoginActivity;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    Backend backend;

    @Before
    public void setUp() {
        backend = backend();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens sign-in from Main's login button, as a signed-out user does. */
    static SignInActivity openSignIn() {
        AccountPrefs.logout(app());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_LL_Login).performClick();
        SignInActivity signIn = launch(nextStarted(main));
        awaitStartData();
        return signIn;
    }

    static void signInWith(SignInActivity signIn, String phone, String password) {
        type(signIn, R.id.activity_signin_ET_Email, phone);
        type(signIn, R.id.activity_signin_ET_Passwd, password);
        signIn.findViewById(R.id.activity_signin_IV_UserInfoTerm).performClick();
        signIn.findViewById(R.id.activity_signin_LL_SignIn).performClick();
    }

    @Test
    public void phoneSignInAgreesToChangedTermsAndShowsTheUserOnMain() {
        JsonObject user = backend.addUser("13911110001", "secret1", "E");
        user.addProperty("manageChgYn", "Y");
        SignInActivity signIn = openSignIn();
        signInWith(signIn, "13911110001", "secret1");

        waitFor("the changed terms", () -> latestDialog() instanceof TermsDialog && latestDialog().isShowing());
        latestDialog().findViewById(R.id.dialog_terms_BT_Agree).performClick();
        waitFor("sign-in to close", signIn::isFinishing);
        assertEquals("N", user.get("manageChgYn").getAsString());
        assertEquals("13911110001", AppController.getInstance().getCurrentUser().getLoginId());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_LL_Login).getVisibility());
    }

    /** Does the WeChat app's part: answers WXLoginActivity's auth request with a code, through the SDK's channel. */
    static Intent weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // No code means the user cancelled in WeChat.
        resp.errCode = code == null ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "yangzheng";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + app().getString(R.string.WXID);
        args.bundle = bundle;
        args.launchMode = 1;
        MMessageActV2.send(app(), args);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Signs in with WeChat from the sign-in screen; the WeChat app hands back the account's code. */
    static void weChatSignIn(SignInActivity signIn, String code) {
        signIn.findViewById(R.id.activity_signin_IV_UserInfoTerm).performClick();
        signIn.findViewById(R.id.activity_signin_LL_WechatLoginButton).performClick();
        Intent request = nextStarted(signIn);
        WXLoginActivity login = launch(request);
        assertEquals("com.tencent.mm", nextStarted(login).getComponent().getPackageName());
        launch(weChatAnswers(code));
        waitFor("the auth result", login::isFinishing);
        shadowOf(signIn).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    @Test
    public void weChatSignInSignsInARegisteredWeChatUser() {
        backend.addUser("WC_u-lin-01", "", "W");
        try {
            SignInActivity signIn = openSignIn();
            weChatSignIn(signIn, "wx-code-lin");
            waitFor("sign-in to close", signIn::isFinishing);
            assertEquals("WC_u-lin-01", AppController.getInstance().getCurrentUser().getLoginId());
        } finally {
            backend.users.remove("WC_u-lin-01");
        }
    }

    @Test
    public void aCancelledWeChatSignInComesBackToSignIn() {
        SignInActivity signIn = openSignIn();
        weChatSignIn(signIn, null);
        assertFalse(signIn.isFinishing());
        assertNull(dialogMessage());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        backend.addUser("13911110002", "secret1", "E");
        SignInActivity signIn = openSignIn();
        signInWith(signIn, "13911110002", "secret2");
        waitFor("the answer", () -> dialogMessage() != null);
        assertEquals("The password is wrong.", dialogMessage());
        assertFalse(signIn.isFinishing());
        assertNull(AppController.getInstance().getCurrentUser());
    }

    @Test
    public void signInAsksForTheTermsAndAValidNumberBeforeSending() {
        SignInActivity signIn = openSignIn();
        signIn.findViewById(R.id.activity_signin_LL_SignIn).performClick();
        assertEquals(signIn.getString(R.string.signInInductionMsg), dialogMessage());
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        signInWith(signIn, "12911110003", "secret1");
        assertEquals(signIn.getString(R.string.SignIn_checkYourAccount), dialogMessage());
    }

    @Test
    public void termsLinksOpenTheServersTermsToReadOnly() throws Exception {
        SignInActivity signIn = openSignIn();
        TextView terms = signIn.findViewById(R.id.activity_signin_TV_Terms);
        Spannable text = (Spannable) terms.getText();
        text.getSpans(6, 12, ClickableSpan.class)[0].onClick(terms);
        assertEquals(signIn.getString(R.string.personalInfoTerms), termsTitle());
        assertEquals(backend.urlFor("portal.example", "terms/CN/privacy.html"), loadPage(latestDialog().findViewById(R.id.dialog_terms_WV_Webview)));
        text.getSpans(13, 19, ClickableSpan.class)[0].onClick(terms);
        assertEquals(signIn.getString(R.string.operationTerms), termsTitle());
        assertEquals(backend.urlFor("portal.example", "terms/CN/service.html"), loadPage(latestDialog().findViewById(R.id.dialog_terms_WV_Webview)));
        assertEquals(View.GONE, latestDialog().findViewById(R.id.dialog_terms_LL_ButtonLayout).getVisibility());
    }

    private static String termsTitle() {
        assertTrue(latestDialog() instanceof TermsDialog && latestDialog().isShowing());
        return ((TextView) latestDialog().findViewById(R.id.dialog_terms_TV_Title)).getText().toString();
    }
}
