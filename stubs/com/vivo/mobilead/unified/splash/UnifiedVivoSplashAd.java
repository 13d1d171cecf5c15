/*
 * Stand-in for vivo's splash ad: a load answers on the main looper with a placeholder view
 * (onAdReady, then onAdShow), or onAdFailed (see VivoAdManager.failNextLoads). onAdTimeOver
 * follows SHOW_MS later unless the player skipped or clicked first. getLastShown() with click() /
 * skip() are the player's acts, for the start and tests.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoSplashAd {

    public static final long SHOW_MS = 5000;
    private static UnifiedVivoSplashAd lastShown;
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private boolean showing;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fail = VivoAdManager.takeFailure();
        VivoAdManager.onMain(() -> {
            if (fail) {
                listener.onAdFailed(new VivoAdError(40218, "no splash ad"));
                return;
            }
            View view = new View(activity);
            view.setBackgroundColor(0xFFC62828);
            listener.onAdReady(view);
            showing = true;
            lastShown = this;
            listener.onAdShow();
            VivoAdManager.onMain(() -> {
                if (!showing) return;
                showing = false;
                listener.onAdTimeOver();
            }, SHOW_MS);
        }, 0);
    }

    public static UnifiedVivoSplashAd getLastShown() { return lastShown; }

    public void click() {
        if (!showing) return;
        showing = false;
        listener.onAdClick();
    }

    public void skip() {
        if (!showing) return;
        showing = false;
        listener.onAdSkip();
    }
}
