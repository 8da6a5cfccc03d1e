/*
 * Shows the four consent switches (operation, user info, location, marketing), starting from the
 * current user's stored Y/N flags. The underlined labels open terms dialogs, and the save label
 * sends all four switch states to the presenter as Y/N values. onCreate inflates the layout and
 * creates the presenter before binding views, then calls syncUser last, once every listener is
 * attached.
 */
package com.torlevia.cmarc.view.account.terms;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.User;

import app.dialog.TermsDialog;
import app.prefs.PrefsPresenter;
import app.prefs.PrefsPresenterImpl;
import app.prefs.PrefsView;
import app.base2.BaseActivity;
import base.BasePresenter;

public class TermsActivity extends BaseActivity implements View.OnClickListener, PrefsView {

    Switch operationSwitch;
    Switch userInfoSwitch;
    Switch locationSwitch;
    Switch marketingSwitch;

    TextView operationText;
    TextView userInfoText;
    TextView locationText;
    TextView marketingText;

    TextView saveText;

    PrefsPresenter presenter;

    TermsDialog dialog;

    /**
     * Turns a switch into the user model's flag: checked gives Y, unchecked gives N. All four
     * values sent on save go through here.
     */
    private User.YESNO toYesNo(Switch sw) {
        return sw.isChecked() ? User.YESNO.Y : User.YESNO.N;
    }
    /**
     * Must run after setContentView, because findViewById searches only the inflated layout and
     * would otherwise return null for every view.
     */
    private void bindViews() {

        operationText = (TextView) findViewById(R.id.activity_termsagrm_TV_Operation);
        userInfoText = (TextView) findViewById(R.id.activity_termsagrm_TV_UserInfo);
        locationText = (TextView) findViewById(R.id.activity_termsagrm_TV_Location);
        marketingText = (TextView) findViewById(R.id.activity_termsagrm_TV_Marketing);

        locationSwitch = (Switch) findViewById(R.id.activity_termsagrm_SW_Location);
        marketingSwitch = (Switch) findViewById(R.id.activity_termsagrm_SW_Marketing);
        operationSwitch = (Switch) findViewById(R.id.activity_termsagrm_SW_Operation);
        userInfoSwitch = (Switch) findViewById(R.id.activity_termsagrm_SW_UserInfo);

        saveText = (TextView) findViewById(R.id.activity_termsagrm_TV_Save);

        /* 밑줄 추가하기 */
        operationText.setPaintFlags(operationText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        userInfoText.setPaintFlags(userInfoText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        locationText.setPaintFlags(locationText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        marketingText.setPaintFlags(marketingText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Each switch starts checked only when the stored flag equals Y, so N or any other value
        // leaves it off.
        operationSwitch.setChecked(AppController.getInstance().getCurrentUser().getManageYn() == User.YESNO.Y);
        userInfoSwitch.setChecked(AppController.getInstance().getCurrentUser().getPersonalInfoYn() == User.YESNO.Y);

        locationSwitch.setChecked(AppController.getInstance().getCurrentUser().getLocationYn() == User.YESNO.Y);
        marketingSwitch.setChecked(AppController.getInstance().getCurrentUser().getMarketingYn() == User.YESNO.Y);

        operationText.setOnClickListener(this);
        userInfoText.setOnClickListener(this);
        locationText.setOnClickListener(this);
        marketingText.setOnClickListener(this);

        saveText.setOnClickListener(this);
    }
    /**
     * Dismisses the dialog that is showing before the field is overwritten, so only one terms
     * dialog is open at a time and a visible one is never left without a reference.
     */
    private void showTermsDialog(TermsDialog.TermsType type) {
        if(dialog != null && dialog.isShowing())
            dialog.dismiss();

        dialog = new TermsDialog(this, type, false, false);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onClick(View v) {
        // The tapped view is disabled here and passed to enableViewDelayed at the end, whichever
        // case ran.
        disableView(v);

        switch (v.getId()) {
            case R.id.activity_termsagrm_TV_Save:
                // The switches are read at tap time, so the saved values are what is on screen,
                // passed in the order operation, user info, location, marketing.
                presenter.saveOptions(this, toYesNo(operationSwitch), toYesNo(userInfoSwitch),
                        toYesNo(locationSwitch), toYesNo(marketingSwitch) );
                break;
            case R.id.activity_termsagrm_TV_Operation:
                showTermsDialog(TermsDialog.TermsType.SERVICE);
                break;
            case R.id.activity_termsagrm_TV_UserInfo:
                showTermsDialog(TermsDialog.TermsType.PERSONAL);
                break;
        }

        enableViewDelayed(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_termsagrm);

        // Created before bindViews and syncUser, because getPresenter returns this field and the
        // save click and syncUser both call into it.
        presenter = new PrefsPresenterImpl(this);
        setTitleText(R.string.TermsAgree_title);
        initBackButton();
        bindViews();

        presenter.syncUser(this);
    }
}
