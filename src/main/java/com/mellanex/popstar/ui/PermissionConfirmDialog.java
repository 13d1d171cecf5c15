/*
 * Builds and shows a fixed-size consent dialog whose body text holds two tappable document titles.
 * Each title opens its address through GalrovelLockyMoneyAdmitPrompt.launch. The OK button and the
 * close icon both dismiss the dialog first, then report agreement or disagreement to the callback.
 * privacyPolicyShown fires right after show(). showDialog also saves the activity in a static
 * field that openURL reads later to launch a view intent.
 */
package com.mellanex.popstar.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrovel.popstarjdb.vivo.R;

import java.util.List;

public class PermissionConfirmDialog {


    private static final String TAG = "PrivacyDialogBuilder";
    private static boolean hasPrivacyDialogShowing = false;

    /**
     * The span offsets in showDialog count characters in this string, so editing the wording
     * shifts which characters become links.
     */
    private final static String data = "　　欢迎您使用本游戏。在您开始接受我们的服务前，请您务必审慎阅读、充分理解《隐私政策》和《服务协议》全部条款，以帮助您充分了解我们收集、使用、存储和共享个人信息的情况。\n"
            + "　　我们的游戏会在复活、获取代币等场景中为您提供广告服务，为了给您提供更精确的广告推送，我们合作的第三方广告SDK会需要：\n"
            + "　　手机/电话权限\n"
            + "　　存储权限\n"
            + "　　读取蓝牙地址\n"
            + "　　游戏将以弹窗的形式向您请求权限，您可以选择授予或拒绝权限。授予或拒绝权限后，您可以随时在设置界面进行修改。\n"
            + "　　此外，您还能了解到您所享有的相关权利及实现途径，以及我们为保护好您的个人信息所采用的安全技术。\n";


    /**
     * Holds the activity from the most recent showDialog call, which openURL needs.
     */
    private static Activity mAct;

    public static void showDialog(Activity act, final GalrovelPrivacyPolicyCallback callback) {
        mAct = act;
        final Dialog dialog = new Dialog(act, R.style.galrovelDialogWindow);
        // setCancelable(false) stops the back key from closing the dialog, so only the two
        // controls below can end it.
        dialog.setCancelable(false);

        View root = LayoutInflater.from(act).inflate(R.layout.galrovel_dialog_permission_confirm, null);
        // MATCH_PARENT makes the inflated layout fill the dialog window, whose size is fixed
        // further down.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Button btnOk = root.findViewById(R.id.permission_confirm_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (callback != null) {
                    callback.userAgreesToPrivacyPolicy();
                }
            }
        });

        ImageView closeIV = root.findViewById(R.id.permission_confirm_close_iv);
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (callback != null) {
                    callback.userDisagreesWithPrivacyPolicy();
                }
            }
        });

        TextView contentTV = root.findViewById(R.id.permission_confirm_content_tv);

        SpannableStringBuilder ssb = new SpannableStringBuilder(data);
        ssb.setSpan(new RelativeSizeSpan(1.0f), 0, 279, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Turn the two document titles in the text into links
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0099CC"));
        // Characters 44 to 49 (the end index is exclusive) get the link colour and open the
        // terms-of-service address. Characters 37 to 42 below open the privacy-policy address.
        ssb.setSpan(foregroundColorSpan, 44, 50, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                GalrovelLockyMoneyAdmitPrompt.launch(act, "https://www.publisher.example/zh/terms-of-service-2");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#0099CC"));
                ds.setUnderlineText(false);
            }
        }, 44, 50, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#0099CC"));
        ssb.setSpan(foregroundColorSpan2, 37, 43, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                GalrovelLockyMoneyAdmitPrompt.launch(act, "https://static.publisher.example/html/privacyPolicy_vivo.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#0099CC"));
                ds.setUnderlineText(false);
            }
        }, 37, 43, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps on the TextView to the ClickableSpans; without it the
        // titles would only be coloured.
        contentTV.setMovementMethod(LinkMovementMethod.getInstance());

        contentTV.setText(ssb);


        dialog.setContentView(root, params);

        // Dialog width is the screen width minus padding, height keeps a 597:643 ratio
        int paddingWidth = 100;
        // Display.getSize reports raw pixels, so subtracting 100 removes 100 pixels, not 100 dp.
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int dlgWidth = size.x - paddingWidth;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Example: on a 1080-pixel-wide display the dialog is 980 wide and 980 * 643 / 597 = 1055
        // tall. Multiplying before dividing keeps precision, and integer division drops the
        // fraction.
        int dlgHeight = dlgWidth * 643 / 597;
        layoutParams.width = dlgWidth;
        layoutParams.height = dlgHeight;
        dialog.getWindow().setAttributes(layoutParams);


        dialog.show();
        // privacyPolicyShown is called synchronously right after show, not after any user action.
        if (callback != null) {
            callback.privacyPolicyShown();
        }
    }

    /**
     * Reads mAct, so it works only after showDialog has stored an activity. A null url returns at
     * once.
     */
    public static void openURL(String url) {
        if (url == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // The query only counts matching activities for the log. The intent is started whether or
        // not any were found.
        List<ResolveInfo> resolves = mAct.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Log.i(TAG, "总共有" + resolves.size() + "个打浏览器可以打开 ");
        try {
            mAct.startActivity(intent);
        } catch (Exception e) {
            Log.i(TAG, "无法找到系统浏览器，使用内置浏览器");
        }
    }
}
