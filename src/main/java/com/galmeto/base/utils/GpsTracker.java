package com.galmeto.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.quararen.ut.AppCache;

import java.util.List;
import java.util.Locale;

/**
 * 定位：取最近一次位置并持续更新，解析出城市作为 address
 */
public class GpsTracker {
    public static double latitude;
    public static double longitude;
    public static String address = "";

    private static final LocationListener LISTENER = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            update(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * 需已获得定位权限；没有权限时不更新位置
     */
    @SuppressLint("MissingPermission")
    public static void start() {
        Context context = AppCache.getContext();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        try {
            for (String provider : lm.getProviders(true)) {
                Location last = lm.getLastKnownLocation(provider);
                if (last != null) {
                    update(last);
                }
                lm.requestLocationUpdates(provider, 60_000L, 100f, LISTENER, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    private static void update(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        new Thread(() -> {
            try {
                List<Address> list = new Geocoder(AppCache.getContext(), Locale.CHINA).getFromLocation(latitude, longitude, 1);
                if (list != null && !list.isEmpty() && list.get(0).getLocality() != null) {
                    address = list.get(0).getLocality();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
