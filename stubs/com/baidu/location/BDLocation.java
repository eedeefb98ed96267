// Stand-in for the Baidu location SDK (com.baidu.location), not served by any registry and not rebuilt: a fix, taken from
// android.location.Location (coordinates as the platform gives them), with the SDK's result types.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float speed;
    private final float radius;
    private final Address address;

    public BDLocation(int locType, double latitude, double longitude, float speed, float radius, String address) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.radius = radius;
        this.address = new Address(address);
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public float getRadius() {
        return radius;
    }

    public Address getAddress() {
        return address;
    }

    public static class Address {
        public final String address;

        public Address(String address) {
            this.address = address;
        }
    }
}
