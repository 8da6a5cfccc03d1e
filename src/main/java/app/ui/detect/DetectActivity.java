/*
 * Base scanning screen. A camera view reports detections, a QR finder overlay runs a scan timer,
 * and a presenter from createPresenter decides what each result or last frame means, then calls
 * back to open the origin or failed screen. On every resume it restarts the camera, re-reads the
 * sound, vibrate and left-hand settings, turns the flash on, shows the detect-mode switch only to
 * AU00 users, and starts a GPS check that repeats every 5000 ms until onStop. onPause releases the
 * camera and closes dialogs. Setting userChecked keeps the base onResume from requesting app info.
 */
package app.ui.detect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import app.ui.base.BaseActivity;
import app.ui.detect.presenter.DetectPresenter;
import app.ui.detect.presenter.DetectView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.customview.QrCodeFinderView;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.util.AnimationUtil;
import com.torlevia.cmarc.util.ColorUtil;
import com.torlevia.cmarc.util.GeoUtils;
import com.torlevia.cmarc.view.detect.failed.DetectFailedActivity;
import com.torlevia.cmarc.view.detect.success.OriginActivity;
import com.valdaza.cameramodule.ICSCameraView;
import com.valdaza.cameramodule.rules.ScanResult;

public abstract class DetectActivity extends BaseActivity implements
        DetectView,
        View.OnClickListener,
        ICSCameraView.DetectListener,
        QrCodeFinderView.TimerFinishListener {

    /**
     * These mirror the "sound", "vibrate" and "lefthand" settings; initControls re-reads them and
     * the setters write them back.
     */
    boolean soundEnabled;
    boolean vibrateEnabled;
    boolean leftHanded;
    /**
     * Last state passed to toggleFlash.
     */
    boolean flashOn;
    /**
     * Passed to the failed screen as the "generation" and "step" extras.
     */
    protected int generation;
    protected int step;

    ImageView soundIcon;
    ImageView vibrateIcon;
    ImageView leftHandIcon;

    LinearLayout guideLayout;
    LinearLayout soundLayout;
    LinearLayout vibrateLayout;
    LinearLayout leftHandLayout;
    LinearLayout detectModeLayout;
    Switch detectModeSwitch;
    RelativeLayout flashOnLayout;
    RelativeLayout flashOffLayout;
    protected ICSCameraView cameraView;
    protected QrCodeFinderView qrFinderView;
    /**
     * Static, so one SoundPool and its loaded beep are shared by every instance in the process.
     * soundLoaded is set by SoundLoadListener.
     */
    static SoundPool soundPool;
    static boolean soundLoaded;
    private static int soundId;

    /**
     * Main-thread handler that runs the repeating GPS check; it is replaced on each resume.
     */
    Handler handler;
    /**
     * One task object per activity, so removeCallbacks can cancel the exact runnable that the
     * check keeps reposting.
     */
    Runnable gpsCheckRunnable = new GpsCheckTask(this);
    View detectView;

    /**
     * Called on every resume. Each time it re-reads the settings, looks up the views again,
     * re-attaches the click listeners, and then repaints the three toggle icons from the stored
     * values.
     */
    private void initControls() {
        SharedPreferences preferences = getSharedPreferences("settings", MODE_PRIVATE);
        leftHanded = preferences.getBoolean("lefthand", false);
        soundEnabled = preferences.getBoolean("sound", true);
        vibrateEnabled = preferences.getBoolean("vibrate", true);

        leftHandLayout =  findViewById(R.id.layout_detect_LL_LeftHand);
        leftHandIcon =  findViewById(R.id.layout_detect_IV_LeftHand);

        guideLayout =  findViewById(R.id.layout_detect_LL_Guide);

        soundLayout =  findViewById(R.id.layout_detect_LL_Sound);
        soundIcon =  findViewById(R.id.layout_detect_IV_Sound);

        vibrateLayout =  findViewById(R.id.layout_detect_LL_Vibrate);
        vibrateIcon =  findViewById(R.id.layout_detect_IV_Vibrate);

        flashOnLayout =  findViewById(R.id.layout_detect_LL_FlashOn);
        flashOffLayout =  findViewById(R.id.layout_detect_LL_FlashOff);

        detectModeLayout =  findViewById(R.id.layout_detect_ll_detectMode);
        detectModeSwitch =  findViewById(R.id.layout_detect_sw_detectMode);

        leftHandLayout.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
        soundLayout.setOnClickListener(this);
        vibrateLayout.setOnClickListener(this);
        flashOffLayout.setOnClickListener(this);
        flashOnLayout.setOnClickListener(this);

        // setLeftHand writes the value back and also refreshes the back button.
        setLeftHand(leftHanded);
        updateVibrateIcon(vibrateEnabled);
        updateSoundIcon(soundEnabled);
    }

    /**
     * Only a logged-in user whose auth code is AU00 gets the detect-mode switch. Anyone else,
     * including when no user is set, has detect mode marked unavailable and the switch hidden.
     */
    private void setupDetectMode() {
        User user = AppController.getInstance().getUser();
        if (user != null && user.getAuthCd() == User.AUTH.AU00) {
            createPresenter().setDetectModeAvailable(true);
            detectModeLayout.setVisibility(View.VISIBLE);
            detectModeSwitch.setOnCheckedChangeListener(new DetectModeListener(this));
        } else {
            createPresenter().setDetectModeAvailable(false);
            detectModeLayout.setVisibility(View.GONE);
        }
    }

    private void bindDetectView() {
        detectView = findViewById(R.id.detect);
    }

    /**
     * The setting is written before updateBackButton runs, because that method reads the same
     * "lefthand" key to choose between the back icon and the right back text.
     */
    private void setLeftHand(boolean leftHand) {
        leftHanded = leftHand;
        SharedPreferences.Editor editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
        editor.putBoolean("lefthand", leftHand);
        editor.commit();
        updateLeftHandIcon(leftHand);
        updateBackButton();
    }

    /**
     * An accent tint means on and dark gray means off; the sound and vibrate icons use the same
     * scheme.
     */
    private void updateLeftHandIcon(boolean leftHand) {
        if (leftHand) {
            leftHandIcon.setColorFilter(ColorUtil.getColor(this, R.color.colorAccent));
        } else {
            leftHandIcon.setColorFilter(ColorUtil.getColor(this, R.color.colorDarkGray));
        }
    }

    private void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
        SharedPreferences.Editor editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
        editor.putBoolean("sound", enabled);
        editor.commit();
        updateSoundIcon(enabled);
    }

    private void updateSoundIcon(boolean soundEnabled) {
        if (soundEnabled) {
            soundIcon.setColorFilter(ColorUtil.getColor(this, R.color.colorAccent));
        } else {
            soundIcon.setColorFilter(ColorUtil.getColor(this, R.color.colorDarkGray));
        }
    }

    private void setVibrateEnabled(boolean enabled) {
        vibrateEnabled = enabled;
        SharedPreferences.Editor editor = getSharedPreferences("settings", MODE_PRIVATE).edit();
        editor.putBoolean("vibrate", enabled);
        editor.commit();
        updateVibrateIcon(enabled);
    }

    private void updateVibrateIcon(boolean vibrateEnabled) {
        if (vibrateEnabled) {
            vibrateIcon.setColorFilter(ColorUtil.getColor(this, R.color.colorAccent));
        } else {
            vibrateIcon.setColorFilter(ColorUtil.getColor(this, R.color.colorDarkGray));
        }
    }

    @Override
    public abstract DetectPresenter createPresenter();

    public QrCodeFinderView getQrFinderView() {
        return qrFinderView;
    }

    protected void onGuideClick() {
    }

    /**
     * A click listener is attached only if none is set, so one registered earlier is kept. The
     * timer listener is always replaced with this activity.
     */
    public void initQrFinder() {
        qrFinderView = (QrCodeFinderView) findViewById(R.id.layout_detect_QCFV_QRFindView);
        qrFinderView.setScanTime(20000);
        if (!qrFinderView.hasOnClickListeners()) {
            qrFinderView.setOnClickListener(this);
        }
        qrFinderView.setTimerFinishListener(this);
    }

    /**
     * Creates the pool only once per process: later instances find soundPool set and skip this
     * block. Lollipop and newer build the pool with up to five streams; older versions use a
     * single alarm stream. soundId can be played only after the load listener has fired.
     */
    protected void initSoundPool() {
        if (!soundLoaded && soundPool == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).
                                setFlags(AudioAttributes.FLAG_AUDIBILITY_ENFORCED)
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .build();
                soundPool = new SoundPool.Builder()
                        .setAudioAttributes(audioAttributes)
                        .setMaxStreams(5)
                        .build();
            } else {
                soundPool = new SoundPool(1, AudioManager.STREAM_ALARM, 0);
            }
            soundPool.setOnLoadCompleteListener(new SoundLoadListener(this));
            soundId = soundPool.load(this, R.raw.beep, 1);
        }
    }

    /**
     * Request code 200 identifies the result coming back from the origin screen.
     */
    @Override
    public void openOriginScreen(long sequence, int gen, int st) {
        Intent intent = new Intent(this, OriginActivity.class);
        intent.putExtra("sequence", sequence);
        intent.putExtra("generation", gen);
        intent.putExtra("step", st);
        startActivityForResult(intent, 200);
    }

    /**
     * Result id 2 restarts both scanners. Id 1 stops both and hands the result to the presenter.
     * Any other id restarts only the camera.
     */
    @Override
    public void onDetected(ScanResult result) {
        if (result.getId() == 2) {
            cameraView.startScan();
            qrFinderView.startScan();
        } else if (result.getId() == 1) {
            cameraView.stopScan();
            qrFinderView.stopScan();
            createPresenter().handleScanResult(this, result);
        } else {
            cameraView.startScan();
        }
    }

    /**
     * Coordinates are added only when both are non-zero. For example, (0, 121.5) sends neither,
     * and the failed screen gets no location extras. Request code 400 identifies this screen's
     * result.
     */
    @Override
    public void openFailedScreen(String capturePath, double latitude, double longitude) {
        Intent intent = new Intent(this, DetectFailedActivity.class);
        intent.putExtra("img", capturePath);
        if (latitude != 0f && longitude != 0f) {
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
        }
        intent.putExtra("fulltime", GeoUtils.currentShanghaiTime());
        intent.putExtra("step", this.step);
        intent.putExtra("generation", this.generation);
        startActivityForResult(intent, 400);
    }

    /**
     * Turning the flash on fades the overlay in over 300 ms, and shows it directly if the
     * animation throws. Turning it off fades the overlay out, and HideFlashAnimatorListener hides
     * it at the end. The camera flash follows in both cases.
     */
    protected void toggleFlash(boolean on) {
        flashOn = on;
        if (on) {
            try {
                AnimationUtil.fadeIn(flashOnLayout, null, 300);
            } catch (Exception err) {
                flashOnLayout.setVisibility(on ? View.VISIBLE : View.GONE);
            }
        } else {
            AnimationUtil.fadeOut(flashOnLayout, new HideFlashAnimatorListener(this), 300);
        }
        cameraView.setFlash(on);
    }

    /**
     * A HOME key press closes the screen and is consumed; every other key goes to the default
     * handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HOME:
                    finish();
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void startScanning() {
        cameraView.startScan();
    }

    /**
     * Vibrates for 200 ms if enabled, then plays the beep at the music stream's current share of
     * its maximum. For example, volume 6 of 15 gives 0.4 on both channels. The beep is skipped
     * until the pool has loaded, and audio errors are swallowed.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void playFeedback() {
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
        if (soundEnabled) {
            try {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                float actualVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                float volume = actualVolume / maxVolume;
                // Makes the hardware volume keys adjust the music stream that the beep uses.
                setVolumeControlStream(AudioManager.STREAM_MUSIC);
                if (soundLoaded) {
                    soundPool.play(soundId, volume, volume, 1, 0, 1f);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * FlashOff and FlashOn are the controls shown in each flash state, so tapping one switches to
     * the other state. The sound, vibrate and left-hand controls flip their stored value.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_detect_QCFV_QRFindView:
                qrFinderView.showFocus();
                break;
            case R.id.layout_detect_LL_LeftHand:
                setLeftHand(!leftHanded);
                break;
            case R.id.layout_detect_LL_Guide:
                onGuideClick();
                break;
            case R.id.layout_detect_LL_Sound:
                setSoundEnabled(!soundEnabled);
                break;
            case R.id.layout_detect_LL_Vibrate:
                setVibrateEnabled(!vibrateEnabled);
                break;
            case R.id.layout_detect_LL_FlashOff:
                toggleFlash(true);
                break;
            case R.id.layout_detect_LL_FlashOn:
                toggleFlash(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so that the base class onResume never requests app info from this screen.
        userChecked = true;
        setContentView(R.layout.activity_detect);

        cameraView =  findViewById(R.id.layout_detect_CSV_CameraView);
        cameraView.setDetectListener(this);

        bindDetectView();
        initQrFinder();
        initSoundPool();
        createPresenter().attachView(this);
    }

    @Override
    protected void onPause() {
        // The camera is released before super.onPause; then the presenter, the finder scan and any
        // dialogs are stopped. The GPS check keeps running until onStop.
        cameraView.setFlash(false);
        cameraView.stopScan();
        cameraView.removeCameraViews();
        super.onPause();

        createPresenter().pause();
        qrFinderView.stopScan();
        hideProgress();
        dismissAlertDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The camera is restarted first because onPause removed its views.
        cameraView.restartCamera();
        cameraView.startScan();
        createPresenter().resume();
        updateBackButton();
        initControls();
        // The flash is switched on at every resume, since onPause turned the camera flash off.
        toggleFlash(true);
        setupDetectMode();
        // Any pending GPS check from an earlier resume is cancelled before a fresh handler posts
        // it, so only one repeating check runs at a time.
        if (handler != null) handler.removeCallbacks(gpsCheckRunnable);
        handler = new Handler(Looper.getMainLooper());
        handler.post(gpsCheckRunnable);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the repeating GPS check, which GpsCheckTask would otherwise keep reposting.
        if (handler != null) handler.removeCallbacks(gpsCheckRunnable);
    }

    /**
     * When the finder's timer ends, scanning stops and the presenter receives the camera's last
     * frame with its width and height.
     */
    @Override
    public void onTimerFinish() {
        cameraView.stopScan();
        qrFinderView.stopScan();
        createPresenter().processLastImage(this, cameraView.getLastImage(), cameraView.getFrameWidth(), cameraView.getFrameHeight());
    }
}
