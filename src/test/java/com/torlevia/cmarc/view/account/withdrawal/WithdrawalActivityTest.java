package com.torlevia.cmarc.view.account.withdrawal;

import static com.torlevia.cmarc.support.AppRun.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.util.AccountPrefs;
import com.torlevia.cmarc.view.account.mypage.MyPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class WithdrawalActivityTest {

    Backend backend;

    @Before
    public void setUp() {
        backend = backend();
    }

    private WithdrawalActivity openFrom(ActivityController<MyPageActivity> myPage) {
        awaitStartData();
        myPage.get().findViewById(R.id.activity_mypage_LL_LeaveMemeber).performClick();
        return launch(nextStarted(myPage.get()));
    }

    private static void leave(WithdrawalActivity withdrawal, String password) {
        ((EditText) withdrawal.findViewById(R.id.activity_withdrawal_ET_Passwd)).setText(password);
        withdrawal.findViewById(R.id.activity_withdrawal_TV_Leave).performClick();
    }

    @Test
    public void theRightPasswordRemovesTheAccountAndSignsOut() {
        signedIn(backend, "13900000531");
        ActivityController<MyPageActivity> myPage = Robolectric.buildActivity(MyPageActivity.class).setup();
        WithdrawalActivity withdrawal = openFrom(myPage);
        leave(withdrawal, "pass1234");

        waitFor("the withdrawal", () -> withdrawal.getString(R.string.LeaveMember_successLeave).equals(dialogMessage()));
        assertFalse(backend.users.containsKey("13900000531"));
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(AccountPrefs.isLoggedIn());
        assertTrue(withdrawal.isFinishing());
        myPage.pause().resume();
        assertTrue(myPage.get().isFinishing());
    }

    @Test
    public void aShortPasswordIsNotSentAndAWrongOneKeepsTheAccount() {
        signedIn(backend, "13900000532");
        WithdrawalActivity withdrawal = openFrom(Robolectric.buildActivity(MyPageActivity.class).setup());
        leave(withdrawal, "abc");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(dialogMessage());

        leave(withdrawal, "wrong123");
        waitFor("the answer", () -> "The password does not match.".equals(dialogMessage()));
        assertTrue(backend.users.containsKey("13900000532"));
        assertTrue(AccountPrefs.isLoggedIn());
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(withdrawal.isFinishing());
    }
}
