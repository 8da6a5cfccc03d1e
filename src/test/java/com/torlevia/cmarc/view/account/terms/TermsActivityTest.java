package com.torlevia.cmarc.view.account.terms;

import static com.torlevia.cmarc.support.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.Switch;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.util.AccountPrefs;
import com.torlevia.cmarc.view.account.mypage.MyPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class TermsActivityTest {

    Backend backend;

    @Before
    public void setUp() {
        backend = backend();
    }

    private TermsActivity openFrom(ActivityController<MyPageActivity> myPage) {
        myPage.get().findViewById(R.id.activity_mypage_LL_ModifyTermsAgreement).performClick();
        return launch(nextStarted(myPage.get()));
    }

    @Test
    public void theSwitchesAreSavedOnTheServerAndInTheApp() {
        backend.addUser("13900000521", "pass1234", "E").addProperty("marketingYn", "N");
        signedIn(backend, "13900000521");
        TermsActivity terms = openFrom(Robolectric.buildActivity(MyPageActivity.class).setup());
        assertTrue(((Switch) terms.findViewById(R.id.activity_termsagrm_SW_Operation)).isChecked());
        assertTrue(((Switch) terms.findViewById(R.id.activity_termsagrm_SW_UserInfo)).isChecked());
        assertTrue(((Switch) terms.findViewById(R.id.activity_termsagrm_SW_Location)).isChecked());

        terms.findViewById(R.id.activity_termsagrm_SW_Marketing).performClick();
        terms.findViewById(R.id.activity_termsagrm_TV_Save).performClick();
        waitFor("the save", () -> terms.getString(R.string.successSave).equals(dialogMessage()));
        assertEquals("Y", backend.users.get("13900000521").get("marketingYn").getAsString());
        assertEquals("Y", backend.users.get("13900000521").get("locationYn").getAsString());
        assertEquals(User.YESNO.Y, AppController.getInstance().getCurrentUser().getMarketingYn());
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(terms.isFinishing());
    }

    @Test
    public void anExpiredTokenSignsOutAndClosesMyPageToo() {
        signedIn(backend, "13900000522");
        ActivityController<MyPageActivity> myPage = Robolectric.buildActivity(MyPageActivity.class).setup();
        backend.users.get("13900000522").addProperty("token", "renewed-elsewhere");
        TermsActivity terms = openFrom(myPage);

        waitFor("the token check", () -> "token expired".equals(dialogMessage()));
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(AccountPrefs.isLoggedIn());
        assertTrue(terms.isFinishing());
        myPage.pause().resume();
        assertTrue(myPage.get().isFinishing());
    }
}
