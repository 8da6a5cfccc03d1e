/*
 * Lets the current user withdraw the account, with a password step only for users whose login type
 * is E. E users see the password layout, and the leave button looks active only once the typed
 * password passes a local length-and-space check. Every other login type sees the SNS layout and
 * counts as valid from the start. passwordValid is shared by initViews, the text watcher,
 * updateLeaveButtonStyle and onClick, and onClick checks it again before calling the presenter.
 */
package com.torlevia.cmarc.view.account.withdrawal;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.User;

import app.util.ColorUtils;
import com.torlevia.cmarc.view.account.withdrawal.contract.WithdrawalPresenter;
import com.torlevia.cmarc.view.account.withdrawal.contract.WithdrawalPresenterImpl;
import com.torlevia.cmarc.view.account.withdrawal.contract.WithdrawalView;
import app.base2.BaseActivity;
import base.BasePresenter;

public class WithdrawalActivity extends  BaseActivity implements View.OnClickListener, WithdrawalView {

    /**
     * True when the leave tap may proceed. initViews sets it for non-E users, and the text watcher
     * sets it on each edit for E users.
     */
    boolean passwordValid;

    LinearLayout icsUserLayout;
    LinearLayout snsUserLayout;

    EditText passwordField;
    TextView leaveText;

    TextView passwordValidText;

    WithdrawalPresenter presenter;

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Active style is white text on the accent color, inactive is dark gray on light gray. Call it
     * after every change to passwordValid so the button matches the flag.
     */
    void updateLeaveButtonStyle() {
        if(passwordValid) {
            leaveText.setTextColor(Color.WHITE);
            leaveText.setBackgroundColor(ColorUtils.getColor(this, R.color.colorAccent));
        } else {
            leaveText.setTextColor(ColorUtils.getColor(this, R.color.colorDarkGray));
            leaveText.setBackgroundColor(ColorUtils.getColor(this, R.color.colorLightGray));
        }
    }
    private void initViews() {
        passwordValid = false;

        icsUserLayout = (LinearLayout) findViewById(R.id.activity_withdrawal_LL_ICSUserLayout);
        snsUserLayout = (LinearLayout) findViewById(R.id.activity_withdrawal_LL_SNSUserLayout);

        leaveText = (TextView) findViewById(R.id.activity_withdrawal_TV_Leave);

        // A null current user falls into the else branch, so the SNS layout shows and
        // passwordValid becomes true. onClick still does nothing for that case because it checks
        // for null again.
        if(AppController.getInstance().getCurrentUser() != null && AppController.getInstance().getCurrentUser().getLoginType() == User.LOGINTYPE.E) {
            icsUserLayout.setVisibility(View.VISIBLE);
            snsUserLayout.setVisibility(View.GONE);

            leaveText.setTextColor(ColorUtils.getColor(this, R.color.colorDarkGray));
            leaveText.setBackgroundColor(ColorUtils.getColor(this, R.color.colorLightGray));
        } else {
            icsUserLayout.setVisibility(View.GONE);
            snsUserLayout.setVisibility(View.VISIBLE);

            leaveText.setTextColor(Color.WHITE);
            leaveText.setBackgroundColor(ColorUtils.getColor(this, R.color.colorAccent));

            passwordValid = true;
        }

        passwordValidText = (TextView) findViewById(R.id.activity_withdrawal_TV_PasswdValid);
        passwordField = (EditText) findViewById(R.id.activity_withdrawal_ET_Passwd);

        // Applies the style from the passwordValid value just set, so an E user starts with the
        // gray button and everyone else with the accent one.
        updateLeaveButtonStyle();
        passwordField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Valid means 6 to 12 characters inclusive with no space. For example, "abc123"
                // (6) passes, while "abc 1234" (space) and a 13-character entry fail and show the
                // hint text.
                if(s.length() >= 6 && s.length() <= 12 && !(s.toString().contains(" ")) ) {
                    passwordValid = true;
                    // SRC_ATOP tints only the pixels the background drawable already draws, giving
                    // a green or red underline instead of a filled box.
                    passwordField.getBackground().setColorFilter(ColorUtils.getColor(WithdrawalActivity.this, R.color.colorGreen), PorterDuff.Mode.SRC_ATOP);
                    passwordValidText.setVisibility(View.GONE);
                }
                else {
                    passwordValid = false;
                    passwordField.getBackground().setColorFilter(ColorUtils.getColor(WithdrawalActivity.this, R.color.colorRed), PorterDuff.Mode.SRC_ATOP);
                    passwordValidText.setVisibility(View.VISIBLE);
                }
                updateLeaveButtonStyle();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        leaveText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        disableView(v);

        switch (v.getId()) {
            case R.id.activity_withdrawal_TV_Leave:
                // Proceeds when the user is non-null and is either an E user with a valid password
                // or any other login type. The password field's text is passed in both cases.
                if(AppController.getInstance().getCurrentUser() != null && ((AppController.getInstance().getCurrentUser().getLoginType() == User.LOGINTYPE.E && passwordValid == true) ||
                        AppController.getInstance().getCurrentUser().getLoginType() != User.LOGINTYPE.E))
                    presenter.withdraw(this, passwordField.getText().toString(), AppController.getInstance().getCurrentUser().getLoginType());

                break;
        }

        enableViewDelayed(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withdrawal);

        setTitleText(R.string.LeaveMember_title);
        initBackButton();

        presenter = new WithdrawalPresenterImpl(this);

        initViews();
    }
}
