/*
 * Checks the home screen. Its eight rows open their screens; the last row opens a companion app,
 * its market page or a toast. The share menu item saves a picture and opens a chooser, and the
 * back key asks before leaving. The toolbar's navigation icon leads to the info menu and the
 * agreement and privacy pages, and the feedback screen refuses empty text and mails the rest.
 */
package org.vv.car.exam.c1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mirevik.protocal.UserProtocolActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final ListView rows = main.findViewById(R.id.lv_catelog);

    /**
     * Taps a row through the ListView's item-click path, as a user tap would, and hands back what
     * the home screen started.
     */
    private Intent clickRow(int position) {
        shadowOf(rows).performItemClick(position);
        return Ui.started(main);
    }

    @Test
    public void rowsOpenTheirScreens() {
        assertEquals(8, rows.getAdapter().getCount());
        View row5 = rows.getAdapter().getView(5, null, rows);
        assertEquals("交通标志", ((TextView) row5.findViewById(R.id.tv_item)).getText().toString());
        // Rows 0 to 6 map in order to these screens. Row 7, the companion row, is tested
        // separately because its target depends on what is installed.
        Class<?>[] screens = {SequenceActivity.class, RandomActivity.class, TestingActivity.class, WrongActivity.class,
                FavoriteActivity.class, TrafficCatelogActivity.class, FeedActivity.class};
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getName(), clickRow(i).getComponent().getClassName());
        }
    }

    @Test
    public void companionRowOpensAppOrMarketOrToasts() {
        // With the companion not installed and activity checks off, row 7 points at
        // org.vv.car.exam.c4's market page.
        assertEquals(Uri.parse("market://details?id=org.vv.car.exam.c4"), clickRow(7).getData());

        // With activity checks on, no market app resolves, so nothing is started and a toast
        // reports it.
        shadowOf(main.getApplication()).checkActivities(true);
        assertNull(clickRow(7));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("没有找到可用的应用市场"));

        // Once the companion package is installed, row 7 opens its WelcomeActivity instead of the
        // market.
        PackageInfo companion = new PackageInfo();
        companion.packageName = "org.vv.car.exam.c4";
        shadowOf(main.getPackageManager()).installPackage(companion);
        shadowOf(main.getApplication()).checkActivities(false);
        assertEquals("org.vv.car.exam.c4.WelcomeActivity", clickRow(7).getComponent().getClassName());
    }

    @Test
    public void shareSavesPictureAndOpensChooser() throws ReflectiveOperationException {
        Ui.forgetSharedRoots();
        shadowOf(main).clickMenuItem(R.id.action_share);
        Intent chooser = Ui.started(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI combines the FileProvider authority from ShareUtils with the fixed cache file
        // shareImage.png, which must be non-empty.
        assertEquals("content://org.vv.car.exam.c1.share.fileprovider/share/shareImage.png", uri.toString());
        assertTrue(new File(main.getCacheDir(), "shareImage.png").length() > 0);
    }

    @Test
    public void backKeyAsksBeforeExit() {
        // The back key opens an exit dialog whose neutral button opens this app's own market page
        // and keeps the screen open.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = Ui.dialog();
        assertEquals("确定要退出吗？", Ui.message(dialog));
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Ui.idle();
        assertEquals(Uri.parse("market://details?id=org.vv.car.exam.c1"), Ui.started(main).getData());
        assertFalse(main.isFinishing());

        // With activity checks on, the same neutral button falls back to the no-market toast.
        shadowOf(main.getApplication()).checkActivities(true);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Ui.dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Ui.idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("没有找到可用的应用市场"));

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Only the positive button finishes the home screen.
        Ui.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void infoMenuOpensAgreementAndPrivacy() {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The loop clicks each ImageButton child of the toolbar, which includes the navigation
        // icon, without depending on its child index.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        Intent info = Ui.started(main);
        assertEquals(InfoMenuActivity.class.getName(), info.getComponent().getClassName());

        InfoMenuActivity menu = Robolectric.buildActivity(InfoMenuActivity.class, info).setup().get();
        // InfoMenuActivity sets a bare ListView as its content, so that list is the first child of
        // android.R.id.content.
        ListView items = (ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(items).performItemClick(0);
        Intent agreement = Ui.started(menu);
        assertEquals(UserProtocolActivity.class.getName(), agreement.getComponent().getClassName());
        // Row 0 starts UserProtocolActivity with isAgreement true, row 1 with false, and row 2
        // finishes the menu.
        assertTrue(agreement.getBooleanExtra("isAgreement", false));
        shadowOf(items).performItemClick(1);
        assertFalse(Ui.started(menu).getBooleanExtra("isAgreement", true));
        shadowOf(items).performItemClick(2);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void feedbackRefusesEmptyAndMailsText() {
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class).setup().get();
        // An empty field only shows the 请输入反馈内容 toast; no intent is started.
        feed.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertNull(Ui.started(feed));

        ((EditText) feed.findViewById(R.id.et_content)).setText("希望增加夜间模式");
        // Typed text goes out as a mailto intent to feed_email, with the text unchanged as
        // EXTRA_TEXT.
        feed.findViewById(R.id.btn_send).performClick();
        Intent mail = Ui.started(feed);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + feed.getString(R.string.feed_email), mail.getDataString());
        assertEquals("希望增加夜间模式", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}
