/*
 * Drives the app end to end on Robolectric's paused main looper and prints a trace to standard
 * output. A loopback HTTP server answers the network-time lookup. The launcher activity is then
 * built and the consent and permission dialogs are clicked in the order the app shows them. Each
 * activity the app asks for is taken from the application shadow and built by start, and idle
 * moves the looper clock so delayed work runs. Game messages then go through GalrovelJNI.post, and
 * GalrovelJNI.received is printed after sign-in and at the end.
 */
package com.mellanex.popstar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrovel.iap.GalrovelJNI;
import com.galrovel.popstarjdb.vivo.R;
import com.sun.net.httpserver.HttpServer;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start (not part of the test suite): plays the host under Robolectric. It launches the
 * manifest's launcher activity, starts each activity the app asks for, advances the main
 * looper's clock, makes the player's plain choice where a screen waits, then posts game messages
 * as the native game would and prints each screen and what the game side received.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class GameStart {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; every path gets status 200 with no body, since
        // a length of -1 tells HttpServer to send none.
        HttpServer timeSite = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        timeSite.createContext("/", exchange -> { exchange.sendResponseHeaders(200, -1); exchange.close(); });
        timeSite.start();
        // Helper reads this property on each time lookup, so from here on the network time comes
        // from the loopback server rather than the default site.
        System.setProperty(Helper.TIME_SITE_PROPERTY, "http://127.0.0.1:" + timeSite.getAddress().getPort() + "/");
        VivoUnionSDK.setAccount("player", "start-open-id");

        Activity launch = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        idle(1000);
        printDialog("privacy consent");
        System.out.println("player: agrees");
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_confirm_ok).performClick();
        System.out.println("player: taps the screen");
        // The permission notice comes up only after this tap, and getLatestDialog then returns it
        // instead of the consent dialog, so the clicks must happen in this order.
        launch.findViewById(R.id.splash_game_bg).performClick();
        printDialog("permission notice");
        System.out.println("player: OK");
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_confirm_ok).performClick();

        // Robolectric records startActivity calls instead of running them; getNextStartedActivity
        // takes the next recorded intent, and start builds that activity.
        Activity splash = start(shadowOf(app).getNextStartedActivity());
        idle(0);
        ViewGroup adContainer = splash.findViewById(R.id.container_splash_ad_view);
        System.out.println("splash ad views shown: " + adContainer.getChildCount());
        idle(5000);
        start(shadowOf(app).getNextStartedActivity());
        idle(6000);
        System.out.println("after sign-in, the game received: " + GalrovelJNI.received);

        post("836 (network time)", 836);
        // Real time is slept here, not looper time, so work on other threads can finish; the wait
        // ends when the received text holds "180=" or after at most 50 × 100 ms = 5 s.
        for (int i = 0; i < 50 && !GalrovelJNI.received.toString().contains("180="); i++) {
            Thread.sleep(100);
        }
        popStarA.getopt("health_alert");
        post("3 (buy 尊享礼包)", 3);
        printDialog("pay tip");
        popStarA.AdSwitch(862);
        idle(100);
        ViewGroup content = popStarA.context.findViewById(android.R.id.content);
        System.out.println("banner container over the game: " + content.getChildAt(content.getChildCount() - 1));
        post("824 (rewarded video)", 824);
        System.out.println("player: watches the video to its end");
        UnifiedVivoRewardVideoAd.getLastShown().playToEnd();
        idle(100);
        System.out.println("getopt channel=" + popStarA.getopt("channel") + " version=" + popStarA.getopt("version")
                + " isvideoprepared=" + popStarA.getopt("isvideoprepared"));
        System.out.println("the game received: " + GalrovelJNI.received);
        timeSite.stop(0);
    }

    /**
     * Needs an explicit intent: the component's class is loaded and must extend Activity, or
     * asSubclass throws ClassCastException.
     */
    private Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("== screen " + type.getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
        return activity;
    }

    private void post(String what, int message) {
        System.out.println("game posts message " + what);
        GalrovelJNI.post(message);
        idle(200);
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private static void printDialog(String what) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("-- dialog (" + what + "): " + texts(dialog.getWindow().getDecorView()));
    }

    /**
     * Walks the tree depth first and brackets the text of every TextView, buttons included since
     * Button extends TextView; a layout with a title "A" and a button "OK" gives "[A] [OK] ".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return "[" + ((TextView) view).getText() + "] ";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /**
     * idleFor moves the clock forward by ms and runs each task that falls due in that span; 0 runs
     * only what is already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
