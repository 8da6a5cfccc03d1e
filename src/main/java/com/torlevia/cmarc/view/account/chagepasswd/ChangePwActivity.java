/*
 * A form for changing the password, with old, new and confirm fields that are each checked on
 * every edit. The old and new fields are valid at 6 to 12 characters with no space. The confirm
 * field is valid when it is non-empty and exactly equal to the new field. Three flags record these
 * results, and updateChangeButton turns them into the button's colors. onClick calls
 * presenter.changePassword only when all three flags are true.
 */
package com.torlevia.cmarc.view.account.chagepasswd;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torlevia.cmarc.R;

import app.base2.BaseActivity;
import app.util.ColorUtils;

import changepassword.ChangePasswordPresenter;
import changepassword.ChangePasswordPresenterImpl;
import changepassword.ChangePasswordView;

import base.BasePresenter;

public class ChangePwActivity extends BaseActivity implements View.OnClickListener, ChangePasswordView {

    EditText oldPasswordInput;
    EditText newPasswordInput;
    EditText confirmPasswordInput;

    TextView oldPasswordError;
    TextView newPasswordError;
    TextView confirmPasswordError;

    TextView changeButton;

    ChangePasswordPresenter presenter;

    /**
     * All three flags start false, so the button is drawn grey by the updateChangeButton call in
     * onCreate.
     */
    boolean confirmValid;
    boolean oldPasswordValid;
    boolean newPasswordValid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepw);

        setTitleText(R.string.ChangePassword_title);
        initBackButton();

        presenter = new ChangePasswordPresenterImpl(this);

        initViews();

        // Must follow initViews, because changeButton is found there.
        updateChangeButton();
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    private void initViews() {

        changeButton = (TextView) findViewById(R.id.activity_changepw_TV_Change);

        oldPasswordInput = (EditText) findViewById(R.id.activity_changepw_ET_PrePasswd);
        newPasswordInput = (EditText) findViewById(R.id.activity_changepw_ET_Passwd);
        confirmPasswordInput = (EditText) findViewById(R.id.activity_changepw_ET_ConfirmPasswd);

        oldPasswordError = (TextView) findViewById(R.id.activity_changepw_TV_PrePasswdValidation);
        newPasswordError = (TextView) findViewById(R.id.activity_changepw_TV_PasswdValidation);
        confirmPasswordError = (TextView) findViewById(R.id.activity_changepw_TV_ConfirmPasswdValidation);

        oldPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, "abcdef" passes, "abc 123" fails on its space, and 13 characters
                // fail on length. Only the space character is rejected.
                if (s.length() >= 6 && s.length() <= 12 && !s.toString().contains(" ")) {
                    oldPasswordValid = true;
                    oldPasswordInput.getBackground().setColorFilter(ColorUtils.getColor(ChangePwActivity.this, R.color.colorGreen), PorterDuff.Mode.SRC_ATOP);
                    oldPasswordError.setVisibility(View.GONE);
                } else {
                    // The error appears as soon as the field holds anything invalid, starting from
                    // its first character.
                    oldPasswordValid = false;
                    oldPasswordInput.getBackground().setColorFilter(ColorUtils.getColor(ChangePwActivity.this, R.color.colorRed), PorterDuff.Mode.SRC_ATOP);
                    oldPasswordError.setVisibility(View.VISIBLE);
                }
                updateChangeButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() >= 6 && s.length() <= 12 && !s.toString().contains(" ")) {
                    newPasswordValid = true;
                    newPasswordInput.getBackground().setColorFilter(ColorUtils.getColor(ChangePwActivity.this, R.color.colorGreen), PorterDuff.Mode.SRC_ATOP);
                    newPasswordError.setVisibility(View.GONE);
                } else {
                    newPasswordValid = false;
                    newPasswordInput.getBackground().setColorFilter(ColorUtils.getColor(ChangePwActivity.this, R.color.colorRed), PorterDuff.Mode.SRC_ATOP);
                    newPasswordError.setVisibility(View.VISIBLE);
                }
                // Editing the new password can break an earlier match. With new "abcdef" and
                // confirm "abcdef", typing "g" into new clears confirmValid. If confirm is still
                // empty, this also marks it red and shows its error.
                validateConfirmPassword();
                updateChangeButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm validity depends only on equality with the new field, not on whether the
                // new password itself is valid.
                validateConfirmPassword();
                updateChangeButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        changeButton.setOnClickListener(this);
    }

    void validateConfirmPassword() {
        // The comparison is exact and case-sensitive. An empty confirm field is invalid even when
        // the new field is also empty.
        if (confirmPasswordInput.getText().toString().length() > 0 && newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
            confirmValid = true;
            confirmPasswordInput.getBackground().setColorFilter(ColorUtils.getColor(ChangePwActivity.this, R.color.colorGreen), PorterDuff.Mode.SRC_ATOP);
            confirmPasswordError.setVisibility(View.GONE);
        } else {
            confirmValid = false;
            confirmPasswordInput.getBackground().setColorFilter(ColorUtils.getColor(ChangePwActivity.this, R.color.colorRed), PorterDuff.Mode.SRC_ATOP);
            confirmPasswordError.setVisibility(View.VISIBLE);
        }
    }

    void updateChangeButton() {
        // Only styling changes here; the button stays clickable, so onClick checks the same three
        // flags again.
        if (confirmValid && newPasswordValid && oldPasswordValid) {
            changeButton.setTextColor(Color.WHITE);
            changeButton.setBackgroundColor(ColorUtils.getColor(this, R.color.colorAccent));
        } else {
            changeButton.setTextColor(ColorUtils.getColor(this, R.color.colorDarkGray));
            changeButton.setBackgroundColor(ColorUtils.getColor(this, R.color.colorLightGray));
        }
    }

    @Override
    public void onClick(View view) {
        // The button is disabled while the tap is handled and is re-enabled through
        // enableViewDelayed.
        disableView(view);

        if (view.getId() == R.id.activity_changepw_TV_Change) {
            // A tap on the grey button does nothing because this check fails; only the text from
            // the old and new fields is sent.
            if (confirmValid && newPasswordValid && oldPasswordValid) {
                presenter.changePassword(ChangePwActivity.this, oldPasswordInput.getText().toString(), newPasswordInput.getText().toString());
            }
        }

        enableViewDelayed(view);
    }
}
