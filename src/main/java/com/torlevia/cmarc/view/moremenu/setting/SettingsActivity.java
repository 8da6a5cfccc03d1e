/*
 * Lets the user switch sound, vibration and left-handed mode, and reset the banner list. Each
 * setting appears twice, once in a left-hand layout and once in a right-hand layout, and only one
 * layout is visible at a time. One shared listener per setting keeps both switches equal and
 * updates the icons, the layouts or the title bar. Stored values are read in onCreate and written
 * back through the presenter in onPause.
 */
package com.torlevia.cmarc.view.moremenu.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.torlevia.cmarc.R;

import com.torlevia.cmarc.util.AccountPrefs;
import app.util.ColorUtils;

import settings.SettingsView;

import settings.SettingsPresenter;
import settings.SettingsPresenterImpl;

import java.util.ArrayList;

import app.base2.BaseActivity;

import base.BasePresenter;

public class SettingsActivity extends BaseActivity implements SettingsView {
    /**
     * Each Primary/Secondary pair is one setting shown in both hand layouts. The listeners keep
     * the two equal, which is why onPause can read only the primary.
     */
    Switch soundSwitchPrimary;
    Switch soundSwitchSecondary;

    Switch vibrateSwitchPrimary;
    Switch vibrateSwitchSecondary;

    Switch leftHandSwitchPrimary;
    Switch leftHandSwitchSecondary;

    LinearLayout leftLayout;
    LinearLayout rightLayout;
    ImageView soundIconPrimary;
    ImageView soundIconSecondary;

    ImageView vibrateIconPrimary;
    ImageView vibrateIconSecondary;
    private Button resetLeftHandButton;
    private Button resetRightHandButton;

    public Vibrator vibrator;
    SettingsPresenter presenter;

    /**
     * setChecked only notifies listeners when the state really changes. Example: the primary is
     * turned on and this runs with true. Setting the primary again does nothing. Setting the
     * secondary fires this listener once more with true, where both calls are no-ops. The layout
     * and title bar updates therefore run twice with the same value, with no endless loop.
     */
    CompoundButton.OnCheckedChangeListener leftHandListener =
            new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            leftHandSwitchPrimary.setChecked(isChecked);
            leftHandSwitchSecondary.setChecked(isChecked);

            updateHandLayout(isChecked);
            updateTitleBar(isChecked);

        }
    };

    /**
     * Same mirroring as the left-hand listener, but it tints both sound icons instead.
     */
    CompoundButton.OnCheckedChangeListener soundListener =
            new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            soundSwitchPrimary.setChecked(isChecked);
            soundSwitchSecondary.setChecked(isChecked);

            tintIcon(soundIconPrimary, isChecked);
            tintIcon(soundIconSecondary, isChecked);
        }
    };

    CompoundButton.OnCheckedChangeListener vibrateListener =
            new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            vibrateSwitchPrimary.setChecked(isChecked);
            vibrateSwitchSecondary.setChecked(isChecked);

            tintIcon(vibrateIconPrimary, isChecked);
            tintIcon(vibrateIconSecondary, isChecked);
        }
    };

    @Override
    protected BasePresenter getPresenter() {
        return this.presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated first because every init method below looks up views. All the
        // switches must be set up here before onPause reads them.
        setContentView(R.layout.activity_settings);
        presenter = new SettingsPresenterImpl(this);
        initBackButton();
        setTitleText(R.string.Setting_title);
        initResetButtons();
        initVibrator();
        initVibrate();
        initSound();
        initLeftHand();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only the primary switches are read; the listeners keep each secondary equal to it.
        boolean wasVibrationEnabled = this.vibrateSwitchPrimary.isChecked();
        boolean wasSoundEnabled = this.soundSwitchPrimary.isChecked();
        boolean wasLefthandEnabled = this.leftHandSwitchPrimary.isChecked();
        this.presenter.saveSettings(this, wasVibrationEnabled, wasSoundEnabled, wasLefthandEnabled);
    }

    private void initVibrator() {
        this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    private void initVibrate() {
        vibrateIconPrimary = (ImageView) findViewById(R.id.activity_settings_IV_Vibrate);
        vibrateIconSecondary = (ImageView) findViewById(R.id.activity_settings_IV_Vibrate2);
        vibrateSwitchPrimary = (Switch) findViewById(R.id.activity_settings_SW_Vibrate);
        vibrateSwitchSecondary = (Switch) findViewById(R.id.activity_settings_SW_Vibrate2);
        // Vibration defaults to on when nothing is stored. The listener is attached before
        // setChecked, so it also runs if the stored value differs from the switch's current state.
        // The explicit tint calls below cover the case where nothing changes and no listener
        // fires.
        boolean vibration =
                AccountPrefs.getSettingWithDefault(this, "settings", "vibrate", true);
        vibrateSwitchPrimary.setOnCheckedChangeListener(this.vibrateListener);
        vibrateSwitchSecondary.setOnCheckedChangeListener(this.vibrateListener);
        vibrateSwitchPrimary.setChecked(vibration);
        vibrateSwitchSecondary.setChecked(vibration);

        tintIcon(vibrateIconPrimary, vibration);
        tintIcon(vibrateIconSecondary, vibration);
    }

    private void initSound() {
        soundIconPrimary = (ImageView) findViewById(R.id.activity_settings_IV_Sound);
        soundIconSecondary = (ImageView) findViewById(R.id.activity_settings_IV_Sound2);
        soundSwitchPrimary = (Switch) findViewById(R.id.activity_settings_SW_Sound);
        soundSwitchSecondary = (Switch) findViewById(R.id.activity_settings_SW_Sound2);
        boolean sound =
                AccountPrefs.getSettingWithDefault(this, "settings", "sound", true);

        this.soundSwitchPrimary.setOnCheckedChangeListener(this.soundListener);
        this.soundSwitchSecondary.setOnCheckedChangeListener(this.soundListener);
        this.soundSwitchPrimary.setChecked(sound);
        this.soundSwitchSecondary.setChecked(sound);

        tintIcon(this.soundIconPrimary, sound);
        tintIcon(this.soundIconSecondary, sound);
    }

    private void initLeftHand() {
        this.leftHandSwitchPrimary = findViewById(R.id.activity_settings_sw_lefthand);
        this.leftHandSwitchSecondary = findViewById(R.id.activity_settings_SW_LeftHand);
        // No default is passed here, unlike sound and vibration. updateHandLayout runs directly
        // below, but updateTitleBar runs only through the listener, that is, only when setChecked
        // actually changes a switch.
        boolean leftHand =
                AccountPrefs.getSetting(this, "settings", "lefthand");
        this.leftHandSwitchPrimary.setOnCheckedChangeListener(this.leftHandListener);
        this.leftHandSwitchSecondary.setOnCheckedChangeListener(this.leftHandListener);
        this.leftHandSwitchPrimary.setChecked(leftHand);
        this.leftHandSwitchSecondary.setChecked(leftHand);
        updateHandLayout(leftHand);
    }

    /**
     * Looks up both layouts again on each call. True shows the left-hand layout and sets the
     * right-hand one to GONE, so it takes no space; false does the reverse.
     */
    void updateHandLayout(boolean isChecked) {
        leftLayout = this.findViewById(R.id.activity_settings_LL_LeftLayout);
        rightLayout = this.findViewById(R.id.activity_settings_LL_RightLayout);
        if (isChecked) {
            leftLayout.setVisibility(View.VISIBLE);
            rightLayout.setVisibility(View.GONE);
        } else {
            leftLayout.setVisibility(View.GONE);
            rightLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On uses the accent colour and off uses dark gray. The colour resource is resolved to a
     * colour value through ColorUtils before being applied as a filter.
     */
    void tintIcon(ImageView icon, boolean isChecked) {
        int colorResource;
        if (isChecked) {
            colorResource = R.color.colorAccent;
        } else {
            colorResource = R.color.colorDarkGray;
        }
        int color = ColorUtils.getColor(this, colorResource);
        icon.setColorFilter(color);
    }

    private void initResetButtons() {
        this.resetLeftHandButton = (Button) findViewById(R.id.btn_reset_leftHand);
        this.resetRightHandButton = (Button) findViewById(R.id.btn_reset_rightHand);
        // There is one reset button in each hand layout, and both open the same confirmation
        // dialog.
        this.resetLeftHandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetDialog();
            }
        });
        this.resetRightHandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showResetDialog();
            }
        });
    }

    void showResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog can't be cancelled, so only Confirm, which resets, or Cancel closes it.
        AlertDialog.Builder alert = builder.setCancelable(false)
                .setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        resetSettings();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        alert.show();
    }

    void resetSettings() {
        // Stores the banner list as ids 0, 1 and 2 in that order. The switches and their stored
        // values are left as they are.
        ArrayList<Integer> initialBannerIds = new ArrayList<>();
        initialBannerIds.add(0);
        initialBannerIds.add(1);
        initialBannerIds.add(2);
        AccountPrefs.saveBannerList(SettingsActivity.this, initialBannerIds);
    }


    void updateTitleBar(boolean isChecked) {
        View includedLayout = findViewById(R.id.titleBar);
        ImageView backButton = includedLayout.findViewById(R.id.IV_Back);
        TextView rightBackText = includedLayout.findViewById(R.id.TV_RightBack);
        // Does nothing if either view is missing from the included title bar. Left-handed mode
        // shows the back image and hides the text; right-handed mode does the opposite.
        if (backButton != null && rightBackText != null) {
            if (isChecked) {
                rightBackText.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
            } else {
                rightBackText.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
            }
        }
    }
}
