/*
 * Callback pair telling a caller whether a native ad got ready or failed.
 */
package com.galrovel.nativehelper;

public interface CNativeAdListener {
    void onPrepared();
    void onFailed();
}
