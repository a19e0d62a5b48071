/* Stand-in for the Baidu Location SDK (not served): one location result, a fix or a failure. */
package com.baidu.location;

public class BDLocation {
    /** A fix found through the network. */
    static final int TYPE_NETWORK_LOCATION = 161;
    /** No basis for a fix could be found. */
    static final int TYPE_CRITERIA_EXCEPTION = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final Address address;

    BDLocation(int locType, double latitude, double longitude, Address address) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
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

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return address.address;
    }

    public String getProvince() {
        return address.province;
    }

    public String getCity() {
        return address.city;
    }

    public String getDistrict() {
        return address.district;
    }

    /** The address parts of a location; all null for a failure. */
    public static final class Address {
        public final String address;
        public final String province;
        public final String city;
        public final String district;

        Address(String address, String province, String city, String district) {
            this.address = address;
            this.province = province;
            this.city = city;
            this.district = district;
        }
    }
}
