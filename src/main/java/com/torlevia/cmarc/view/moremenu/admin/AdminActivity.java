/*
 * Lets the user choose between two server options with radio buttons and, once a confirm dialog is
 * accepted, passes the choice to a ServerChangePresenter, starts SplashActivity and calls
 * AppController.finishAll. The radio that starts checked comes from ServerConfig.getServer.
 * onCreate sets the layout and creates the presenter before initViews runs. Clicks on the change
 * button then drive the rest of the flow.
 */
package com.torlevia.cmarc.view.moremenu.admin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.view.splash.SplashActivity;

import app.util.ServerConfig;

import com.torlevia.cmarc.view.moremenu.admin.server.ServerChangeCallback;
import com.torlevia.cmarc.view.moremenu.admin.server.ServerChangePresenter;
import com.torlevia.cmarc.view.moremenu.admin.server.ServerChangeView;

import app.base2.BaseActivity;

import base.BasePresenter;

public class AdminActivity extends BaseActivity implements View.OnClickListener, ServerChangeView {

    RadioButton operationRadio, testRadio;
    Button changeButton;
    /**
     * Typed as ServerChangeCallback but holds the ServerChangePresenter built in onCreate. It is
     * also what getPresenter returns to BaseActivity.
     */
    ServerChangeCallback presenter;

    private void initViews() {
        operationRadio = (RadioButton) findViewById(R.id.activity_admin_RB_Operation);
        testRadio = (RadioButton) findViewById(R.id.activity_admin_RB_Test);
        changeButton = (Button) findViewById(R.id.activity_admin_BT_Change);


        operationRadio.setText(getResources().getString(R.string.AdminMenu_operationServer)+ "(https://order.shop.example/)");
        testRadio.setText(getResources().getString(R.string.AdminMenu_developServer)+ "(https://order.shop.example/)");

        changeButton.setOnClickListener(this);

        // Any stored type other than TEST checks the operation radio, so one of the two always
        // starts checked.
        if (ServerConfig.getServer(this) == ServerConfig.ServerType.TEST) testRadio.setChecked(true);
        else operationRadio.setChecked(true);
    }


    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }


    @Override
    public void onClick(View v) {
        disableView(v);

        // In the shown code, changeButton is the only view given this activity as its click
        // listener.
        if (v.getId() == R.id.activity_admin_BT_Change) {
            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Both checked flags are passed as they are, and the presenter decides from
                    // them which server to apply.
                    presenter.applyServer(AdminActivity.this, operationRadio.isChecked(), testRadio.isChecked());
                    Intent intent = new Intent(AdminActivity.this, SplashActivity.class);
                    startActivity(intent);

                    AppController.finishAll();
                }
            };
            // The negative listener is null, so nothing changes unless the positive button is
            // pressed.
            showConfirmDialog(getResources().getString(R.string.changeServer), positiveListener, null, true);
        }

        // This runs right after the dialog is shown, not after the user answers it.
        enableViewDelayed(v);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_admin);
        presenter = new ServerChangePresenter(this);

        initBackButton();
        setTitleText(R.string.AdminMenu_title);

        initViews();
    }


}
