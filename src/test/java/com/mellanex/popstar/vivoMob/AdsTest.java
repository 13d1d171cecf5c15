/*
 * Drives the splash, banner, interstitial and rewarded-video flows under Robolectric. Ad loads
 * answer on the main looper, so each test builds an activity, then advances the looper's clock
 * with idle to let load answers and ad timers run. It plays the player's part through each ad
 * class's getLastShown() handle. It then checks the visible views, the next started activity, the
 * flags popStarA.getopt reports and the messages GalrovelJNI.received logged. Static state that
 * outlives a test is reset before each one.
 */
package com.mellanex.popstar.vivoMob;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galrovel.iap.GalrovelJNI;
import com.galrovel.popstarjdb.vivo.R;
import com.mellanex.popstar.popStarA;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void reset() {
        // A non-resume launch skips the ad fetch once isInitAd is true, so every test starts with
        // it false.
        SplashActivity.isInitAd = false;
        // Drops failures left over from an earlier test, so loads succeed unless a test asks
        // otherwise.
        VivoAdManager.failNextLoads(0);
        GalrovelJNI.received.clear();
    }

    private static void idle(long ms) {
        // Runs every main-looper task due within ms of simulated time; idle(0) runs only tasks
        // already due, such as the zero-delay load answers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static ActivityController<SplashActivity> splash(boolean resume) {
        Intent i = new Intent().putExtra("onGameResume", resume);
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, i).setup();
        // Lets the SDK init and the splash load answer, so the ad is already showing when the
        // controller is returned.
        idle(0);
        return c;
    }

    // finishing and whether popStarA was started next
    private static void assertLeft(SplashActivity a, boolean toGame) {
        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        // A null next activity means the splash only finished, which is what a resume launch
        // expects.
        assertEquals(toGame ? popStarA.class.getName() : null,
                next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void splashShowsAdThenGoesToGameOnTimeOverSkipOrFailure() {
        SplashActivity a = splash(false).get();
        ViewGroup box = a.findViewById(R.id.container_splash_ad_view);
        // The one child is the view the splash load handed to onAdReady.
        assertEquals(1, box.getChildCount());
        // At 4900 ms the 5000 ms time-over has not fired yet; the next 100 ms reaches it.
        idle(UnifiedVivoSplashAd.SHOW_MS - 100);
        assertFalse(a.isFinishing());
        idle(100);
        assertLeft(a, true);

        // The previous launch set isInitAd, which would skip the fetch; clearing it makes this
        // launch show an ad again.
        SplashActivity.isInitAd = false;
        a = splash(false).get();
        // Skipping ends the ad at once, without waiting out SHOW_MS.
        UnifiedVivoSplashAd.getLastShown().skip();
        assertLeft(a, true);

        SplashActivity.isInitAd = false;
        // The splash fetch is the failing load, so nothing goes into the box and the activity
        // moves on without waiting.
        VivoAdManager.failNextLoads(1);
        a = splash(false).get();
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.container_splash_ad_view)).getChildCount());
        assertLeft(a, true);
    }

    @Test
    public void splashClickWaitsForReturn() {
        ActivityController<SplashActivity> c = splash(false);
        // After a click the time-over callback returns early, so only the player's return can move
        // the activity on.
        UnifiedVivoSplashAd.getLastShown().click();
        idle(UnifiedVivoSplashAd.SHOW_MS);
        assertFalse(c.get().isFinishing());
        // The pause and resume stand for coming back from the clicked ad; only then does the
        // activity go to the game.
        c.pause().resume();
        assertLeft(c.get(), true);
    }

    @Test
    public void splashFetchesOncePerProcessButResumeLaunchAlwaysAndOnlyFinishes() {
        SplashActivity.isInitAd = true;
        SplashActivity a = splash(false).get();
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.container_splash_ad_view)).getChildCount());
        assertLeft(a, true);
        // A launch with onGameResume true still fetches even with isInitAd set, and when the ad
        // ends it finishes without starting popStarA again.
        a = splash(true).get();
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.container_splash_ad_view)).getChildCount());
        idle(UnifiedVivoSplashAd.SHOW_MS);
        assertLeft(a, false);
    }

    private static String opt(String key) {
        return popStarA.getopt(key);
    }

    @Test
    public void bannerAndInterstitial() {
        popStarA a = Robolectric.buildActivity(popStarA.class).setup().get();
        idle(0);
        ViewGroup content = a.findViewById(android.R.id.content);
        // The child count before the banner; the banner frame is expected at index n.
        int n = content.getChildCount();
        popStarA.AdSwitch(862);
        idle(0);
        FrameLayout banner = (FrameLayout) content.getChildAt(n);
        // After 862 a frame holding one view sits at the bottom of the content; 863 then removes
        // it.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals(1, banner.getChildCount());
        popStarA.AdSwitch(863);
        idle(0);
        assertEquals(n, content.getChildCount());

        // The interstitial preloaded during setup; showing it with 865 clears the flag.
        assertEquals("1", opt("isInterstitialPrepared"));
        popStarA.AdSwitch(865);
        idle(0);
        assertEquals("0", opt("isInterstitialPrepared"));
        GalrovelJNI.received.clear();
        // Only the reload that follows this close fails.
        VivoAdManager.failNextLoads(1);
        UnifiedVivoInterstitialAd.getLastShown().close();
        idle(29_000);
        // By 29 s after the close the game has been sent 825 then 826 and no reload has succeeded.
        // By 30 s the retry has answered and the flag is back to "1", so the retry runs between 29
        // s and 30 s.
        assertEquals("[825, 826]", GalrovelJNI.received.toString());
        assertEquals("0", opt("isInterstitialPrepared"));
        idle(1_000);
        assertEquals("1", opt("isInterstitialPrepared"));
    }

    @Test
    public void rewardedVideoRewardsOnlyWhenPlayedToEnd() {
        Robolectric.buildActivity(popStarA.class).setup();
        idle(0);
        assertEquals("ok", opt("isvideoprepared"));
        GalrovelJNI.received.clear();
        // Posted as the game would; within 200 ms of looper time the activity reads 824 and shows
        // the loaded video.
        GalrovelJNI.post(824);
        idle(200);
        UnifiedVivoRewardVideoAd.getLastShown().playToEnd();
        // playToEnd fires onRewardVerify then onAdClose, and 823 reaches the game synchronously,
        // before any idle.
        assertEquals("[823]", GalrovelJNI.received.toString());
        // Lets the reload after the close answer, so a second video is ready.
        idle(0);
        GalrovelJNI.post(824);
        idle(200);
        VivoAdManager.failNextLoads(1);
        UnifiedVivoRewardVideoAd.getLastShown().close();
        idle(0);
        // With the reload failing, an early close gives no reward: only the first 823 is logged
        // and the prepared flag is empty.
        assertEquals("[823]", GalrovelJNI.received.toString());
        assertEquals("", opt("isvideoprepared"));
        GalrovelJNI.post(824);
        idle(200);
        // With no video loaded, a third 824 only shows the not-ready toast.
        assertEquals("视频暂未准备好", ShadowToast.getTextOfLatestToast());
    }
}
