/*
 * Drives the timed exam screen, TestingActivity, through three cases. The first covers the start
 * dialog, the 45-minute clock, a refused early submit, all 100 questions answered right, the score
 * and its sharing, and the explanation after submitting. The second is a one-second paper that
 * times out and is reviewed; the third covers pausing on leave and confirming an early end.
 */
package org.vv.car.exam.c1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.vv.business.TimerTool;
import org.vv.vo.Exam;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {

    private final ActivityController<TestingActivity> controller = Robolectric.buildActivity(TestingActivity.class).setup();
    private final TestingActivity exam = controller.get();

    /**
     * TimerTool.getInstance() hands out one shared timer, so it is paused after each test instead
     * of being left counting into the next.
     */
    @After
    public void stopClock() {
        TimerTool.getInstance().pauseTime();
    }

    /** Waits for the paper and taps the start dialog's 开始. */
    private void start() {
        // The start dialog appears once the paper is ready: its message gives 100 points, 90 to
        // pass and 45 minutes, and its positive button starts the exam.
        Ui.waitUntil(() -> Ui.dialog() != null && "总分100分（90分过关），45 分钟".contentEquals(Ui.message(Ui.dialog())));
        Ui.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
    }

    @Test
    public void fullPaperIsTimedCheckedScoredAndShared() throws ReflectiveOperationException {
        Ui.forgetSharedRoots();
        start();
        assertEquals(100, exam.exams.size());
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < 100; i++) {
            // The first 40 questions are type 0 (true/false) and the other 60 type 1 (choice). The
            // set of ids has size 100, so no question appears twice.
            assertEquals(i < 40 ? 0 : 1, exam.exams.get(i).getType());
            ids.add(exam.exams.get(i).getId());
        }
        assertEquals(100, ids.size());
        // Before the first tick the clock shows 2700 seconds as 45:00; one tick later it shows
        // 44:59.
        assertEquals("45:00", exam.btnAnswerDesc.getText().toString());
        Ui.waitUntil(() -> "44:59".contentEquals(exam.btnAnswerDesc.getText()));

        // Submitting with unanswered questions is refused. Confirming opens the question card,
        // whose info counts all 100 as unanswered.
        exam.btnSubmit.performClick();
        AlertDialog blocked = Ui.dialog();
        assertEquals("你还有未完成的题目", Ui.message(blocked));
        blocked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        TextView info = Ui.dialog().getWindow().findViewById(R.id.tv_info);
        Ui.waitUntil(() -> info.getText().toString().equals("还有 100 道题没有完成"));

        for (int i = 0; i < 100; i++) {
            // Option radio ids equal their 1-based numbers, so checking the parsed answer string
            // as an id picks the right option.
            exam.rdgOption.check(Integer.parseInt(exam.exams.get(i).getAnswer()));
            exam.btnNext.performClick();
        }
        // On the last question next is disabled. Submitting then scores 100 right and disables
        // submit.
        assertFalse(exam.btnNext.isEnabled());
        exam.btnSubmit.performClick();
        AlertDialog score = Ui.dialog();
        assertEquals("答对了100道题，恭喜你，通过考试！", Ui.message(score));
        assertFalse(exam.btnSubmit.isEnabled());
        // The neutral button leads to a second dialog whose positive button shares a saved image
        // through a chooser, with the same FileProvider URI that the home screen's share uses.
        score.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Ui.idle();
        Ui.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        Intent chooser = Ui.started(exam);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("content://org.vv.car.exam.c1.share.fileprovider/share/shareImage.png",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // After submitting, the clock button becomes 解释 and shows the explanation of the current
        // question, the last one at index 99.
        Ui.waitUntil(() -> "解释".contentEquals(exam.btnAnswerDesc.getText()));
        exam.btnAnswerDesc.performClick();
        assertEquals(exam.exams.get(99).getAnswerDesc(), Ui.message(Ui.dialog()));
    }

    @Test
    public void timeoutSubmitsAndReviewMarksWrongAnswers() {
        // A one-second total makes the paper time out almost at once. The first question gets a
        // wrong pick: option 2 when the answer is 1, else option 1.
        TimerTool.getInstance().setTotalTime(1);
        start();
        Exam first = exam.exams.get(0);
        int wrong = Integer.parseInt(first.getAnswer()) == 1 ? 2 : 1;
        exam.rdgOption.check(wrong);

        // After the automatic submit, state reads 2 and the score dialog reports 0 right; the
        // wrong pick is recorded in answers.
        Ui.waitUntil(() -> exam.state == 2 && Ui.dialog() != null
                && Ui.message(Ui.dialog()).toString().startsWith("答对了0道题，没有通过"));
        assertTrue(exam.answers.get(0).isWrong());
        assertFalse(exam.btnSubmit.isEnabled());

        exam.btnSkip.performClick();
        GridView card = Ui.dialog().getWindow().findViewById(R.id.gv_card);
        Ui.waitUntil(() -> card.getAdapter() != null);
        // Jumping back to question 0 in review shows the right answer as a letter: answer 1 gives
        // A, answer 2 gives B.
        shadowOf(card).performItemClick(0);
        assertEquals("答错了，正确答案：" + "AB".charAt(Integer.parseInt(first.getAnswer()) - 1), exam.tvResult.getText().toString());
        exam.btnNext.performClick();
        // The next question was never answered, so its result text is empty.
        assertEquals("", exam.tvResult.getText().toString());
    }

    @Test
    public void leavingPausesAndEndingNeedsConfirmation() {
        start();
        // Pausing the activity sets state 4 and shows a 考试暂停 dialog that back does not close. Its
        // positive button resumes the exam with state 1.
        controller.pause();
        assertEquals(4, exam.state);
        AlertDialog paused = Ui.dialog();
        assertEquals("考试暂停", shadowOf(paused).getTitle().toString());
        paused.onBackPressed();
        Ui.idle();
        assertTrue(paused.isShowing());
        paused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertEquals(1, exam.state);

        // The back icon asks 要结束考试吗？. The negative button keeps the exam open, and only the
        // positive one finishes it.
        exam.ivBack.performClick();
        AlertDialog end = Ui.dialog();
        assertEquals("要结束考试吗？", Ui.message(end));
        end.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Ui.idle();
        assertFalse(exam.isFinishing());
        exam.ivBack.performClick();
        Ui.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertTrue(exam.isFinishing());
    }
}
