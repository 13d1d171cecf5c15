/*
 * Loads an ad's icon, image and mark from URLs on a background thread and hands the results back
 * on the activity's UI thread. fetch turns each URL into a drawable or null. loadDrawables picks
 * between the listener's two callbacks by the image alone.
 */
package com.galrovel.nativehelper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

public class BitmapDownloadUtil {

    private static final String TAG = "BitmapDownloadUtil";

    public interface DownloadDrawableListener {
        void onLoaded(BitmapDrawable icon, BitmapDrawable image, BitmapDrawable adLogo);
        void onFailed();
    }

    /**
     * Fetches off the UI thread and answers on it. An icon or mark that is empty or can't be had
     * gives null; an image that can't be had gives onFailed.
     */
    public static void loadDrawables(final Activity activity, final String iconUrl, final String imageUrl,
                                     final String adMarkUrl, final DownloadDrawableListener listener) {
        // A new thread per call; the three fetches run one after another, so the answer comes only
        // after all three have finished or failed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable icon = fetch(activity, iconUrl);
                final BitmapDrawable image = fetch(activity, imageUrl);
                final BitmapDrawable adLogo = fetch(activity, adMarkUrl);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (image == null) {
                            listener.onFailed();
                        } else {
                            listener.onLoaded(icon, image, adLogo);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * A null or empty URL returns null without a request; data that BitmapFactory can't decode
     * also gives null, and any exception is logged and turned into null.
     */
    private static BitmapDrawable fetch(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) return null;
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            return bitmap == null ? null : new BitmapDrawable(activity.getResources(), bitmap);
        } catch (Exception e) {
            Log.w(TAG, "fetch failed: " + url, e);
            return null;
        }
    }
}
