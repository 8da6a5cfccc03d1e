package com.torlevia.cmarc.view.detect.success;

import static com.torlevia.cmarc.support.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.util.AccountPrefs;
import com.torlevia.cmarc.view.account.signin.SignInActivity;
import com.torlevia.cmarc.view.productinfo.info.ProductInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class OriginActivityTest {

    /** The genuine result as a scan opens it (DetectActivity.onStatusChanged). */
    private static OriginActivity origin() {
        return launch(new Intent(app(), OriginActivity.class)
                .putExtra("sequence", 1000123L).putExtra("generation", 1).putExtra("step", 3));
    }

    private static void tapProductInfo(OriginActivity origin) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        origin.findViewById(R.id.activity_origin_bt_GoToProductInfo).performClick();
    }

    @Test
    public void productInfoOpensForSignedInUsersAndOthersAreAskedToSignIn() {
        Backend backend = backend();
        AccountPrefs.logout(app());
        OriginActivity origin = origin();
        tapProductInfo(origin);
        assertEquals(origin.getString(R.string.needToLogin), dialogMessage());
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(SignInActivity.class.getName(), shadowOf(origin).getNextStartedActivity().getComponent().getClassName());

        signedIn(backend, "origin@example.com");
        tapProductInfo(origin);
        Intent product = nextStarted(origin);
        assertEquals(ProductInfoActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(1000123L, product.getLongExtra("sequence", 0));
        assertEquals(1, product.getIntExtra("generation", 0));
        assertEquals(3, product.getIntExtra("step", 0));

        origin.onBackPressed();
        assertTrue(origin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(origin).getResultCode());
    }
}
