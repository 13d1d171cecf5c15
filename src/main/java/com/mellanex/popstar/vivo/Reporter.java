/*
 * A caller gets a PayInfo from MakePreparePayInfo, fills Code and Message, and passes it to
 * SubmitPayinfo, which logs all three fields.
 */
package com.mellanex.popstar.vivo;

import android.app.Activity;
import android.util.Log;

// Payment reports; no report server is named, so each report goes to the log.
public class Reporter {
    private static final String TAG = "Reporter";

    public static class PayInfo {
        public String Code;
        public String Message;
        /**
         * Package-private, so only MakePreparePayInfo fills it; a PayInfo made elsewhere logs a
         * null package.
         */
        String packageName;
    }

    public Reporter() {
    }

    public PayInfo MakePreparePayInfo(Activity activity) {
        PayInfo info = new PayInfo();
        info.packageName = activity.getPackageName();
        return info;
    }

    public void SubmitPayinfo(Activity activity, PayInfo info) {
        Log.i(TAG, "pay report: package=" + info.packageName + " code=" + info.Code
                + " message=" + info.Message);
    }

    /**
     * Logs the amounts as the strings given, without parsing them.
     */
    public void BeginPayment(Activity activity, String transNo, String price, String discount) {
        Log.i(TAG, "begin payment: package=" + activity.getPackageName() + " transNo=" + transNo
                + " price=" + price + " discount=" + discount);
    }
}
