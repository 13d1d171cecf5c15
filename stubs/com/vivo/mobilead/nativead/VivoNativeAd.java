/*
 * Stand-in for vivo's native ad loader. Ads come from an inventory that tests or examples fill
 * with addToInventory; a load answers on the main looper, handing every queued response to
 * onADLoaded, or onNoAD when the inventory is empty or VivoAdManager.failNextLoads says so.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VivoAdManager;

import java.util.ArrayList;
import java.util.List;

public class VivoNativeAd {

    private static final List<NativeResponse> inventory = new ArrayList<NativeResponse>();
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) { this.listener = listener; }

    public static void addToInventory(NativeResponse response) { inventory.add(response); }

    public void loadAd() {
        final boolean fail = VivoAdManager.takeFailure();
        VivoAdManager.onMain(() -> {
            if (fail || inventory.isEmpty()) {
                listener.onNoAD(new AdError(40218, "no native ad"));
                return;
            }
            List<NativeResponse> list = new ArrayList<NativeResponse>(inventory);
            inventory.clear();
            listener.onADLoaded(list);
        }, 0);
    }
}
