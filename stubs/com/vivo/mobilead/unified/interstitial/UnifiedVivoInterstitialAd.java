/*
 * Stand-in for vivo's video interstitial ad: a load answers onAdReady on the main looper (or
 * onAdFailed, see VivoAdManager.failNextLoads); a loaded ad shows once (onAdShow, onVideoStart).
 * getLastShown() with click() / close() are the player's acts, for the start and tests.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd {

    private static UnifiedVivoInterstitialAd lastShown;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;
    private boolean ready;
    private boolean showing;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) { this.listener = listener; }

    public void setMediaListener(MediaListener mediaListener) { this.mediaListener = mediaListener; }

    public void loadVideoAd() {
        final boolean fail = VivoAdManager.takeFailure();
        VivoAdManager.onMain(() -> {
            if (fail) {
                listener.onAdFailed(new VivoAdError(40218, "no interstitial ad"));
            } else {
                ready = true;
                listener.onAdReady();
            }
        }, 0);
    }

    public void showVideoAd(Activity activity) {
        if (!ready) return;
        ready = false;
        showing = true;
        lastShown = this;
        listener.onAdShow();
        if (mediaListener != null) mediaListener.onVideoStart();
    }

    public static UnifiedVivoInterstitialAd getLastShown() { return lastShown; }

    public void click() { if (showing) listener.onAdClick(); }

    public void close() {
        if (!showing) return;
        showing = false;
        listener.onAdClose();
    }
}
