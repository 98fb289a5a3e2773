/*
 * Drives the feedback flow through Robolectric against a backend that AppStart.freshStart rebuilds
 * before each test. The first test logs an owner in and reaches the feedback screen through the
 * about screen. It sends text, has the backend answer that phone's feedback, and finds the answer
 * in the message centre's feedback replies. The second test opens the feedback screen directly and
 * checks that whitespace-only text leaves the commit action disabled.
 */
package com.altavik.main.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.altavik.main.AppStart;
import com.altavik.main.MainActivity;
import com.altavik.main.R;
import com.altavik.main.bean.MessageSort;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Sending feedback from the about screen, and reading the answer among the replies. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Backend handle taken in setUp; the first test uses it to post an answer after the app has
     * sent its feedback.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppStart.freshStart();
    }

    /** Opens the user centre, its about row, and the feedback row there. */
    private static FeedbackActivity openFeedback(MainActivity main) throws Exception {
        // The about screen is reached from the user centre; the feedback row click starts another
        // activity, which follow returns. The cast fails if that activity is not FeedbackActivity.
        Activity about = AppStart.openAbout(main);
        about.findViewById(R.id.rl_feedback).performClick();
        return (FeedbackActivity) AppStart.follow(about);
    }

    @Test
    public void feedbackIsSentAndItsAnswerShowsAmongReplies() throws Exception {
        MainActivity main = AppStart.logInOwner("13800001110");
        FeedbackActivity feedback = openFeedback(main);
        TextView commit = (TextView) feedback.findViewById(R.id.tv_right_action);
        // The commit action starts disabled while the content field is empty, and typing is what
        // enables it.
        assertFalse(commit.isEnabled());
        feedback.contentEdit.setText("希望能按佣金排序");
        assertTrue(commit.isEnabled());
        commit.performClick();
        // Gives the request and its response handling time to run before the toast and the
        // screen's finishing state are checked.
        AppStart.runFor(1000);
        assertEquals("感谢您的反馈", AppStart.toast());
        assertTrue(feedback.isFinishing());

        // The answer is posted only after the feedback screen has finished, so the app can only
        // see it through the message list loaded after the next click.
        server.messages().answerFeedback("13800001110", "已经安排，下个版本上线");
        main.findViewById(R.id.re_message).performClick();
        AppStart.runFor(1000);
        ListView kinds = (ListView) main.findViewById(R.id.slv_user_msg_listview);
        // Position 0 is skipped and the scan moves down until a MessageSort of type "6" is found.
        // The loop has no upper bound, so the list must hold such a row.
        int replies = 1;
        while (!"6".equals(((MessageSort) kinds.getItemAtPosition(replies)).getType())) {
            replies++;
        }
        // Passes no view and uses the found position as both position and id.
        kinds.performItemClick(null, replies, replies);
        Activity list = AppStart.follow(main);
        AppStart.runFor(1000);
        assertEquals(FeedBackMsgActivity.class, list.getClass());
        // Both the text that was sent and the backend's answer must appear among the reply
        // screen's texts.
        assertTrue(AppStart.texts(list).contains("希望能按佣金排序"));
        assertTrue(AppStart.texts(list).contains("已经安排，下个版本上线"));
    }

    /** Blank text keeps the commit action off. */
    @Test
    public void blankFeedbackCannotBeSent() throws Exception {
        AppStart.logInOwner("13800001111");
        // Opens the feedback screen straight from an intent, skipping the about path that the
        // first test covers.
        FeedbackActivity feedback = (FeedbackActivity) AppStart.open(
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class));
        feedback.contentEdit.setText("   ");
        assertFalse(feedback.findViewById(R.id.tv_right_action).isEnabled());
    }
}
