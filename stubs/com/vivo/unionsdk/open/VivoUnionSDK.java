/*
 * Stand-in for vivo's union SDK (sign-in, payment, exit). Sign-in gives the account set through
 * setAccount, or a cancel when none is set. A payment is unpaid (-1) unless setNextPayResult set
 * another code for the next one; paid orders stay missed until reportOrderComplete names them,
 * and queryMissOrderResult hands them back (0) through the last pay callback.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VivoUnionSDK {
    public static VivoPayInfo lastPayInfo;
    private static String userName, openId;
    private static int nextPayResult = -1;
    private static VivoAccountCallback accountCallback;
    private static VivoPayCallback payCallback;
    private static final List<String> missedOrders = new ArrayList<String>();

    // Test hook: the account the next sign-ins answer with; null openId means cancel.
    public static void setAccount(String name, String id) {
        userName = name;
        openId = id;
    }

    // Test hook: result code of the next payment only.
    public static void setNextPayResult(int resultCode) {
        nextPayResult = resultCode;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public static void login(Activity activity) {
        final VivoAccountCallback callback = accountCallback;
        final String name = userName, id = openId;
        post(() -> {
            if (callback == null) return;
            if (id == null) callback.onVivoAccountLoginCancel();
            else callback.onVivoAccountLogin(name, id, UUID.randomUUID().toString());
        });
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", (d, w) -> callback.onExitConfirm())
                .setNegativeButton("取消", (d, w) -> callback.onExitCancel())
                .show();
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, final VivoPayCallback callback) {
        lastPayInfo = payInfo;
        payCallback = callback;
        final int result = nextPayResult;
        nextPayResult = -1;
        final String transNo = UUID.randomUUID().toString().replace("-", "");
        if (result == 0) missedOrders.add(transNo);
        post(() -> callback.onVivoPayResult(result, new OrderResultInfo(transNo)));
    }

    public static void queryMissOrderResult(String openId) {
        final VivoPayCallback callback = payCallback;
        if (callback == null) return;
        for (final String transNo : new ArrayList<String>(missedOrders)) {
            post(() -> callback.onVivoPayResult(0, new OrderResultInfo(transNo)));
        }
    }

    public static void reportOrderComplete(String transNo) {
        missedOrders.remove(transNo);
    }
}
