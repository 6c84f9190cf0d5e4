/*
 * Lazily created singleton that reads the location the platform has cached, trying the GPS
 * provider first and then the network provider. It wraps the result in an AMapLocation. No fresh
 * fix is requested, so the answer can be old or null.
 */
package com.zallatix.nrbservices;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;

import org.kjframe.AppContext;

public class GPSService {

    private static GPSService instance;

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized GPSService getInstance() {
        if (instance == null) {
            instance = new GPSService();
        }
        return instance;
    }

    /**
     * 设备最后已知位置（GPS，其次网络），没有时返回null
     */
    public AMapLocation getCurrentLoctionMsg() {
        try {
            LocationManager manager = (LocationManager) AppContext.mApplication
                    .getSystemService(Context.LOCATION_SERVICE);
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            return location == null ? null : new AMapLocation(location);
        } catch (SecurityException e) {
            return null;
        }
    }
}
