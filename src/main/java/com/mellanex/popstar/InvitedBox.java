/*
 * Shows or hides one non-cancelable invite dialog over the activity set by init, which must be
 * called before the first show(1).
 */
package com.mellanex.popstar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

public class InvitedBox {

    private static Activity mActivity;
    private static Dialog mDialog;

    public static void init(Activity activity) {
        mActivity = activity;
    }

    /** 1 opens the invite box over the game, 0 closes it. */
    public static void show(int visible) {
        // The null check keeps a repeated 1 from stacking dialogs and a repeated 0 from dismissing
        // twice; other values do nothing.
        if (visible == 1 && mDialog == null) {
            mDialog = new AlertDialog.Builder(mActivity).setTitle("邀请好友")
                    .setMessage("邀请好友一起来消灭星星吧！").setCancelable(false).show();
        } else if (visible == 0 && mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
