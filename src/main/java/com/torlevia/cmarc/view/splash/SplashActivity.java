/*
 * Startup screen that decides how the user reaches MainActivity. On the first run,
 * AuthorityActivity must return RESULT_OK before permissions are requested through the presenter.
 * On later runs, permissions are requested at once. navigateToMain loads camera settings, and the
 * settings callback waits 500 ms before opening MainActivity with a shared-element transition from
 * fabImage. The finishOnResume flag then removes this screen at its next onStop or onResume.
 */
package com.torlevia.cmarc.view.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.view.autority.AuthorityActivity;
import com.torlevia.cmarc.view.main.MainActivity;

import base.BasePresenter;
import app.camera.SettingsLoader;
import com.torlevia.cmarc.view.splash.init.SplashPresenter;
import com.torlevia.cmarc.view.splash.init.SplashPresenterImpl;
import com.torlevia.cmarc.view.splash.init.SplashView;
import com.torlevia.cmarc.util.AccountPrefs;
import app.util.ServerConfig;
import app.base2.BaseActivity;

public class SplashActivity extends BaseActivity implements SplashView, SettingsLoader.LoadCallback {
    SplashPresenter presenter;
    ImageView fabImage;
    /**
     * Set only after MainActivity has been started. It makes the lifecycle callbacks below finish
     * this activity.
     */
    boolean finishOnResume;

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
        );

        fabImage = (ImageView) findViewById(R.id.activity_splash_IV_Fab);
        serverChecked = true;
        updateChecked = true;
        presenter = new SplashPresenterImpl(this);
        // On the test server, a toast shows the connection notice followed by the service base
        // URL.
        if(ServerConfig.getServer(this)== ServerConfig.ServerType.TEST){
            showToast(getResources().getString(R.string.connectTestServer)+"\n"+ServerConfig.getService(this).baseUrl().toString());
        }
        // Request code 1 is the value onActivityResult checks to recognise the AuthorityActivity
        // result.
        if (!AccountPrefs.isPlayFirst(this)) {
            Intent intent = new Intent(this, AuthorityActivity.class);
            startActivityForResult(intent, 1);
        } else {
            presenter.requestPermissions(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK goes on. Any other outcome exits the app, including
        // backing out of AuthorityActivity (RESULT_CANCELED) or a different request code. The flag
        // is saved first, so the next launch skips AuthorityActivity.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            AccountPrefs.savePlayFirst(this, true);
            presenter.requestPermissions(this);
        }else{
            exitActivity();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every permission result is passed straight to the presenter, which decides what happens
        // next.
        presenter.onPermissionResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public synchronized void navigateToMain() {
        SettingsLoader.getInstance().load(this, false, this);
    }

    @Override
    public void onSettingsReady() {
        // The handler is bound to the main looper, so the delayed launch runs on the UI thread
        // whichever thread the loader calls back on.
        final Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(SplashActivity.this, fabImage, "transition");
                // The reveal centre is the middle of fabImage in its parent's coordinates. For
                // example, x 300 with width 120 gives 300 + 60 = 360. The width/2 step uses
                // integer division.
                int revealX = (int) (fabImage.getX() + fabImage.getWidth() / 2);
                int revealY = (int) (fabImage.getY() + fabImage.getHeight() / 2);
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putExtra("EXTRA_CIRCULAR_REVEAL_X", revealX);
                intent.putExtra("EXTRA_CIRCULAR_REVEAL_Y", revealY);
                ContextCompat.startActivity(SplashActivity.this, intent, activityOptionsCompat.toBundle());
                // The flag is set after startActivity, so the splash stays alive while the
                // transition starts. It closes at its next onStop or onResume.
                finishOnResume = true;
            }
        }, 500);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (finishOnResume) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a return to this activity after MainActivity was launched: the splash finishes at
        // once instead of showing again.
        if (finishOnResume) {
            finish();
        }
    }
}
