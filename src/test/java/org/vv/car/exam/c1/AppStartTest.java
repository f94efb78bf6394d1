package org.vv.car.exam.c1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirevik.protocal.UserAgreeFirstDialog;
import com.mirevik.protocal.UserProtocolActivity;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Tests the welcome screen's first-run consent dialog and the agreement and privacy pages it links
 * to. Agreeing stores true under "1.75" in the "config" preferences and leads to MainActivity
 * after the splash wait; a later launch skips the dialog. Refusing finishes the screen without
 * storing the flag, and the dialog still works after the screen is recreated.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The main looper is advanced 500 ms past setup so that work the welcome screen posts, such as
     * the consent dialog, has run before it is inspected.
     */
    private static WelcomeActivity launch() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return welcome;
    }

    /**
     * Looks up the dialog fragment tagged "agreement" and returns its view, or null when none is
     * shown. A null result is how a launch after consent is recognised.
     */
    private static View consent(WelcomeActivity welcome) {
        UserAgreeFirstDialog dialog = (UserAgreeFirstDialog) welcome.getSupportFragmentManager().findFragmentByTag("agreement");
        return dialog == null ? null : dialog.getView();
    }

    /**
     * Pins the splash wait: nothing may be started within the first 1900 ms of looper time,
     * MainActivity must be started by 2100 ms, and the welcome screen must then be finishing.
     */
    private static void assertOpensMainAfterSplash(WelcomeActivity welcome) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(Ui.started(welcome));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), Ui.started(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void agreeIsRememberedAndOpensHome() {
        WelcomeActivity welcome = launch();
        View consent = consent(welcome);
        // The dialog is titled for this app, and its camera-permission row is hidden.
        assertEquals("欢迎使用C1驾照科目一", ((TextView) consent.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, consent.findViewById(R.id.permission_camera).getVisibility());

        consent.findViewById(R.id.btn_agree).performClick();
        // Agreeing writes the flag at once, before the splash wait has run.
        assertTrue(welcome.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("1.75", false));
        assertOpensMainAfterSplash(welcome);

        // Shared preferences persist within one test, so a second launch sees the stored flag and
        // shows no consent dialog.
        WelcomeActivity second = launch();
        assertNull(consent(second));
        assertOpensMainAfterSplash(second);
    }

    @Test
    public void consentStillAnswersAfterTheScreenIsRecreated() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // After recreate, the fragment manager must hold exactly one fragment, the restored dialog
        // and not a second copy, and its agree button must still reach the new activity.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<Fragment> shown = controller.get().getSupportFragmentManager().getFragments();
        assertEquals(1, shown.size());
        shown.get(0).getView().findViewById(R.id.btn_agree).performClick();
        assertTrue(controller.get().getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("1.75", false));
    }

    @Test
    public void refuseClosesTheApp() {
        WelcomeActivity welcome = launch();
        consent(welcome).findViewById(R.id.btn_refuse).performClick();
        assertTrue(welcome.isFinishing());
        // Refusing finishes the welcome screen and leaves the flag unset.
        assertFalse(welcome.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("1.75", false));
    }

    @Test
    public void agreementAndPrivacyPagesToggle() {
        WelcomeActivity welcome = launch();
        // tv_safe opens the privacy page and tv_agreement the agreement, both in
        // UserProtocolActivity.
        consent(welcome).findViewById(R.id.tv_safe).performClick();
        Intent safe = Ui.started(welcome);
        assertEquals(UserProtocolActivity.class.getName(), safe.getComponent().getClassName());
        // The default is true here and false below, so each assert fails if the isAgreement extra
        // is missing rather than passing by default.
        assertFalse(safe.getBooleanExtra("isAgreement", true));
        consent(welcome).findViewById(R.id.tv_agreement).performClick();
        Intent agreement = Ui.started(welcome);
        assertTrue(agreement.getBooleanExtra("isAgreement", false));

        UserProtocolActivity page = Robolectric.buildActivity(UserProtocolActivity.class, agreement).setup().get();
        TextView about = page.findViewById(R.id.tv_about);
        Button button = page.findViewById(R.id.button);
        assertTrue(about.getText().toString().startsWith("用户协议"));
        // Each click flips the page between agreement and privacy text, and the button label names
        // the page it leads to next.
        button.performClick();
        assertTrue(about.getText().toString().startsWith("隐私政策"));
        assertEquals("查看用户协议", button.getText().toString());
        button.performClick();
        assertTrue(about.getText().toString().startsWith("用户协议"));
    }
}
