/*
 * Shows a phone-number form for a password reset and sends the number to the reset presenter only
 * once the number passes validation. onCreate creates the presenter before initViews wires the
 * field and button. Each edit re-checks the text, updates phoneValid, tints the field and shows or
 * hides the validation text, then recolours the button. onClick reads the same phoneValid flag to
 * decide whether requestReset is called.
 */
package com.torlevia.cmarc.view.account.findpasswd;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.base2.BaseActivity;

import com.torlevia.cmarc.R;

import com.torlevia.cmarc.view.account.findpasswd.reset.PasswordResetPresenter;
import com.torlevia.cmarc.view.account.findpasswd.reset.PasswordResetPresenterImpl;
import com.torlevia.cmarc.view.account.findpasswd.reset.PasswordResetView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import base.BasePresenter;

import app.util.ColorUtils;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener, PasswordResetView {

    /**
     * phoneValid decides both the button colours and whether a tap sends a request. It starts
     * false and becomes true only while the whole field text matches the pattern.
     */
    boolean phoneValid;

    TextView findButton;
    TextView emailValidationText;
    EditText phoneField;


    /**
     * Created in onCreate and handed to BaseActivity through getPresenter; onClick uses it, so it
     * must be set before any tap can arrive.
     */
    PasswordResetPresenter presenter;

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Only changes colours: the click listener stays attached whatever the state, so onClick has
     * to check phoneValid itself.
     */
    private void updateFindButtonColor(){
        if(phoneValid) {
            findButton.setTextColor(Color.WHITE);
            findButton.setBackgroundColor(ColorUtils.getColor(this, R.color.colorAccent));
        }else {
            findButton.setTextColor(ColorUtils.getColor(this, R.color.colorDarkGray));
            findButton.setBackgroundColor(ColorUtils.getColor(this,R.color.colorLightGray));
        }
    }
    private void initViews(){

        // Reset before the first updateFindButtonColor call so the button starts in the gray,
        // disabled-looking style.
        phoneValid = false;

        findButton = (TextView)findViewById(R.id.activity_findpasswd_TV_Find);
        emailValidationText = (TextView)findViewById(R.id.activity_findpasswd_TV_EmailValidation);
        phoneField = (EditText)findViewById(R.id.activity_findpasswd_ET_Email);
        // Needed here because the watcher fires only on edits; without this call the button keeps
        // its layout colours until the first keystroke.
        updateFindButtonColor();

        phoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Accepts an 11-digit mobile number starting with 1
                Pattern p = Pattern.compile("^(?=\\d{11}$)^1(?:3\\d|4[57]|5[^4\\D]|66|7[^249\\D]|8\\d|9[89])\\d{8}$");
                // matches() requires the whole text to fit the pattern: "13812345678" passes, but
                // dropping the last digit fails the 11-digit lookahead and takes the red branch.
                Matcher m = p.matcher(s);
                if (m.matches()) {
                    phoneValid = true;
                    // SRC_ATOP tints the field's background drawable, green here and red in the
                    // else branch, without replacing it.
                    phoneField.getBackground().setColorFilter(ColorUtils.getColor(FindPasswordActivity.this, R.color.colorGreen), PorterDuff.Mode.SRC_ATOP);
                    emailValidationText.setVisibility(View.GONE);
                } else {
                    phoneValid = false;
                    phoneField.getBackground().setColorFilter(ColorUtils.getColor(FindPasswordActivity.this, R.color.colorRed), PorterDuff.Mode.SRC_ATOP);
                    emailValidationText.setVisibility(View.VISIBLE);
                }
                // Runs after phoneValid is updated so the button colours always follow the latest
                // check.
                updateFindButtonColor();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // disableView and enableViewDelayed bracket every tap, whatever the view id and whether or
        // not a request is sent.
        disableView(v);

        switch (v.getId()){
            case R.id.activity_findpasswd_TV_Find: {
                // With an invalid number the tap does nothing; the only feedback is the validation
                // text already shown by the watcher.
                if (phoneValid)
                    presenter.requestReset(this, phoneField.getText().toString());
                break;
            }
        }
        enableViewDelayed(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpasswd);
        setTitleText(R.string.FindPasswd_title);

        // The presenter is built before initViews attaches the click listener that calls it.
        presenter = new PasswordResetPresenterImpl(this);

        initViews();
    }
}
