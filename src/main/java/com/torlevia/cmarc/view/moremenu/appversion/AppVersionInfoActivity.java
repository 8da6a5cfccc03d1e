/*
 * Compares the installed versionCode with the latest version reported in AppController's initial
 * info, and enables a store update button only when the installed build is older. onCreate runs
 * loadPackageInfo, showVersions and setupUpdateButton in that order, because the later steps read
 * the version fields the first one fills. onEmptyResult repeats the two display steps, so a
 * presenter callback can refresh the screen. The updateAvailable flag gates the store intent in
 * onClick.
 */
package com.torlevia.cmarc.view.moremenu.appversion;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;

import app.util.ColorUtils;

import app.base2.BaseActivity;

import base.BasePresenter;

import com.torlevia.cmarc.view.moremenu.appversion.presenter.AppVersionPresenter;
import com.torlevia.cmarc.view.moremenu.appversion.presenter.AppVersionPresenterImpl;
import com.torlevia.cmarc.view.moremenu.appversion.presenter.AppVersionView;

public class AppVersionInfoActivity extends BaseActivity implements View.OnClickListener, AppVersionView {

    TextView currentVersionText, lastVersionText;
    Button updateButton;

    AppVersionPresenter presenter;

    /**
     * Integer build number used for the update comparison. versionName below is used only for
     * display.
     */
    int versionCode;
    String versionName;
    /**
     * Set to true only in setupUpdateButton and reset to false only in onCreate. onEmptyResult
     * does not clear it, so once it is true it stays true for this activity instance.
     */
    boolean updateAvailable;


    //// Initiation ////////////////////////////////////////////////////////////////

    private void loadPackageInfo() {
        PackageInfo pInfo = null;
        try {
            pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        versionCode = pInfo.versionCode;
        versionName = pInfo.versionName;
    }


    private void showVersions() {
        currentVersionText = (TextView) findViewById(R.id.activity_appversioninfo_TV_CurrentVersion);
        lastVersionText = (TextView) findViewById(R.id.activity_appversioninfo_TV_LastVersion);

        currentVersionText.setText(versionName);

        // A dash is shown when there is no initial info or when it has no version name.
        if (AppController.getInstance().getInitialInfo() == null || AppController.getInstance().getInitialInfo().getCurrentVersionName() == null)
            lastVersionText.setText("-");
        else
            lastVersionText.setText(AppController.getInstance().getInitialInfo().getCurrentVersionName());
    }


    private void setupUpdateButton() {
        updateButton = (Button) findViewById(R.id.activity_appversioninfo_BT_Update);
        updateButton.setOnClickListener(this);

        // Without initial info the button keeps its layout state, although the listener is already
        // attached, and updateAvailable is left unchanged.
        if (AppController.getInstance().getInitialInfo() == null) return;

        // check update
        if (versionCode < AppController.getInstance().getInitialInfo().getCurrentVersionCode()) {
            updateButton.setEnabled(true);
            // SRC_ATOP tints the existing background drawable and keeps its shape. The else branch
            // replaces the background with a flat colour instead.
            updateButton.getBackground().setColorFilter(ColorUtils.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
            updateButton.setTextColor(Color.WHITE);

            updateAvailable = true;
        } else {
            updateButton.setEnabled(false);
            updateButton.setBackgroundColor(ColorUtils.getColor(this, R.color.colorLightGray));
            updateButton.setTextColor(ColorUtils.getColor(this, R.color.colorDarkGray));
        }
    }


    //// BaseActivity ////////////////////////////////////////////////////////////////

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }


    @Override
    public void onClick(View v) {
        disableView(v);

        // The store intent is built only when the id matches and the flag was set by
        // setupUpdateButton.
        if (v.getId() == R.id.activity_appversioninfo_BT_Update && updateAvailable) {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            // A market: URI with this app's package name asks the store to open this app's
            // listing.
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);
        }
        enableViewDelayed(v);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_appversioninfo);
        presenter = new AppVersionPresenterImpl(this);

        // Cleared before setupUpdateButton, which may set it to true.
        updateAvailable = false;
        setTitleText(R.string.AppVersionInfo_title);
        initBackButton();

        loadPackageInfo();
        showVersions();
        setupUpdateButton();
    }


    //// AppVersionInfoView ////////////////////////////////////////////////////////////////

    @Override
    public void onEmptyResult() {
        // Same order as in onCreate. showVersions looks up the text views again and refreshes both
        // values from the current initial info.
        showVersions();
        setupUpdateButton();
    }


}
