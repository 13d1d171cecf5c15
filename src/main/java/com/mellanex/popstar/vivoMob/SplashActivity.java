/*
 * Launch screen that loads a vivo splash ad, then either starts the game activity popStarA or,
 * when opened with the "onGameResume" extra, just finishes to reveal the screen beneath. The ad
 * SDK reports back through mSplashListener, and every way out goes through toNextActivity. Ad
 * failure, skip and time-over leave at once. A click only sets isClickedAd, and the activity
 * leaves on the following onResume. canJump is set in onResume and cleared in onPause, and the
 * static isInitAd limits normal launches to one ad fetch per process.
 */
package com.mellanex.popstar.vivoMob;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.mellanex.popstar.StatsSDK;
import com.mellanex.popstar.popStarA;
import com.mellanex.popstar.utils.Utils;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;
import com.galrovel.popstarjdb.vivo.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SplashActivity extends Activity {
    private final static String TAG ="VivoSplash" ;
    private RelativeLayout mLogo;//加载页面view

    /**
     * Set true at the end of each onResume and cleared in onPause. It is therefore true on entry
     * to onResume only when two resumes happen with no pause between them.
     */
    public boolean canJump = false;

    private ViewGroup mContainerView;


    /**
     * Gates both toNextActivity and next: while false, neither one leaves the splash screen.
     */
    private boolean isAllOK = true;

    private boolean isClickedAd = false;    //防止跳转到游戏界面,处于重获焦点时再跳到Ad页面
    public static boolean isInitAd = false; //控制是不是已经初始化过了,是否需要初始化ad
    boolean isGameResume = false; //从onGameResume()中启动的

    private View adView;

    private UnifiedVivoSplashAd vivoSplashAd;

    /**
     * Only onAdFailed, onAdSkip and onAdTimeOver end the splash directly. onAdShow just logs, and
     * onAdClick defers leaving to onResume.
     */
    private UnifiedVivoSplashAdListener mSplashListener = new UnifiedVivoSplashAdListener(){
        @Override
        public void onAdShow() {
            Log.i(TAG, "onAdShow");
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            Log.i(TAG, "onAdFailed:"+error.toString());
            showToast("SplashAd onAdFailed:" + error.toString());
            toNextActivity();
        }

        @Override
        public void onAdReady(View view) {
            Log.i(TAG, "onAdReady");
            adView = view;
            mContainerView.setVisibility(View.VISIBLE);
            // Clearing the container first keeps a repeated ready callback from stacking a second
            // ad view on top of the first.
            mContainerView.removeAllViews();
            mContainerView.addView(adView);
        }

        @Override
        public void onAdClick() {
            Log.i(TAG, "onAdClick");
            isClickedAd = true;
        }

        @Override
        public void onAdSkip() {
            Log.i(TAG, "onAdSkip");
            toNextActivity();
        }

        @Override
        public void onAdTimeOver() {
            Log.i(TAG, "onAdTimeOver");
            toNextActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES; ////支持显示到刘海，默认不会显示到刘海
            getWindow().setAttributes(lp);
        }
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION // hide nav bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        isClickedAd = false;    //防止重获焦点的时候跳入到游戏主界面

        // Runs before any other setup. Any reflection failure is only printed, so the splash still
        // loads.
        closeAndroidPDialog();
        // Defaults to false. True means the splash was opened over the running game, so stats
        // setup is skipped and toNextActivity only finishes.
        isGameResume = getIntent().getBooleanExtra("onGameResume",false);
        Log.i(TAG,"onCheckPermissionBefore:isGameResume="+isGameResume);

        if(!isGameResume){
            StatsSDK.init(getApplicationContext());
        }

        // The layout is looked up by name at runtime through Utils.getResByID, while the child
        // views below use compiled R ids.
        setContentView(Utils.getResByID(this,"activity_splash","layout"));
        mContainerView = this.findViewById(R.id.container_splash_ad_view);

        mLogo = this.findViewById(R.id.logo);	//加载logo
        if(mLogo != null ){
            mLogo.setVisibility(View.GONE);
        }

        initAd();

    }

    private void initAd() {

        // isInitAd is static and survives new instances of this activity, so a normal launch
        // fetches at most once per process and a later one goes straight on to the game, while a
        // resume launch always fetches.
        if (isInitAd && !isGameResume) {  //如果已经初始化过sdk
            toNextActivity();
            return;
        }

        Log.i(TAG,"initAd");
        isInitAd = true;

        fetchSplashAD(this, VivoAds.VIVO_SPLASH_ID);

    }

    /**
     * Uses reflection to get the current ActivityThread and set its private mHiddenApiWarningShown
     * flag to true. Any missing class, method or field ends in the catch block.
     */
    private void closeAndroidPDialog() {
        try {
            Class<?> aClass = Class.forName("android.app.ActivityThread");

            Method declaredMethod = aClass.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = aClass.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拉取开屏广告
     */
    private void fetchSplashAD(Activity activity, String posId) {
        Log.i(TAG, "fetchSplashAD:" + posId);
        try {
            // The SDK is given 3000 ms to fetch an ad. A fetch that fails is expected to come back
            // through onAdFailed, which moves on to the next screen.
            AdParams adParams = new AdParams.Builder(posId)
                    .setFetchTimeout(3000)
                    .setSplashOrientation(1) //开屏广告方向。0：横版全屏。 1：竖版全屏。
                    .build();

            vivoSplashAd = new UnifiedVivoSplashAd(activity, mSplashListener, adParams);

            vivoSplashAd.loadAd();
        } catch (Exception e) {
            Log.w(TAG, "error", e);
            e.printStackTrace();
            toNextActivity();
        }
    }

    /**
     * Called only from onResume when canJump is already true, so it normally leaves at once. It
     * does not leave if an ad was clicked or isAllOK is false.
     */
    private void next() {
        Log.i(TAG, "next :" +isAllOK);

        if(isClickedAd)
            return;
        if(!isAllOK) return;
        if (canJump) {
            toNextActivity();
        } else {
            canJump = true;
        }
    }

    private void toNextActivity() {
        Log.i(TAG, "toNextActivity :" +isAllOK);

        if (!isAllOK) return;

        if(isGameResume){
            finish();
        }
        else {
            startActivity(new Intent(this, popStarA.class));
            this.finish();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume canJump:"+canJump);
        // Returning from the ad's landing page after a click ends the splash. The flag is cleared
        // so this branch runs once.
        if (isClickedAd) {
            toNextActivity();
            isClickedAd = false;
            return;
        }

        if (canJump) {
            next();
        }
        canJump = true;
    }

    /**
     * Back and home presses are consumed by returning true, so the splash cannot be dismissed
     * before it moves on. All other keys get default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    private void showToast(String text) {
    }

    private void showTip(String text) {
    }
}
