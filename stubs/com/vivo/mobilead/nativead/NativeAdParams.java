// Stand-in for vivo's native ad request parameters.
package com.vivo.mobilead.nativead;

public class NativeAdParams {

    public String positionId;

    public static class Builder {
        private final NativeAdParams params = new NativeAdParams();

        public Builder(String positionId) { params.positionId = positionId; }

        public NativeAdParams build() { return params; }
    }
}
