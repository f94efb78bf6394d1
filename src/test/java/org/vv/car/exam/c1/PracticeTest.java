/*
 * Covers the practice screens, each a ViewPager of SequenceFragment pages over the DataLoader
 * bank. For the sequential screen it tests judging, the wrong.xml and favorite.xml files, copying
 * to the clipboard, the explanation, the question card and the resume prompt. It also tests taps
 * made before loading ends, the random screen's shuffle, and the wrong and favorite screens
 * listing and removing entries.
 */
package org.vv.car.exam.c1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.vv.data.DataLoader;
import org.vv.vo.Exam;

@RunWith(RobolectricTestRunner.class)
public class PracticeTest {

    /**
     * The whole bank in file order, used as the expected content and order of the screens.
     */
    private final List<Exam> bank = new DataLoader().loadAll();

    /**
     * instantiateItem returns the fragment the adapter holds for that position, so a page's views
     * can be read without swiping to it.
     */
    private static SequenceFragment page(ViewPager pager, int position) {
        return (SequenceFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter())
                .instantiateItem(pager, position);
    }

    /**
     * Clicks the radio button whose id is the option's 1-based number.
     */
    private static void pick(SequenceFragment page, int optionId) {
        ((RadioButton) page.rdgOption.findViewById(optionId)).performClick();
    }

    private static String clipboard(Context context) {
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    /**
     * Waits for the adapter because the bank is not yet loaded when setup returns.
     */
    private static ActivityController<SequenceActivity> sequence() {
        ActivityController<SequenceActivity> controller = Robolectric.buildActivity(SequenceActivity.class).setup();
        Ui.waitUntil(() -> controller.get().adapter != null);
        return controller;
    }

    @Test
    public void sequenceJudgesStarsExplainsSkipsAndResumes() {
        ActivityController<SequenceActivity> controller = sequence();
        SequenceActivity sequence = controller.get();
        assertEquals(bank.size(), sequence.list.size());
        SequenceFragment first = page(sequence.viewPager, 0);
        Exam exam = bank.get(0);
        assertEquals(exam.getQuestion(), first.tvQuestion.getText().toString());
        assertEquals(View.VISIBLE, first.ivLogo.getVisibility());

        int right = Integer.parseInt(exam.getAnswer());
        // A right pick shows the praise text. A wrong pick afterwards shows the right letter
        // (answer 2 gives B) and stores the question as the first entry of wrong.xml.
        pick(first, right);
        assertEquals("恭喜您，答对了！", first.tvResult.getText().toString());
        pick(first, right == 1 ? 2 : 1);
        assertEquals("答错了，正确答案：" + "AB".charAt(right - 1), first.tvResult.getText().toString());
        assertEquals(exam.getId(), new DataLoader().loadWrong(new File(sequence.getFilesDir(), "wrong.xml")).get(0).getId());

        // The first star tap adds a favorite; the second finds it already stored and says so.
        sequence.ivStar.performClick();
        assertEquals("添加收藏", ShadowToast.getTextOfLatestToast());
        sequence.ivStar.performClick();
        assertEquals("题目已收藏", ShadowToast.getTextOfLatestToast());

        // Tapping the question copies its text. The explanation dialog's negative button copies
        // the explanation.
        first.tvQuestion.performClick();
        assertEquals(exam.getQuestion(), clipboard(sequence));
        sequence.ivDesc.performClick();
        AlertDialog explanation = Ui.dialog();
        assertEquals(exam.getAnswerDesc(), Ui.message(explanation));
        explanation.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Ui.idle();
        assertEquals(exam.getAnswerDesc(), clipboard(sequence));

        // Item 5 on the card moves the pager to index 5, shown as "6 / n".
        sequence.ivNav.performClick();
        GridView card = Ui.dialog().getWindow().findViewById(R.id.gv_card);
        assertEquals(bank.size(), card.getAdapter().getCount());
        shadowOf(card).performItemClick(5);
        Ui.idle();
        assertEquals(5, sequence.viewPager.getCurrentItem());
        assertEquals("6 / " + bank.size(), sequence.tvPage.getText().toString());
        // After the screen is torn down at index 5, the next launch offers to resume at question
        // 6, and accepting returns to index 5.
        controller.pause().stop().destroy();

        SequenceActivity again = sequence().get();
        AlertDialog resume = Ui.dialog();
        assertEquals("上次做到第6题, 是否继续？", Ui.message(resume));
        resume.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertEquals(5, again.viewPager.getCurrentItem());
    }

    @Test
    public void sequenceWithoutResumeChoiceStartsAtFirst() {
        SequenceActivity context = Robolectric.buildActivity(SequenceActivity.class).get();
        // With the last question saved as the position, the screen still starts at index 0, and
        // the star stores bank question 0 as the first favorite.
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("current", bank.size() - 1).commit();
        SequenceActivity sequence = sequence().get();
        assertEquals(0, sequence.current);
        sequence.ivStar.performClick();
        assertEquals(bank.get(0).getId(), new DataLoader().loadFavorite(new File(sequence.getFilesDir(), "favorite.xml")).get(0).getId());

        // With position 5 saved, backing out of the resume dialog leaves the screen at index 0.
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putInt("current", 5).commit();
        SequenceActivity cancelled = sequence().get();
        Ui.dialog().onBackPressed();
        Ui.idle();
        assertEquals(0, cancelled.current);
    }

    @Test
    public void buttonsTappedBeforeLoadingDoNothing() {
        // Only create() runs, so these taps come before any data exists. The test passes if none
        // of them throws and loading still finishes.
        RandomActivity random = Robolectric.buildActivity(RandomActivity.class).create().get();
        random.ivStar.performClick();
        random.ivDesc.performClick();
        SequenceActivity sequence = Robolectric.buildActivity(SequenceActivity.class).create().get();
        sequence.ivStar.performClick();
        sequence.ivDesc.performClick();
        WrongActivity wrong = Robolectric.buildActivity(WrongActivity.class).create().get();
        wrong.ivRemove.performClick();
        wrong.ivDesc.performClick();
        Ui.waitUntil(() -> random.adapter != null && sequence.adapter != null);
    }

    @Test
    public void randomShowsTheWholeBankShuffled() {
        RandomActivity random = Robolectric.buildActivity(RandomActivity.class).setup().get();
        Ui.waitUntil(() -> random.adapter != null);
        List<Integer> ids = bank.stream().map(Exam::getId).collect(Collectors.toList());
        List<Integer> shown = random.list.stream().map(Exam::getId).collect(Collectors.toList());
        // The shown order must differ from the bank's while the sorted ids equal them, so every
        // question appears once, shuffled.
        assertNotEquals(ids, shown);
        assertEquals(ids, shown.stream().sorted().collect(Collectors.toList()));
        // The random screen's counter has no spaces, unlike the sequential screen's "6 / n".
        assertEquals("1/" + bank.size(), random.tvPage.getText().toString());
        assertEquals(random.list.get(0).getQuestion(), page(random.viewPager, 0).tvQuestion.getText().toString());
    }

    /**
     * Loading ends one of two ways: with entries the adapter is set, and without entries the
     * remove icon is hidden; the wait accepts either.
     */
    private static WrongActivity open(Class<? extends WrongActivity> screen) {
        WrongActivity activity = Robolectric.buildActivity(screen).setup().get();
        Ui.waitUntil(() -> activity.adapter != null || activity.ivRemove.getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void wrongQuestionsAreListedAndRemoved() {
        WrongActivity empty = open(WrongActivity.class);
        // An empty wrong list shows 无错题 in place of the counter.
        assertEquals("无错题", empty.tvPage.getText().toString());

        DataLoader loader = new DataLoader();
        File file = new File(empty.getFilesDir(), "wrong.xml");
        // Two entries are added, bank 3 then bank 7. Removing the shown one leaves bank 7 first in
        // the file and on page 0; removing that too shows "0 / 0", hides the icon and empties the
        // file.
        loader.addWrong(bank.get(3), file);
        loader.addWrong(bank.get(7), file);
        WrongActivity wrong = open(WrongActivity.class);
        assertEquals("1/2", wrong.tvPage.getText().toString());
        wrong.ivRemove.performClick();
        assertEquals(bank.get(7).getId(), loader.loadWrong(file).get(0).getId());
        assertEquals(bank.get(7).getQuestion(), page(wrong.viewPager, 0).tvQuestion.getText().toString());
        wrong.ivRemove.performClick();
        assertEquals("0 / 0", wrong.tvPage.getText().toString());
        assertEquals(View.GONE, wrong.ivRemove.getVisibility());
        assertTrue(loader.loadWrong(file).isEmpty());
    }

    @Test
    public void starredQuestionAppearsInFavoritesAndIsRemoved() {
        SequenceActivity sequence = sequence().get();
        // Starring page 2 makes bank question 2 the only favorite. Removing it empties
        // favorite.xml, and a newly opened favorites screen shows 无收藏.
        sequence.viewPager.setCurrentItem(2);
        sequence.ivStar.performClick();

        WrongActivity favorites = open(FavoriteActivity.class);
        assertEquals("1/1", favorites.tvPage.getText().toString());
        assertEquals(bank.get(2).getQuestion(), page(favorites.viewPager, 0).tvQuestion.getText().toString());
        favorites.ivRemove.performClick();
        assertTrue(new DataLoader().loadFavorite(new File(favorites.getFilesDir(), "favorite.xml")).isEmpty());
        assertEquals("无收藏", open(FavoriteActivity.class).tvPage.getText().toString());
    }
}
