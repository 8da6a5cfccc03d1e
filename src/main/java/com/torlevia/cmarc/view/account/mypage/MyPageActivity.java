/*
 * Shows the signed-in user's account page: login id, profile picture, gender and birth-date
 * badges, and entries for password change, withdrawal, info editing, terms and logout. Every value
 * is read from AppController's current user. onResume closes the screen when no account is logged
 * in, and otherwise reloads the picture and badges through refreshProfile. Picture changes go
 * through the ImagePicker presenter. requestCameraAccess and requestGalleryAccess check a
 * permission before opening a picker. Activity and permission results are passed back to the
 * presenter, and onProfileUpdated reloads only the picture. profileBitmap is recycled in
 * onDestroy.
 */
package com.torlevia.cmarc.view.account.mypage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base2.BaseActivity;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.view.account.additionalinfo.UserAdditionalInfoActivity;
import com.torlevia.cmarc.view.account.chagepasswd.ChangePwActivity;
import com.torlevia.cmarc.view.account.terms.TermsActivity;
import com.torlevia.cmarc.view.account.withdrawal.WithdrawalActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import app.dialog.UserProfileImageDialog;

import base.BasePresenter;

import camera.picker.ImagePicker;
import camera.picker.ImagePickerPresenter;
import camera.picker.ImagePickerView;

import com.torlevia.cmarc.util.AccountPrefs;
import com.torlevia.cmarc.util.BitmapUtil;
import app.util.ColorUtils;

public class MyPageActivity extends BaseActivity implements View.OnClickListener, ImagePickerView {

    TextView emailIdText;

    CircleImageView profileImage;
    LinearLayout myInfoLayout;
    LinearLayout changeMyInfoLayout;
    LinearLayout changePasswdLayout;
    LinearLayout leaveMemberLayout;
    LinearLayout logoutLayout;
    LinearLayout genderLayout;
    LinearLayout ageLayout;
    LinearLayout modifyTermsLayout;

    LinearLayout noSettingAgeLayout;
    LinearLayout noSettingGenderLayout;

    TextView ageText;
    ImageView genderImage;

    /**
     * The most recently scaled profile image shown in profileImage; it stays null until a load
     * succeeds.
     */
    Bitmap profileBitmap;

    ImagePicker presenter;

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * Each attribute has two layouts, a "no setting" placeholder and a value badge. A null gender
     * or a birth date of 0 counts as unset: the placeholder is shown and the badge is made
     * INVISIBLE, so it still keeps its space.
     */
    private void updateProfileInfo(){

        if(AppController.getInstance().getCurrentUser().getGender() == null){
            noSettingGenderLayout.setVisibility(View.VISIBLE);
            genderLayout.setVisibility(View.INVISIBLE);
        } else {
            noSettingGenderLayout.setVisibility(View.GONE);
            genderLayout.setVisibility(View.VISIBLE);

            // Any non-null gender other than M gets the pink female style.
            if(AppController.getInstance().getCurrentUser().getGender() == User.Gender.M) {
                genderLayout.setBackgroundColor(ColorUtils.getColor(this, R.color.colorIndigo));
                genderImage.setImageResource(R.drawable.ic_male);
            }
            else {
                genderLayout.setBackgroundColor(ColorUtils.getColor(this, R.color.colorPink));
                genderImage.setImageResource(R.drawable.ic_female);
            }
        }

        if(AppController.getInstance().getCurrentUser().getBirthDate() == 0) {
            noSettingAgeLayout.setVisibility(View.VISIBLE);
            ageLayout.setVisibility(View.INVISIBLE);
        } else {
            noSettingAgeLayout.setVisibility(View.GONE);
            ageLayout.setVisibility(View.VISIBLE);
            // The birth date is shown as its plain decimal number through string concatenation,
            // with no formatting.
            ageText.setText(AppController.getInstance().getCurrentUser().getBirthDate()  +"");
        }
    }

    private void loadProfileImage() {
        try {
            // Decodes the user's Base64 image string and scales it to the view's layout width. If
            // any step throws, the catch leaves profileBitmap and the displayed image as they
            // were.
            profileBitmap = BitmapUtil.scaleBitmap(this, BitmapUtil.decodeBase64Bitmap(AppController.getInstance().getCurrentUser().getImage()), profileImage.getLayoutParams().width);

            profileImage.setImageBitmap(profileBitmap);
        } catch (Exception e) {

        }
    }
    /**
     * Picture first, then badges; onResume calls this each time the screen comes back.
     */
    private void refreshProfile(){
        loadProfileImage();
        updateProfileInfo();
    }

    private void initViews(){

        emailIdText = (TextView)findViewById(R.id.activity_mypage_TV_EmailID);

        profileImage = (CircleImageView)findViewById(R.id.activity_mypage_CIV_Profile);
        myInfoLayout = (LinearLayout)findViewById(R.id.activity_mypage_LL_MyInfo);
        changeMyInfoLayout = (LinearLayout)findViewById(R.id.activity_mypage_LL_ChangeMyInfo);
        changePasswdLayout = (LinearLayout)findViewById(R.id.activity_mypage_LL_ChangePasswd);

        // The login id is set once here, not on each resume.
        emailIdText.setText(AppController.getInstance().getCurrentUser().getLoginId());

        // The password entry is shown only when the login type is null or E; any other login type
        // hides it.
        changePasswdLayout.setVisibility(AppController.getInstance().getCurrentUser().getLoginType() == null ||
                AppController.getInstance().getCurrentUser().getLoginType() == User.LOGINTYPE.E ? View.VISIBLE : View.GONE);

        leaveMemberLayout = (LinearLayout)findViewById(R.id.activity_mypage_LL_LeaveMemeber);
        logoutLayout = (LinearLayout)findViewById(R.id.activity_mypage_LL_Logout);

        genderLayout = (LinearLayout)findViewById(R.id.activity_mypage_LL_Gender);
        genderImage = (ImageView)findViewById(R.id.activity_mypage_IV_Gender);

        ageText = (TextView)findViewById(R.id.activity_mypage_TV_Age);
        ageLayout = (LinearLayout)findViewById(R.id.activity_mypage_LL_Age);

        noSettingAgeLayout = (LinearLayout)findViewById(R.id.activity_mypage_LL_NoSettingAge);
        noSettingGenderLayout = (LinearLayout)findViewById(R.id.activity_mypage_ll_NoSettingGender);

        modifyTermsLayout = (LinearLayout)findViewById(R.id.activity_mypage_LL_ModifyTermsAgreement);


        changePasswdLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        profileImage.setOnClickListener(this);

        myInfoLayout.setOnClickListener(this);
        changeMyInfoLayout.setOnClickListener(this);

        modifyTermsLayout.setOnClickListener(this);
        leaveMemberLayout.setOnClickListener(this);
    }

    @Override
    public void launchIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * The camera opens only when checkCameraPermission returns true; otherwise nothing happens
     * here, and the permission outcome comes back through onRequestPermissionsResult to the
     * presenter.
     */
    public void requestCameraAccess() {
        if(presenter.checkCameraPermission(this)) {
            presenter.openCamera(MyPageActivity.this);
        }
    }

    public void requestGalleryAccess() {
        if(presenter.checkStoragePermission(this)) {
            presenter.openGallery();
        }
    }

    /**
     * Every result, whatever its request code, is passed to the presenter after the base class has
     * seen it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The same disable/delayed-enable pair wraps every case, including ids that match no
        // branch.
        disableView(v);
        Intent intent;
        switch (v.getId()){
            case R.id.activity_mypage_CIV_Profile:
                new UserProfileImageDialog(MyPageActivity.this).show();
                break;
            case R.id.activity_mypage_LL_ChangePasswd:
                intent = new Intent(this, ChangePwActivity.class);
                this.startActivity(intent);
                break;

            case R.id.activity_mypage_LL_Logout:
                // notifyServer runs before AccountPrefs.logout. Keep this order if the
                // notification needs the account that logout clears.
                presenter.notifyServer(this);
                AccountPrefs.logout(this);
                // Closes the page once logout has run, so the user does not stay on an account
                // screen.
                finish();
                break;

            case R.id.activity_mypage_LL_LeaveMemeber:
                intent = new Intent(this, WithdrawalActivity.class);
                this.startActivity(intent);
                break;

            // Both entries open the same screen, marked MODIFY through the "EnterMode" extra.
            case R.id.activity_mypage_LL_MyInfo:
            case R.id.activity_mypage_LL_ChangeMyInfo:
                intent = new Intent(this, UserAdditionalInfoActivity.class);
                intent.putExtra("EnterMode", UserAdditionalInfoActivity.UserAdditionalInfoEnterMode.MODIFY);
                startActivity(intent);
                break;

            case R.id.activity_mypage_LL_ModifyTermsAgreement:
                intent = new Intent(this, TermsActivity.class);
                startActivity(intent);
                break;
        }
        enableViewDelayed(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mypage);

        // Created before initViews attaches the click listeners that reach it.
        presenter = new ImagePickerPresenter(this);

        setTitleText(R.string.MyPage_title);
        initBackButton();

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers a screen where no image ever loaded; clearing the field after
        // recycle keeps any later check from seeing a recycled bitmap.
        if(profileBitmap != null) {
            profileBitmap.recycle();
            profileBitmap = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        presenter.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A screen opened from here may have logged out (withdrawal, an expired token): there is
        // no user left to show, so this screen closes as well.
        if (!AccountPrefs.isLoggedIn()) { finish(); return; }

        // Reloading on every resume lets changes made while another screen was on top appear on
        // return.
        refreshProfile();
    }

    /**
     * Only the picture is reloaded here; the gender and age badges wait for the next onResume.
     */
    @Override
    public void onProfileUpdated() {

        loadProfileImage();
    }
}
