/*
 * A splash screen that keeps the player out of the game until they consent to the privacy policy,
 * then hands off to SplashActivity. One second after setup it shows the consent dialog, unless a
 * stored flag says consent was already given. Tapping the background calls intoGame, which refuses
 * entry until that flag is set and ignores repeat taps. startCheckPermissions initialises ads and,
 * on Android 6.0 and later, shows the dialog again unless a separate preference records that the
 * permission step already ran. Both permission callbacks and the direct branch call goNext, which
 * saves that preference, starts SplashActivity and finishes this activity.
 */
package com.mellanex.popstar.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.Toast;

import com.mellanex.popstar.Helper;
import com.mellanex.popstar.vivo.VivoUnionHelper;
import com.mellanex.popstar.vivoMob.SplashActivity;
import com.mellanex.popstar.vivoMob.VivoAds;
import com.galrovel.popstarjdb.vivo.R;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GameSplashActivity extends PermissionCheckerActivity {

    private Button mAgeNotice;
    private Handler mHandler;
    private Runnable mCloseView;
    /**
     * Set by the first accepted tap and never reset, so later taps on the background do nothing.
     */
    private boolean isClickedIntoGame = false;

    @Override
    public boolean onCheckPermissionBefore() {
        // requestWindowFeature must run before setContentView, or the framework throws, so all
        // window setup comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //for android 9.0 extend the layout into the display cutout
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        //hide the status and navigation bars in sticky immersive mode
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        setContentView(R.layout.galrovel_game_splash);

        findViewById(R.id.splash_game_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoGame();
            }
        });
        View startView = findViewById(R.id.splash_startgame);
        // Fades the start prompt between 20% and full opacity over 1.5 s, reversing each time. One
        // full pulse therefore takes 3 s, and it repeats forever.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        startView.setAnimation(alphaAnimation);
        alphaAnimation.start();

        //Age Notice
        mAgeNotice = findViewById(R.id.btn_age_notice);
        mAgeNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GalrovelAgeNoticeDialog ageNoticeDlg = new GalrovelAgeNoticeDialog(GameSplashActivity.this);
                ageNoticeDlg.show();
            }
        });
        // The handler and runnable are kept in fields so that onDestroy can cancel the pending
        // one-second callback.
        mHandler = new Handler();
        mCloseView = new Runnable() {
            @Override
            public void run() {
                afterShowSplash();
            }
        };

        mHandler.postDelayed(mCloseView, 1000);

        Intent intent = getIntent();
        if (intent != null) {
            // A static flag on Helper records whether the fromPackage extra equals one fixed
            // package name. Any other value, or a missing extra, sets it to false. If the intent
            // is null, the flag keeps its previous value.
            String fromOrg = intent.getStringExtra("fromPackage");
            if (!TextUtils.isEmpty(fromOrg) && fromOrg.equals("com.vivo.game")) {
                Helper.VivoGameOpen = true;
            } else {
                Helper.VivoGameOpen = false;
            }
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        // A splash closed within the first second must not show the privacy dialog afterwards.
        mHandler.removeCallbacks(mCloseView);
        super.onDestroy();
    }

    private void afterShowSplash() {
        // The dialog appears only while the stored flag is false. Agreeing sets it to true, which
        // hides the dialog on later launches and lets intoGame proceed.
        if (!VivoUnionHelper.getPrivatePolicyIsPop(this)) {
            PermissionConfirmDialog.showDialog(GameSplashActivity.this, new GalrovelPrivacyPolicyCallback() {
                @Override
                public void userAgreesToPrivacyPolicy() {
                    VivoUnionHelper.setPrivatePolicyIsPop(GameSplashActivity.this, true);
                }

                @Override
                public void userDisagreesWithPrivacyPolicy() {
                    // Declining finishes the activity and then kills the whole process, so the
                    // game cannot continue without consent.
                    GameSplashActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            Process.killProcess(Process.myPid());
                        }
                    });
                }

                @Override
                public void privacyPolicyShown() {

                }
            });
        }
    }

    private void intoGame() {

        // Until consent is stored, a tap only shows a short toast asking the player to accept both
        // documents. isClickedIntoGame stays false, so a later tap can still proceed.
        if (!VivoUnionHelper.getPrivatePolicyIsPop(GameSplashActivity.this)) {
            Toast.makeText(GameSplashActivity.this, "请先同意《隐私政策》和《服务协议》", Toast.LENGTH_SHORT).show();
            return;
        }

        // Stops a double tap from starting the permission step or SplashActivity twice.
        if (isClickedIntoGame) {
            return;
        }
        isClickedIntoGame = true;

        startCheckPermissions();
    }

    private void startCheckPermissions() {
        // Ad Init
        VivoAds.initOnApplication(getApplication(), null);

        // On API 23 and later, the dialog is shown again only while the requiredPermissionAl
        // preference is false, as it is on a first run. Either answer then calls the base class's
        // CheckAppPermission. Older versions, and any run after goNext has saved the preference,
        // go straight to goNext.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getRequiredPermission() == false) {
            PermissionConfirmDialog.showDialog(this, new GalrovelPrivacyPolicyCallback() {
                @Override
                public void userAgreesToPrivacyPolicy() {
                    CheckAppPermission();
                }

                @Override
                public void userDisagreesWithPrivacyPolicy() {
                    CheckAppPermission();
                }

                @Override
                public void privacyPolicyShown() {

                }
            });
        } else {
            goNext(false);
        }
    }

    @Override
    public String[] getAppPermissions() {
        // Both permission lists return empty arrays.
        return new String[]{
        };
    }

    @Override
    public String[] getAppNecessaryPermissions() {
        return new String[]{

        };
    }

    @Override
    public void onCheckPermissionFinished(List<String> neededPermission) {
        super.onCheckPermissionFinished(neededPermission);
        // getAppNecessaryPermissions returns an empty array, and containsAll of an empty list is
        // always true. So this branch runs every time the check finishes.
        if (neededPermission.containsAll(Arrays.asList(getAppNecessaryPermissions()))) {
            goNext(false);
        }
    }

    @Override
    public void onRequestPermissionsFinished(List<String> list_permission, Map<String, Boolean> grantedMap) {
        super.onRequestPermissionsFinished(list_permission, grantedMap);
        getAppNecessaryPermissions();
        // goNext runs whatever grantedMap reports.
        goNext(false);
    }

    @Override
    public void goNext(boolean isActivityDestroyed) {
        // The preference is saved before leaving so that startCheckPermissions skips the dialog on
        // every later launch.
        setRequestedPermission();
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    public void setRequestedPermission() {
        SharedPreferences preferences = getSharedPreferences("requiredPermission", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("requiredPermissionAl", true);
        // commit writes synchronously, so the value is stored before SplashActivity starts.
        editor.commit();
    }

    public boolean getRequiredPermission() {
        SharedPreferences preferences = getSharedPreferences("requiredPermission", MODE_PRIVATE);
        // A missing key reads as false, so a fresh install starts with the permission step not yet
        // done.
        if (preferences.getBoolean("requiredPermissionAl", false) == false) {
            return false;
        }
        return true;
    }
}
