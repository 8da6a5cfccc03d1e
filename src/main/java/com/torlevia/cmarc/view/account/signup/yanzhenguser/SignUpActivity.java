/*
 * Sign-up form for a new account with an id field, a password and a confirmation, plus the same
 * four-terms consent controls. Text watchers validate as the user types: the id is checked by
 * presenter.isValidPhone after a 500 ms pause, the password must be 6 to 12 characters without
 * spaces, and the confirmation must be non-empty and equal to the password. A separate button
 * sends the entered id to presenter.sendVerificationCode, and onUsableAccount marks it as checked
 * only if the field has not been edited since then. The sign-up button is highlighted only when
 * all five conditions hold, and a successful sign-up sets result 100 and finishes.
 */
package com.torlevia.cmarc.view.account.signup.yanzhenguser;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevia.cmarc.R;

import app.base2.BaseActivity;
import app.dialog.TermsDialog;
import base.BasePresenter;
import app.signup2.SignUpPresenter;
import app.signup2.SignUpPresenterImpl;
import app.signup2.SignUpView;
import app.util.ColorUtils;

public class SignUpActivity extends BaseActivity implements View.OnClickListener, TermsDialog.TermsListener, SignUpView {

    TextView signUpButton, operationTerm, userInfoTerm, locationInfoTerm, marketingTerm, checkOverlapButton, emailValidationText, passwdConfirmValidationText, passwdValidationText;
    EditText emailInput, passwdInput, passwdConfirmInput;
    SignUpPresenter presenter;
    ImageView operationIcon, userInfoIcon, locationIcon, marketingIcon, allAgreeIcon;
    LinearLayout allAgreeLayout;
    TermsDialog termsDialog;
    /**
     * All start false; emailValid comes from the format check, emailChecked from onUsableAccount,
     * and the password flags from the watchers; updateSignUpButton needs all of them plus
     * userInfoTermAgreed.
     */
    boolean emailValid, passwdConfirmed, userInfoTermAgreed, operationTermAgreed, locationAgreed, marketingAgreed, emailChecked, passwdValid;
    /**
     * The id text sent for checking; any edit sets it back to null so that a late onUsableAccount
     * for older text is ignored.
     */
    String checkingEmail;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so the posted validation may touch views.
     */
    Handler handler = new Handler();
    /**
     * A single shared instance, so removeCallbacks can cancel a pending validation before a new
     * one is posted.
     */
    Runnable validateEmailRunnable = new Runnable() {
        @Override
        public void run() {
            validateEmail();
        }
    };

    @Override
    public void onClick(View v) {
        disableView(v);
        switch (v.getId()) {
            case R.id.activity_signup_TV_CheckOverlapID:
                // Captured before the request so onUsableAccount can tell whether the id changed
                // while the check was in progress.
                checkingEmail = emailInput.getText().toString();
                presenter.sendVerificationCode(this,checkingEmail);
                break;
            case R.id.activity_signup_TV_OperationTerm:
                showTermsDialog(TermsDialog.TermsType.SERVICE);
                break;
            case R.id.activity_signup_IV_OperationTerm:
                operationTermAgreed = !operationTermAgreed;
                tintTermIcon(operationIcon, operationTermAgreed);
                break;
            case R.id.activity_signup_IV_UserInfoTerm:
                userInfoTermAgreed = !userInfoTermAgreed;
                tintTermIcon(userInfoIcon, userInfoTermAgreed);
                break;
            case R.id.activity_signup_IV_LocationInfoTerm:
                locationAgreed = !locationAgreed;
                tintTermIcon(locationIcon, locationAgreed);
                break;
            case R.id.activity_signup_IV_MarketingTerm:
                marketingAgreed = !marketingAgreed;
                tintTermIcon(marketingIcon, marketingAgreed);
                break;
            case R.id.activity_signup_LL_AllAgree: {
                boolean agreeAll = !allTermsAgreed();
                operationTermAgreed = agreeAll;
                userInfoTermAgreed = agreeAll;
                locationAgreed = agreeAll;
                marketingAgreed = agreeAll;
                tintTermIcon(operationIcon, agreeAll);
                tintTermIcon(userInfoIcon, agreeAll);
                tintTermIcon(locationIcon, agreeAll);
                tintTermIcon(marketingIcon, agreeAll);
                break;
            }
            case R.id.activity_signup_TV_SignUp:
                // Sign-up first requires a completed duplicate check; without one, a fixed message
                // is shown and the terms dialog does not open.
                if(!emailChecked){
                    showConfirmDialog("\u8bf7\u8fdb\u884cID\u91cd\u590d\u786e\u8ba4\u3002", null, null, false);
                    break;
                }

                // If any condition fails, for example a 5-character password, control falls
                // through and opens the personal-info terms dialog.
                if (emailValid && passwdValid && userInfoTermAgreed && passwdConfirmed) {
                    // The service-terms argument is the constant true, so the value sent does not
                    // depend on operationTermAgreed.
                    presenter.signUp(this,
                            emailInput.getText().toString(),
                            passwdInput.getText().toString(),
                            true,
                            userInfoTermAgreed,
                            locationAgreed,
                            marketingAgreed);
                    break;
                }
                // otherwise fall through and show the personal info terms
            case R.id.activity_signup_TV_UserInfoTerm:
                showTermsDialog(TermsDialog.TermsType.PERSONAL);
                break;
        }
        enableViewDelayed(v);
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Created first because the watchers registered next call presenter.isValidPhone.
        presenter = new SignUpPresenterImpl(this);
        setTitleText(R.string.SignUp_title);
        initBackButton();
        bindViewsAndWatchers();
        bindViews();
        // Must follow bindViews, which assigns signUpButton; with every flag still false it paints
        // the inactive colors.
        updateSignUpButton();
        showSignUpInductionMessage();
    }

    /**
     * An empty confirmation is always rejected. For example, password "abc123" with confirmation
     * "abc12" turns red, and typing a final "3" turns it green. This method does not refresh the
     * button, so each caller calls updateSignUpButton afterwards.
     */
    void validatePasswdConfirm() {
        if (passwdConfirmInput.getText().toString().length() > 0 && passwdInput.getText().toString().equals(passwdConfirmInput.getText().toString())) {
            passwdConfirmed = true;
            passwdConfirmInput.getBackground().setColorFilter(ColorUtils.getColor(this, R.color.colorGreen), PorterDuff.Mode.SRC_ATOP);
            passwdConfirmValidationText.setVisibility(View.GONE);
        } else {
            passwdConfirmed = false;
            passwdConfirmInput.getBackground().setColorFilter(ColorUtils.getColor(this, R.color.colorRed), PorterDuff.Mode.SRC_ATOP);
            passwdConfirmValidationText.setVisibility(View.VISIBLE);
        }
    }

    void validateEmail() {
        // Cleared on every revalidation because the id being validated may differ from the one
        // last checked.
        emailChecked = false;
        if (presenter.isValidPhone(emailInput.getText().toString())) {
            emailValid = true;
            emailInput.getBackground().setColorFilter(ColorUtils.getColor(this, R.color.colorAccent), PorterDuff.Mode.SRC_ATOP);
            emailValidationText.setVisibility(View.GONE);
            // The duplicate-check button appears only while the format is valid, so a check can
            // only be requested for a well-formed id.
            checkOverlapButton.setVisibility(View.VISIBLE);
        } else {
            emailValid = false;
            emailInput.getBackground().setColorFilter(ColorUtils.getColor(this, R.color.colorRed), PorterDuff.Mode.SRC_ATOP);
            emailValidationText.setVisibility(View.VISIBLE);
            checkOverlapButton.setVisibility(View.GONE);
        }
        updateSignUpButton();
    }

    private void bindViewsAndWatchers() {
        emailInput = (EditText) findViewById(R.id.activity_signup_ET_Email);
        passwdInput = (EditText) findViewById(R.id.activity_signup_ET_Passwd);
        passwdConfirmInput = (EditText) findViewById(R.id.activity_signup_ET_PasswdConfirm);
        emailValidationText = (TextView) findViewById(R.id.activity_signup_TV_EmailValidation);
        passwdConfirmValidationText = (TextView) findViewById(R.id.activity_signup_TV_PasswdConfirmValidation);
        checkOverlapButton = (TextView) findViewById(R.id.activity_signup_TV_CheckOverlapID);
        passwdValidationText = (TextView) findViewById(R.id.activity_signup_TV_PasswdValidation);
        checkOverlapButton.setOnClickListener(this);
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Each edit drops the check result, forgets the pending id and cancels any queued
                // validation, and the button greys at once.
                emailChecked = false;
                checkingEmail = null;
                handler.removeCallbacks(validateEmailRunnable);
                updateSignUpButton();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Because each edit first cancels the previous post, typing three characters 200
                // ms apart runs validation only once, 500 ms after the last keystroke.
                handler.postDelayed(validateEmailRunnable, 500);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The bounds are inclusive and count characters: "abc12" (5) fails, "abc 123"
                // fails on the space, and "abcdef123456" (12) passes.
                if (s.length() < 6 || s.length() > 12 || s.toString().contains(" ")) {
                    passwdValid = false;
                    passwdInput.getBackground().setColorFilter(ColorUtils.getColor(SignUpActivity.this, R.color.colorRed), PorterDuff.Mode.SRC_ATOP);
                    passwdValidationText.setVisibility(View.VISIBLE);
                } else {
                    passwdValid = true;
                    passwdInput.getBackground().setColorFilter(ColorUtils.getColor(SignUpActivity.this, R.color.colorGreen), PorterDuff.Mode.SRC_ATOP);
                    passwdValidationText.setVisibility(View.GONE);
                }
                // Re-checked here so that a confirmation matching the old password turns red when
                // the password is edited.
                validatePasswdConfirm();
                updateSignUpButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        passwdConfirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validatePasswdConfirm();
                updateSignUpButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Finds the consent and sign-up views. As in the first file, only the service and
     * personal-info labels are made clickable, although all four are underlined.
     */
    private void bindViews() {
        signUpButton = (TextView) findViewById(R.id.activity_signup_TV_SignUp);
        operationTerm = (TextView) findViewById(R.id.activity_signup_TV_OperationTerm);
        userInfoTerm = (TextView) findViewById(R.id.activity_signup_TV_UserInfoTerm);
        locationInfoTerm = (TextView) findViewById(R.id.activity_signup_TV_LocationInfoTerm);
        marketingTerm = (TextView) findViewById(R.id.activity_signup_TV_MarketingTerm);
        operationIcon = (ImageView) findViewById(R.id.activity_signup_IV_OperationTerm);
        userInfoIcon = (ImageView) findViewById(R.id.activity_signup_IV_UserInfoTerm);
        locationIcon = (ImageView) findViewById(R.id.activity_signup_IV_LocationInfoTerm);
        marketingIcon = (ImageView) findViewById(R.id.activity_signup_IV_MarketingTerm);
        allAgreeIcon = (ImageView) findViewById(R.id.activity_signup_IV_AllAgree);
        allAgreeLayout = (LinearLayout) findViewById(R.id.activity_signup_LL_AllAgree);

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

    private void showSignUpInductionMessage() {
        // Runs from onCreate, so the message appears each time the activity is created.
        showConfirmDialog(getString(R.string.signUpInductionMsg), null, null, false);
    }

    private boolean allTermsAgreed() {
        return operationTermAgreed && userInfoTermAgreed && locationAgreed && marketingAgreed;
    }

    /**
     * Callers must set the flag before calling, because this method reads all flags to tint the
     * all-agree icon and refresh the button.
     */
    private void tintTermIcon(ImageView icon, boolean check) {
        icon.getBackground().setColorFilter(check ? ColorUtils.getColor(this, R.color.colorAccent) : ColorUtils.getColor(this, R.color.colorDarkGray), PorterDuff.Mode.SRC_ATOP);
        allAgreeIcon.getBackground().setColorFilter(allTermsAgreed() ? ColorUtils.getColor(this, R.color.colorAccent) : ColorUtils.getColor(this, R.color.colorDarkGray), PorterDuff.Mode.SRC_ATOP);
        updateSignUpButton();
    }

    void updateSignUpButton() {
        // Appearance only; onClick checks emailChecked and the other conditions again before
        // calling signUp.
        if (emailValid && emailChecked && passwdConfirmed && userInfoTermAgreed && passwdValid) {
            signUpButton.setTextColor(Color.WHITE);
            signUpButton.setBackgroundColor(ColorUtils.getColor(this, R.color.colorAccent));
        } else {
            signUpButton.setTextColor(ColorUtils.getColor(this, R.color.colorDarkGray));
            signUpButton.setBackgroundColor(ColorUtils.getColor(this, R.color.colorLightGray));
        }
    }

    private void showTermsDialog(TermsDialog.TermsType type) {
        // Keeps at most one terms dialog on screen, and the new dialog is stored before its
        // callback is attached so the callbacks dismiss the right one.
        if (termsDialog != null && termsDialog.isShowing()) {
            termsDialog.dismiss();
        }
        TermsDialog dialog = new TermsDialog(this, type, true, false);
        termsDialog = dialog;
        dialog.setCallback(this);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    public void onSignUpSuccess() {
        // Result code 100 tells the starting activity that sign-up finished.
        setResult(100);
        finish();
    }

    @Override
    public void onAgree(TermsDialog.TermsType type) {
        termsDialog.dismiss();
        // performClick toggles the flag once more
        switch (type) {
            // Presetting false means the simulated click always ends with the flag true; the click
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
    public void onUsableAccount() {
        // A null value means the id was edited after the check was requested, or no check was
        // started, so the result no longer applies to the field.
        if (checkingEmail == null) {
            return;
        }
        emailChecked = true;
        // Green replaces the accent tint set by validateEmail; emailValid is left as it was.
        emailInput.getBackground().setColorFilter(ColorUtils.getColor(this, R.color.colorGreen), PorterDuff.Mode.SRC_ATOP);
        checkOverlapButton.setVisibility(View.GONE);
        updateSignUpButton();
    }

    @Override
    public void onDisagree(TermsDialog.TermsType type) {
        termsDialog.dismiss();
        // performClick toggles the flag once more
        switch (type) {
            case SERVICE:
                // The preset true is flipped to false by the click, so refusing always clears the
                // flag; other term types change nothing.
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
