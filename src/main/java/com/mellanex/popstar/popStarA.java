/*
 * Runs the game's main Cocos2d-x activity and links its native code, through GalrovelJNI, to
 * Android and VivoUnionSDK services. The native side talks to Java in two ways: it posts integer
 * codes that mUpdateHandler polls every 100 ms between onStart and onStop, and it calls static
 * entry points such as getopt, AdSwitch and asynLogin. Java replies with GalrovelJNI.sendMessage
 * and sendData. The static helpers dereference the static context field, so they rely on onCreate
 * having already run. A purchase starts when a code from 1 to iapOrder.length arrives while
 * isPaying is false, and it ends when payResult resets isPaying and discount and reports the
 * outcome back to native code.
 */
package com.mellanex.popstar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.mellanex.popstar.paytips.HuaWeiTips;
import com.mellanex.popstar.ui.PrivatePolicy;
import com.mellanex.popstar.ui.GalrovelLockyMoneyAdmitPrompt;
import com.mellanex.popstar.vivo.VivoSDKWrapper;
import com.mellanex.popstar.vivo.VivoUnionHelper;
import com.mellanex.popstar.vivoMob.SplashActivity;
import com.mellanex.popstar.vivoMob.VivoAds;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.galrovel.iap.GalrovelJNI;
import com.galrovel.nativehelper.VivoNativeHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxActivity;

import galrovel.ly.userloginprompt.UserLoginPromptDialog;

/**
 * The activity is also the shared static context for every static bridge method, and onDestroy
 * ends the whole process with it.
 */
public class popStarA extends Cocos2dxActivity {

    private static final String TAG = "popStarA";
    private static final int GAME_ID = 100;
    private static final int CHANNEL_ID = 110;

    private static final int GAME_VERSION = 120;
    private static final int DEVICE_ID = 130;
    /**
     * These are channel ids for GalrovelJNI.sendData; showInput sends the entered text on
     * CALLBACK_USERID, CALLBACK_ACTIVE_PHONE or MailBoxDetails depending on the dialog id.
     */
    public static final int CALLBACK_PHONE = 140;
    public static final int CALLBACK_USERID = 150;
    public static final int CALLBACK_ACTIVE_PHONE = 160;
    public static final int ACTIVE_SHARE = 170;
    public static final int MailBoxDetails = 190;

    public static final int FUNC_GAMESTART = 888;
    public static final int FUNC_NOWAIT = 385;
    public static final int FUNC_WAIT = 384;
    public static final int FUNC_STARUNION_BANNER_CLICK = 891;
    public static final int FUNC_ANNOUNCEMENT_BY_CLICK = 894;
    public static final int FUNC_Christmas_Open = 390;
    private static final int FUNC_PASS15 = 831;
    private static final int FUNC_MENPIAO = 811;
    private static final int FUNC_ZHOUBIAN = 821;

    private static final int FUNC_SHOW_WEB = 381;
    private static final int FUNC_WEB_AUTO = 382;
    private static final int FUNC_WEBCLOSE = 380;
    private static final int FUNC_CUSTOM_SM = 383;
    private static final int FUNC_CUSTOM_SM2 = 386;
    /**
     * Shown in an alert when a purchase code arrives while usePay is false; native code gets a
     * failure reply (0) at the same time.
     */
    public static final String noPayMsg = "抱歉，话费支付暂不可用哦！";

    /**
     * Holds the 1-based purchase code of the most recent purchase attempt; it is set in the poll
     * handler just before isPaying is raised.
     */
    private static int prevPayIndex = 0;


    /**
     * Only initSDK sets this, from the real display height minus the screen height with the
     * navigation bar added; it stays 0 when that branch does not run.
     */
    private static int mNotchHeight;

    private static int mScreenHeight;

    private static int mScreenWidth;

    private static VivoNativeHelper vivoNativeHelper;

    public static Boolean isYear7Share = false;

    private String mChannelID;

    public static Boolean isSummerAcitve = false;
    private static String URL_ZHOUBIAN="http://popstar.studio.example/activity/index.html";
    private static boolean isOpenSendPhone = true;

    /**
     * Native code toggles this through polled messages: 843 switches purchases off and 845
     * switches them back on.
     */
    public static boolean usePay = true;
    /**
     * isTodayFirstReceivePrivilege fills this with today's yyyy-MM-dd string and
     * saveReceivePrivilegeTime stores it. Saving without a check earlier in the same process
     * writes the initial empty string.
     */
    private static String todayTime = "";

    /**
     * Assigned in onCreate; every static helper here (getopt, showToast, dip2px, AdSwitch,
     * asynLogin) reads it, so calling them before onCreate throws NullPointerException.
     */
    public static popStarA context;
    /**
     * Set at creation and at each pause; onResume compares against it to decide whether to show
     * the splash screen again.
     */
    private long mPauseTime;

    /**
     * Discount in tenths: 10 is full price and 8 gives a factor of 0.8f in the pay call. payResult
     * resets it to 10 after every purchase.
     */
    private static int discount = 10;
    private static int preDiscount = 10;

    public static View contentView = null;

    protected String[] offerOrder;


    /**
     * Holds nine product ids. Its length bounds the polled codes that start a purchase (1 to 9),
     * and code n is passed to pay as index n-1.
     */
    public static final String [] iapOrder = {"galrovel02200604011","galrovel02200604012","galrovel02200604013",
            "galrovel02200603502","galrovel02200603602","galrovel02200604002",
            "galrovel02200603102","galrovel02200603202","galrovel02200603302", };
    static {
        // The native "game" library loads when the class loads, before onCreate, so the
        // GalrovelJNI calls made in onCreate can resolve.
        System.loadLibrary("game");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first so the hidden-API flag is set before the rest of startup.
        closeAndroidPDialog();
        DeviceHelper.ExtendCutoutScreen(this);
        mChannelID = Helper.getChannelID(this);
        context = this;
        mPauseTime = System.currentTimeMillis();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Sends a startup code chosen by Helper.getSP: 2 sends 601, 1 sends 603, and any other
        // value sends 600.
        if (Helper.getSP(context) == 2) {
            GalrovelJNI.sendMessage(601);
        } else if (Helper.getSP(context) == 1) {
            GalrovelJNI.sendMessage(603);
        } else {
            GalrovelJNI.sendMessage(600);
        }

        // Order matters: the static context is already assigned, and initSDK reads the display
        // through it.
        initData();
        initOther();
        initSDK();
        VivoAds.init(this);

        // After a 500 ms delay, the account callback is registered before login is called, so the
        // login outcome reaches these handlers.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                VivoUnionSDK.registerAccountCallback(popStarA.context, new VivoAccountCallback() {
                    @Override
                    public void onVivoAccountLogin(final String userName, final String openId, String authToken) {

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VivoUnionSDK.queryMissOrderResult(openId);
                            }
                        }, 5000);
                    }

                    @Override
                    public void onVivoAccountLoginCancel() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                UserLoginPromptDialog dialog = new UserLoginPromptDialog(popStarA.context);
                                dialog.setUserLoginPromptListener(new UserLoginPromptDialog.UserLoginPromptListener() {
                                    @Override
                                    public void onQuitClicked(View view) {
                                        popStarA.context.finish();
                                    }

                                    @Override
                                    public void onGoAuthClicked(View view) {
                                        VivoUnionSDK.login(popStarA.context);
                                    }
                                });
                                dialog.show();
                            }
                        }, 500);
                    }

                    @Override
                    public void onVivoAccountLogout(int errorCode) {

                    }
                });
                VivoUnionSDK.login(popStarA.context);
            }
        }, 500);
    }


    void initData() {

    }

    private void initOther()
    {
        InvitedBox.init(this);
        login.init(this);
    }


    /**
     * Copies the stream into memory in 1 KB chunks, closes both streams and returns the bytes
     * decoded with the platform default charset. If an IOException occurs, it returns whatever was
     * read before the error.
     */
    public static String readTextFile(InputStream inputStream) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte buf[] = new byte[1024];
        int len;
        try {
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.close();
            inputStream.close();

        } catch (IOException e) {
        }
        return outputStream.toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsSDK.onResume(this);
        VivoAds.ADResume();
        // Reshows the splash screen only when the pause lasted more than 120000 ms. For example, a
        // 3-minute pause (180000 ms) triggers it and a 1-minute pause does not. Because onCreate
        // sets mPauseTime, the first resume after launch never triggers it.
        if(System.currentTimeMillis()-mPauseTime>1000*60*2) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.putExtra("onGameResume", true);
            startActivity(intent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatsSDK.onPause(this);
        VivoAds.ADPause();
        mPauseTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Kills the process, so no static field here (context, discount, usePay, the login
        // instance) carries over into a later launch.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onStart() {
        // Starts the polling loop with message 0; onStop removes that message, so polling stops
        // while the activity is not visible.
        mUpdateHandler.sendMessageDelayed(mUpdateHandler.obtainMessage(0), 0);
        super.onStart();
    }

    @Override
    public void onStop() {
        mUpdateHandler.removeMessages(0);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        VivoAds.ADBackPressed();
        super.onBackPressed();
    }

    /**
     * Answers a native query by key and always returns a string. Unknown keys, and keys whose
     * branch sets nothing, return an empty string. Some keys run an action and return an empty
     * string. Keys that match no branch are split on colons and handled as "command:argument" at
     * the end.
     */
    public static String getopt(String param) {
        String ret = "";
        if (param.equals("channel")) {
            ret = Helper.getChannelID(context);
        } else if (param.equals("clientType")) {
            ret = "android";
        } else if (param.equals("version") || param.equals("clientVersion")) {
            try {
                // If the package lookup fails, the error is logged and the empty string is
                // returned.
                ret = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, e.getMessage());
            }
        } else if (param.equals("banner")) {
            // Returns the banner height as 60 dp in pixels; at density 3.0 this gives "180".
            ret =  "" + popStarA.dip2px(60);
        } else if (param.equals("verCode")) {
            try {
                ret = "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, e.getMessage());
            }
        } else if (param.equals("packageName")) {
            try {
                ret = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, e.getMessage());
            }
        } else if (param.equals("deviceID")) {
        } else if (param.equals("networktime")) {
            ret = Helper.getWebsiteDatetime();
        } else if (param.equals("httptime")) {
            ret = Helper.getHttpTime();
        } else if (param.equals("isShare")) {
            ret = Helper.isNoWXShare(context) ? "0" : "1";
        } else if (param.equals("showWeixin")) {
            ret = "0";
        } else if (param.equals("imei")) {
            ret = Helper.getIMEI(context);
        } else if (param.equals("imsi")) {
            ret = Helper.getIMSI(context);
        } else if (param.equals("mac")) {
            ret = Helper.getLocalMacAddress(context);
        } else if (param.equals("sim")) {
            ret = Helper.getIMSI(context);
        } else if (param.equals("price")) {
            ret = "0";
        } else if (param.equals("name")) {
            ret = Build.MODEL;
        } else if (param.equals("paymentmethod")) {
            ret = Helper.getPaymentMethod(context);
        } else if (param.equals("resolution")) {
            Display display = context.getWindowManager().getDefaultDisplay();
            // Formatted as width*height, for example "1080*2160".
            ret = display.getWidth() + "*" + display.getHeight();
        } else if (param.equals("os")) {
            ret = Build.VERSION.RELEASE;
        } else if (param.equals("paytype")) {
        } else if (param.equals("initsdk")) {

        } else if (param.equals("ShopType")) {

        } else if (param.equals("MiguOfflineStatus")) {

            Log.d("MiguOfflineStatus", "result=" +ret);

        } else if (param.equals("getsim")) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = manager.getSimState();
            // Returns "1" only when the SIM state is SIM_STATE_READY; any other state, including
            // absent or locked, returns "0".
            ret = simState == TelephonyManager.SIM_STATE_READY ? "1" : "0";
        } else if (param.equals("isvideoprepared")) {
            Log.d(TAG, "~isMediaPrepared");
            // Returns "ok" when a rewarded ad is ready and the empty string otherwise, unlike the
            // "1"/"0" answers of the other readiness keys.
            if (VivoAds.isRewardedAdReady()) ret = "ok";
        } else if (param.equals("hideTuiba")) {
            hideTuiba();
        } else if (param.equals("PayFaild")) {
            HuaWeiTips.getInstance().showPayFaild();
        } else if (param.equals("norepay")) {
            VivoSDKWrapper.useRepay(false);
        } else if (param.equals("isNetConnected")) {
            ret =  Helper.isNetConnected(context) ? "1" : "0";
        }else if (param.equals("isWeiXinInstalled")) {
            ret = "1";
        }else if (param.equals("isInterstitialPrepared")) {
            ret = VivoAds.isInterstitialAdReady() ?"1":"0";
        } else if (param.equals("blockAdConfig")) {
            ret = "1";

        }else if (param.equals("HapticFeedback")) {
                Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 40 ms. Below API 26 it uses the older vibrate(long), and from API
                // 26 on a one-shot effect at the default amplitude.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    vib.vibrate(40);
                    Log.d("GETOPT","use trandtionl vibrator");
                } else {
                    vib.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE));
                    Log.d("GETOPT","use new Level vibrator");
                }
        }else if (param.equals("yinsixieyi")) {
                // The prompt is built inside runOnUiThread, so it is created on the main thread
                // whatever thread calls getopt.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String url = "https://static.studio.example/html/privacyPolicy_vivo.html";
                        GalrovelLockyMoneyAdmitPrompt.launch(context, url);
                    }
                });
        }else if (param.equals("fuwutiaokuan")) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String url ="https://www.studio.example/zh/terms-of-service-2";
                    GalrovelLockyMoneyAdmitPrompt.launch(context, url);
                }
            });
        }else if (param.equals("health_alert")) {

                // Initialises VivoSDKWrapper on the UI thread and then queries unfinished orders
                // with a null argument.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        VivoSDKWrapper.init(context);
                        VivoUnionHelper.queryMissOrderResult(null);
                    }
                });
        }else if(param.equals("privatePolicy")){
            toUrl(context);
        }else if(param.equals("dialog_permissions")){

        }else if(param.equals("openvivoPrivilege")){
            // Opens the deep link in a new task, then finishes and kills the process, so the log
            // line and return at the end of getopt never run for this key.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("vivogame://game.vivo.com/openjump?j_type=1&pkgName=com.mellanex.popstar&t_from=Privilege_com.mellanex.popstar"));
            context.startActivity(intent);
            context.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }else if(param.equals("isvivogameopen")){
            // Returns "2" if the privilege was already received today; otherwise "1" or "0"
            // follows Helper.VivoGameOpen. The check also records today's date in todayTime for
            // the next saveReceivePrivilegeTime.
            if(!context.isTodayFirstReceivePrivilege()) ret = "2";
            else {
                if(!Helper.VivoGameOpen) ret = "0";
                else ret = "1";
            }
        }else if(param.equals("saveReceivePrivilegeTime")){
            context.saveReceivePrivilegeTime();
        }else{
            // Splits on every colon but reads only element 1, so "toast:a:b" shows "a". A key with
            // no colon produces one element and does nothing.
            String[] paramArray = param.split(":");
            if (paramArray.length > 1) {
                if (paramArray[0].equals("shareuid")) {
                } else if (paramArray[0].equals("shareu7")) {
                } else if (paramArray[0].equals("toast")) {
                    showToast(paramArray[1]);
                }else if (paramArray[0].equals("showTuiba")) {
                    showTuiba(paramArray[1]);
                }else if (paramArray[0].equals("simplePayType")) {
                    String RechargeType = paramArray[1];
                    Log.d("GETOPT","-----------simplePayType----" + RechargeType );
                    // Integer.parseInt throws NumberFormatException if the argument after the
                    // colon is not numeric.
                    VivoSDKWrapper.setRechargeSimpleType(Integer.parseInt(RechargeType));
                }
            }
        }

        Log.d("GETOPT", param + "=" + ret);

        return ret;
    }

    /**
     * The value is in tenths and applies to the next purchase; payResult puts it back to 10.
     */
    public static void setDiscount(int dis) {
        discount = dis;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys change the music stream with both the system UI and a sound, and the
        // event is consumed; all other keys go to the superclass.
        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 60 dp at density
     * 2.75 gives 165.0 + 0.5, which truncates to 165.
     */
    public static int dip2px(int dpValue) {
        final float scale = popStarA.context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

   public void showAlert(String strMessage) {
        new AlertDialog.Builder(this).setMessage(strMessage).setPositiveButton("知道了", null).show();
    }

    /**
     * The id picks the title: 1 asks for a friend ID, 2 and 3 ask for a phone number, 4 to 6 get a
     * generic prompt, and any other id gets a blank title.
     */
    public void showInput(final int id){

        String strDialogTitle = "请输入手机号码";

        if(id == 1)
            strDialogTitle = "请输入好友的星ID";
        else if(id == 2 || id == 3)
            strDialogTitle = "请输入手机号码";
        else if(id>=4 && id<=6)
            strDialogTitle = "请输入...";
        else
            strDialogTitle = "";

        final EditText input = new EditText(this);
        new AlertDialog.Builder(this).setTitle(strDialogTitle).setView(input).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                final String inputIs = input.getText().toString();
                // 验证输入的是否是个合法的手机号码，不合法不放行
                if ((id == 2 || id==3 || id == 5) && !Helper.isPhoneNumber(inputIs)) {
                    popStarA.showToast("手机号码格式不正确，请检查！");
                    return;
                }else if (id == 6 && !Helper.isMailNumber(inputIs)) {
                    popStarA.showToast("邮编号码格式不正确，请检查！");
                    return;
                }
                Log.w("EDITLINE",inputIs );
                // Id 3 replies on CALLBACK_ACTIVE_PHONE and id 1 on CALLBACK_USERID. Every other
                // id, including 2 and 4 to 6, replies on MailBoxDetails.
                if(id == 3){
                    GalrovelJNI.sendData(CALLBACK_ACTIVE_PHONE, inputIs);
                }else if(id == 1){
					GalrovelJNI.sendData(CALLBACK_USERID, inputIs);
                }else {
                    GalrovelJNI.sendData(MailBoxDetails, inputIs);
                }
                dialog.dismiss();
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //取消
                GalrovelJNI.sendData(CALLBACK_USERID, "");
                // Cancel sends an empty string on both CALLBACK_USERID and CALLBACK_ACTIVE_PHONE
                // whatever the id, and sends nothing on MailBoxDetails.
                GalrovelJNI.sendData(CALLBACK_ACTIVE_PHONE, "");
                dialog.dismiss();
            }
        }).setCancelable(false).show();
    }

    /**
     * Posts the toast to the UI thread, so any thread can call it; the toast uses the long
     * duration.
     */
    public static void showToast(final String str){
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, str, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Clears isPaying so the poll handler accepts the next purchase code, and resets the discount
     * to full price. Success sends 1; failure also clears the isActive fields and sends 0.
     */
    public void payResult(boolean result){
        isPaying = false;
        discount = 10;
        VivoSDKWrapper.useRepay(true);
        if (result){
            GalrovelJNI.sendMessage(1);
        }else{
            isActive = false;
            isActive_paynum = 0;
            GalrovelJNI.sendMessage(0);
        }
    }

    private void sendNetTime(){
        // Runs the time lookup on its own thread so the 100 ms poll on the UI thread is not
        // blocked, then sends the result on channel 180.
        new Thread(new Runnable() {
            @Override
            public void run() {
                GalrovelJNI.sendData(180,Helper.getWebsiteDatetime());
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to the shared LoginSDK instance after the superclass
        // handles it.
        login.onActivityResult(this, requestCode, resultCode, data);
    }

    private static final int REQUEST_CODE_YEEP = 0;
    private static final int REQUEST_CODE_UNION = 1;

    private static final String SP_PHONE = "PhoneNumber";
    /**
     * A single static LoginSDK shared by asynLogin and onActivityResult; initOther initialises it
     * during onCreate.
     */
    static LoginSDK login = new LoginSDK();

    public static void asynLogin(int type){
        Log.w("Login", "asynLogin type" + type);
        login.Login(context, type);
    }

    public static void asynShare(String img_name) {
        Helper.isNoWXShare(context);
    }

    public void setLoginInfo(int type, String info){
        // Native code receives login info on channel type+200; for example, type 3 arrives on
        // channel 203.
        GalrovelJNI.sendData(type+200, info);
        Log.w("Login", "type=" + type + " info=" + info);
    }

    public static void AdBridge(String BN,float x,float y,float w,float h) {
        Log.i("Yumi","type="+ BN+ " x=" + x + " y=" +y+ " w=" + w + " h=" + h);

    }

    public static void shareGame(int img_id, int text_id) {
    }

    public static void hideTuiba() {
    }

    public static void showTuiba(String url) {

    }

    private boolean isActive =  false;
    private int isActive_paynum=0;
    private String weiID = "";
    private String weiKey = "";

    /**
     * Code 862 shows the banner, 863 closes it and 865 shows an interstitial, each run on the UI
     * thread. Any other code is ignored.
     */
    public static void AdSwitch(int adButton) {
    	if(adButton==862){
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VivoAds.ShowBannerAd(context);
                }
            });
    	}

    	if(adButton==863){
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VivoAds.CloseBannerAd(context);
                }
            });
    	}

        if(adButton==865) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VivoAds.ShowInterstitialAd(context);
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private static int []adID = {1329,1345,1346,1347,1348,1349,1350};

    /**
     * Takes the screen size from display metrics and the real size from the display (on API 17 and
     * above). It then decides whether the gap is a navigation bar plus a notch.
     */
    private static void initSDK(){
        mScreenWidth = popStarA.context.getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = popStarA.context.getResources().getDisplayMetrics().heightPixels;
        Log.i(TAG, "screen width:" + mScreenWidth + " height:" + mScreenHeight);
        WindowManager windowManager = popStarA.context.getWindowManager();
        Point point = new Point();
        Display display = windowManager.getDefaultDisplay();
        int sdkVersion= Build.VERSION.SDK_INT;
        if(sdkVersion >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            display.getRealSize(point);
            Log.i(TAG, "screen outSize width:" + point.x + " outSize height:" + point.y);
        }
        else
        {
            point.x = mScreenWidth;
            point.y = mScreenHeight;
        }
        int navigationBarHeight = 0;
        Resources res = popStarA.context.getResources();
        int rId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        if (rId > 0)
        {
            navigationBarHeight = res.getDimensionPixelSize(rId);
            Log.i(TAG, " navigationBarHeight:" + navigationBarHeight);
        }
        // the real display includes the navigation bar; the rest is the notch
        if(mScreenHeight+navigationBarHeight<=point.y){
            mScreenHeight+=navigationBarHeight;
            mNotchHeight=point.y-mScreenHeight;
        }
    }


    /**
     * Blocks a second purchase while one is pending; the poll handler sets it and payResult clears
     * it.
     */
    public boolean isPaying = false;

    /**
     * Created as a field of the activity with the no-argument Handler constructor, so it binds to
     * the main looper and handleMessage runs on the UI thread.
     */
    private Handler mUpdateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Removing pending messages first keeps a single poll in flight, even when onStart
            // posts again while one is still queued. The handler then polls GalrovelJNI.getMessage()
            // every 100 ms until onStop removes it.
            removeMessages(0);
            sendMessageDelayed(obtainMessage(0), 100);
            // Each tick reads one code and runs it through independent if checks. The purchase
            // range test (1 to 9) comes last, and its return only skips the rest of that block.
            final int message = GalrovelJNI.getMessage();
            if (message == 851) {
                Log.d("VivoSDKWrapper", "finish");
                finish();
            }

            if (message == 886) {
                VivoSDKWrapper.onExitGame(context);
            }


            if (message == 843) {
                usePay = false;
            }

            if (message == 845) {
                usePay = true;
            }

            if(message == 848) {
                showInput(1);
            }

            // Codes 812 to 814 open input dialogs 4 to 6; for example, 812 - 811 + 3 gives 4.
            if((message > FUNC_MENPIAO)&&(message<=FUNC_MENPIAO+3))
                showInput(message-FUNC_MENPIAO+3);
            if(message == 849) {
                showInput(2);
            }
            if(message == 850) {
                showInput(3);
            }

            if(message == 865){
                showToast("请连接网络");
            }

            if (message == 836) {
                sendNetTime();
            }

            if (message == 824) {
                VivoAds.ShowRewardedAd(context);
            }
            if (message == 861) {
                InvitedBox.show(1);
            }
            if (message == 899) {
                InvitedBox.show(0);
            }
            // A purchase code that arrives while isPaying is true is skipped by this tick.
            if ((message > 0)&&(message < iapOrder.length+1) && (isPaying == false)){

                // With purchases switched off, native code gets the failure code 0 at once and
                // isPaying stays false.
                if(!usePay){
                    GalrovelJNI.sendMessage(0);
                    showAlert(noPayMsg);
                    return;
                }
                prevPayIndex = message;
                isPaying = true;
                context.runOnUiThread(new Runnable() {
                    public void run() {
                        // For example, code 3 with discount 8 calls pay with index 2 and a factor
                        // of 0.8f.
                        VivoSDKWrapper.pay(popStarA.this,  message - 1, discount * 0.1f, true);
                    }
                });
            }
        }
    };

    /**
     * Uses reflection on ActivityThread to set mHiddenApiWarningShown to true. Any failure, such
     * as a missing method or field, is caught and printed, and onCreate continues.
     */
    private void closeAndroidPDialog(){
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the given context straight to PrivatePolicy.init.
     */
    public static void toUrl(Context context){

        PrivatePolicy.init(context);
    }

    /**
     * Compares the stored date string with today's date in yyyy-MM-dd format and returns false
     * only when they are equal. It also stores today's date in todayTime as a side effect.
     */
    private boolean isTodayFirstReceivePrivilege(){
        SharedPreferences pref = getSharedPreferences("LastReceivePrivilegeTime",MODE_PRIVATE);
        String date = pref.getString("ReceivePrivilegeTime", "2020-04-12");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String todayDate = simpleDateFormat.format(new Date());
        todayTime = todayDate;

        if(date.equals(todayDate)){
            Log.i("Time",date);
            return false;
        }
        else {
            Log.i("date",date);
            Log.i("todayDate",todayDate);
            return true;
        }
    }
    /**
     * Writes todayTime under the same preference file and key that the check reads; apply() saves
     * asynchronously.
     */
    private void saveReceivePrivilegeTime(){
        SharedPreferences.Editor editor = getSharedPreferences("LastReceivePrivilegeTime",MODE_PRIVATE).edit();
        editor.putString("ReceivePrivilegeTime", todayTime);
        editor.apply();
    }

/**
 * Returning true consumes every key-up event, including those for keys already handled in
 * onKeyDown.
 */
@Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
    // 不调用 super 方法的禁止运行
    return true;
    }


    /**
     * Logs the thread id, exception class and message, and the thread state. It does not rethrow
     * or pass the exception to any other handler.
     */
    class ExceptionHandler implements Thread.UncaughtExceptionHandler {

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            Log.d(TAG, "An exception has been capturedn");
            Log.d(TAG, "Thread: "+thread.getId());
            Log.d(TAG, "Exception: "+ex.getClass().getName()+" : "+ex.getMessage());
            Log.d(TAG, "Stack Trace: n");
            Log.d(TAG, "Thread status: "+thread.getState());
        }
    }
}
