/*
 * Android Service that runs repeating AMap location updates for as long as it lives. onCreate
 * builds the client and its options, registers the listener made in the constructor, and starts
 * locating. onDestroy stops the client, unregisters the listener and destroys the client, in that
 * order. The service cannot be bound.
 */
package com.syronix.india.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationService extends Service {
    public AMapLocationClient locationClient;
    public AMapLocationClientOption clientOption;
    public AMapLocationListener locationListener;

    public LocationService() {
        locationClient = null;
        clientOption = null;
        // One listener per service instance, so the same object is registered in onCreate and
        // unregistered in onDestroy.
        locationListener = LocationChangeListener.create(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(locationListener);
        clientOption = new AMapLocationClientOption();
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 5 * 60 * 1000 = 300000 ms, one fix every five minutes.
        clientOption.setInterval(5 * 60 * 1000);//设置连续定位间隔
        clientOption.setNeedAddress(false);//设置返回地址信息
        clientOption.setWifiScan(false);
        locationClient.setLocationOption(clientOption);
        locationClient.startLocation();
    }


    @Override
    public void onDestroy() {
        locationClient.stopLocation();
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.onDestroy();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
