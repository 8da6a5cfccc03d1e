package com.torlevia.cmarc.view.detect.successqr;

import static com.torlevia.cmarc.support.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.view.detect.detect1g.qrbarcode.DetectQRStickerActivity;
import com.torlevia.cmarc.view.detect.successqr.detecticsqr.DetectICSQRActivity;
import com.torlevia.cmarc.view.detect.successqr.detectqr.DetectQRActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DetectQRActivityTest {

    @Before
    public void setUp() {
        backend();
    }

    @Test
    public void aScannedLinkOpensInTheWebViewAndPlainTextShowsAsText() {
        // As the sticker scan's presenter opens it for a QR code that is no product code.
        DetectQRActivity link = launch(new Intent(app(), DetectQRActivity.class).putExtra("url", "https://example.com/menu"));
        WebView web = link.findViewById(R.id.layout_detectqr_WV_Webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals("https://example.com/menu", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, link.findViewById(R.id.activity_detectqr_BT_GoToDetect).getVisibility());

        DetectQRActivity text = launch(new Intent(app(), DetectQRActivity.class).putExtra("url", "WIFI:S:cafe;T:WPA;P:secret;;"));
        TextView info = text.findViewById(R.id.activity_detectqr_TV_TextQRInfo);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("WIFI:S:cafe;T:WPA;P:secret;;", info.getText().toString());
        assertEquals(View.GONE, text.findViewById(R.id.layout_detectqr_WV_Webview).getVisibility());
    }

    @Test
    public void linksInThePageStayInItAndStoreLinksOpenTheStore() {
        DetectQRActivity page = launch(new Intent(app(), DetectQRActivity.class).putExtra("url", "https://example.com/"));
        WebView web = page.findViewById(R.id.layout_detectqr_WV_Webview);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.com/next"));
        assertEquals("https://example.com/next", shadowOf(web).getLastLoadedUrl());

        assertTrue(client.shouldOverrideUrlLoading(web, "https://play.google.com/store/apps/details?id=com.example.app"));
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals("market://details?id=com.example.app", store.getDataString());
    }

    @Test
    public void aProductCodeOffersTheStickerScanAndClosesWhenItSucceeds() {
        // As the scan opens it for a QR code that matched the product pattern.
        DetectICSQRActivity qr = launch(new Intent(app(), DetectICSQRActivity.class)
                .putExtra("url", "https://example.com/p?c=1").putExtra("versionSeq", "07&123"));
        View scan = qr.findViewById(R.id.activity_detectqr_BT_GoToDetect);
        assertEquals(View.VISIBLE, scan.getVisibility());
        assertEquals(qr.getString(R.string.WebView_titleQRCode), ((TextView) qr.findViewById(R.id.TV_Title)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        scan.performClick();
        Intent sticker = shadowOf(qr).getNextStartedActivityForResult().intent;
        assertEquals(DetectQRStickerActivity.class.getName(), sticker.getComponent().getClassName());
        assertEquals("07&123", sticker.getStringExtra("versionSeq"));

        shadowOf(qr).receiveResult(sticker, Activity.RESULT_OK, null);
        assertTrue(qr.isFinishing());
    }
}
