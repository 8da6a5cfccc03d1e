package com.torlevia.cmarc.support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.User;
import retrofit2.Retrofit;

/**
 * Runs the app as its launcher would under Robolectric, against the replacement back-end, and
 * follows the activities it starts.
 */
public class AppRun {

    /** Starts the back-end once and points the app's "cmarc.server" setting at it. */
    public static Backend backend() {
        onAndroidVm();
        try {
            Backend backend = Backend.start(0);
            backend.offline = false;
            System.setProperty("cmarc.server", backend.baseUrl());
            return backend;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Retrofit hands callbacks to the main thread only when its platform check (java.vm.name) finds
     * Android's VM, as on a device; under Robolectric the JVM names itself, so Retrofit is shown the
     * device's name while it picks its platform.
     */
    private static void onAndroidVm() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Saves a signed-in user, given as the server's JSON for it, where the app keeps it. */
    public static User signedIn(String userJson) {
        User user = new Gson().fromJson(userJson, User.class);
        AppController.getInstance().saveCurrentUser(user);
        return user;
    }

    /** Signs the app in as a back-end user (added on first use, password "pass1234"), as a sign-in would leave it. */
    public static User signedIn(Backend backend, String loginId) {
        JsonObject record = backend.users.containsKey(loginId) ? backend.users.get(loginId) : backend.addUser(loginId, "pass1234", "E");
        return signedIn(Backend.publicUser(record).toString());
    }

    /** Waits for the version check a screen's resume sends, which brings the key fields are encrypted with. */
    public static void awaitStartData() {
        waitFor("the start-up version check", () -> AppController.getInstance().isLoading());
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grant(String... permissions) {
        ShadowApplication shadow = shadowOf(app());
        shadow.grantPermissions(permissions);
    }

    /** Runs the main looper, and waits for background work, until the condition holds (10 s at most). */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 10000, condition);
    }

    /** The same, for at most the given milliseconds. */
    public static void waitFor(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The newest dialog the app showed (the screens use androidx AlertDialogs). */
    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the newest alert dialog, or null when the newest dialog is none or closed. */
    public static String dialogMessage() {
        Dialog dialog = latestDialog();
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) return null;
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /** Presses a button (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE) of the newest alert dialog. */
    public static void pressDialog(int which) {
        ((AlertDialog) latestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity starts another one, and returns that intent. */
    public static Intent nextStarted(Activity from) {
        final Intent[] next = new Intent[1];
        waitFor("an activity started from " + from.getClass().getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Builds, starts and resumes the activity an intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A WebView whose page carries the title, as the page engine reports it when the page finishes. */
    public static WebView titled(Context context, String title) {
        return new WebView(context) {
            @Override
            public String getTitle() {
                return title;
            }
        };
    }

    /**
     * Plays the page engine's part for the page a WebView last loaded: fetches it, starts it, finishes it
     * with the title it carries and lets 5 s pass; returns the URL the WebView then shows.
     */
    public static String loadPage(WebView view) throws Exception {
        String url = shadowOf(view).getLastLoadedUrl();
        String html = fetch(url);
        String title = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebViewClient().onPageFinished(titled(view.getContext(), title), url);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shadowOf(view).getLastLoadedUrl();
    }
}
