/*
 * Runs the app's home screen: it binds the toolbar, guide, menu and bottom detection buttons,
 * shows a rotating banner, and routes taps to other screens. onCreate wires the fixed views and
 * the circular-reveal entrance. onResume rebuilds the banner from saved preferences, restarts
 * auto-scroll and refreshes the menu for the current login state, and onPause stops the scroll.
 * One main-looper Handler and one Runnable are shared by the start and stop methods, so a pause
 * can cancel the pending step. The two detection buttons go through the PermissionChecker, which
 * calls back into onGranted or onLabelDetectGranted to open the sticker or label detection screen.
 */
package com.torlevia.cmarc.view.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.Banner;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.view.account.chagepasswd.ChangePwActivity;
import com.torlevia.cmarc.view.account.mypage.MyPageActivity;
import com.torlevia.cmarc.view.account.signin.SignInActivity;
import com.torlevia.cmarc.view.detect.detect1g.all.DetectStickerActivity;
import com.torlevia.cmarc.view.detect.detect2g.DetectLabelActivity;
import com.torlevia.cmarc.view.detect.history.HistoryActivity;
import com.torlevia.cmarc.view.moremenu.guide.GuideSelectActivity;
import com.torlevia.cmarc.view.moremenu.hybrid.HybridActivity;
import com.torlevia.cmarc.view.moremenu.more.MoreActivity;
import com.torlevia.cmarc.view.moremenu.setting.SettingsActivity;

import com.torlevia.cmarc.util.AccountPrefs;
import app.util.CircularRevealHelper;
import app.banner.BannerAdapter;
import app.base2.BaseActivity;
import com.torlevia.cmarc.view.main.permission.PermissionActionListener;
import com.torlevia.cmarc.view.main.permission.PermissionCallback;
import com.torlevia.cmarc.view.main.permission.PermissionChecker;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator3;

public class MainActivity extends BaseActivity implements PermissionActionListener, View.OnClickListener
{

    /* Start Variables ================================================================================================================ */
    /* main_top_view_start */
    private Handler handler;
    /**
     * The single auto-scroll step; removeCallbacks in stopAutoScroll can only cancel it because
     * every post uses this same instance.
     */
    private Runnable autoScrollRunnable;
    RelativeLayout topView;
    ViewPager2 bannerPager;
    BannerAdapter bannerAdapter;
    CircleIndicator3 pageIndicator;
    RelativeLayout guideLayout;
    /* main_menu_view_start */
    LinearLayout settingsLayout;
    LinearLayout historyLayout;
    LinearLayout myAccountLayout;
    LinearLayout noticesLayout;
    LinearLayout loginLayout;
    /* main_detect_view_start */
    LinearLayout layout1G;
    LinearLayout layout2G;
    FrameLayout bottomMenu;
    /* main_more_layout_start */
    LinearLayout moreLayout;
    /* main_topBar_layout_start */
    Toolbar toolbar;
    LinearLayout versionLayout;
    /* animation_variable */
    LinearLayout rootLayout;
    /**
     * Centre of the circular reveal, read from the launching intent's extras and set to 0 when an
     * extra is absent.
     */
    private int revealX;
    private int revealY;

    /**
     * Created in onCreate before any click can reach it; getPresenter returns this same object.
     */
    PermissionCallback permissionHandler;
    /* End Variables ================================================================================================================== */
    /* -------------------------------------------------------------------------------------------------------------------------------- */
    private void setupMenuButtons()
    {
        {
            noticesLayout = findViewById(R.id.activity_main_LL_Notices);
            myAccountLayout = findViewById(R.id.activity_main_LL_MyAccount);
            historyLayout = findViewById(R.id.activity_main_LL_History);
            settingsLayout = findViewById(R.id.activity_main_LL_Settings);
            loginLayout = findViewById(R.id.activity_main_LL_Login);
            settingsLayout.setOnClickListener(this);
            historyLayout.setOnClickListener(this);
            myAccountLayout.setOnClickListener(this);
            noticesLayout.setOnClickListener(this);
            loginLayout.setOnClickListener(this);
            noticesLayout.setOnClickListener(this);
        }

        // 로그인 상태일 경우, 로그인 버튼 gone, 마이페이지, 이용내역 버튼 visible
        if (AccountPrefs.isLoggedIn())
        {
            loginLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.VISIBLE);
            myAccountLayout.setVisibility(View.VISIBLE);
        }

        // 로그아웃 상태일 경우, 로그인 버튼 visible, 마이페이지, 이용내역 버튼 gone
        else
        {
            loginLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.GONE);
            myAccountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called from each onResume, so a fresh adapter is built from the current saved banner list
     * every time the screen returns, and the indicator is re-bound to the pager.
     */
    private void setupBanner()
    {
        topView = findViewById(R.id.activity_main_RL_TopView);
        pageIndicator = findViewById(R.id.activity_main_CI_Indicator);
        bannerPager = findViewById(R.id.vp_mainBanner);
        {
            bannerAdapter = new BannerAdapter();
            bannerAdapter.setBanners(createBannerList());
            bannerPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
            bannerPager.setAdapter(bannerAdapter);
            pageIndicator.setViewPager(bannerPager);
        }
        // Touches on the pager's first child pause auto-scroll while the finger is down and resume
        // it on release; returning false lets the pager still handle the swipe itself.
        bannerPager.getChildAt(0).setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)
                {
                    stopAutoScroll(); // 뷰페이저 조작중일 경우 오토스크롤 중지
                }
                else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
                {
                    startAutoScroll(); // 뷰페이저 조작 종료후 오토스크롤 재시작
                }
                return false;
            }
        });
        bannerAdapter.registerAdapterDataObserver(pageIndicator.getAdapterDataObserver()); // 배너 목록 변경이 인디케이터에 반영되도록 등록
    }

    /**
     * Maps each saved view type to a drawable: 0, 1 and 2 give ad1, ad2 and ad3, and any other
     * value is skipped. For example, a saved list of [2, 5, 0] yields two banners, ad3 then ad1.
     * An empty saved list yields no banners, and auto-scroll then never starts.
     */
    private ArrayList<Banner> createBannerList()
    {
        ArrayList<Integer> viewTypes = AccountPrefs.loadBannerList(this);
        ArrayList<Banner> banners = new ArrayList<>();

        for (int i = 0; i < viewTypes.size(); i++)
        {
            Banner banner;
            switch (viewTypes.get(i))
            {
                case 0 :
                    banner = new Banner(R.drawable.ad1, 0);
                    banners.add(banner);
                    break;
                case 1 :
                    banner = new Banner(R.drawable.ad2, 1);
                    banners.add(banner);
                    break;
                case 2 :
                    banner = new Banner(R.drawable.ad3, 2);
                    banners.add(banner);
                    break;
                default:
                    break;
            }
        }
        return banners;
    }

    /**
     * Durations step up by 250 ms (500, 750, 1000, 1250) so the menu items fade up one after
     * another, and the 1500 ms fade-in is shared by the toolbar, indicator, guide and top view. It
     * uses views bound in setupBanner and setupMenuButtons, which run in onResume before the
     * layout pass that triggers it.
     */
    private void playEntranceAnimation()
    {
        Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.fadeup);
        anim1.setDuration(500);
        Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.fadeup);
        anim2.setDuration(750);
        Animation anim3 = AnimationUtils.loadAnimation(this, R.anim.fadeup);
        anim3.setDuration(1000);
        Animation anim4 = AnimationUtils.loadAnimation(this, R.anim.fadeup);
        anim4.setDuration(1250);
        Animation anim5 = AnimationUtils.loadAnimation(this, R.anim.fadein);
        anim5.setDuration(1500);

        topView.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        settingsLayout.setVisibility(View.VISIBLE);
        noticesLayout.setVisibility(View.VISIBLE);
        pageIndicator.setVisibility(View.VISIBLE);
        guideLayout.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.startAnimation(anim5);

        // When logged in, the account button starts first (500 ms) and history next (750 ms). When
        // logged out, only the login button animates, taking history's 750 ms slot.
        if (AccountPrefs.isLoggedIn()) {
            myAccountLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);
            myAccountLayout.startAnimation(anim1);
            historyLayout.startAnimation(anim2);
        }
        else
        {
            loginLayout.setVisibility(View.VISIBLE);
            loginLayout.startAnimation(anim2);
        }
        noticesLayout.startAnimation(anim3);
        settingsLayout.startAnimation(anim4);
        pageIndicator.startAnimation(anim5);
        guideLayout.startAnimation(anim5);
        topView.startAnimation(anim5);
    }

    private void setupAutoScroll()
    {
        if (handler == null) handler = new Handler(getMainLooper());

        autoScrollRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                // Wraps to the first page after the last one. For example, with 3 banners and the
                // current item at 2, nextItem is 3, which is at least the count of 3, so the pager
                // goes back to 0.
                int nextItem = bannerPager.getCurrentItem() + 1;
                if (nextItem >= bannerAdapter.getItemCount())
                {
                    bannerPager.setCurrentItem(0);
                }
                else
                {
                    bannerPager.setCurrentItem(bannerPager.getCurrentItem() + 1);
                }
                // Reposts itself, so paging keeps going every 3 seconds until stopAutoScroll
                // removes the pending post.
                startAutoScroll();
            }
        };
    }

    private void startAutoScroll()
    {
        // With zero or one banner there is nothing to rotate, so any pending step is cancelled
        // instead of scheduled.
        if (bannerAdapter.getItemCount() > 1)
            handler.postDelayed(autoScrollRunnable, 3000);
        else stopAutoScroll();
    }

    private void stopAutoScroll()
    {
        handler.removeCallbacks(autoScrollRunnable);
    }

    private void initBottomMenu()
    {
        layout1G = findViewById(R.id.activity_main_LL_1G);
        layout2G = findViewById(R.id.activity_main_LL_2G);
        moreLayout = findViewById(R.id.activity_main_LL_More);
        bottomMenu = findViewById(R.id.activity_main_LL_BottomMenu);
        layout1G.setOnClickListener(this);
        layout2G.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
    }

    /**
     * The bundle is the saved instance state, so a null value means a fresh launch rather than a
     * re-creation.
     */
    private void handleCircularReveal(Bundle bundle) // 타 액티비티에서 넘겨받은 인텐트를 처리한다.
    {
        revealX = getIntent().getIntExtra("EXTRA_CIRCULAR_REVEAL_X", 0);
        revealY = getIntent().getIntExtra("EXTRA_CIRCULAR_REVEAL_Y", 0);

        // 만약 임시 비밀번호로 로그인하였을 경우 경고창을 띄우고 비밀번호 변경 페이지로 리다이렉션한다.
        if (AccountPrefs.isLoggedIn() && AppController.getInstance().getCurrentUser().getTmpPwYn() == User.YESNO.Y)
        {
            DialogInterface.OnClickListener newTaskHandler = new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    startActivity(new Intent(MainActivity.this, ChangePwActivity.class));
                }
            };
            String message = getResources().getString(R.string.loginFromTempPassword);

            showConfirmDialog(message, newTaskHandler, null, false);
        }

        rootLayout = findViewById(R.id.rootLayout);
        // The reveal runs only on a fresh launch whose intent carries both coordinates. On a
        // re-creation, or an intent without both extras, the root is shown at once and no entrance
        // animation plays.
        if (bundle == null && getIntent().hasExtra("EXTRA_CIRCULAR_REVEAL_X") && getIntent().hasExtra("EXTRA_CIRCULAR_REVEAL_Y"))
        {
            ViewTreeObserver viewTreeObserver = rootLayout.getViewTreeObserver();

            // The listener is removed after its first call, so the reveal and entrance animation
            // play once even though global layout fires many times.
            if (viewTreeObserver.isAlive())
            {
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    @Override
                    public void onGlobalLayout()
                    {
                        rootLayout.setVisibility(View.VISIBLE);

                        // The reveal needs the root's laid-out size, which is why it waits for the
                        // global layout callback instead of running in onCreate.
                        CircularRevealHelper.start(revealX, revealY, rootLayout, MainActivity.this);
                        playEntranceAnimation();
                        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            }
        }
        else
        {
            rootLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initGuide()
    {
        guideLayout = findViewById(R.id.activity_main_RL_Guide);
        guideLayout.setOnClickListener(this);
    }

    private void initToolbar()
    {
        toolbar = findViewById(R.id.activity_main_TB_Toolbar);
        versionLayout = findViewById(R.id.activity_main_LL_Version);
        versionLayout.setOnClickListener(this);
    }
    /* ----------------------------------------------------------------------------------------------------------------------------- */
    /* Start Override Methods ======================================================================================================== */
    @Override
    public void onGranted()
    {
        // Reached through the permission checker once type 1 permissions are in place, either
        // right away from onClick or later from the permission result.
        Intent intent = new Intent(this, DetectStickerActivity.class);
        startActivity(intent);
    }

    @Override
    public void finish(View v)
    {
        // Sends this finish overload through the same quit confirmation as the back button.
        onBackPressed();
    }

    @Override
    public void onBackPressed()
    {
        // Back never leaves at once: the user must confirm in a dialog, and only that confirm
        // action calls exitActivity.
        DialogInterface.OnClickListener quitApp = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                exitActivity();
                dialog.dismiss();
            }
        };
        String message = getResources().getString(R.string.AdvertiseMent_confirmQuit);
        showConfirmDialog(message, quitApp, null, true);
    }
    /* End Override Methods ========================================================================================================== */
    /* ----------------------------------------------------------------------------------------------------------------------------- */
    /* Start Abstract Methods ======================================================================================================= */
    @Override
    public void onClick(View v)
    {
        // The tapped view is disabled before dispatch and passed to enableViewDelayed afterwards,
        // which blocks repeat taps on the same button while the screen change starts.
        disableView(v);
        Intent intent = null;
        switch (v.getId())
        {
            case R.id.activity_main_LL_Login:
                intent = new Intent(this, SignInActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_main_LL_1G :
                // Type 1 leads to the sticker detection screen via onGranted.
                if (this.permissionHandler.checkPermissions(this, 1)) {
                    this.permissionHandler.notifyGranted(this);
                }
                break;
            case R.id.activity_main_LL_2G :
                // Type 2 goes through notifyLabelDetectGranted, and onLabelDetectGranted here opens
                // the label detection screen.
                if (this.permissionHandler.checkPermissions(this, 2)) {
                    this.permissionHandler.notifyLabelDetectGranted(this);
                }
                break;
            case R.id.activity_main_LL_More:
                intent = new Intent(this, MoreActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_main_LL_Settings:
                intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_main_LL_History :
                intent = new Intent(this, HistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_main_LL_MyAccount:
                intent = new Intent(this, MyPageActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_main_LL_Notices :
                intent = new Intent(this, HybridActivity.class);
                intent.putExtra("mode", HybridActivity.PageMode.NOTICE);
                startActivity(intent);
                break;
            case R.id.activity_main_LL_Version :

                // Shows the installed version name next to the latest version from the app's
                // initial info, and the dialog is shown only when that latest version is not null.
                PackageInfo pkg = null;
                try
                {
                    pkg = getPackageManager().getPackageInfo(getPackageName(), 0);
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                }

                if (AppController.getInstance().getInitialInfo().getCurrentVersionName() != null)
                {
                    String msg;
                    msg = getResources().getString(R.string.AdvertiseMent_currentVersion) + " : " + pkg.versionName + "\n" + getResources().getString(R.string.AdvertiseMent_lastVersion) + " : " + AppController.getInstance().getInitialInfo().getCurrentVersionName();

                    showConfirmDialog(msg, null, null, false);

                }
                break;
            case R.id.activity_main_RL_Guide:
                intent = new Intent(this, GuideSelectActivity.class);
                startActivity(intent);
                break;
        }
        enableViewDelayed(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The checker is created before any view gets a click listener, so the detection buttons
        // can always reach it.
        permissionHandler = new PermissionChecker(this);

        {
            AppController.getInstance().enableMapPrivacy();
        }

        // The fixed views are bound here once. The banner and login-dependent menu are bound in
        // onResume, and setupAutoScroll comes last so the handler and runnable exist before
        // onResume first calls startAutoScroll.
        initToolbar();
        initGuide();
        initBottomMenu();
        handleCircularReveal(savedInstanceState);
        setupAutoScroll();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The detection buttons are briefly disabled on every resume and then re-enabled through
        // enableViewDelayed, so a tap just after returning is ignored.
        disableView(layout1G);
        disableView(layout2G);
        enableViewDelayed(layout1G);
        enableViewDelayed(layout2G);
        setupBanner();
        startAutoScroll();
        setupMenuButtons();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Cancels the pending banner step so the pager does not keep paging while the screen is
        // not in the foreground.
        stopAutoScroll();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Permission results are handed to the presenter, which drives onGranted or onLabelDetectGranted.
        this.permissionHandler.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected PermissionCallback getPresenter()
    {
        return this.permissionHandler;
    }

    @Override
    public void onLabelDetectGranted() {
        // Reached through notifyLabelDetectGranted once type 2 permissions are in place, either
        // right away from onClick or after the permission result.
        Intent intent = new Intent(this, DetectLabelActivity.class);
        startActivity(intent);
    }
    /* End Override Extend Methods =================================================================================================== */
}
