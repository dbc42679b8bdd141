/*
 * Receives location fixes from the AMap client that LocationService sets up. On a fix whose error
 * code is 0, it stores latitude and longitude in GlobalState and saves both through AppPrefs,
 * using the service as the Context.
 */
package com.syronix.india.service;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.syronix.india.common.GlobalState;
import com.caishi.astraealib.util.AppPrefs;

final class LocationChangeListener implements AMapLocationListener {
    private final LocationService service;

    private LocationChangeListener(LocationService service) {
        this.service = service;
    }


    public static AMapLocationListener create(LocationService service) {
        return new LocationChangeListener(service);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Any nonzero error code drops the fix, so GlobalState keeps the last good coordinates.
        if (aMapLocation.getErrorCode() == 0) {
            GlobalState.latitude = aMapLocation.getLatitude();
            GlobalState.longitude = aMapLocation.getLongitude();
            AppPrefs.saveLatitude(service, GlobalState.latitude);
            AppPrefs.saveLongitude(service, GlobalState.longitude);
        }
    }
}
