/*
 * Passes the game's sign-in request to VivoUnionSDK and reports the outcome, with the request's
 * type, to popStarA.context.setLoginInfo.
 */
package com.mellanex.popstar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

// Game-side sign-in through vivo; answers with the openId, or an empty string when cancelled.
public class LoginSDK {
    private static final String TAG = "LoginSDK";

    public void init(Activity activity) {
        Log.d(TAG, "init");
    }

    public void Login(Context context, final int type) {
        final Activity activity = (Activity) context;
        // Registration and login are posted to the UI thread, so Login may be called from any
        // thread; the context must be an Activity or the cast throws.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new callback is registered on every Login; a cancel reports an empty openId,
                // and a logout reports nothing.
                VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
                    @Override
                    public void onVivoAccountLogin(String userName, String openId, String authToken) {
                        popStarA.context.setLoginInfo(type, openId);
                    }

                    @Override
                    public void onVivoAccountLoginCancel() {
                        popStarA.context.setLoginInfo(type, "");
                    }

                    @Override
                    public void onVivoAccountLogout(int errorCode) {
                    }
                });
                VivoUnionSDK.login(activity);
            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
