/*
 * Passes payment and order calls straight to VivoUnionSDK and keeps the privacy-policy flag in a
 * private preferences file named vivo_union.
 */
package com.mellanex.popstar.vivo;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class VivoUnionHelper {
    private static final String PREFS = "vivo_union";
    private static final String KEY_PRIVACY = "privacy_policy_pop";

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        VivoUnionSDK.payV2(activity, payInfo, callback);
    }

    public static void queryMissOrderResult(String openId) {
        VivoUnionSDK.queryMissOrderResult(openId);
    }

    // Tells the SDK the order was delivered, so it is no longer handed back as missed.
    public static void reportOrderComplete(String transNo) {
        VivoUnionSDK.reportOrderComplete(transNo);
    }

    /**
     * False until setPrivatePolicyIsPop has stored a value.
     */
    public static boolean getPrivatePolicyIsPop(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_PRIVACY, false);
    }

    public static void setPrivatePolicyIsPop(Context context, boolean pop) {
        // commit writes synchronously on the calling thread, so the flag is on disk before this
        // returns; its boolean result is not checked.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_PRIVACY, pop).commit();
    }
}
