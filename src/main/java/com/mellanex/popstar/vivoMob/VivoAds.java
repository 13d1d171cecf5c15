/*
 * Wraps the vivo ad SDK behind static calls for interstitial video, banner and rewarded video ads.
 * The Application calls initOnApplication first, then an Activity calls init, which stores that
 * Activity and starts loading the interstitial and rewarded ads. Each ad's listener keeps a static
 * ready flag that the show and ready methods read. Listeners reload ads after close or failure and
 * send numeric codes through GalrovelJNI.sendMessage. All of this state is static and shared by
 * every caller.
 */
package com.mellanex.popstar.vivoMob;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.VOpenLog;
import com.galrovel.iap.GalrovelJNI;

public class VivoAds {

	private static final String TAG = "VivoAds";

	private static final boolean isDebugLog = false;

	/**
	 * Set to true as soon as initOnApplication runs, before the SDK callback reports success or
	 * failure.
	 */
	private static boolean isInited = false;

	private static final String APP_ID = "YOUR_VIVO_MEDIA_ID";
	public static final String VIVO_SPLASH_ID = "YOUR_VIVO_SPLASH_POSITION_ID";
	private static final String INTERSTITIAL_VIDEO_ID = "YOUR_VIVO_INTERSTITIAL_POSITION_ID";
	private static final String BANNER_ID = "YOUR_VIVO_BANNER_POSITION_ID";
	private static final String VIDEO_POSITION_ID = "YOUR_VIVO_REWARD_VIDEO_POSITION_ID";

	/**
	 * Activity stored by init. The delayed and close-time reloads, the interstitial show call and
	 * the banner callbacks all use this one, so init must run before any of them.
	 */
	private static Activity mActivity;

	private static UnifiedVivoInterstitialAd mVivoInterstitialVideoAd;
	/**
	 * True only between the interstitial's onAdReady and the next show, close or failure;
	 * ShowInterstitialAd checks it.
	 */
	private static boolean isVivoInterstitialVideoAdPrepared;

	private static UnifiedVivoInterstitialAdListener adListener = new UnifiedVivoInterstitialAdListener() {
		@Override
		public void onAdReady() {
			Log.i(TAG, "onAdReady");
			showToast("UnifiedVivoInterstitialAdListener  onAdReady");
			isVivoInterstitialVideoAdPrepared = true;
		}

		@Override
		public void onAdFailed(VivoAdError vivoAdError) {
			isVivoInterstitialVideoAdPrepared = false;
			Log.i(TAG, "onAdFailed:" + vivoAdError.toString());
			showToast("onAdFailed:" + vivoAdError.toString());
			// A failed interstitial load sends code 826. A close sends 825 and a rewarded video's
			// verify sends 823.
			GalrovelJNI.sendMessage(826);

			// Clearing the ad makes ShowInterstitialAd do nothing until the retry builds a new
			// one.
			mVivoInterstitialVideoAd = null;
			// retry loading after a delay
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// Runs 30 seconds after the failure. If it fails again, the next retry is
					// scheduled the same way, so retries go on until a load succeeds.
					loadInterstitialVideoAd(mActivity);
				}
			}, 30 * 1000);
		}

		@Override
		public void onAdClick() {
			Log.i(TAG, "onAdClick");
		}

		@Override
		public void onAdShow() {
			Log.i(TAG, "onAdShow");
			isVivoInterstitialVideoAdPrepared = false;
		}

		@Override
		public void onAdClose() {
			Log.i(TAG, "onAdClose");
			isVivoInterstitialVideoAdPrepared = false;
			GalrovelJNI.sendMessage(825);
			// A shown interstitial can't be shown again, so a fresh one is loaded as soon as the
			// current one closes.
			loadInterstitialVideoAd(mActivity);
		}
	};

	private static MediaListener mediaListener = new MediaListener() {
		@Override
		public void onVideoStart() {
			Log.i(TAG, "onVideoStart");
		}

		@Override
		public void onVideoPause() {
			Log.i(TAG, "onVideoPause....");
		}

		@Override
		public void onVideoPlay() {
			Log.i(TAG, "onVideoPlay....");
		}

		@Override
		public void onVideoError(VivoAdError vivoAdError) {
			Log.i(TAG, "onVideoError:" + vivoAdError.getCode() + "  " + vivoAdError.toString());
		}

		@Override
		public void onVideoCompletion() {
			Log.i(TAG, "onVideoCompletion");
		}

		@Override
		public void onVideoCached() {

		}
	};

	private static UnifiedVivoBannerAd vivoBannerAd;
	private static FrameLayout mBannerContainer;

	private static UnifiedVivoBannerAdListener vivoBannerAdListener = new UnifiedVivoBannerAdListener() {
		@Override
		public void onAdReady(View view) {
			// A ready banner is dropped if CloseBannerAd has already removed the container.
			if (mBannerContainer == null || view == null) {
				return;
			}
			// The callback may arrive off the UI thread. The container is checked again inside the
			// Runnable because CloseBannerAd may null it before the Runnable runs.
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mBannerContainer != null) mBannerContainer.addView(view);
				}
			});

		}

		@Override
		public void onAdShow() {
		}

		@Override
		public void onAdClick() {

		}

		@Override
		public void onAdFailed(VivoAdError vivoAdError) {
			Log.w(TAG, "UnifiedVivoBannerAdListener -> onAdFailed:" + vivoAdError.toString());
			// A failed or closed banner removes its container, so a later ShowBannerAd builds
			// everything again.
			CloseBannerAd(mActivity);
		}

		@Override
		public void onAdClose() {
			CloseBannerAd(mActivity);
		}
	};

	private static UnifiedVivoRewardVideoAdListener rewardAdListener;
	private static UnifiedVivoRewardVideoAd vivoRewardVideoAd;
	/**
	 * Cleared at the start of every load and set only by onAdReady. Between those points
	 * isRewardedAdReady reports false.
	 */
	private static boolean isRewardAdPrepared = false;

	static {
		rewardAdListener = new UnifiedVivoRewardVideoAdListener() {
			@Override
			public void onAdReady() {
				isRewardAdPrepared = true;
			}

			@Override
			public void onAdFailed(VivoAdError vivoAdError) {
				isRewardAdPrepared = false;
				showToast("RewardAd onAdFailed:" + vivoAdError.toString());

				// retry loading after a delay
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Rewarded retries wait 60 seconds, twice as long as interstitial retries.
						loadRewardedAd(mActivity);
					}
				}, 60 * 1000);
			}

			@Override
			public void onAdClick() {
			}

			@Override
			public void onAdClose() {
				Log.i(TAG, "onAdClose");
				// Reloads after close so the next ShowRewardedAd finds a prepared ad.
				loadRewardedAd(mActivity);
			}

			@Override
			public void onAdShow() {
			}

			@Override
			public void onRewardVerify() {
				Log.i(TAG, "onRewardVerify");
				// The reward is reported only on verify, not on close, so a video closed early
				// never sends 823.
				GalrovelJNI.sendMessage(823);
			}
		};
	}


	public static void initOnApplication(Application mApplication, final InitListener listener) {
		isInited = true;
		VAdConfig adConfig = new VAdConfig.Builder()
				.setMediaId(APP_ID)
				.setDebug(isDebugLog)
				// custom controller tells the SDK which user privacy information it may use
				.setCustomController(new VCustomController() {
					@Override
					public boolean isCanUseLocation() {
						return true;
					}

					@Override
					public VLocation getLocation() {
						return null;
					}

					@Override
					public boolean isCanPersonalRecommend() {
						return true;
					}

					@Override
					public String getImei() {
						return null;
					}

					@Override
					public boolean isCanUsePhoneState() {
						return false;
					}

					@Override
					public boolean isCanUseWriteExternal() {
						return false;
					}
				})
				.build();

		// Init finishes asynchronously. The listener hears the result later, and either callback
		// is skipped when the listener is null.
		VivoAdManager.getInstance().init(mApplication, adConfig, new VInitCallback() {
			@Override
			public void suceess() {
				Log.i(TAG, "initOnApplication:suceess:");
				if (listener != null) {
					listener.onSuccess();
				}
			}

			@Override
			public void failed(VivoAdError vivoAdError) {
				Log.w(TAG, "initOnApplication:failed:" + vivoAdError);
				if (listener != null) {
					listener.onFailed(vivoAdError.toString());
				}
			}
		});
		Log.i(TAG, "-------------initOnApplication--------");
		VOpenLog.setEnableLog(isDebugLog);
	}

	/**
	 * Matches manufacturers whose name contains "bbk" or starts with "vivo", ignoring case. "BBK"
	 * and "vivo" both match, while an empty or null value returns false.
	 */
	private static boolean isVivoPhone() {
        if (TextUtils.isEmpty(Build.MANUFACTURER)) {
            return false;
        }
        return Build.MANUFACTURER.toLowerCase().contains("bbk")
                || Build.MANUFACTURER.toLowerCase().startsWith("vivo");
    }

	public static boolean isInitedOnApplication() {
		return isInited;
	}

	/**
	 * Must run before any show call, because the listeners and ShowInterstitialAd rely on the
	 * mActivity stored here.
	 */
	public static void init(Activity activity) {
		mActivity = activity;

		loadInterstitialVideoAd(activity);
		
		Log.d(TAG, "VivoAds init ");
		loadRewardedAd(activity);
	}

	public static void ShowInterstitialAd(Activity activity) {
		// When no interstitial is ready this returns without showing anything and without starting
		// a load.
		if (mVivoInterstitialVideoAd != null && isVivoInterstitialVideoAdPrepared) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mVivoInterstitialVideoAd.showVideoAd(mActivity);
				}
			});
		}
	}

	public static boolean isInterstitialAdReady() {
		return isVivoInterstitialVideoAdPrepared;
	}

	/**
	 * Replaces any earlier interstitial object. Its listener later sets the ready flag.
	 */
	public static void loadInterstitialVideoAd(Activity activity) {
		AdParams params = new AdParams.Builder(INTERSTITIAL_VIDEO_ID).build();
		mVivoInterstitialVideoAd = new UnifiedVivoInterstitialAd(activity, params, adListener);
		mVivoInterstitialVideoAd.setMediaListener(mediaListener);
		mVivoInterstitialVideoAd.loadVideoAd();
	}


	public static void ShowBannerAd(Activity activity) {
		// Only one banner container exists at a time. Calling this again while a banner is up does
		// nothing.
		if (mBannerContainer != null) return;

		mBannerContainer = new FrameLayout(activity);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The container spans the full width and is as tall as its content, anchored bottom-centre
		// over the Activity's content.
		layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		activity.addContentView(mBannerContainer, layoutParams);

		// The SDK refreshes the banner every 30 seconds.
		AdParams adParams = new AdParams.Builder(BANNER_ID)
				.setRefreshIntervalSeconds(30)
				.build();
		// Destroys any banner left without a container before a new one replaces it.
		if (vivoBannerAd != null) {
			vivoBannerAd.destroy();
		}
		vivoBannerAd = new UnifiedVivoBannerAd(activity, adParams, vivoBannerAdListener);
		vivoBannerAd.loadAd();
	}

	public static void CloseBannerAd(Activity activity){
		if (mBannerContainer != null) {
			mBannerContainer.removeAllViews();
			if (vivoBannerAd != null) {
				vivoBannerAd.destroy();
				vivoBannerAd = null;
			}
			 ((ViewGroup) mBannerContainer.getParent()).removeView(mBannerContainer);
			mBannerContainer = null;
		}
	}

	public static void loadRewardedAd(Activity activity) {
		Log.i(TAG, "loadRewardedAd");
		// Reset first, so that a load already in flight can't leave a stale true while the new ad
		// is replacing the old one.
		isRewardAdPrepared = false;
		AdParams params = new AdParams.Builder(VIDEO_POSITION_ID).build();
		vivoRewardVideoAd = new UnifiedVivoRewardVideoAd(activity, params, rewardAdListener);
		vivoRewardVideoAd.loadAd();
	}

	public static boolean isRewardedAdReady() {
		return isRewardAdPrepared;
	}

	public static void ShowRewardedAd(final Activity act){
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The flag is read on the UI thread just before showing. If no ad is ready, a
				// short toast is shown instead.
				if (vivoRewardVideoAd != null && isRewardAdPrepared) {
					vivoRewardVideoAd.showAd(act);
				} else {
					Log.i(TAG, "本地没有广告");
					Toast.makeText(mActivity, "视频暂未准备好", Toast.LENGTH_SHORT).show();
				}        }
		});
	}

	private static void showToast(final String s) {
	}

	public static void ADPause() {
	}

	public static void ADResume() {
	}

	public static void ADBackPressed() {
	}

	public interface InitListener {
		void onSuccess();
		void onFailed(String msg);
	}
}
