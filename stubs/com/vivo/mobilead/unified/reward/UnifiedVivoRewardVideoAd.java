/*
 * Stand-in for vivo's rewarded video ad: a load answers onAdReady on the main looper (or
 * onAdFailed, see VivoAdManager.failNextLoads); a loaded ad shows once (onAdShow).
 * getLastShown() with click() / close() (early, no reward) / playToEnd() (onRewardVerify then
 * onAdClose) are the player's acts, for the start and tests.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoRewardVideoAd {

    private static UnifiedVivoRewardVideoAd lastShown;
    private final UnifiedVivoRewardVideoAdListener listener;
    private boolean ready;
    private boolean showing;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) { this.listener = listener; }

    public void loadAd() {
        final boolean fail = VivoAdManager.takeFailure();
        VivoAdManager.onMain(() -> {
            if (fail) {
                listener.onAdFailed(new VivoAdError(40218, "no reward video ad"));
            } else {
                ready = true;
                listener.onAdReady();
            }
        }, 0);
    }

    public void showAd(Activity activity) {
        if (!ready) return;
        ready = false;
        showing = true;
        lastShown = this;
        listener.onAdShow();
    }

    public static UnifiedVivoRewardVideoAd getLastShown() { return lastShown; }

    public void click() { if (showing) listener.onAdClick(); }

    public void close() {
        if (!showing) return;
        showing = false;
        listener.onAdClose();
    }

    public void playToEnd() {
        if (!showing) return;
        showing = false;
        listener.onRewardVerify();
        listener.onAdClose();
    }
}
