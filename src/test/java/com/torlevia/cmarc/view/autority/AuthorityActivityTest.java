package com.torlevia.cmarc.view.autority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.torlevia.cmarc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AuthorityActivityTest {

    @Test
    public void opensWithItsTermsLinksAndAgreeReturnsOk() {
        ActivityController<AuthorityActivity> controller = Robolectric.buildActivity(AuthorityActivity.class).setup();
        AuthorityActivity activity = controller.get();

        TextView terms = activity.findViewById(R.id.tv_activity_titleTerms);
        Spannable text = (Spannable) terms.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("《服务协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        activity.findViewById(R.id.activity_authoritycheck_tv_Agree).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
    }
}
