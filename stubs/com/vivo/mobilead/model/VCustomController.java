// Stand-in for vivo's ad SDK privacy controller: what user data the SDK may use.
package com.vivo.mobilead.model;

public interface VCustomController {
    boolean isCanUseLocation();
    VLocation getLocation();
    boolean isCanPersonalRecommend();
    String getImei();
    boolean isCanUsePhoneState();
    boolean isCanUseWriteExternal();
}
