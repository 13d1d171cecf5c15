/*
 * Opens a URL in a full-screen dialog with a close button above a WebView; launch returns at once
 * and keeps no reference to the dialog.
 */
package com.mellanex.popstar.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

// The built-in browser: shows a page inside the app.
public class GalrovelLockyMoneyAdmitPrompt {
    private static final String TAG = "GalrovelWebPrompt";

    /**
     * Must run on a thread with a looper, normally the UI thread, because it creates a Dialog and
     * a WebView.
     */
    public static void launch(Context context, String url) {
        Log.i(TAG, "launch " + url);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        root.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        WebView webView = new WebView(context);
        // Links open in this view rather than in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        // Height 0 with weight 1 gives the WebView all the height left below the button.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        dialog.setContentView(root);
        // Only the close button or the back key dismisses it.
        dialog.show();
    }
}
