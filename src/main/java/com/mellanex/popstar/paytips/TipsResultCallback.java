/*
 * Single callback that receives a tip's boolean outcome.
 */
package com.mellanex.popstar.paytips;

public interface TipsResultCallback {
    void onResult(boolean result);
}
