/*
 * Runs a camera scanning screen whose presenter is supplied by subclasses through getPresenter.
 * Scanning on cameraView and the finder view's 20-second progress timer are stopped and restarted
 * by several events: location readiness, scan results, timeouts, errors, lifecycle changes and a
 * missing-GPS dialog. Flash, sound, vibration and left-hand options are toggled from on-screen
 * layouts, and the last three are stored in the "settings" preferences. From onResume until
 * onStop, a main-thread task rechecks GPS every 5 seconds.
 */
package detect.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.customview.QrCodeFinderView;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.view.detect.failed.DetectFailedActivity;
import com.torlevia.cmarc.view.detect.success.OriginActivity;
import com.valdaza.cameramodule.ICSCameraView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationManager;

import app.base2.BaseActivity;
import app.ui.detect.presenter.DetectPresenter;
import app.util.CircularRevealHelper;
import app.util.ColorUtils;
import app.util.GeoUtils;
import com.valdaza.cameramodule.rules.ScanResult;
import location.LocationView;

public abstract class DetectActivity extends BaseActivity implements LocationView, View.OnClickListener,
        ICSCameraView.DetectListener, QrCodeFinderView.TimeoutListener {
    LinearLayout guideLayout;
    View detectButton;
    RelativeLayout flashOnLayout;
    RelativeLayout flashOffLayout;
    protected ICSCameraView cameraView;

    /**
     * Main-thread handler that runs the repeating GPS check; a new one is created on every resume.
     */
    Handler handler;

    protected QrCodeFinderView finderView;

    /**
     * The SoundPool, its beep id and the loaded flag are static, so once one instance has built
     * the pool, initSound returns early and later instances reuse the loaded beep.
     */
    private static boolean soundLoaded;
    static SoundPool soundPool;
    private static int soundId;
    /**
     * Sent with failed results in onLocationResult; nothing in this class assigns them, so
     * subclasses set them.
     */
    protected int step;
    protected int generation;


    boolean flashOn;
    boolean soundOn;
    LinearLayout soundLayout;
    ImageView soundIcon;

    boolean vibrateOn;
    LinearLayout vibrateLayout;
    ImageView vibrateIcon;

    boolean leftHandOn;
    LinearLayout leftHandLayout;
    ImageView leftHandIcon;

    LinearLayout detectModeLayout;
    Switch detectModeSwitch;

    @Override
    public void onLocationReady() {
        // Called once location is available; onResume also starts scanning on its own.
        cameraView.startScan();
    }

    @Override
    public void onTimeout() {
        // Stops scanning and the progress timer, then gives the presenter the last captured frame
        // together with its width and height.
        cameraView.stopScan();
        finderView.stopProgress();
        getPresenter().onScanTimeout(this, cameraView.getLastImage(), cameraView.getFrameWidth(), cameraView.getFrameHeight());
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onCaptureStart() {
        // Feedback for a capture: a 200 ms vibration and a beep, each only if its setting is on.
        if (vibrateOn) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(200);
        }

        if (soundOn) {
            try {
                AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                int currentVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // Volume is the music stream's current level as a fraction of its maximum, e.g. 6
                // of 15 gives 0.4 on both channels. The beep plays only after its load has
                // finished, and any exception from the audio calls is caught and ignored.
                float volume = (float) currentVolume / (float) maxVolume;
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                if (soundLoaded)
                    soundPool.play(soundId, volume, volume, 1, 0, 1f);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                // A Home key press finishes the screen and is consumed; all other keys take the
                // default path.
                case KeyEvent.KEYCODE_HOME:
                    finish();
                    return true;
                default:
                    //Do nothing
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onDetected(ScanResult result) {
        // Id 2 resumes detection and restarts the progress timer. Id 1 pauses both and hands
        // the result to the presenter. Any other id resumes detection without restarting
        // progress.
        if (result.getId() == 2) {
            cameraView.startScan();
            finderView.startProgress();
        } else if (result.getId() == 1) {
            cameraView.stopScan();
            finderView.stopProgress();
            // Scanning stays stopped until something calls startScan again, as showDetectError or
            // the GPS dialog buttons do.
            getPresenter().onScanResult(this, result);
        } else {
            cameraView.startScan();
        }
    }

    @Override
    public abstract DetectPresenter getPresenter();


    @Override
    public void onClick(View v) {
        // Flash taps set a fixed state: tapping the off layout turns flash on, and tapping the on
        // layout turns it off. Vibrate, sound and left hand flip their current value.
        switch (v.getId()) {
            case R.id.layout_detect_QCFV_QRFindView:
                finderView.startFocusAnimation();
                break;
            case R.id.layout_detect_LL_Guide:
                onGuideClicked();
                break;
            case R.id.layout_detect_LL_FlashOff:
                setFlash(true);
                break;
            case R.id.layout_detect_LL_FlashOn:
                setFlash(false);
                break;
            case R.id.layout_detect_LL_Vibrate:
                setVibrate(!vibrateOn);
                break;
            case R.id.layout_detect_LL_Sound:
                setSoundOn(!soundOn);
                break;
            case R.id.layout_detect_LL_LeftHand:
                setLeftHand(!leftHandOn);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Privacy consent for the Tencent location SDK is set before the presenter is asked to
        // start location.
        TencentLocationManager.setUserAgreePrivacy(true);
        getPresenter().startLocation(this);
        serverChecked = true;
        setContentView(R.layout.activity_detect);
        cameraView = (ICSCameraView) findViewById(R.id.layout_detect_CSV_CameraView);
        cameraView.setDetectListener(this);
        initDetectButton();
        initFinderView();
        initSound();
    }

    @Override
    protected void onPause() {
        // The flash is switched off and detection paused while the camera is still open, before
        // removeCameraViews.
        cameraView.setFlash(false);
        cameraView.stopScan();
        cameraView.removeCameraViews();
        // After the camera is released, location updates, the progress timer and any progress or
        // alert dialogs are stopped.
        super.onPause();
        getPresenter().stopLocation();
        finderView.stopProgress();
        dismissProgressDialog();
        dismissAlertDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getPresenter().resumeLocation();
        // The camera is reopened on each resume because onPause removed its views.
        cameraView.restartCamera();
        cameraView.startScan();
        initBackButton();
        // loadSettings must run before setFlash and setupDetectMode, which use the views it looks
        // up.
        loadSettings();
        // Flash is switched on at every resume, whatever its state was before pausing.
        setFlash(true);
        setupDetectMode();
        // The pending check on the old handler is removed before a new handler starts the loop, so
        // only one GPS check chain runs at a time.
        if (handler != null) {
            handler.removeCallbacks(gpsCheckTask);
        }

        handler = new Handler(Looper.getMainLooper());
        handler.post(gpsCheckTask);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the GPS check loop while the screen is not visible; onResume starts it again.
        if (handler != null) handler.removeCallbacks(gpsCheckTask);
    }

    public QrCodeFinderView getFinderView() {
        return finderView;
    }

    /**
     * Shows the error and resumes scanning; the progress timer is left as it is.
     */
    public void showDetectError() {
        showToast(getString(R.string.detectError));
        cameraView.startScan();
    }

    public void resetDetect() {
        finderView.stopProgress();
    }

    @Override
    public void onStatusChanged(final long sequence, int generation, int step) {
        // Opens OriginActivity with request code 200; step and generation here are the parameters,
        // which shadow the fields of the same names.
        Intent intent = new Intent(DetectActivity.this, OriginActivity.class);
        intent.putExtra("sequence", sequence);
        intent.putExtra("generation", generation);
        intent.putExtra("step", step);
        startActivityForResult(intent, 200);
    }

    /**
     * Empty hook for subclasses, run when the guide layout is tapped.
     */
    protected void onGuideClicked() {
    }

    protected void setFlash(boolean b) {
        flashOn = b;
        // Enabling reveals the flash-on layout with a 300 ms circular animation, and makes it
        // visible directly if the reveal throws. Disabling hides it with the same animation and
        // sets it GONE when that animation ends.
        if (flashOn) {
            try {
                CircularRevealHelper.show(flashOnLayout, null, 300);
            } catch (Exception e) {
                flashOnLayout.setVisibility(b ? View.VISIBLE : View.GONE);
            }
        } else {

            CircularRevealHelper.hide(flashOnLayout, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    flashOnLayout.setVisibility(View.GONE);
                }
            }, 300);
        }

        // The camera flash follows b whether or not the animation ran.
        cameraView.setFlash(b);
    }

    public void initFinderView() {
        finderView = (QrCodeFinderView) findViewById(R.id.layout_detect_QCFV_QRFindView);
        // When this scan time runs out, onTimeout runs through the listener set below.
        finderView.setScanTime(20000);
        // The listener is set only if the view has none, so a listener set elsewhere is kept.
        if (!finderView.hasOnClickListeners())
            finderView.setOnClickListener(this);
        finderView.setTimerFinishListener(this);
    }

    @Override
    public void onLocationResult(final String imagePath, TencentLocation location) {
        Intent intent = new Intent(DetectActivity.this, DetectFailedActivity.class);
        intent.putExtra("img", imagePath);
        intent.putExtra("fulltime", GeoUtils.nowInShanghai());
        intent.putExtra("step", step);
        intent.putExtra("generation", generation);
        // The location is handed over through a static field of DetectFailedActivity, not the
        // intent; a null location leaves the previously stored value in place.
        if (location != null) {
            DetectFailedActivity.location = location;
        }
        // Started with request code 400, versus 200 for OriginActivity.
        startActivityForResult(intent, 400);
    }

    protected void initSound() {
        if (soundLoaded || soundPool != null) return;

        AudioAttributes aa = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED).setUsage(AudioAttributes.USAGE_GAME).build();
        SoundPool.Builder s = new SoundPool.Builder().setAudioAttributes(aa).setMaxStreams(5);
        soundPool = s.build();
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundLoaded = true;
            }
        });

        soundId = soundPool.load(DetectActivity.this, R.raw.beep, 1);
    }

    private void setVibrate(boolean b) {
        vibrateOn = b;

        // commit writes the value synchronously, so the setting is stored before the icon changes.
        SharedPreferences.Editor p = getSharedPreferences("settings", MODE_PRIVATE).edit();
        p.putBoolean("vibrate", b);
        p.commit();

        updateVibrateIcon(b);
    }

    /**
     * Accent marks an option on and dark gray marks it off; the left-hand and sound icons use the
     * same colors.
     */
    private void updateVibrateIcon(boolean b) {
        vibrateIcon.setColorFilter(b ? ColorUtils.getColor(this, R.color.colorAccent) : ColorUtils.getColor(this, R.color.colorDarkGray));
    }

    private void initDetectButton() {
        detectButton = findViewById(R.id.detect);
    }

    /**
     * Reads the saved toggles (left hand off, sound and vibration on when unset), looks up the
     * control views, routes their clicks to onClick and redraws the icons. It runs on every
     * resume.
     */
    private void loadSettings() {
        SharedPreferences p = getSharedPreferences("settings", MODE_PRIVATE);
        leftHandOn = p.getBoolean("lefthand", false);
        soundOn = p.getBoolean("sound", true);
        vibrateOn = p.getBoolean("vibrate", true);

        leftHandLayout = (LinearLayout) findViewById(R.id.layout_detect_LL_LeftHand);
        leftHandIcon = (ImageView) findViewById(R.id.layout_detect_IV_LeftHand);
        guideLayout = (LinearLayout) findViewById(R.id.layout_detect_LL_Guide);
        soundLayout = (LinearLayout) findViewById(R.id.layout_detect_LL_Sound);
        soundIcon = (ImageView) findViewById(R.id.layout_detect_IV_Sound);
        vibrateLayout = (LinearLayout) findViewById(R.id.layout_detect_LL_Vibrate);
        vibrateIcon = (ImageView) findViewById(R.id.layout_detect_IV_Vibrate);
        flashOnLayout = (RelativeLayout) findViewById(R.id.layout_detect_LL_FlashOn);
        flashOffLayout = (RelativeLayout) findViewById(R.id.layout_detect_LL_FlashOff);
        detectModeLayout = (LinearLayout) findViewById(R.id.layout_detect_ll_detectMode);
        detectModeSwitch = (Switch) findViewById(R.id.layout_detect_sw_detectMode);

        leftHandLayout.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
        soundLayout.setOnClickListener(this);
        vibrateLayout.setOnClickListener(this);
        flashOffLayout.setOnClickListener(this);
        flashOnLayout.setOnClickListener(this);

        // setLeftHand is used here rather than only the icon update, so it also writes the value
        // back and reruns initBackButton.
        setLeftHand(leftHandOn);
        updateVibrateIcon(vibrateOn);
        updateSoundIcon(soundOn);
    }

    private void setupDetectMode() {
        User user = AppController.getInstance().getCurrentUser();
        // Only a user whose auth code is AU00 gets sending enabled and sees the detect-mode
        // switch, which then chooses the front camera. Everyone else gets sending disabled and the
        // switch hidden.
        if (user != null && user.getAuthCd() == User.AUTH.AU00) {
            getPresenter().setSendingEnabled(true);
            detectModeLayout.setVisibility(View.VISIBLE);
            detectModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    getPresenter().setFrontCamera(isChecked);
                }
            });
        } else {
            getPresenter().setSendingEnabled(false);
            detectModeLayout.setVisibility(View.GONE);
        }
    }

    private void setLeftHand(boolean b) {
        leftHandOn = b;
        SharedPreferences.Editor p = getSharedPreferences("settings", MODE_PRIVATE).edit();
        p.putBoolean("lefthand", b);
        p.commit();
        updateLeftHandIcon(b);
        initBackButton();
    }

    private void updateLeftHandIcon(boolean b) {
        leftHandIcon.setColorFilter(b ? ColorUtils.getColor(this, R.color.colorAccent) : ColorUtils.getColor(this, R.color.colorDarkGray));
    }

    private void setSoundOn(boolean b) {
        soundOn = b;

        SharedPreferences.Editor p = getSharedPreferences("settings", MODE_PRIVATE).edit();
        p.putBoolean("sound", b);
        p.commit();

        updateSoundIcon(b);
    }

    private void updateSoundIcon(boolean b) {
        soundIcon.setColorFilter(b ? ColorUtils.getColor(this, R.color.colorAccent) : ColorUtils.getColor(this, R.color.colorDarkGray));
    }

    Runnable gpsCheckTask = new Runnable() {
        @Override
        public void run() {
            if (!GeoUtils.isGpsEnabled(DetectActivity.this)) {
                // A dialog appears only if no alert is showing, so checks every 5 seconds do not
                // stack dialogs while GPS stays off.
                if (alertDialog == null || !alertDialog.isShowing()) {
                    if (finderView != null) {
                        finderView.stopProgress();
                    }

                    cameraView.stopScan();
                    // Both buttons close the dialog and resume scanning, the first after opening
                    // the system location settings; neither restarts the progress timer.
                    showConfirmDialog(getResources().getString(R.string.unableGPS), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            dialog.dismiss();
                            cameraView.startScan();
                            dismissAlertDialog();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            cameraView.startScan();
                            dismissAlertDialog();
                        }
                    }, true);
                }
            }
            // Reposts itself every 5000 ms whether GPS is on or not; only removeCallbacks in
            // onStop or onResume ends the chain.
            handler.postDelayed(gpsCheckTask, 5000);
        }
    };
}
