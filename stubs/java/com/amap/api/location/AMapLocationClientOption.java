// Stand-in for the AMap location SDK (com.amap.api.location): see AMapLocationClient.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        /** GPS when enabled, else the network provider. */
        Hight_Accuracy
    }

    long interval = 2000;
    boolean onceLocation;

    /** The only mode here picks GPS when enabled, else the network provider. */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setInterval(long intervalMs) {
        this.interval = intervalMs;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        this.onceLocation = once;
        return this;
    }

    /** Ignored: no address lookup here. */
    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }

    /** Ignored. */
    public AMapLocationClientOption setWifiScan(boolean wifiScan) {
        return this;
    }
}
