/*
 * Collects consent to four terms from a user whose account details arrive as extras in the
 * launching intent, then passes those details and the consent flags to the presenter's register
 * call. Each term icon flips its boolean and is tinted accent or dark gray. The all-agree row sets
 * all four flags at once. Every tint also recolors the all-agree icon and the sign-up button.
 * Tapping a term label opens a TermsDialog, and its agree or disagree callback forces the matching
 * flag through a simulated icon click, so the flags and colors change along one path. When the
 * presenter reports completion, the activity sets result code 100 and finishes.
 */
package com.torlevia.cmarc.view.account.signup.snsuser;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.model.User;

import app.base2.BaseActivity;
import app.dialog.TermsDialog;
import base.BasePresenter;
import app.signup.SignUpPresenter;
import app.signup.SignUpPresenterImpl;
import app.signup.SignUpView;
import app.util.ColorUtils;

public class SignUpSNSActivity extends BaseActivity implements SignUpView, View.OnClickListener, TermsDialog.TermsListener {

    /**
     * Holds the most recently shown terms dialog so a new one can replace it and the callbacks can
     * dismiss it; it stays null until the first dialog is opened.
     */
    TermsDialog termsDialog;
    TextView signUpButton, operationTerm, userInfoTerm, locationInfoTerm, marketingTerm;
    ImageView operationIcon, userInfoIcon, locationIcon, marketingIcon, allAgreeIcon;
    LinearLayout allAgreeLayout;
    /**
     * All four flags start false by Java default and are passed to register in the order
     * operation, personal info, location, marketing.
     */
    boolean userInfoTermAgreed, operationTermAgreed, locationAgreed, marketingAgreed;
    SignUpPresenter presenter;
    /**
     * Filled from intent extras in onCreate; any missing extra leaves the field null, and the
     * value is passed to register unchanged.
     */
    String email, passwd, birthYear, profileId,wechatId;
    User.Gender gender;
    User.LOGINTYPE loginType;

    @Override
    protected BasePresenter getPresenter() {
        // The presenter is only built in onCreate, so this returns null if it is asked for before
        // then.
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signupsns);
        // Built before bindViews wires any listener, so every click that reaches register finds a
        // presenter.
        presenter = new SignUpPresenterImpl(this);
        email = getIntent().getStringExtra("email");
        // getSerializableExtra returns null for an absent key and casting null succeeds, so gender
        // and loginType can be null.
        gender = (User.Gender) getIntent().getSerializableExtra("gender");
        birthYear = getIntent().getStringExtra("birthYear");
        profileId = getIntent().getStringExtra("profileId");
        loginType = (User.LOGINTYPE) getIntent().getSerializableExtra("loginType");
        passwd = getIntent().getStringExtra("passwd");
        wechatId = getIntent().getStringExtra("wechatId");
        setTitleText(R.string.SignUp_title);
        initBackButton();
        bindViews();
    }

    /**
     * Only the service and personal-info labels get click listeners; the location and marketing
     * labels are underlined but have no handler here.
     */
    private void bindViews() {
        signUpButton = (TextView) findViewById(R.id.activity_signupsns_TV_SignUp);
        operationTerm = (TextView) findViewById(R.id.activity_signupsns_TV_OperationTerm);
        userInfoTerm = (TextView) findViewById(R.id.activity_signupsns_TV_UserInfoTerm);
        locationInfoTerm = (TextView) findViewById(R.id.activity_signupsns_TV_LocationInfoTerm);
        marketingTerm = (TextView) findViewById(R.id.activity_signupsns_TV_MarketingTerm);
        operationIcon = (ImageView) findViewById(R.id.activity_signupsns_IV_OperationTerm);
        userInfoIcon = (ImageView) findViewById(R.id.activity_signupsns_IV_UserInfoTerm);
        locationIcon = (ImageView) findViewById(R.id.activity_signupsns_IV_LocationInfoTerm);
        marketingIcon = (ImageView) findViewById(R.id.activity_signupsns_IV_MarketingTerm);
        allAgreeIcon = (ImageView) findViewById(R.id.activity_signupsns_IV_AllAgree);
        allAgreeLayout = (LinearLayout) findViewById(R.id.activity_signupsns_LL_AllAgree);

        operationTerm.setPaintFlags(operationTerm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        userInfoTerm.setPaintFlags(userInfoTerm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        locationInfoTerm.setPaintFlags(locationInfoTerm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        marketingTerm.setPaintFlags(marketingTerm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        operationTerm.setOnClickListener(this);
        userInfoTerm.setOnClickListener(this);
        operationIcon.setOnClickListener(this);
        userInfoIcon.setOnClickListener(this);
        locationIcon.setOnClickListener(this);
        marketingIcon.setOnClickListener(this);
        allAgreeLayout.setOnClickListener(this);
        signUpButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tapped view is disabled before the switch and re-enabled after it for every id,
        // including ids that match no case.
        disableView(v);
        switch (v.getId()) {
            case R.id.activity_signupsns_TV_OperationTerm:
                showTermsDialog(TermsDialog.TermsType.SERVICE);
                break;
            case R.id.activity_signupsns_IV_OperationTerm:
                operationTermAgreed = !operationTermAgreed;
                tintTermIcon(operationIcon, operationTermAgreed);
                break;
            case R.id.activity_signupsns_IV_UserInfoTerm:
                userInfoTermAgreed = !userInfoTermAgreed;
                tintTermIcon(userInfoIcon, userInfoTermAgreed);
                break;
            case R.id.activity_signupsns_IV_LocationInfoTerm:
                locationAgreed = !locationAgreed;
                tintTermIcon(locationIcon, locationAgreed);
                break;
            case R.id.activity_signupsns_IV_MarketingTerm:
                marketingAgreed = !marketingAgreed;
                tintTermIcon(marketingIcon, marketingAgreed);
                break;
            case R.id.activity_signupsns_LL_AllAgree:
                // Tapping with three of four flags set makes agreeAll true and sets all four; only
                // when all four are already set does a tap clear them all.
                boolean agreeAll = !allTermsAgreed();
                // The flags are assigned before any tinting because tintTermIcon reads them for
                // the all-agree icon and the button; tinting first would paint from stale values.
                operationTermAgreed = userInfoTermAgreed = locationAgreed = marketingAgreed = agreeAll;
                tintTermIcon(operationIcon, agreeAll);
                tintTermIcon(userInfoIcon, agreeAll);
                tintTermIcon(locationIcon, agreeAll);
                tintTermIcon(marketingIcon, agreeAll);
                break;
            case R.id.activity_signupsns_TV_SignUp:
                // Only personal-info consent is required; the other three flags may still be false
                // when register is called.
                if (userInfoTermAgreed) {
                    presenter.register(
                            this,
                            email,
                            passwd,
                            operationTermAgreed,
                            userInfoTermAgreed,
                            locationAgreed,
                            marketingAgreed,
                            gender,
                            birthYear,
                            profileId,
                            loginType,
                            wechatId);
                    break;
                }
                // without consent, fall through and show the personal info terms
            case R.id.activity_signupsns_TV_UserInfoTerm:
                showTermsDialog(TermsDialog.TermsType.PERSONAL);
                break;
        }
        enableViewDelayed(v);
    }

    private boolean allTermsAgreed() {
        return operationTermAgreed && userInfoTermAgreed && locationAgreed && marketingAgreed;
    }

    /**
     * Uses an SRC_ATOP color filter on the icon background, then recomputes the all-agree tint and
     * the button, so callers must update the flag before calling.
     */
    private void tintTermIcon(ImageView icon, boolean check) {
        icon.getBackground().setColorFilter(check ? ColorUtils.getColor(this, R.color.colorAccent) : ColorUtils.getColor(this, R.color.colorDarkGray), PorterDuff.Mode.SRC_ATOP);
        allAgreeIcon.getBackground().setColorFilter(allTermsAgreed() ? ColorUtils.getColor(this, R.color.colorAccent) : ColorUtils.getColor(this, R.color.colorDarkGray), PorterDuff.Mode.SRC_ATOP);
        updateSignUpButton();
    }

    /**
     * Changes only the button's appearance; taps still reach onClick, which repeats the
     * personal-info check itself.
     */
    private void updateSignUpButton() {
        if (userInfoTermAgreed) {
            signUpButton.setTextColor(Color.WHITE);
            signUpButton.setBackgroundColor(ColorUtils.getColor(this, R.color.colorAccent));
        } else {
            signUpButton.setTextColor(ColorUtils.getColor(this, R.color.colorDarkGray));
            signUpButton.setBackgroundColor(ColorUtils.getColor(this, R.color.colorLightGray));
        }
    }

    private void showTermsDialog(TermsDialog.TermsType type) {
        // Dismissing first keeps at most one terms dialog from this activity on screen.
        if (termsDialog != null && termsDialog.isShowing()) {
            termsDialog.dismiss();
        }
        TermsDialog dialog = new TermsDialog(this, type, true, false);
        // Stored before the callback is attached so that onAgree and onDisagree dismiss this
        // dialog and not an earlier one.
        termsDialog = dialog;
        dialog.setCallback(this);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onSignUpDone(User.Gender gender, String birthYear) {
        // Result code 100 tells the starting activity that sign-up finished. The gender and birth year
        // arguments are not used here.
        setResult(100);
        finish();
    }

    @Override
    public void onAgree(TermsDialog.TermsType type) {
        termsDialog.dismiss();
        // performClick toggles the flag once more
        switch (type) {
            // For example, if the flag is already true, it is set to false and the click flips it
            // back to true, so the result is agreement whatever the prior state; the icon click
            // also passes through onClick's disable and re-enable.
            case SERVICE:
                operationTermAgreed = false;
                operationIcon.performClick();
                break;
            case PERSONAL:
                userInfoTermAgreed = false;
                userInfoIcon.performClick();
                break;
        }
    }

    @Override
    public void onDisagree(TermsDialog.TermsType type) {
        termsDialog.dismiss();
        // performClick toggles the flag once more
        switch (type) {
            // Mirror of onAgree: the preset true is flipped to false by the click, so refusing
            // always clears the flag; location and marketing types match no case and change
            // nothing.
            case SERVICE:
                operationTermAgreed = true;
                operationIcon.performClick();
                break;
            case PERSONAL:
                userInfoTermAgreed = true;
                userInfoIcon.performClick();
                break;
        }
    }

}
