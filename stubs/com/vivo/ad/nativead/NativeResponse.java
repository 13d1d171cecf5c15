/*
 * Stand-in for vivo's native ad content: title, icon / image / mark addresses, ad type (2 = app
 * download) and material mode. registerView records what it was given (getters for tests).
 */
package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.Collections;
import java.util.List;

public class NativeResponse {

    private final String title;
    private final String iconUrl;
    private final String imgUrl;
    private final String adMarkUrl;
    private final int adType;
    private final int materialMode;
    private VivoNativeAdContainer registeredContainer;
    private View registeredButton;

    public NativeResponse(String title, String iconUrl, String imgUrl, String adMarkUrl, int adType, int materialMode) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.imgUrl = imgUrl;
        this.adMarkUrl = adMarkUrl;
        this.adType = adType;
        this.materialMode = materialMode;
    }

    public String getTitle() { return title; }
    public String getIconUrl() { return iconUrl; }
    public List<String> getImgUrl() { return Collections.singletonList(imgUrl); }
    // Size unknown until the image is fetched.
    public int[] getImgDimensions() { return new int[]{0, 0}; }
    public String getAdMarkUrl() { return adMarkUrl; }
    public String getAdMarkText() { return "vivo"; }
    public String getAdTag() { return "广告"; }
    public int getAdType() { return adType; }
    public int getMaterialMode() { return materialMode; }

    /**
     * Only keeps the views for the getters below; unlike the SDK, it sets up no click or exposure
     * handling on them.
     */
    public void registerView(VivoNativeAdContainer container, View button) {
        registeredContainer = container;
        registeredButton = button;
    }

    public VivoNativeAdContainer getRegisteredContainer() { return registeredContainer; }
    public View getRegisteredButton() { return registeredButton; }
}
