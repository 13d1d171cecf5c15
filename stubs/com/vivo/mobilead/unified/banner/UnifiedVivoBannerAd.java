/*
 * Stand-in for vivo's banner ad: a load answers on the main looper with a placeholder view (a
 * solid-colour strip 50dp high) and onAdShow, or onAdFailed when VivoAdManager.failNextLoads
 * says so. getLastShown() with click() / close() are the player's acts, for the start and tests.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd {

    private static UnifiedVivoBannerAd lastShown;
    private final Activity activity;
    private final UnifiedVivoBannerAdListener listener;
    private boolean destroyed;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fail = VivoAdManager.takeFailure();
        VivoAdManager.onMain(() -> {
            if (destroyed) return;
            if (fail) {
                listener.onAdFailed(new VivoAdError(40218, "no banner ad"));
                return;
            }
            View view = new View(activity);
            view.setBackgroundColor(0xFF2E7D32);
            int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            lastShown = this;
            listener.onAdReady(view);
            listener.onAdShow();
        }, 0);
    }

    public void destroy() { destroyed = true; }

    public static UnifiedVivoBannerAd getLastShown() { return lastShown; }

    public void click() { if (!destroyed) listener.onAdClick(); }

    public void close() { if (!destroyed) listener.onAdClose(); }
}
