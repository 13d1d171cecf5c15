/*
 * Covers the launch screen: the consent dialog that appears one second after creation, the age
 * notice, entry to the splash activity, and the web pages opened from consent links and from
 * popStarA.getopt. Dialogs are taken from ShadowDialog's latest dialog and clicked by view id.
 * Page dialogs are checked by their WebView's last loaded URL and closed with the first Button in
 * their view tree.
 */
package com.mellanex.popstar.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.galrovel.popstarjdb.vivo.R;
import com.mellanex.popstar.Helper;
import com.mellanex.popstar.popStarA;
import com.mellanex.popstar.vivoMob.SplashActivity;
import com.mellanex.popstar.vivoMob.VivoAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchScreensTest {

    @Before
    public void setUp() {
        // VivoAds keeps a static init flag; resetting it before each test lets tapEntersGame see
        // initialization happen on the tap.
        ReflectionHelpers.setStaticField(VivoAds.class, "isInited", false);
    }

    private static GameSplashActivity launch(String from) {
        Intent i = new Intent().putExtra("fromPackage", from);
        return Robolectric.buildActivity(GameSplashActivity.class, i).setup().get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View v, Class<T> c) {
        // Depth-first search that returns the first view of the requested class, the root
        // included, or null if there is none.
        if (c.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), c);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static void assertPage(String url) {
        Dialog d = latest();
        assertEquals(url, shadowOf(find(d.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        find(d.getWindow().getDecorView(), Button.class).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void consentAfterOneSecondTapToastsAndAgreeIsRemembered() {
        GameSplashActivity a = Robolectric.buildActivity(GameSplashActivity.class).create().get();
        a.findViewById(R.id.splash_startgame).clearAnimation(); // Robolectric runs it by moving the clock
        // At 999 ms there is no dialog yet and a tap only toasts; one more millisecond brings up
        // the consent dialog.
        idle(999);
        assertNull(latest());
        a.findViewById(R.id.splash_game_bg).performClick();
        assertEquals("请先同意《隐私政策》和《服务协议》", ShadowToast.getTextOfLatestToast());
        idle(1);
        Dialog consent = latest();
        assertTrue(consent.isShowing());
        click(consent, R.id.permission_confirm_ok);
        assertFalse(consent.isShowing());

        // A later launch after agreeing shows no new dialog, so the latest dialog is still the old
        // consent.
        launch(null);
        idle(1000);
        assertSame(consent, latest());
    }

    @Test
    public void closingConsentEndsApp() {
        GameSplashActivity a = launch(null);
        idle(1000);
        click(latest(), R.id.permission_confirm_close_iv);
        assertTrue(a.isFinishing());
        // Closing consent both finishes the activity and kills the process, which ShadowProcess
        // records.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void ageNoticeOpensAndCloses() {
        GameSplashActivity a = launch(null);
        a.findViewById(R.id.btn_age_notice).performClick();
        Dialog d = latest();
        assertTrue(d instanceof GalrovelAgeNoticeDialog && d.isShowing());
        find(d.getWindow().getDecorView(), Button.class).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void tapEntersGameWithNoticeOnlyOnce() {
        // Launching from com.vivo.game sets Helper.VivoGameOpen, while any other source package
        // clears it.
        GameSplashActivity a = launch("com.vivo.game");
        assertTrue(Helper.VivoGameOpen);
        idle(1000);
        click(latest(), R.id.permission_confirm_ok);
        // The first tap after agreeing initializes ads and shows a notice instead of leaving; only
        // confirming the notice starts SplashActivity.
        a.findViewById(R.id.splash_game_bg).performClick();
        assertTrue(VivoAds.isInitedOnApplication());
        Dialog notice = latest();
        assertTrue(notice.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
        click(notice, R.id.permission_confirm_ok);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        // Consent and the notice were already handled, so the first tap starts SplashActivity and
        // the second tap starts nothing more.
        GameSplashActivity b = launch("com.other");
        assertFalse(Helper.VivoGameOpen);
        idle(1000);
        b.findViewById(R.id.splash_game_bg).performClick();
        b.findViewById(R.id.splash_game_bg).performClick();
        assertSame(notice, latest());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(b).getNextStartedActivity());
        assertTrue(b.isFinishing());
    }

    @Test
    public void consentLinksAndGetoptOpenPages() {
        launch(null);
        idle(1000);
        TextView tv = latest().findViewById(R.id.permission_confirm_content_tv);
        Spanned text = (Spanned) tv.getText();
        // Offsets 37 to 43 and 44 to 50 pick out the two clickable spans in the consent text, and
        // each opens a page dialog.
        text.getSpans(37, 43, ClickableSpan.class)[0].onClick(tv);
        assertPage("https://static.publisher.example/html/privacyPolicy_vivo.html");
        text.getSpans(44, 50, ClickableSpan.class)[0].onClick(tv);
        assertPage("https://www.publisher.example/zh/terms-of-service-2");

        // getopt is static, so a popStarA must already exist for it to show pages. privatePolicy
        // is only checked after idle(0), because its page appears once the looper runs.
        Robolectric.buildActivity(popStarA.class).setup();
        popStarA.getopt("yinsixieyi");
        assertPage("https://static.studio.example/html/privacyPolicy_vivo.html");
        popStarA.getopt("fuwutiaokuan");
        assertPage("https://www.studio.example/zh/terms-of-service-2");
        popStarA.getopt("privatePolicy");
        idle(0);
        assertPage("https://static.studio.example/html/privacyPolicy_vivo.html");
    }
}
