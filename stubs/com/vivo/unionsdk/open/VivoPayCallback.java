// Stand-in for vivo union SDK's payment callback (0 paid, -1 cancelled, -100 unknown).
package com.vivo.unionsdk.open;

public interface VivoPayCallback {
    void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo);
}
