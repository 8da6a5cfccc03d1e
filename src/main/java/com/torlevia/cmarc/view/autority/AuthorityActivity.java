/*
 * Consent screen that either accepts or exits the app. Agree returns RESULT_OK to the caller and
 * finishes this activity; finish closes every activity in the task's affinity. Two fixed character
 * ranges of the title text act as links that open the service and personal terms dialogs.
 */
package com.torlevia.cmarc.view.autority;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.torlevia.cmarc.R;

import app.dialog.TermsDialog;
import com.torlevia.cmarc.view.autority.contract.AuthorityPresenter;
import com.torlevia.cmarc.view.autority.contract.AuthorityPresenterImpl;
import com.torlevia.cmarc.view.autority.contract.AuthorityView;

public class AuthorityActivity extends AppCompatActivity implements View.OnClickListener, AuthorityView {

    TextView agreeText;
    TextView finishText;
    TextView titleTermsText;

    AuthorityPresenter presenter;

    /**
     * The cast needs the TextView to hold its text as a Spannable, or it throws
     * ClassCastException. The offsets 32–38 and 39–45 (end exclusive, six characters each) must
     * match the string resource, and setSpan throws if the text is shorter than 45 characters.
     */
    private void setupTermsLinks() {
        Spannable spans = (Spannable) titleTermsText.getText();
        spans.setSpan(new ForegroundColorSpan(Color.BLUE), 32, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spans.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                (new TermsDialog(AuthorityActivity.this, TermsDialog.TermsType.SERVICE, false, false)).show();
            }
        }, 32, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spans.setSpan(new ForegroundColorSpan(Color.BLUE), 39, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spans.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                (new TermsDialog(AuthorityActivity.this, TermsDialog.TermsType.PERSONAL, false, false)).show();
            }
        }, 39, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, taps are not routed to the ClickableSpans and the links do
        // nothing.
        titleTermsText.setMovementMethod(LinkMovementMethod.getInstance());
    }
    @Override
    public void onClick(View v) {
        // The two checks are independent ifs, but the ids differ, so at most one branch runs per
        // tap.
        if(v.getId() == R.id.activity_authoritycheck_tv_Agree) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        if (v.getId() == R.id.tv_activity_authoritycheck_finish) {
            ActivityCompat.finishAffinity(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_authoritycheck);
        presenter = new AuthorityPresenterImpl(this);

        agreeText = (TextView) findViewById(R.id.activity_authoritycheck_tv_Agree);
        agreeText.setOnClickListener(this);

        finishText = (TextView) findViewById(R.id.tv_activity_authoritycheck_finish);
        finishText.setOnClickListener(this);

        titleTermsText = (TextView) findViewById(R.id.tv_activity_titleTerms);
        setupTermsLinks();
    }
}
