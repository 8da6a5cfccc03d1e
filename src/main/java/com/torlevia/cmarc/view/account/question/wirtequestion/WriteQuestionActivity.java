/*
 * Takes the text of a new question and submits it through a SubmitPresenter. A TextWatcher keeps
 * the send button enabled only while the input is non-empty. A tap passes the text to
 * presenter.submit, and the presenter answers through onSuccess or onLogout, which finish with
 * RESULT_OK or 403 for the screen that started this one.
 */
package com.torlevia.cmarc.view.account.question.wirtequestion;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torlevia.cmarc.R;

import app.util.ColorUtils;

import app.submit.SubmitPresenter;
import app.submit.SubmitPresenterImpl;
import app.submit.SubmitView;

import app.base2.BaseActivity;
import base.BasePresenter;

public class WriteQuestionActivity extends BaseActivity implements View.OnClickListener, SubmitView
{
    SubmitPresenter presenter;

    TextView sendButton;
    EditText contentInput;

    /**
     * 关键业务逻辑说明：
     * 用户在编辑框中输入字符时动态切换提交按钮的可用状态：
     * 1. 监听输入框内容变化，当输入框中有字符时启用提交按钮。
     * 2. 输入框为空时禁用按钮并切换为灰色主题。
     */
    TextWatcher contentWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Reads the field itself rather than s; both hold the new text. An edit that empties
            // the field, such as deleting its last character, gives length 0 and disables the
            // button.
            boolean hasText = contentInput.getText().length() > 0;
            updateSendButton(hasText);
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    /**
     * Toggles clickability and the enabled state together and swaps the colours: white text on the
     * accent colour when enabled, dark gray on gray when not.
     */
    private void updateSendButton(boolean enabled) {
        if (enabled) {
            sendButton.setClickable(true);
            sendButton.setEnabled(true);
            sendButton.setBackgroundColor(ColorUtils.getColor(this, R.color.colorAccent));
            sendButton.setTextColor(Color.WHITE);
        } else {
            sendButton.setClickable(false);
            sendButton.setEnabled(false);
            sendButton.setBackgroundColor(ColorUtils.getColor(this, R.color.colorGray));
            sendButton.setTextColor(ColorUtils.getColor(this, R.color.colorDarkGray));
        }
    }

    @Override
    public void onSuccess()
    {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onLogout()
    {
        setResult(403);
        finish();
    }

    @Override
    protected BasePresenter getPresenter()
    {
        return presenter;
    }

    public void initViews()
    {
        sendButton = findViewById(R.id.activity_writequestion_TV_Send);
        contentInput = findViewById(R.id.activity_writequestion_ET_Content);
        contentInput.addTextChangedListener(contentWatcher);
        sendButton.setOnClickListener(this);

        // The watcher fires only on changes, so the initially empty field needs this explicit
        // disable.
        updateSendButton(false);
    }

    @Override
    public void onClick(View v)
    {
        disableView(v);

        if (v.getId() == R.id.activity_writequestion_TV_Send)
        {
            // There is no empty check here because the button is disabled while the field is
            // empty.
            presenter.submit(this, contentInput.getText().toString());
        }
        enableViewDelayed(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_writequestion);

        // Built before initViews, so a click never reaches a null presenter.
        presenter = new SubmitPresenterImpl(this);

        setTitleText(R.string.WriteQuestion_title);
        initBackButton();

        initViews();
    }
}
