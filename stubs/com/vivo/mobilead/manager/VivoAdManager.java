/*
 * Stand-in for vivo's ad SDK entry point: init answers suceess() on the main looper. It also
 * holds the load-failure test hook that every ad class of this stand-in consults.
 */
package com.vivo.mobilead.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.model.VAdConfig;

public class VivoAdManager {

    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private static int failLoads;

    public static VivoAdManager getInstance() { return INSTANCE; }

    public void init(Application application, VAdConfig config, VInitCallback callback) { onMain(callback::suceess, 0); }

    /** Test hook: the next n ad loads (any ad class) fail. */
    public static synchronized void failNextLoads(int n) { failLoads = n; }

    // For the ad classes: true when this load is one of the ones to fail.
    public static synchronized boolean takeFailure() {
        if (failLoads <= 0) return false;
        failLoads--;
        return true;
    }

    public static void onMain(Runnable r, long delayMs) { new Handler(Looper.getMainLooper()).postDelayed(r, delayMs); }
}
