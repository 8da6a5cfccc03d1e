/*
 * Hub of the more menu: each row opens another screen, some only after a login check, and one row
 * shares the app through the WeChat SDK. onResume refreshes the login-dependent views (login or
 * my-page row, shown id, avatar and admin row) from AccountPrefs and AppController's current user.
 * onPause puts the default avatar back and recycles the decoded bitmap, so that bitmap lives only
 * while the screen is resumed. wxApi is created and registered in onCreate, before any share click
 * can use it.
 */
package com.torlevia.cmarc.view.moremenu.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlevia.cmarc.view.moremenu.more.base.MoreMenuPresenter;
import com.torlevia.cmarc.view.moremenu.more.base.MoreMenuPresenterImpl;
import com.torlevia.cmarc.view.moremenu.more.base.MoreMenuView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.view.account.mypage.MyPageActivity;
import com.torlevia.cmarc.view.account.question.myquestions.MyQuestionsActivity;
import com.torlevia.cmarc.view.account.signin.SignInActivity;
import com.torlevia.cmarc.view.detect.history.HistoryActivity;
import com.torlevia.cmarc.view.moremenu.admin.AdminActivity;
import com.torlevia.cmarc.view.moremenu.appinfo.AppInfoActivity;
import com.torlevia.cmarc.view.moremenu.guide.GuideSelectActivity;
import com.torlevia.cmarc.view.moremenu.hybrid.HybridActivity;
import com.torlevia.cmarc.view.moremenu.privacy.PrivacyActivity;
import com.torlevia.cmarc.view.moremenu.setting.SettingsActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.hdodenhof.circleimageview.CircleImageView;

import com.torlevia.cmarc.util.AccountPrefs;
import com.torlevia.cmarc.util.BitmapUtil;

import app.base2.BaseActivity;

import base.BasePresenter;

public class MoreActivity extends BaseActivity implements View.OnClickListener, MoreMenuView {

    /**
     * Created in onCreate with the WXID string resource. Only the share branch of onClick uses it.
     */
    private IWXAPI wxApi;

    LinearLayout myPageLayout, loginLayout;
    LinearLayout historyLayout, qnaLayout, settingsLayout, appInfoLayout;
    LinearLayout helpLayout, guideLayout, noticesLayout, faqLayout, shareAppLayout, adminMenuParentLayout;
    CircleImageView avatarView;
    TextView emailText;
    LinearLayout adminMenuLayout, privacyLayout;

    MoreMenuPresenter presenter;

     /**
      * Set in updateUserViews, then recycled and set to null in onPause. It is null whenever no
      * decoded avatar is held.
      */
     Bitmap avatarBitmap;

     /**
      * The image the layout gives avatarView, shown again while no avatar bitmap is held.
      */
     Drawable defaultAvatar;


    private void initViews() {
        avatarView = (CircleImageView) findViewById(R.id.activity_more_CIV_UserImage);
        // Captured before any bitmap is set, so it is the image from the layout.
        defaultAvatar = avatarView.getDrawable();
        emailText = (TextView) findViewById(R.id.activity_more_TV_EmailId);
        myPageLayout = (LinearLayout) findViewById(R.id.activity_more_LL_MyPage);
        loginLayout = (LinearLayout) findViewById(R.id.activity_more_LL_Login);
        historyLayout = (LinearLayout) findViewById(R.id.activity_more_LL_History);
        qnaLayout = (LinearLayout) findViewById(R.id.activity_more_LL_QNA);
        settingsLayout = (LinearLayout) findViewById(R.id.activity_more_LL_Settings);
        appInfoLayout = (LinearLayout) findViewById(R.id.activity_more_LL_AppInfo);
        helpLayout = (LinearLayout) findViewById(R.id.activity_more_LL_Helps);
        guideLayout = (LinearLayout) findViewById(R.id.activity_more_LL_Guide);
        privacyLayout = (LinearLayout) findViewById(R.id.activity_more_LL_privacy);
        noticesLayout = (LinearLayout) findViewById(R.id.activity_more_LL_Notices);
        faqLayout = (LinearLayout) findViewById(R.id.activity_more_LL_FAQ);
        shareAppLayout = (LinearLayout) findViewById(R.id.activity_more_LL_ShareApp);
        adminMenuLayout = (LinearLayout) findViewById(R.id.activity_more_LL_AdminMenu);
        adminMenuParentLayout = (LinearLayout) findViewById(R.id.activity_more_LL_AdminMenuParent);

        myPageLayout.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        qnaLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        appInfoLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        noticesLayout.setOnClickListener(this);
        faqLayout.setOnClickListener(this);
        adminMenuLayout.setOnClickListener(this);
        // Both admin layouts get this listener, but only the AdminMenu id has a case in onClick. A
        // tap on the parent layout does nothing except pass through disableView and
        // enableViewDelayed.
        adminMenuParentLayout.setOnClickListener(this);
        shareAppLayout.setOnClickListener(this);
    }


    private void updateUserViews() {
        // When this returns true, AppController must hold a current user, because its fields are
        // read without a null check.
        if (AccountPrefs.isLoggedIn()) {
            loginLayout.setVisibility(View.GONE);
            myPageLayout.setVisibility(View.VISIBLE);

            // Users who logged in with WeChat see a fixed label instead of their login id.
            if (AppController.getInstance().getCurrentUser().getLoginType() == User.LOGINTYPE.W) {
                emailText.setText(getResources().getString(R.string.loginWithWechat));
            }
            else {
                emailText.setText(AppController.getInstance().getCurrentUser().getLoginId());
            }

            // The avatar is scaled to the layout width of avatarView. A user without an image
            // keeps the layout's one, as on My page.
            try {
                // Any exception from decoding, scaling or a missing image is swallowed, leaving
                // avatarBitmap and the view as they were.
                avatarBitmap = BitmapUtil.scaleBitmap(this, BitmapUtil.decodeBase64Bitmap(AppController.getInstance().getCurrentUser().getImage()), avatarView.getLayoutParams().width);
                avatarView.setImageBitmap(avatarBitmap);
            } catch (Exception e) {
            }
        }
        else {
            // The logged-out branch does not touch the avatar or the email text.
            loginLayout.setVisibility(View.VISIBLE);
            myPageLayout.setVisibility(View.GONE);
        }


        // isLoggedIn is checked first, so getCurrentUser is not called when logged out. The admin
        // row shows only for the AU00 auth code.
        if (AccountPrefs.isLoggedIn() && AppController.getInstance().getCurrentUser().getAuthCd() == User.AUTH.AU00)
            adminMenuParentLayout.setVisibility(View.VISIBLE);
        else
            adminMenuParentLayout.setVisibility(View.GONE);
    }


    /**
     * Produces a transaction tag that changes every millisecond. For example, "webpage" becomes
     * "webpage" followed by the current epoch millis, and null gives the millis alone.
     */
    private String appendTimestamp(String value) {
        if (value == null) {
            return String.valueOf(System.currentTimeMillis());
        } else {
            return value + System.currentTimeMillis();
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

        switch (v.getId()) {
            case R.id.activity_more_LL_MyPage:
                intent = new Intent(this, MyPageActivity.class);
                startActivity(intent);
                break;

            case R.id.activity_more_LL_Login:
                intent = new Intent(this, SignInActivity.class);
                startActivity(intent);
                break;

            case R.id.activity_more_LL_History:
                // HistoryActivity opens only when checkLoginRequired returns false. The same check
                // guards the QNA row below.
                if (!AccountPrefs.checkLoginRequired(this)) {
                    intent = new Intent(this, HistoryActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.activity_more_LL_QNA:
                if (!AccountPrefs.checkLoginRequired(this)) {
                    intent = new Intent(this, MyQuestionsActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.activity_more_LL_Settings:
                intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;

            case R.id.activity_more_LL_AppInfo:
                intent = new Intent(this, AppInfoActivity.class);
                startActivity(intent);
                break;

            case R.id.activity_more_LL_Helps:
                intent = new Intent(this, HybridActivity.class);
                // The mode extra decides which page HybridActivity builds and loads. The notice
                // and FAQ rows below set their own modes.
                intent.putExtra("mode", HybridActivity.PageMode.HELP);
                startActivity(intent);
                break;

            case R.id.activity_more_LL_Guide:
                intent = new Intent(this, GuideSelectActivity.class);
                startActivity(intent);
                break;

            case R.id.activity_more_LL_Notices:
                intent = new Intent(this, HybridActivity.class);
                intent.putExtra("mode", HybridActivity.PageMode.NOTICE);
                startActivity(intent);
                break;

            case R.id.activity_more_LL_FAQ:
                intent = new Intent(this, HybridActivity.class);
                intent.putExtra("mode", HybridActivity.PageMode.FAQ);
                startActivity(intent);
                break;

            case R.id.activity_more_LL_ShareApp:
                PackageManager packageManager = getPackageManager();

               // A null launch intent for the WeChat package means it cannot be launched on this
               // device. The user is then offered its store page, and this break skips building
               // the share message.
               if (packageManager.getLaunchIntentForPackage("com.tencent.mm") == null) {
                    DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=com.tencent.mm"));
                            startActivity(intent);
                        }
                    };

                    DialogInterface.OnClickListener no = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining only closes the dialog.
                            dialog.dismiss();
                        }
                    };
                    showConfirmDialog("没有微信要安装微信吗？",ok,no, true);
                 break;
               }

                WXWebpageObject webpage = new WXWebpageObject();
                // The shared link is a fixed site prefix followed by the sharingPage string
                // resource.
                webpage.webpageUrl = "https://www.shop.example/" +  getString(R.string.sharingPage);
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = getResources().getString(R.string.app_name);
                msg.description = "请按钮安装APP";
                try {
                    // The launcher icon is scaled to 150x150 for the thumbnail. The original is
                    // recycled right after scaling, and the scaled copy after its PNG bytes are
                    // taken. On any failure thumbData stays unset and the message is still sent.
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                    thumb.recycle();
                    msg.thumbData = BitmapUtil.bitmapToPngBytes(thumbBmp, true);
                    thumbBmp.recycle();
                } catch (Exception e) {
                }
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // appendTimestamp gives each share request its own transaction tag.
                req.transaction = appendTimestamp("webpage");
                req.message = msg;
                // WXSceneSession targets a chat session as the share destination.
                req.scene = SendMessageToWX.Req.WXSceneSession;

                wxApi.sendReq(req);

                break;

            case R.id.activity_more_LL_AdminMenu:
                intent = new Intent(this, AdminActivity.class);
                startActivity(intent);
                break;

            case R.id.activity_more_LL_privacy:
                intent = new Intent(this, PrivacyActivity.class);
                startActivity(intent);
                break;
        }

        // Runs for every branch, including the share path that breaks out early when WeChat is
        // missing.
        enableViewDelayed(v);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_moremenu);
        presenter = new MoreMenuPresenterImpl(this);
        // createWXAPI and registerApp both use the same WXID resource.
        wxApi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.WXID));
        wxApi.registerApp(getResources().getString(R.string.WXID));
        setTitleText(R.string.MoreMenu_title);

        initViews();
    }


    @Override
    protected void onPause() {
        super.onPause();

        if (avatarBitmap != null) {
            // The default drawable is restored before recycle, so the view never draws a recycled
            // bitmap, which Android rejects with an exception.
            avatarView.setImageDrawable(defaultAvatar);
            avatarBitmap.recycle();
            avatarBitmap = null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back from sign-in or my page shows the new login state
        // and avatar.
        initBackButton();
        updateUserViews();
    }


}
