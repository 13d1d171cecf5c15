/*
 * Drives the game activity under Robolectric and checks what it sends back through GalrovelJNI,
 * whose received list collects each reply as a string such as "150=42". Tests post numeric
 * messages with GalrovelJNI.post and advance the main looper's clock so that posted work and
 * delayed dialogs run. They then inspect dialogs, toasts, started activities and the static getopt
 * answers. setUp signs in a default account and clears the list, and start() clears it again so
 * replies sent during launch stay out of the assertions.
 */
package com.mellanex.popstar;

import static android.content.Context.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galrovel.iap.GalrovelJNI;
import com.mellanex.popstar.vivo.VivoSDKWrapper;
import com.mellanex.popstar.vivoMob.SplashActivity;
import com.vivo.unionsdk.open.VivoUnionSDK;

import galrovel.ly.userloginprompt.UserLoginPromptDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.*;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class PopStarATest {
    /**
     * This is the same list object as GalrovelJNI.received, so clearing got clears the static list
     * that all tests share.
     */
    private final List<String> got = GalrovelJNI.received;

    @Before
    public void setUp() {
        VivoUnionSDK.setAccount("u", "id");
        got.clear();
    }

    private ActivityController<popStarA> start(String operator) {
        ActivityController<popStarA> c = Robolectric.buildActivity(popStarA.class);
        // The SIM operator must be set on the shadow before setup() runs the lifecycle; the test
        // expects one launch reply per operator.
        if (operator != null) shadowOf((TelephonyManager) c.get().getSystemService(TELEPHONY_SERVICE)).setSimOperator(operator);
        return c.setup();
    }

    private popStarA start() {
        popStarA a = start(null).get();
        got.clear();
        return a;
    }

    private void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void post(int message) {
        GalrovelJNI.post(message);
        idle(100);
    }

    /**
     * Assumes the message opens an AlertDialog whose custom view is an EditText. The text is
     * typed, the chosen button clicked, and idle(0) runs whatever the click posted.
     */
    private AlertDialog input(int message, String text, int button) {
        post(message);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(text);
        d.getButton(button).performClick();
        idle(0);
        return d;
    }

    private void click(Dialog d, int button) {
        // Follows the UserLoginPromptDialog layout: the content frame's first child is the
        // vertical root and its second child is the button row, so index 0 is quit and index 1 is
        // go to login.
        ViewGroup root = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(button).performClick();
        idle(600);
    }

    @Test
    public void gameStartSendsOperatorAndPromptsSignInAfterCancel() {
        start("46000");
        start("46001");
        start("");
        // Each launch sends one code for its operator, in launch order; the empty operator gives
        // "600".
        assertEquals(Arrays.asList("603", "601", "600"), got);
        idle(1500);
        assertNull(ShadowDialog.getLatestDialog());

        // With a null account id, the login prompt should be showing after about a second.
        VivoUnionSDK.setAccount("u", null);
        popStarA a = start();
        idle(1100);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof UserLoginPromptDialog && prompt.isShowing());
        // Choosing to log in while still without an id brings up a new prompt instance, and
        // quitting from that one finishes the activity.
        click(prompt, 1);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != prompt && again.isShowing());
        click(again, 0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void inputDialogsSendAnswers() {
        start();
        AlertDialog d = input(848, "42", AlertDialog.BUTTON_POSITIVE);
        assertEquals("请输入好友的星ID", shadowOf(d).getTitle().toString());
        input(849, "13812345678", AlertDialog.BUTTON_POSITIVE);
        // The phone number and the six-digit code are both reported with the same 190= prefix.
        input(814, "100000", AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("150=42", "190=13812345678", "190=100000"), got);
    }

    @Test
    public void invalidInputToastsAndCancelSendsEmptyAnswers() {
        start();
        // Invalid input only shows a toast and sends nothing. The negative button on message 850
        // sends two empty answers, 150= and 160=.
        input(849, "12345", AlertDialog.BUTTON_POSITIVE);
        assertEquals("手机号码格式不正确，请检查！", ShadowToast.getTextOfLatestToast());
        input(814, "12345", AlertDialog.BUTTON_POSITIVE);
        assertEquals("邮编号码格式不正确，请检查！", ShadowToast.getTextOfLatestToast());
        assertTrue(got.isEmpty());
        input(850, "13812345678", AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("150=", "160="), got);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void gameQueries() {
        popStarA a = start();
        assertEquals("vivo", popStarA.getopt("channel"));
        assertEquals("1.2.6", popStarA.getopt("version"));
        assertEquals("126", popStarA.getopt("verCode"));
        // The xhdpi qualifier doubles the 360x640 dp screen to 720x1280 pixels.
        assertEquals("720*1280", popStarA.getopt("resolution"));
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) a.getSystemService(TELEPHONY_SERVICE));
        tm.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals("0", popStarA.getopt("getsim"));
        tm.setSimState(TelephonyManager.SIM_STATE_READY);
        assertEquals("1", popStarA.getopt("getsim"));
        assertEquals("0", popStarA.getopt("isShare"));
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // isShare becomes 1 once a package with this name is installed in the shadow package
        // manager.
        shadowOf(a.getPackageManager()).installPackage(wx);
        assertEquals("1", popStarA.getopt("isShare"));
        popStarA.getopt("toast:hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        popStarA.getopt("simplePayType:2");
        assertEquals(2, VivoSDKWrapper.getRechargeSimpleType());
    }

    private String netTime(String site) throws Exception {
        // The system property points the time request at the given site. The loop waits up to ten
        // seconds because the reply may arrive after the looper idle; get(0) throws if none came.
        System.setProperty(Helper.TIME_SITE_PROPERTY, site);
        got.clear();
        post(836);
        for (int i = 0; i < 1000 && got.isEmpty(); i++) Thread.sleep(10);
        return got.get(0);
    }

    @Test
    public void networkTimeFromSiteDateHeader() throws Exception {
        start();
        // A one-shot local server reads request lines until the blank line that ends the headers,
        // then replies with a Date header and an empty body.
        ServerSocket ss = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket s = ss.accept()) {
                BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream()));
                while (!r.readLine().isEmpty()) ;
                s.getOutputStream().write("HTTP/1.0 200 OK\r\nDate: Sun, 01 Jan 2023 00:00:00 GMT\r\nContent-Length: 0\r\n\r\n".getBytes());
            } catch (IOException e) {
            }
        }).start();
        // The expected text is formatted in the default time zone, so the reply must render the
        // header's instant in local time.
        String want = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1672531200000L));
        assertEquals("180=" + want, netTime("http://127.0.0.1:" + ss.getLocalPort() + "/"));
        ss.close();
        // Once the server is closed, port 1 cannot be reached and the answer is the bare prefix.
        assertEquals("180=", netTime("http://127.0.0.1:1/"));
    }

    @Test
    public void vivoPrivilegeState() {
        start();
        Helper.VivoGameOpen = false;
        assertEquals("0", popStarA.getopt("isvivogameopen"));
        Helper.VivoGameOpen = true;
        assertEquals("1", popStarA.getopt("isvivogameopen"));
        // After the privilege time is saved, the query answers 2. The flag is reset at the end
        // because it is static and would otherwise leak into other tests.
        popStarA.getopt("saveReceivePrivilegeTime");
        assertEquals("2", popStarA.getopt("isvivogameopen"));
        Helper.VivoGameOpen = false;
    }

    @Test
    public void longPauseShowsSplashOnResume() {
        ActivityController<popStarA> c = start(null);
        ShadowActivity sa = shadowOf(c.get());
        assertNull(sa.getNextStartedActivity());
        c.pause();
        // Three minutes in the background makes resume start the splash activity with the
        // onGameResume extra set.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(3));
        c.resume();
        Intent i = sa.getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("onGameResume", false));
    }

    @Test
    public void volumeKeysAdjustMusic() {
        popStarA a = start();
        AudioManager am = (AudioManager) a.getSystemService(AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, am.getStreamVolume(AudioManager.STREAM_MUSIC));
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(5, am.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void inviteBoxShowsAndHides() {
        start();
        // Message 861 shows a dialog, and 899 dismisses that same instance.
        post(861);
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        post(899);
        assertFalse(box.isShowing());
    }
}
