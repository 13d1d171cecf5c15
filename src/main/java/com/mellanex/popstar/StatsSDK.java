package com.mellanex.popstar;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/** Session events; no analytics service is named, so they go to the log. */
public class StatsSDK {

    private static final String TAG = "StatsSDK";

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getLocalClassName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getLocalClassName());
    }
}
