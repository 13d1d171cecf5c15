/*
 * Shows in-game confirmation dialogs for login, consent and payment prompts, and a short result
 * dialog for payment success or failure. The public entry points post to the UI thread of the
 * activity in popStarA.context. The dialogs are then built from layouts, ids and drawables that
 * Utils.getResByID looks up by name. The shared mAlert field allows only one confirmation dialog
 * at a time, and either button clears it. The negative button reports false to the callback and
 * then also shows the failure result dialog.
 */
package com.mellanex.popstar.paytips;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mellanex.popstar.popStarA;
import com.mellanex.popstar.utils.Utils;

/**
 * Used as a lazily created singleton. The title and message arrays are read with the same hint
 * index.
 */
public class HuaWeiTips {
    
    private static HuaWeiTips _instance;
    /**
     * Each title pairs with the mMessage entry at the same index, so both arrays must keep the
     * same order and length.
     */
    private String[] mTitle = new String[] {
        "您确定要取消登录吗？"
        , "您确定不同意华为条款吗？"
        , "您确定要放弃支付吗？"
    };
    
    /**
     * Message bodies carry inline font colours and line breaks that Html.fromHtml renders, so the
     * markup must stay valid for that parser.
     */
    private String[] mMessage = new String[] {
        "登录后才可以享受<font color='#ffde00'>更多华为游戏优惠</font>，确定要放弃登录吗？<br/><br/>再尝试登录一次吧~"
        , "同意华为服务条款蔡锟可以享受<font color='#ffde00'>更多华为游戏优惠</font>，确定不同意吗？<br/><br/>再尝试支付一次吧~"
        , "支付后可获得<font color='#ffde00'>超值游戏道具</font>，助你顺利闯关~<br/><br/>再尝试支付一次吧~"
    };

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HuaWeiTips getInstance() {
        if (null == _instance) {
            _instance = new HuaWeiTips();
        }
        return _instance;
    }

    /**
     * Non-null while a confirmation dialog is open. showTipsOnUiThread checks it to refuse a
     * second dialog, and both button handlers reset it to null.
     */
    private Dialog mAlert = null;
    /**
     * Can be called from any thread because the dialog work is posted to the activity's UI thread.
     * The callback runs later, on the UI thread, when a button is pressed.
     */
    public void showTips(final HuaWeiTipsType type, final TipsResultCallback callback) {
        popStarA.context.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                showTipsOnUiThread(type, callback);
            }
        });
    }

    private void showTipsOnUiThread(final HuaWeiTipsType type, final TipsResultCallback callback) {
        // A request that arrives while a dialog is still open is dropped silently, and its
        // callback is never invoked.
        if ( null != this.mAlert ) {
            return;
        }

        Activity app = popStarA.context;
        mAlert = new Dialog(app, Utils.getResByID(app, "dialogStyleWindow", "style"));
        View view = app.getLayoutInflater().inflate(Utils.getResByID(app, "galrovel_hwpay_tips", "layout"), null);
        Button btnYes = view.findViewById(Utils.getResByID(app, "galrovel_hwpay_yes", "id"));
        // The index does not follow the enum order. Login uses entry 0, Retry entry 1 and Repay
        // entry 2, so Repay shows the third title and message. Any other type keeps index 0 and
        // the button's layout background.
        int hint_index = 0;
        switch(type) {
            case Login:
                btnYes.setBackgroundDrawable(app.getResources().getDrawable(Utils.getResByID(app, "galrovel_hwpay_login", "drawable")));
                hint_index = 0;
                break;
            case Repay:
                btnYes.setBackgroundDrawable(app.getResources().getDrawable(Utils.getResByID(app, "galrovel_hwpay_pay", "drawable")));
                hint_index = 2;
                break;
            case Retry:
                btnYes.setBackgroundDrawable(app.getResources().getDrawable(Utils.getResByID(app, "galrovel_hwpay_try", "drawable")));
                hint_index = 1;
                break;
        }

        btnYes.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The callback runs before the dialog is dismissed. mAlert is cleared afterwards
                // so that a later showTips can open a new dialog.
                if ( null != callback ) {
                    callback.onResult(true);
                }
                mAlert.dismiss();
                mAlert = null;
            }
        });

        Button btnNo = view.findViewById(Utils.getResByID(app, "galrovel_hwpay_no", "id"));
        btnNo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if ( null != callback ) {
                    callback.onResult(false);
                }
                mAlert.dismiss();
                mAlert = null;
                // Declining also shows the failure result dialog, which closes itself after two
                // seconds.
                showResultTips(false);
            }
        });

        TextView title = view.findViewById(Utils.getResByID(app, "galrovel_hwpay_title", "id"));
        title.setTextColor(Color.WHITE);
        title.setText(mTitle[hint_index]);

        TextView msg = view.findViewById(Utils.getResByID(app, "galrovel_hwpay_msg", "id"));
        msg.setTextColor(Color.WHITE);
        msg.setText(Html.fromHtml(mMessage[hint_index]));

        // The font is loaded from the asset file each time a dialog is built, and both text views
        // share that one Typeface.
        Typeface face = Typeface.createFromAsset(app.getAssets(), "minijz.ttf");
        title.setTypeface(face);
        msg.setTypeface(face);

        mAlert.setContentView(view);
        // Neither an outside touch nor the back key closes the dialog. Only the two buttons can,
        // which keeps mAlert in step with what is on screen.
        mAlert.setCanceledOnTouchOutside(false);
        mAlert.setCancelable(false);
        mAlert.show();
    }

    /**
     * Posts to the UI thread because showResultTips creates and shows a Dialog directly.
     */
    public void showPayFaild() {
        popStarA.context.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                showResultTips(false);
            }
        });
    }

    public void showPaySuccess() {
        popStarA.context.runOnUiThread(new Runnable(){
            @Override
            public void run() {
                showResultTips(true);
            }
        });
    }
    
    /**
     * Builds a new dialog on every call, so several results can stack. The layout shows the
     * failure look by default, and only a true result swaps in the success background and title
     * text.
     */
    private void showResultTips(boolean result) {
        Activity app = popStarA.context;
        final Dialog mAlertTips = new Dialog(app, Utils.getResByID(app, "dialogStyleWindow", "style"));
        View view = app.getLayoutInflater().inflate(Utils.getResByID(app, "galrovel_hwpay_tips_faild", "layout"), null);
        TextView tv = view.findViewById(Utils.getResByID(app, "galrovel_hwpay_faild_title", "id"));
        if (result) {
            view.setBackground(app.getResources().getDrawable(Utils.getResByID(app, "galrovel_hwpay_success", "drawable")));
            tv.setText("恭喜您支付成功！");
        }
        Typeface face = Typeface.createFromAsset(app.getAssets(), "minijz.ttf");
        tv.setTypeface(face);
        mAlertTips.setContentView(view);
        mAlertTips.setCanceledOnTouchOutside(false);
        mAlertTips.setCancelable(false);
        mAlertTips.show();

        // Close the result tip automatically after two seconds
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the sleep is interrupted, the dismiss after the catch still runs and closes
                // the dialog early.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mAlertTips.dismiss();
            }
        }).start();
    }
}
