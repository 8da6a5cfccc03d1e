/*
 * Shows the installed app's version name and offers two rows, one opening the version detail
 * screen and one opening the open-license screen. The version comes from PackageManager, looked up
 * under this app's own package name. onClick picks the target screen by the id of the tapped view.
 */
package com.torlevia.cmarc.view.moremenu.appinfo;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.view.moremenu.appversion.AppVersionInfoActivity;
import com.torlevia.cmarc.view.moremenu.openlicense.OpenLicenseActivity;

import app.base2.BaseActivity;

import app.presenter2.AppPresenter;
import app.presenter2.AppPresenterImpl;
import app.presenter2.AppView;

import base.BasePresenter;

public class AppInfoActivity extends BaseActivity implements View.OnClickListener, AppView {

    LinearLayout versionLayout, licenseLayout;
    TextView versionText;

    /**
     * Built in onCreate with this activity as its view. It is used only through getPresenter.
     */
    AppPresenter presenter;


    private void initViews() {
        versionLayout = (LinearLayout) findViewById(R.id.activity_appinfo_LL_Version);
        licenseLayout = (LinearLayout) findViewById(R.id.activity_appinfo_LL_Lisence);
        versionText = (TextView) findViewById(R.id.activity_appinfo_TV_Version);

        versionLayout.setOnClickListener(this);
        licenseLayout.setOnClickListener(this);


        // If NameNotFoundException is thrown, the stack trace is printed and versionText keeps the
        // text from the layout.
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionText.setText(pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }



    @Override
    public void onClick(View v) {
        disableView(v);

        Intent intent;

        // An id with no case opens nothing, but the view is still passed to enableViewDelayed
        // below.
        switch (v.getId()) {
            case R.id.activity_appinfo_LL_Version:
                intent = new Intent(this, AppVersionInfoActivity.class);
                startActivity(intent);
                break;

            case R.id.activity_appinfo_LL_Lisence:
                intent = new Intent(this, OpenLicenseActivity.class);
                startActivity(intent);
                break;
        }

        enableViewDelayed(v);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, because initViews looks up its views by id.
        setContentView(R.layout.activity_appinfo);
        presenter = new AppPresenterImpl(this);

        initBackButton();
        setTitleText(R.string.AppInfo_title);

        initViews();

    }


}
