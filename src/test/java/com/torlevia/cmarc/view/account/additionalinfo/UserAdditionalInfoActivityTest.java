package com.torlevia.cmarc.view.account.additionalinfo;

import static com.torlevia.cmarc.support.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;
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
public class UserAdditionalInfoActivityTest {

    Backend backend;

    @Before
    public void setUp() {
        backend = backend();
    }

    @Test
    public void genderBirthYearAndWechatIdAreSavedAndShownOnTheNextOpen() {
        signedIn(backend, "13900000511");
        ActivityController<MyPageActivity> myPage = Robolectric.buildActivity(MyPageActivity.class).setup();
        myPage.get().findViewById(R.id.activity_mypage_LL_MyInfo).performClick();
        UserAdditionalInfoActivity info = launch(nextStarted(myPage.get()));

        info.findViewById(R.id.activity_useradditionalinfo_LL_GenderFemale).performClick();
        RecyclerView years = info.findViewById(R.id.activity_useradditionalinfo_RV_RecyclerView);
        years.smoothScrollToPosition(40);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The year in the middle of the wheel when it stops, not the one it opened on.
        int year = info.selectedYear;
        assertNotEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 20, year);
        ((EditText) info.findViewById(R.id.activity_useradditionalinfo_ET_WechatID)).setText("wx_tester1");
        info.findViewById(R.id.activity_useradditionalinfo_TV_Modify).performClick();

        waitFor("the save", info::isFinishing);
        assertEquals("F", backend.users.get("13900000511").get("gender").getAsString());
        assertEquals(year, backend.users.get("13900000511").get("birthDt").getAsInt());
        assertEquals("wx_tester1", backend.users.get("13900000511").get("wechatId").getAsString());

        myPage.pause().resume();
        assertEquals(String.valueOf(year), ((TextView) myPage.get().findViewById(R.id.activity_mypage_TV_Age)).getText().toString());
        myPage.get().findViewById(R.id.activity_mypage_LL_ChangeMyInfo).performClick();
        UserAdditionalInfoActivity again = launch(nextStarted(myPage.get()));
        assertEquals("wx_tester1", ((EditText) again.findViewById(R.id.activity_useradditionalinfo_ET_WechatID)).getText().toString());
        assertEquals(year, again.selectedYear);
    }

    @Test
    public void aBirthYearAHundredYearsBackIsOnTheWheel() {
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 100;
        backend.addUser("13900000513", "pass1234", "E").addProperty("birthDt", year);
        signedIn(backend, "13900000513");
        UserAdditionalInfoActivity info = Robolectric.buildActivity(UserAdditionalInfoActivity.class).setup().get();
        assertEquals(year, info.selectedYear);
    }

    @Test
    public void aWechatIdOutsideTheRuleIsNotSent() {
        signedIn(backend, "13900000512");
        UserAdditionalInfoActivity info = Robolectric.buildActivity(UserAdditionalInfoActivity.class).setup().get();
        ((EditText) info.findViewById(R.id.activity_useradditionalinfo_ET_WechatID)).setText("1wx");
        info.findViewById(R.id.activity_useradditionalinfo_TV_Modify).performClick();
        assertEquals(info.getString(R.string.notMatchedWechatId), dialogMessage());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(backend.users.get("13900000512").has("wechatId"));
        assertFalse(info.isFinishing());
    }
}
