// Stand-in for vivo's ad SDK request parameters.
package com.vivo.mobilead.unified.base;

public class AdParams {

    public String positionId;
    public int refreshIntervalSeconds;
    public int fetchTimeout;
    public int splashOrientation;

    public static class Builder {
        private final AdParams params = new AdParams();

        public Builder(String positionId) { params.positionId = positionId; }
        public Builder setRefreshIntervalSeconds(int seconds) { params.refreshIntervalSeconds = seconds; return this; }
        public Builder setFetchTimeout(int ms) { params.fetchTimeout = ms; return this; }
        public Builder setSplashOrientation(int orientation) { params.splashOrientation = orientation; return this; }

        public AdParams build() { return params; }
    }
}
