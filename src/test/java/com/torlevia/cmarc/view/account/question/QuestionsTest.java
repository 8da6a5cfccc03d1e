package com.torlevia.cmarc.view.account.question;

import static com.torlevia.cmarc.support.AppRun.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.customview.ReplyItemView;
import com.torlevia.cmarc.util.AccountPrefs;
import com.torlevia.cmarc.util.BitmapUtil;
import com.torlevia.cmarc.view.account.question.detailquestion.DetailQuestionActivity;
import com.torlevia.cmarc.view.account.question.myquestions.MyQuestionsActivity;
import com.torlevia.cmarc.view.account.question.wirtequestion.WriteQuestionActivity;
import com.torlevia.cmarc.view.moremenu.more.MoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class QuestionsTest {

    Backend backend;

    @Before
    public void setUp() {
        backend = backend();
    }

    private static RecyclerView list(MyQuestionsActivity questions) {
        return questions.findViewById(R.id.activity_myquestions_rv_recyclerview);
    }

    private static String row(MyQuestionsActivity questions, int position) {
        RecyclerView rows = list(questions);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_question_TV_Content)).getText().toString();
    }

    /** Writes a question on the write screen the list opens, and hands its result back to the list. */
    private static WriteQuestionActivity write(MyQuestionsActivity questions, String text) {
        questions.findViewById(R.id.activity_myquestions_fab_write).performClick();
        Intent opened = nextStarted(questions);
        WriteQuestionActivity write = launch(opened);
        ((EditText) write.findViewById(R.id.activity_writequestion_ET_Content)).setText(text);
        write.findViewById(R.id.activity_writequestion_TV_Send).performClick();
        waitFor("the answer to the question", () -> write.isFinishing() || dialogMessage() != null);
        if (write.isFinishing()) shadowOf(questions).receiveResult(opened, shadowOf(write).getResultCode(), null);
        return write;
    }

    @Test
    public void aWrittenQuestionHeadsTheListOpenedFromMore() {
        // A user with a profile picture (More shows it).
        backend.addUser("13900000541", "pass1234", "E").addProperty("img", BitmapUtil.bitmapToBase64(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)));
        signedIn(backend, "13900000541");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.activity_more_LL_QNA).performClick();
        MyQuestionsActivity questions = launch(nextStarted(more));

        write(questions, "Where do I hold the sticker?");
        waitFor("the reloaded list", () -> list(questions).getAdapter().getItemCount() == 1);
        write(questions, "How do I reset my password?");
        waitFor("the reloaded list", () -> list(questions).getAdapter().getItemCount() == 2);
        assertEquals("How do I reset my password?", row(questions, 0));
        assertEquals("Where do I hold the sticker?", row(questions, 1));
    }

    @Test
    public void aQuestionOpensWithItsAnswers() {
        signedIn(backend, "13900000542");
        MyQuestionsActivity questions = Robolectric.buildActivity(MyQuestionsActivity.class).setup().get();
        write(questions, "I forgot my password");
        waitFor("the reloaded list", () -> list(questions).getAdapter().getItemCount() == 1);
        row(questions, 0);
        list(questions).findViewHolderForAdapterPosition(0).itemView.performClick();

        DetailQuestionActivity detail = launch(nextStarted(questions));
        assertEquals("I forgot my password", ((TextView) detail.findViewById(R.id.activity_detailquestion_TV_Content)).getText().toString());
        assertEquals(10, ((TextView) detail.findViewById(R.id.activity_detailquestion_TV_Time)).getText().toString().indexOf(' '));
        LinearLayout replies = detail.findViewById(R.id.activity_detailquestion_LL_ReplyLayout);
        assertEquals(1, replies.getChildCount());
        assertTrue(replies.getChildAt(0) instanceof ReplyItemView);
        assertEquals(backend.data.getAsJsonArray("questionAnswers").get(0).getAsJsonObject().get("content").getAsString(),
                ((TextView) replies.getChildAt(0).findViewById(R.id.item_reply_TV_Content)).getText().toString());
    }

    @Test
    public void anEmptyQuestionCannotBeSentAndABlankOneIsRefused() {
        signedIn(backend, "13900000543");
        MyQuestionsActivity questions = Robolectric.buildActivity(MyQuestionsActivity.class).setup().get();
        questions.findViewById(R.id.activity_myquestions_fab_write).performClick();
        WriteQuestionActivity write = launch(nextStarted(questions));
        assertFalse(write.findViewById(R.id.activity_writequestion_TV_Send).isEnabled());

        ((EditText) write.findViewById(R.id.activity_writequestion_ET_Content)).setText("   ");
        write.findViewById(R.id.activity_writequestion_TV_Send).performClick();
        waitFor("the answer", () -> "Please write your question.".equals(dialogMessage()));
        assertFalse(write.isFinishing());
    }

    @Test
    public void anExpiredTokenWhileWritingClosesTheListAndSignsOut() {
        signedIn(backend, "13900000544");
        MyQuestionsActivity questions = Robolectric.buildActivity(MyQuestionsActivity.class).setup().get();
        waitFor("the list", () -> !latestDialog().isShowing());
        backend.users.get("13900000544").addProperty("token", "renewed-elsewhere");
        WriteQuestionActivity write = write(questions, "Still there?");
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(AccountPrefs.isLoggedIn());
        assertEquals(403, shadowOf(write).getResultCode());
        shadowOf(questions).receiveResult(shadowOf(questions).getNextStartedActivityForResult().intent, 403, null);
        assertTrue(questions.isFinishing());
    }

    @Test
    public void aConnectionErrorClosesTheList() {
        signedIn(backend, "13900000545");
        backend.offline = true;
        try {
            MyQuestionsActivity questions = Robolectric.buildActivity(MyQuestionsActivity.class).setup().get();
            waitFor("the failed call", () -> questions.getString(R.string.errorConnectionServer).equals(dialogMessage()));
            pressDialog(DialogInterface.BUTTON_POSITIVE);
            assertTrue(questions.isFinishing());
        } finally {
            backend.offline = false;
        }
    }
}
