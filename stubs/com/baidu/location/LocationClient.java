// Stand-in for the Baidu location SDK (com.baidu.location), not served by any registry and not rebuilt: hands on to android.location.LocationManager.
// start() delivers the last known fix of the GPS or network provider at once, or waits for the next one; with a
// scan span it keeps delivering. No permission or no provider answers TypeCriteriaException.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static boolean agreePrivacy;
    private final Context context;
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }
    };

    public LocationClient(Context context) throws Exception {
        if (!agreePrivacy) {
            throw new Exception("privacy agreement not given");
        }
        this.context = context.getApplicationContext();
        this.manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        try {
            String provider = provider();
            if (provider == null) {
                fail();
                return;
            }
            Location last = manager.getLastKnownLocation(provider);
            if (option.scanSpan >= 1000) {
                manager.requestLocationUpdates(provider, option.scanSpan, 0, platformListener, Looper.getMainLooper());
            } else if (last == null) {
                manager.requestSingleUpdate(provider, platformListener, Looper.getMainLooper());
            }
            if (last != null) {
                handler.post(() -> deliver(last));
            }
        } catch (SecurityException e) {
            fail();
        }
    }

    public void stop() {
        started = false;
        manager.removeUpdates(platformListener);
    }

    private String provider() {
        if (option.openGps && option.locationMode != LocationClientOption.LocationMode.Battery_Saving
                && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }
        if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        }
        return null;
    }

    private void fail() {
        handler.post(() -> notifyListeners(new BDLocation(BDLocation.TypeCriteriaException, 0, 0, 0, 0, null)));
    }

    private void deliver(Location location) {
        if (!started) {
            return;
        }
        // Only the GPS (61) or network (161) type comes out here; the SDK's other result types,
        // such as offline or server error, never do.
        int type = LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? BDLocation.TypeGpsLocation
                : BDLocation.TypeNetWorkLocation;
        notifyListeners(new BDLocation(type, location.getLatitude(), location.getLongitude(), location.getSpeed(),
                location.getAccuracy(), option.needAddress ? address(location) : null));
    }

    /**
     * The address here comes from the platform Geocoder, not from the SDK's own service, and any
     * failure or empty result leaves it null.
     */
    private String address(Location location) {
        try {
            List<Address> found = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
                return found.get(0).getAddressLine(0);
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    private void notifyListeners(BDLocation location) {
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
