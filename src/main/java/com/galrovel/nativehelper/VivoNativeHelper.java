/*
 * Loads one vivo native ad at a time, downloads its icon, main image and ad-mark bitmaps, and lays
 * a rendered ad view over the host activity at a pixel rectangle the caller sets. The SDK listener
 * passes a loaded response to the download helper. Only when that download succeeds is the
 * response queued and the caller told through onPrepared, so isReady reflects that queue. showAd,
 * showNext and remove build or tear down the overlay on the UI thread, sharing the queue, the
 * current response, the container and the downloaded bitmaps. setLocation should precede the first
 * show, because its stored rectangle sizes and places every new container, and hide/display set a
 * flag that later shows also obey.
 */
package com.galrovel.nativehelper;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class VivoNativeHelper {
	
	private static final String TAG = "VivoNativeHelper";
	private Activity mActivity;
	private String appId;
	private String slotId;
	private NativeAdListener mNativeAdListener;
	/**
	 * Number of ads to request per load. setLoadBatchCount clamps it to at least 1, and showNext
	 * and the threshold refill reuse it.
	 */
	private int mBatchCount = 1;
	/**
	 * showNext requests more ads when the queue, after pruning, holds this many or fewer. Pruning
	 * leaves at most one response, so any threshold of 1 or more triggers a load whenever an ad
	 * remains.
	 */
	private int mCacheThreshold = 1;

	/**
	 * Responses whose bitmaps finished downloading, oldest first. The head is the one shown next.
	 */
	private LinkedList<NativeResponse> vivoNativeResponses;
	/**
	 * Response currently registered with mAdContainer. It stays at the queue head until showNext
	 * pops it or remove drops it.
	 */
	private NativeResponse mCurrentContent;
	private VivoNativeAdContainer mAdContainer;
	private BitmapDrawable iconBitmap;
	private BitmapDrawable imageBitmap;
	private BitmapDrawable adLogoBitmap;
	private VivoNativeAd mVivoNativeAd;

	/**
	 * Both fields are rewritten by every newAdContainer call and so point at the most recently
	 * built views.
	 */
	private FixedConstraintLayout adContentHolderView;
	private VivoNativeAdContainer adContainer;

	/**
	 * Overlay rectangle in pixels, from setLocation. All four stay 0 until it is called, which
	 * gives a zero-size container.
	 */
	private int mLastX;
	private int mLastY;
	private int mLastWidth;
	private int mLastHeight;

	/**
	 * ARGB colour. It is applied only when its alpha byte is non-zero, so the default 0 leaves the
	 * container without a background.
	 */
	private int mBackgroundColor;
	/**
	 * Static, so it is shared by every helper instance. newAdContainer sets it to the action
	 * button for ad type 2 and to null otherwise, just before registerView receives it.
	 */
	public static View installBtn;
	// 原生广告控制
	boolean isNativeHidden = false;

	/**
	 * Only stores the arguments and builds the SDK listener. Nothing is requested until loadAd.
	 */
	public VivoNativeHelper(Activity activity,String appid,String slotid,final CNativeAdListener cNativeAdListener) {
		mActivity = activity;
		appId = appid;
		slotId = slotid;
		vivoNativeResponses = new LinkedList<NativeResponse>();

		Log.e(TAG, "-------------VivoNativeHelper--------");
		mNativeAdListener = new NativeAdListener() {
			@Override
			public void onADLoaded(List<NativeResponse> list) {
				if (list != null && list.size() > 0 && list.get(0) != null) {
					Log.i(TAG, "-----------------------------loadnativeAd Success: " + list.size() + ",type:" + list.get(0).getMaterialMode());
				}
				// Only the first response is used, and only when its material mode is 2; any other
				// result is reported as a failure without queueing.
				if (list != null && list.size() > 0 && list.get(0) != null && list.get(0).getMaterialMode() == 2) {
					NativeResponse mNativeAdContentItem = list.get(0);
					Log.i(TAG, "-------------------------------start download loadnativeAd:" + mNativeAdContentItem.getImgUrl() + "---------" + list.get(0).getImgDimensions()[0]);
					// Downloads the icon, the first image URL and the ad-mark image together. The
					// response is queued only inside onLoaded, so isReady stays false until the
					// bitmaps exist.
					BitmapDownloadUtil.loadDrawables(
							mActivity,
							mNativeAdContentItem.getIconUrl(),
							mNativeAdContentItem.getImgUrl().get(0),
							mNativeAdContentItem.getAdMarkUrl(),
							new BitmapDownloadUtil.DownloadDrawableListener() {
								@Override
								public void onLoaded(BitmapDrawable iconBitmap, BitmapDrawable imageBitmap, BitmapDrawable adLogoBitmap) {
									Log.e(TAG, "------Download Success");
									// These fields hold one set of bitmaps for the whole helper,
									// so each successful download replaces the images that older
									// queued responses were drawn with.
									VivoNativeHelper.this.iconBitmap = iconBitmap;
									VivoNativeHelper.this.imageBitmap = imageBitmap;
									VivoNativeHelper.this.adLogoBitmap = adLogoBitmap;
									vivoNativeResponses.add(list.get(0));
									if(cNativeAdListener != null) cNativeAdListener.onPrepared();
								}

								@Override
								public void onFailed() {
									Log.e(TAG, "------Download Failed");
									if (cNativeAdListener != null) cNativeAdListener.onFailed();
								}
							});
				}else{
					if (cNativeAdListener != null)
						cNativeAdListener.onFailed();
				}
			}
			@Override
			public void onNoAD(AdError adError) {
				Log.e(TAG, "-----------------------------loadnativeAd error: " + adError.toString());
				if (cNativeAdListener != null)
					cNativeAdListener.onFailed();
			}
			@Override
			public void onAdShow(NativeResponse nativeResponse) {}
			@Override
			public void onClick(NativeResponse nativeResponse) {}
		};

	}

	/**
	 * A null slotId only logs and returns. Otherwise a new VivoNativeAd replaces the previous one
	 * on each call and results arrive through mNativeAdListener.
	 */
	public void loadAd(int batchCount) {
		
		Log.i(TAG, "loadAd batchCount: "+batchCount);
		
		if(null == slotId ){
			Log.i(TAG, "----------loadAd error slotId is null");
		}
		else{
			setLoadBatchCount(batchCount);
			NativeAdParams.Builder builder = new NativeAdParams.Builder(slotId);
			mVivoNativeAd = new VivoNativeAd(mActivity, builder.build(), mNativeAdListener);
			mVivoNativeAd.loadAd();
		}
	}

	public boolean isReady() {
		Log.i(TAG, "isReady: "+!vivoNativeResponses.isEmpty());
		return !vivoNativeResponses.isEmpty();
	}

	public void showAd() {
		
		Log.i(TAG, "showAd");
				
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (vivoNativeResponses == null || vivoNativeResponses.isEmpty()) {
					Log.i(TAG, "show: ad contents is null or empty.");
				} else {
					// Keeps an already chosen response so repeated showAd calls redisplay the same
					// ad rather than advancing the queue.
					if (mCurrentContent == null) {
						mCurrentContent = vivoNativeResponses.peek();

					}
					// The first show builds and attaches a container. Later shows reuse it and
					// only apply the latest setLocation values to its existing FrameLayout params.
					if (mAdContainer == null) {
						mAdContainer = newAdContainer(false, mCurrentContent, null);
						addViewToContent(mAdContainer);
					} else {
						FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mAdContainer.getLayoutParams();
						layoutParams.leftMargin = mLastX;
						layoutParams.topMargin = mLastY;
						layoutParams.width = mLastWidth;
						layoutParams.height = mLastHeight;
						mAdContainer.setLayoutParams(layoutParams);
					}
					mAdContainer.setVisibility(View.VISIBLE); // 显示出来

					// Registration happens on every show, even for a reused container, and passes
					// whatever button the last newAdContainer stored in installBtn.
					mCurrentContent.registerView(mAdContainer, installBtn);

					// Re-applies a pending hide() so a show made while hidden keeps the view
					// invisible.
					if(isNativeHidden){
						hide();
					}
				}
			}
		});
	}

	/**
	 * Rotates to the next queued ad. The old container is removed first. If nothing remains after
	 * popping the shown ad and pruning, it only starts a new load and leaves the screen empty
	 * until showAd is called again.
	 */
	public void showNext() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 1.移除之前显示的
				removeAdContainer(mAdContainer);
				mAdContainer = null;
				// 2.如果不为空则显示下一个
				if (vivoNativeResponses == null || vivoNativeResponses.isEmpty()) {
					Log.i(TAG, "showNext contents is null or empty. execute: loadAd(" + mBatchCount + ")");
					loadAd(mBatchCount);
				} else {
					// 1)如果列表当中第一个就是当前正在显示得记录，则先删除之
					if (vivoNativeResponses.peek() == mCurrentContent) {
						// Compared by reference, so only the exact object being shown is popped.
						vivoNativeResponses.pop();
					}
					mCurrentContent = null;
					// 2)删除列表中过期的内容
					clearExpiredContents(vivoNativeResponses);
					// 3)判断删除后列表是否非空, 不为空则显示，为空则拉取新数据
					if (vivoNativeResponses.isEmpty()) {
						Log.i(TAG, "showNext: have not a ad to show, execute: loadAd(" + mBatchCount + ")");
						loadAd(mBatchCount);
						return;
					} else {
						// Example: with threshold 1 and one ad left, 1 <= 1, so a refill load
						// starts while that ad is still shown.
						if (vivoNativeResponses.size() <= mCacheThreshold) {
							Log.i(TAG, "showNext hit cache threshold(" + mCacheThreshold + "), execute: loadAd(" + mBatchCount + ")");
							loadAd(mBatchCount);
						}
					}
					// 3)列表非空，显示
					mCurrentContent = vivoNativeResponses.peek();
					// A new container is built rather than reused, because the previous one was
					// detached at the start of run().
					mAdContainer = newAdContainer(false, mCurrentContent, null);
					addViewToContent(mAdContainer);
					mAdContainer.setVisibility(View.VISIBLE);
					mCurrentContent.registerView(mAdContainer, installBtn);

					if (isNativeHidden) {
						hide();
					}
				}
			}
		});
	}
	
	/**
	 * 构造 AdContainer
	 * 
	 * @param useCustomView
	 *            是否使用用户定制的view。如果false，则为默认的View布局。
	 * @param content
	 *            广告内容
	 * @param customView
	 *            待渲染的view。 如果为null，则表示不渲染任何内容。
	 * @return
	 */

	private VivoNativeAdContainer newAdContainer(boolean useCustomView, NativeResponse content, View customView) {
		Log.i(TAG, "newAdContainer");

		// Stored in the adContainer field as well as returned; callers assign the result to
		// mAdContainer.
		adContainer = new VivoNativeAdContainer(mActivity);

		// Example: 0x80FF0000 & 0xFF000000 = 0x80000000, so it is applied; 0x00FF0000 gives 0, so
		// it is skipped.
		if((mBackgroundColor & 0xff000000 )!= 0) adContainer.setBackgroundColor(mBackgroundColor);
		
		FrameLayout contentView = new FrameLayout(mActivity);
		if (useCustomView) {
			contentView.removeAllViews();
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			contentView.addView(customView, params);
		} else {
			contentView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Both an icon URL and a title are needed for the layout variant with icon, title and
			// button. Otherwise the image-only variant is built.
			if (content.getIconUrl() != null && content.getTitle() != null) {
				// 包含图标和标题 CTA 按钮 与图片
				adContentHolderView = new FixedConstraintLayout(mActivity, true);
			} else {
				// 不包含 任何 图标和标题 CTA 按钮 单独图片
				adContentHolderView = new FixedConstraintLayout(mActivity, false);
			}
			adContentHolderView.enableMediaStretch(false);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			adContentHolderView.setLayoutParams(params);
			Log.i(TAG, "ImgUrl" + (content.getImgUrl()));
			if (content.getImgUrl() != null && imageBitmap != null) {
				adContentHolderView.getImageView().setImageDrawable(imageBitmap);
			}
			Log.i(TAG, "IconUrl" + (content.getIconUrl()));
			// The icon view is null-checked, unlike the image and button, because the image-only
			// layout may lack it.
			if (adContentHolderView.getIconView() != null && content.getIconUrl() != null && iconBitmap != null) {
				adContentHolderView.getIconView().setImageDrawable(iconBitmap);
			}
			Log.i(TAG, "Title" + (content.getTitle()));
			if (adContentHolderView.getTitleView() != null && content.getTitle() != null) {
				adContentHolderView.getTitleView().setText(content.getTitle());
			}
			// Ad type 2 shows an install button labelled 点击安装. Any other type hides the button but
			// keeps its space, since INVISIBLE still takes part in layout.
			if (content.getAdType() == 2) {
				adContentHolderView.getActionButton().setText("点击安装");
				installBtn = adContentHolderView.getActionButton();
			} else {
				// 应用下载按钮的文本是根据广告类型而来的。
				// 如果是落地页则不显示。
				adContentHolderView.getActionButton().setVisibility(View.INVISIBLE);
				installBtn = null;
			}

			contentView.addView(adContentHolderView);
		}

		adContainer.setClickable(true);

		adContainer.addView(contentView);
		renderAdLogoAndTag(adContainer, content);
		return adContainer;
	}

	/**
	 * Drops every content but the latest download: the bitmap fields hold only the latest
	 * download's images, so the older contents have lost theirs. Copying first avoids changing the
	 * list while it is being iterated.
	 */
	private void clearExpiredContents(List<NativeResponse> contents) {
		ArrayList<NativeResponse> contentLog = new ArrayList<NativeResponse>();
		for (NativeResponse vnc : contents) {
			contentLog.add(vnc);
		}
		if (!contentLog.isEmpty()) contentLog.remove(contentLog.size() - 1);
		contents.removeAll(contentLog);

	}

	/**
	 * Adds the view above the activity's content with the stored size and left/top margins in
	 * pixels, so showAd can later cast its params back to FrameLayout.LayoutParams.
	 */
	private void addViewToContent(View view) {
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(mLastWidth, mLastHeight);
		layout.leftMargin = mLastX;
		layout.topMargin = mLastY;
		mActivity.addContentView(view, layout);
	}


	/**
	 * 隐藏原生广告位
	 */
	public void hide() {
		// The flag is set at once on the calling thread, while the visibility change is posted to
		// the UI thread. The inner null check covers a container removed before the post runs.
		isNativeHidden = true;
		if (mAdContainer != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mAdContainer != null) mAdContainer.setVisibility(View.INVISIBLE);
				}
			});
		}
	}

	/**
	 * 显示原生广告位
	 */
	public void display() {
		isNativeHidden = false;
		if (mAdContainer != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mAdContainer != null) mAdContainer.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	/**
	 * Only stores the values. An existing container picks them up on the next showAd, not
	 * immediately.
	 */
	public void setLocation(int x, int y, int width, int height) {
		Log.i(TAG, "setLocation: x : " + x +", y: " + y + ",width: "+ width +",height: "+ height);
		mLastX = x;
		mLastY = y;
		mLastWidth = width;
		mLastHeight = height;
	}

	/**
	 * 移除广告
	 */
	public void remove() {
		// With no container nothing is removed and no reload starts, even if responses are queued.
		if (mAdContainer == null) return;
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Drops the shown response, and the bitmaps when no other response is queued.
				// loadAd(1) also resets the batch count to 1.
				vivoNativeResponses.remove(mCurrentContent);
				mCurrentContent = null;
				removeAdContainer(mAdContainer);
				mAdContainer = null;
				if (vivoNativeResponses.isEmpty()) {
					iconBitmap = null;
					imageBitmap = null;
					adLogoBitmap = null;
				}
				isNativeHidden = false;

				loadAd(1);
			}
		});
	}

	/**
	 * Views without a ViewGroup parent are left untouched.
	 */
	private void removeAdContainer(View container) {
		if (container == null) {
			return;
		}
		ViewParent parent = container.getParent();
		if (parent instanceof ViewGroup) {
			container.setVisibility(View.INVISIBLE);
			((ViewGroup) parent).removeView(container);
		}
	}

	public void setCacheThreshold(int cacheThreshold) {
		mCacheThreshold = cacheThreshold;
	}

	/**
	 * Example: 0 or -3 become 1, so loads always ask for at least one ad.
	 */
	public void setLoadBatchCount(int batch){
		if (batch < 1)
			batch = 1;
		mBatchCount = batch;
	}

	/**
	 * Unlike the constructor-time rule in newAdContainer, this applies the colour to a live
	 * container whatever its alpha.
	 */
	public void setBackground(final int color) {
		mBackgroundColor = color;
		if (mAdContainer != null) {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mAdContainer != null) mAdContainer.setBackgroundColor(color);
				}
			});
		}
	}

	private void renderAdLogoAndTag(FrameLayout frameLayout, NativeResponse nativeResponse) {
		// 最优先使用图片。
		Log.i(TAG, "AdMarkUrl" + (nativeResponse.getAdMarkUrl()));
		Log.i(TAG, "AdMarkText" + (nativeResponse.getAdMarkText()));
		// The downloaded logo image takes priority. The text mark is used only when the logo URL
		// is empty, so a logo URL with no downloaded bitmap adds neither. Both sit in a 20dp
		// square at the bottom-right.
		if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl()) && adLogoBitmap != null) {
			ImageView iv = new ImageView(mActivity);
			iv.setImageDrawable(adLogoBitmap);
			frameLayout.addView(iv);
			FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(dip2px(20), dip2px(20));
			layout.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			iv.setLayoutParams(layout);
			frameLayout.requestLayout();
		} else if (!TextUtils.isEmpty(nativeResponse.getAdMarkText()) && TextUtils.isEmpty(nativeResponse.getAdMarkUrl())) {
			TextView tv = new TextView(mActivity);
			tv.setText(nativeResponse.getAdMarkText());
			frameLayout.addView(tv);
			FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(dip2px(20), dip2px(20));
			layout.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			tv.setLayoutParams(layout);
			frameLayout.requestLayout();
		}
		// 广告位标签
		TextView tv = new TextView(mActivity);
		// The ad tag label is always added, top-left over the content, as white bold 10sp text on
		// a translucent black background.
		tv.setText(nativeResponse.getAdTag());
		tv.setTextColor(Color.WHITE);
		tv.setBackgroundColor(Color.argb(0x5a, 0, 0, 0));
		tv.setTextSize(10);
		tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		frameLayout.addView(tv);
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.gravity = Gravity.TOP | Gravity.LEFT;
		tv.setLayoutParams(layout);
		frameLayout.requestLayout();

	}

	public static int dip2px(int dpValue) {
		final float scale = Resources.getSystem().getDisplayMetrics().density;
		// Adds 0.5 before truncating to round. Example: 20dp at density 2.75 gives 55.0 + 0.5 =
		// 55.5, which truncates to 55 pixels.
		return (int) (dpValue * scale + 0.5f);
	}

}
