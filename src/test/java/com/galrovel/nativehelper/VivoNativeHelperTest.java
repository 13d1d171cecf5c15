/*
 * Exercises the native-ad helper under Robolectric against a stocked ad inventory. Each test puts
 * responses into the inventory, triggers a load and reads the listener's one-letter events, "p"
 * for prepared and "f" for failed. setUp writes a real 4x4 PNG to a temporary file so image URLs
 * point at a readable file. The tests then inspect the views each response registered to check
 * placement, visibility and removal.
 */
package com.galrovel.nativehelper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.VivoNativeAd;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class VivoNativeHelperTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Written by the listener built in setUp; answer returns only the entries added after its call
     * began.
     */
    private final List<String> events = new ArrayList<>();
    private Activity act;
    private VivoNativeHelper helper;
    private String png;

    @Before
    public void setUp() throws Exception {
        File f = tmp.newFile("a.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", f);
        png = f.toURI().toString();
        act = Robolectric.buildActivity(Activity.class).setup().get();
        helper = new VivoNativeHelper(act, "app", "slot", new CNativeAdListener() {
            public void onPrepared() { events.add("p"); }
            public void onFailed() { events.add("f"); }
        });
    }

    /**
     * Adding the response to the inventory makes it available to a later load; the other image
     * fields always use the test PNG.
     */
    private NativeResponse stock(String img, int type, int mode) {
        NativeResponse r = new NativeResponse("Title", png, img, png, type, mode);
        VivoNativeAd.addToInventory(r);
        return r;
    }

    // runs r and waits for the listener's answer (after the download thread)
    private String answer(Runnable r) throws InterruptedException {
        // Counts the existing events so only new ones are returned. The loop polls up to 250 times
        // at 20 ms, about five seconds, and idles the main looper each round so callbacks posted
        // to it can run.
        int n = events.size();
        r.run();
        idle();
        for (int i = 0; i < 250 && events.size() == n; i++) {
            Thread.sleep(20);
            idle();
        }
        // If nothing arrives before the limit, this returns the empty string, so an assertion on
        // "p" or "f" fails instead of hanging.
        return String.join("", events.subList(n, events.size()));
    }

    private String load() throws InterruptedException {
        return answer(() -> helper.loadAd(1));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean has(View v, String text) {
        ArrayList<View> out = new ArrayList<>();
        v.findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT);
        return !out.isEmpty();
    }

    @Test
    public void loadShowHideNextRemove() throws Exception {
        NativeResponse r = stock(png, 2, 2);
        assertFalse(helper.isReady());
        assertEquals("p", load());
        assertTrue(helper.isReady());
        helper.setLocation(10, 20, 300, 200);
        helper.showAd();
        idle();
        View c = r.getRegisteredContainer();
        // The container is expected to sit directly in the activity's content frame, with the four
        // setLocation values becoming the left margin, top margin, width and height.
        assertSame(act.findViewById(android.R.id.content), c.getParent());
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) c.getLayoutParams();
        assertArrayEquals(new int[]{10, 20, 300, 200}, new int[]{lp.leftMargin, lp.topMargin, lp.width, lp.height});
        assertTrue(has(c, "Title") && has(c, "广告"));
        assertEquals("点击安装", ((TextView) r.getRegisteredButton()).getText().toString());
        helper.hide();
        idle();
        assertEquals(View.INVISIBLE, c.getVisibility());
        helper.display();
        idle();
        assertEquals(View.VISIBLE, c.getVisibility());

        NativeResponse r2 = stock(png, 1, 2);
        // remove detaches the shown ad and loads again; this answers "p" because r2 was stocked
        // beforehand, and showAd then shows r2.
        assertEquals("p", answer(helper::remove));
        assertNull(c.getParent());
        helper.showAd();
        idle();
        View c2 = r2.getRegisteredContainer();
        assertNotNull(c2.getParent());
        assertNull(r2.getRegisteredButton());

        NativeResponse r3 = stock(png, 2, 2);
        assertEquals("p", answer(helper::showNext));
        assertNull(c2.getParent());
        helper.showAd();
        idle();
        assertNotNull(r3.getRegisteredContainer().getParent());
    }

    @Test
    public void showNextShowsTheCachedAdAndRemoveThenHideOffTheUiThread() throws Exception {
        NativeResponse r1 = stock(png, 2, 2);
        assertEquals("p", load());
        NativeResponse r2 = stock(png, 1, 2);
        assertEquals("p", load());
        helper.showAd();
        idle();
        // After showNext, the second cached response replaces the first on screen even though the
        // follow-up load fails.
        assertEquals("f", answer(helper::showNext)); // the prefetch finds no more ads
        assertNull(r1.getRegisteredContainer().getParent());
        assertNotNull(r2.getRegisteredContainer().getParent());

        // remove and hide are called from a plain thread, and the container must still be detached
        // once the main looper runs.
        Thread game = new Thread(() -> { helper.remove(); helper.hide(); });
        game.start();
        game.join();
        idle();
        assertNull(r2.getRegisteredContainer().getParent());
    }

    @Test
    public void failures() throws Exception {
        // Three failure cases: an empty inventory, a mode-1 response, and an image URL for a file
        // that does not exist.
        assertEquals("f", load());
        stock(png, 2, 1);
        assertEquals("f", load());
        stock(new File(tmp.getRoot(), "missing.png").toURI().toString(), 2, 2);
        assertEquals("f", load());
        assertFalse(helper.isReady());
    }
}
