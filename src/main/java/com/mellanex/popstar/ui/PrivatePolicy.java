package com.mellanex.popstar.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PrivatePolicy {
    private static final String PRIVACY_URL = "https://static.studio.example/html/privacyPolicy_vivo.html";

    public static void init(final Context context) {
        // getopt may come from the game thread; the dialog must be built on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                GalrovelLockyMoneyAdmitPrompt.launch(context, PRIVACY_URL);
            }
        });
    }
}
