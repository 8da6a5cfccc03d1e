package com.torlevia.cmarc.view.autority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.torlevia.cmarc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.dialog.TermsDialog;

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
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void termsLinkOpensTheTermsWhichFallBackToTheBundledPage() {
        AuthorityActivity activity = Robolectric.buildActivity(AuthorityActivity.class).setup().get();
        TextView terms = activity.findViewById(R.id.tv_activity_titleTerms);
        Spannable text = (Spannable) terms.getText();
        text.getSpans(39, 45, ClickableSpan.class)[0].onClick(terms);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TermsDialog && dialog.isShowing());
        assertEquals(activity.getString(R.string.personalInfoTerms), ((TextView) dialog.findViewById(R.id.dialog_terms_TV_Title)).getText().toString());
        WebView page = dialog.findViewById(R.id.dialog_terms_WV_Webview);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/terms/CN/privacy.html"));

        // The online page starts but never finishes: after 4 s the bundled copy is shown.
        shadowOf(page).getWebViewClient().onPageStarted(page, shadowOf(page).getLastLoadedUrl(), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("file:///android_asset/CN/privacy.html", shadowOf(page).getLastLoadedUrl());
    }
}
