/*
 * Signs a user in by phone credentials or WeChat, with both routes gated by a terms checkbox.
 * Clicks go through onClick to the SignInPresenter or to the sign-up, password-recovery and WeChat
 * screens. Their results come back through onActivityResult, where a WeChat auth code is passed to
 * presenter.requestWechatToken. On onLoginSuccess the user is stored in AccountPrefs and
 * AppController, and any changed service or personal-information terms are shown for consent. Only
 * when no terms dialog remains does checkTempPassword either send a temporary-password user to
 * ChangePwActivity or simply close. termsAgreed is the shared state that both login buttons check
 * and the checkbox toggles.
 */
package com.torlevia.cmarc.view.account.signin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.view.account.chagepasswd.ChangePwActivity;
import com.torlevia.cmarc.view.account.findpasswd.FindPasswordActivity;
import com.torlevia.cmarc.view.account.signup.snsuser.SignUpSNSActivity;
import com.torlevia.cmarc.view.account.signup.yanzhenguser.SignUpActivity;
import com.torlevia.cmarc.wxapi.WXLoginActivity;

import com.torlevia.cmarc.util.AccountPrefs;
import app.util.ColorUtils;

import com.torlevia.cmarc.view.account.signin.presenter.SignInPresenterContract;
import com.torlevia.cmarc.view.account.signin.presenter.SignInPresenter;
import com.torlevia.cmarc.view.account.signin.presenter.SignInViewContract;

import app.dialog.TermsDialog;

import app.base2.BaseActivity;
import base.BasePresenter;

public class SignInActivity extends BaseActivity implements View.OnClickListener, SignInViewContract
{
    SignInPresenterContract presenter;

    EditText emailInput, passwordInput;
    TextView signUpText, findPasswordText;
    LinearLayout signInButton;
    LinearLayout wechatLoginButton;
    ImageView termsCheckbox;
    /**
     * Starts false, so in each new instance of the screen the checkbox must be tapped before
     * either login button does more than show a prompt.
     */
    boolean termsAgreed = false;
    TextView termsText;
    ScrollView scrollView;

    /**
     * 关键业务逻辑说明：
     * 为服务条款和个人信息条款文字设置可点击超链接，并高亮为蓝色。
     * 用户可以直接点击文字查看详情。
     */
    private void setupTermsLinks()
    {
        // The cast needs the TextView to hold Spannable text. The offsets are fixed character
        // indices: [6,12) opens the personal-information terms and [13,19) opens the service
        // terms. The string must therefore be at least 19 characters long, and its wording must
        // line up with these ranges.
        Spannable spannable = (Spannable) termsText.getText();

        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                new TermsDialog(SignInActivity.this, TermsDialog.TermsType.PERSONAL, false, false).show();
            }
        }, 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(new ForegroundColorSpan(Color.BLUE), 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ClickableSpan()
        {
            @Override
            public void onClick(View widget)
            {
                new TermsDialog(SignInActivity.this, TermsDialog.TermsType.SERVICE, false, false).show();
            }
        }, 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans would be drawn but would never receive
        // taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Set only in onLoginSuccess. While they are null, showDialog treats them as not showing.
     */
    TermsDialog personalTermsDialog, serviceTermsDialog;

    /**
     * Reads the stored current user, so it must run after onLoginSuccess has saved that user. Both
     * branches end in finish; in the temporary-password branch this happens only once the confirm
     * button is pressed.
     */
    private void checkTempPassword() {
        if (AppController.getInstance().getCurrentUser().getTmpPwYn() == User.YESNO.Y)
        {
            showConfirmDialog(getString(R.string.loginFromTempPassword), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    startActivity(new Intent(SignInActivity.this, ChangePwActivity.class));
                    finish();
                }
            }, null, false);
        }
        else
        {
            finish();
        }
    }

    @Override
    public void showDialog(TermsDialog dialog)
    {
        // Dismissing first means the dialog just handled reports not showing in the checks below.
        // The current user is then written out again. If this runs for the service dialog while
        // the personal one is still up, it stops after saving, and a later call for the personal
        // dialog reaches checkTempPassword.
        dialog.dismiss();
        AccountPrefs.saveUserFile(true, SignInActivity.this, AppController.getInstance().getCurrentUser());

        if (personalTermsDialog == null || !personalTermsDialog.isShowing())
        {
            if (serviceTermsDialog == null || !serviceTermsDialog.isShowing())
            {
                checkTempPassword();
            }
        }
    }

    /**
     * 关键业务逻辑说明：
     * 登录成功后，根据返回的用户信息检查是否需要弹出服务条款或个人信息条款确认。
     * 1. 若服务条款或个人信息条款有更新，则弹出相应对话框要求用户确认。
     * 2. 若用户拒绝必要条款，则提示后退出登录。
     * 3. 用户同意条款后保存同意结果。
     */
    @Override
    public void onLoginSuccess(User loginUser)
    {
        // The user is saved before any check because the checks below read AppController's current
        // user, not loginUser.
        AccountPrefs.saveUserFile(true, this, loginUser);
        AppController.getInstance().saveCurrentUser(loginUser);

        if (AppController.getInstance().getCurrentUser().getManageChgYn() == User.YESNO.Y ||
                AppController.getInstance().getCurrentUser().getPersonalInfoChgYn() == User.YESNO.Y)
        {
            // Both dialogs are built whenever either flag is set, but each is shown only for its
            // own flag. The unshown one reports not showing, so showDialog can still
            // proceed.
            serviceTermsDialog  = new TermsDialog(this, TermsDialog.TermsType.SERVICE,  true, true);
            personalTermsDialog = new TermsDialog(this, TermsDialog.TermsType.PERSONAL, true, true);

            // Example: if only getManageChgYn is Y, the service dialog is shown. If the user
            // agrees, updateAgreements sends Y for that consent along with the user's existing
            // personal-info, location and marketing values, so one call changes one field.
            if (AppController.getInstance().getCurrentUser().getManageChgYn() == User.YESNO.Y)
            {
                serviceTermsDialog.setCallback(new TermsDialog.TermsListener()
                {
                    @Override
                    public void onDisagree(TermsDialog.TermsType type)
                    {
                        showConfirmDialog(getResources().getString(R.string.requiredPrerequisites), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // Declining required terms logs the user out through AccountPrefs
                                // after the confirm; the activity itself stays open.
                                AccountPrefs.logout(SignInActivity.this);
                                dialog.dismiss();
                            }
                        }, null, true);
                    }

                    @Override
                    public void onAgree(TermsDialog.TermsType type)
                    {
                        presenter.updateAgreements(SignInActivity.this,
                                serviceTermsDialog,
                                User.YESNO.Y,
                                AppController.getInstance().getCurrentUser().getPersonalInfoYn(),
                                AppController.getInstance().getCurrentUser().getLocationYn(),
                                AppController.getInstance().getCurrentUser().getMarketingYn());
                    }
                });
                serviceTermsDialog.show();
            }

            // Independent of the block above: if both flags are Y, both dialogs are shown at once.
            if (AppController.getInstance().getCurrentUser().getPersonalInfoChgYn() == User.YESNO.Y)
            {
                personalTermsDialog.setCallback(new TermsDialog.TermsListener() {
                    @Override
                    public void onDisagree(TermsDialog.TermsType type)
                    {
                        showConfirmDialog(getResources().getString(R.string.requiredPrerequisites), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                                AccountPrefs.logout(SignInActivity.this);
                            }
                        }, null, true);
                    }

                    @Override
                    public void onAgree(TermsDialog.TermsType type)
                    {
                        // Mirrors the service case: the stored manage value is resent, and only
                        // the personal-information consent becomes Y.
                        presenter.updateAgreements(SignInActivity.this,
                                personalTermsDialog,
                                AppController.getInstance().getCurrentUser().getManageYn(),
                                User.YESNO.Y,
                                AppController.getInstance().getCurrentUser().getLocationYn(),
                                AppController.getInstance().getCurrentUser().getMarketingYn());
                    }
                });
                personalTermsDialog.show();
            }
        }
        else
        {
            // No terms have changed, so this goes straight to the temporary-password check.
            checkTempPassword();
        }
    }

    @Override
    public void goToSignUpSns(String email, User.Gender gender, String birthYear, String ci, User.LOGINTYPE loginType, String profileId, String passwd)
    {
        // Forwards the SNS profile to the SNS sign-up screen, with ci sent under the "wechatId"
        // key. Request code 2 lets onActivityResult close this screen when that sign-up returns
        // 100.
        Intent intent = new Intent(SignInActivity.this, SignUpSNSActivity.class);
        intent.putExtra("email",     email);
        intent.putExtra("gender",    gender);
        intent.putExtra("birthYear", birthYear);
        intent.putExtra("profileId", profileId);
        intent.putExtra("loginType", loginType);
        intent.putExtra("passwd",    passwd);
        intent.putExtra("wechatId",  ci);
        startActivityForResult(intent, 2);
    }

    @Override
    protected BasePresenter getPresenter()
    {
        return presenter;
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    @Override
    protected void initBackButton()
    {
        final ImageView imageView = findViewById(R.id.IV_Back);
        final TextView textView   = findViewById(R.id.TV_RightBack);

        // Returns without changes on a layout that lacks either back view. Reads the same
        // "settings"/"lefthand" preference as the question list: left-handed mode shows the image
        // back view, and otherwise the text one is shown.
        if ((imageView == null) || (textView == null)) return ;

        SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
        boolean isLeftHand = prefs.getBoolean("lefthand", false);

        if (isLeftHand)
        {
            textView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }
        else
        {
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
        }
    }


    /**
     * 关键业务逻辑说明：
     * 1. 启动微信登录流程
     */
    public void startWechatLogin()
    {
        Intent intent = new Intent(SignInActivity.this, WXLoginActivity.class);
        // Request code 1001 ties the WeChat result to the auth-code branch in onActivityResult.
        startActivityForResult(intent, 1001);
    }

    /**
     * 关键业务逻辑说明：
     * 1. 处理注册页面和微信登录页面返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is SignUpActivity and code 2 is the SNS sign-up; either one returning 100 closes
        // sign-in as well.
        if ((requestCode == 1) && (resultCode == 100)) { //返回100的时候，直接finish。
            finish();
        }
        if ((requestCode == 2) && (resultCode == 100)) { //返回100的时候，直接finish。
            finish();
        }

        // 处理微信登录返回结果
        // A cancelled or denied login comes back with its non-zero error code and no auth code.
        if ((requestCode == 1001) && (resultCode == RESULT_OK) && (data != null) && (data.getIntExtra("we_chat_error_code", 0) == 0))
        {
            // Reached only for RESULT_OK with an error code of 0 or no error-code extra at all,
            // since getIntExtra defaults to 0. The auth code is handed to the presenter to
            // exchange for a token.
            String authCode = data.getStringExtra("we_chat_auth_code");
            presenter.requestWechatToken(this,  authCode);
        }
    }

    private void tintCheckbox(ImageView iv, boolean checked) {
        // SRC_ATOP colours only the pixels the background drawable already draws, keeping its
        // shape: the accent colour when checked and dark gray when unchecked.
        iv.getBackground().setColorFilter(ColorUtils.getColor(this, checked ? R.color.colorAccent : R.color.colorDarkGray), PorterDuff.Mode.SRC_ATOP);
    }


    private void initViews ()
    {
        signUpText      = findViewById(R.id.activity_signin_TV_SignUp);
        findPasswordText= findViewById(R.id.activity_signin_TV_FindPasswd);

        emailInput      = findViewById(R.id.activity_signin_ET_Email);
        passwordInput   = findViewById(R.id.activity_signin_ET_Passwd);

        signInButton    = findViewById(R.id.activity_signin_LL_SignIn);
        wechatLoginButton = findViewById(R.id.activity_signin_LL_WechatLoginButton);

        signUpText.setOnClickListener(this);
        findPasswordText.setOnClickListener(this);

        signInButton.setOnClickListener(this);
        wechatLoginButton.setOnClickListener(this);

        termsCheckbox = findViewById(R.id.activity_signin_IV_UserInfoTerm);
        termsCheckbox.setOnClickListener(this);
        termsText = findViewById(R.id.activity_signin_TV_Terms);
        scrollView = findViewById(R.id.activity_signin_scrollview);
    }

    @Override
    public void onClick(View view)
    {
        // The view is disabled before the switch and passed to enableViewDelayed after it in every
        // case, including an id that matches no case.
        disableView(view);
        switch (view.getId())
        {
            case R.id.activity_signin_TV_SignUp:
                startActivityForResult(new Intent(SignInActivity.this, SignUpActivity.class), 1);
                break;
            case R.id.activity_signin_TV_FindPasswd:
                startActivity(new Intent(SignInActivity.this, FindPasswordActivity.class));
                break;
            case R.id.activity_signin_LL_SignIn:
                // Without the checkbox ticked, sign-in shows a prompt whose button scrolls the
                // page to the bottom instead of signing in.
                if (termsAgreed)
                {
                    presenter.signInWithPhone(this, emailInput.getText().toString(), passwordInput.getText().toString());
                }
                else
                {
                    showConfirmDialog(getString(R.string.signInInductionMsg), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }, null, false);
                }
                break;
            case R.id.activity_signin_LL_WechatLoginButton:
                if (termsAgreed)
                {
                    startWechatLogin();
                }
                else
                {
                    // The WeChat prompt has no button action, so it only informs the user.
                    showConfirmDialog(getString(R.string.signInInductionMsg), null, null, false);
                }
                break;

            case R.id.activity_signin_IV_UserInfoTerm:
                // Each tap flips the flag and retints the box, so two taps return it to unchecked.
                termsAgreed = !termsAgreed;
                tintCheckbox(termsCheckbox, termsAgreed);
                break;
        }
        enableViewDelayed(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin);
        presenter = new SignInPresenter(this);
        initBackButton();

        // Order matters: initViews assigns termsText, which setupTermsLinks reads, and the
        // presenter already exists before any listener can be clicked.
        initViews();
        setupTermsLinks();
    }
}
