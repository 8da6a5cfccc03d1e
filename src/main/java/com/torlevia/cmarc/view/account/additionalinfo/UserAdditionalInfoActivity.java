/*
 * Lets the current user set gender, birth year and WeChat id, then hands them to the presenter to
 * save. onCreate reads the enter mode and builds the presenter. initViews then preloads the user's
 * stored gender and WeChat id, and setupRecyclerView wires a snapping birth-year list. The
 * presenter is told about each settled scroll position, and the year reaches this screen through
 * showSelectedYear. The Modify click checks the WeChat id against a regex resource before calling
 * saveUserInfo; Skip only closes the screen.
 */
package com.torlevia.cmarc.view.account.additionalinfo;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.SnapHelper;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.User;

import app.base2.BaseActivity;
import app.util.ColorUtils;

import birthyear.list.BirthYearAdapter;

import userinfo.UserInfoPresenter;
import userinfo.UserInfoPresenterImpl;
import userinfo.UserInfoView;

import base.BasePresenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserAdditionalInfoActivity extends BaseActivity implements View.OnClickListener, UserInfoView {

    /**
     * Read from the "EnterMode" extra. Only SIGNUP keeps the Skip button; any other value,
     * including null, hides it. It is also passed to presenter.initialize.
     */
    UserAdditionalInfoEnterMode enterMode;

    UserInfoPresenter presenter;
    /**
     * Null until the user picks a gender or the stored one is loaded, so saveUserInfo can receive
     * null.
     */
    User.Gender gender;

    BirthYearAdapter adapter;
    SnapHelper snapHelper;
    RecyclerView recyclerView;

    LinearLayout maleLayout;
    ImageView maleIcon;
    LinearLayout femaleLayout;
    ImageView femaleIcon;
    EditText wechatIdInput;

    TextView modifyButton;
    TextView skipButton;

    int selectedYear;

    /**
     * refreshModifyButton sets it true, and initViews calls that before any click can arrive;
     * onClick saves only while it is true.
     */
    boolean modifyEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useradditionalinfo);

        enterMode = (UserAdditionalInfoEnterMode) getIntent().getSerializableExtra("EnterMode");

        presenter = new UserInfoPresenterImpl(this);

        setTitleText(R.string.UserAdditionalInfo_title);
        initBackButton();

        initViews();
        // Runs after initViews, so presenter.initialize starts with every view already found.
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        snapHelper = new LinearSnapHelper();

        recyclerView = findViewById(R.id.activity_useradditionalinfo_RV_RecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        snapHelper.attachToRecyclerView(recyclerView);

        // The adapter goes to the presenter as both scroller and adapter, and is attached to the
        // list before initialize runs.
        adapter = new BirthYearAdapter(this, recyclerView);
        presenter.setScroller(adapter);
        presenter.setAdapter(adapter);
        recyclerView.setAdapter(adapter);
        presenter.initialize(enterMode);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Acting only on IDLE reads the year once, after the snap has settled, instead of
                // on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    presenter.onYearListScrolled(recyclerView);
                }
            }
        });
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    private void initViews() {

        wechatIdInput = (EditText) findViewById(R.id.activity_useradditionalinfo_ET_WechatID);

        modifyButton = (TextView) findViewById(R.id.activity_useradditionalinfo_TV_Modify);
        skipButton = (TextView) findViewById(R.id.activity_useradditionalinfo_TV_Skip);
        maleLayout = (LinearLayout) findViewById(R.id.activity_useradditionalinfo_LL_GenderMale);
        maleIcon = (ImageView) findViewById(R.id.activity_useradditionalinfo_IV_GenderMale);
        femaleLayout = (LinearLayout) findViewById(R.id.activity_useradditionalinfo_LL_GenderFemale);
        femaleIcon = (ImageView) findViewById(R.id.activity_useradditionalinfo_IV_GenderFemale);

        maleLayout.setOnClickListener(this);
        femaleLayout.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        modifyButton.setOnClickListener(this);

        refreshModifyButton();

        if (enterMode != UserAdditionalInfoEnterMode.SIGNUP) {
            skipButton.setVisibility(View.GONE);
        }

        // selectGender both stores the stored gender and recolors the icons.
        if (AppController.getInstance().getCurrentUser().getGender() != null) {
            selectGender(AppController.getInstance().getCurrentUser().getGender());
        }

        if (AppController.getInstance().getCurrentUser().getWechatId() != null && AppController.getInstance().getCurrentUser().getWechatId().length() > 0) {
            wechatIdInput.setText(AppController.getInstance().getCurrentUser().getWechatId());
        }

        // The watcher is added after the prefill, so the setText above does not trigger it.
        wechatIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshModifyButton();
            }
        });
    }

    /**
     * Enables and highlights the button unconditionally, whatever the input; any edit or gender
     * pick just reapplies the same state.
     */
    private void refreshModifyButton() {
        modifyButton.setBackgroundColor(ColorUtils.getColor(this, R.color.colorAccent));
        modifyButton.setTextColor(Color.WHITE);
        modifyEnabled = true;
    }

    @Override
    public void showSelectedYear(int selectedYear) {
        this.selectedYear = selectedYear;
    }

    private void selectGender(User.Gender gender) {
        this.gender = gender;

        // Any value other than M, including F, tints the female icon pink and greys out the male
        // icon.
        if (gender == User.Gender.M) {
            femaleIcon.getBackground().setColorFilter(ColorUtils.getColor(this, R.color.colorDarkGray), PorterDuff.Mode.SRC_ATOP);
            maleIcon.getBackground().setColorFilter(ColorUtils.getColor(this, R.color.colorIndigo), PorterDuff.Mode.SRC_ATOP);
        } else {
            femaleIcon.getBackground().setColorFilter(ColorUtils.getColor(this, R.color.colorPink), PorterDuff.Mode.SRC_ATOP);
            maleIcon.getBackground().setColorFilter(ColorUtils.getColor(this, R.color.colorDarkGray), PorterDuff.Mode.SRC_ATOP);
        }

        refreshModifyButton();
    }


    @Override
    public void onClick(View view) {
        // The tapped view stays disabled while the click is handled and is re-enabled through
        // enableViewDelayed at the end.
        disableView(view);

        switch (view.getId()) {
            case R.id.activity_useradditionalinfo_LL_GenderMale:
                selectGender(User.Gender.M);
                break;
            case R.id.activity_useradditionalinfo_LL_GenderFemale:
                selectGender(User.Gender.F);
                break;
            case R.id.activity_useradditionalinfo_TV_Modify: {
                // The pattern is read from resources and compiled again on every Modify click.
                String wechatIdPattern = getResources().getString(R.string.wechatIdRegex);
                Matcher wechatIdMatcher = Pattern.compile(wechatIdPattern).matcher(wechatIdInput.getText().toString());
                if (modifyEnabled) {
                    // matches() needs the whole text to fit the pattern. An empty id skips the
                    // check and is saved as "".
                    if (wechatIdInput.getText().toString().length() != 0 && !wechatIdMatcher.matches()) {
                        showConfirmDialog(getResources().getString(R.string.notMatchedWechatId), null, null, false);
                    } else {
                        // selectedYear is the last value from showSelectedYear, or 0 if it was never
                        // called.
                        presenter.saveUserInfo(this, gender, selectedYear, wechatIdInput.getText().toString());
                    }
                }
            }
            break;
            case R.id.activity_useradditionalinfo_TV_Skip:
                // Closes the screen without saving anything.
                finish();
                break;
        }

        enableViewDelayed(view);
    }

    /**
     * Chooses whether the screen shows Skip (SIGNUP) or hides it (MODIFY).
     */
    public enum UserAdditionalInfoEnterMode {
        SIGNUP, MODIFY
    }
}
