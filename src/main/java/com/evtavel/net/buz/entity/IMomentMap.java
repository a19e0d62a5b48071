/*
 * Holds one map view of moments: a float mapLevel, a center point, two corner points of type
 * ImomentLatLng, and the users and moments to place.
 */
package com.evtavel.net.buz.entity;

import java.util.List;

public class IMomentMap {
    public float mapLevel;
    public ImomentLatLng centerLocation;
    public ImomentLatLng top_right;
    public ImomentLatLng bottom_left;
    public List<ImomMapUser> userList;
    public List<Imoment> moments;

    public class ImomMapUser {
        public String accId;
        public String nick;
        public String icon;
    }

    public class ImomentLatLng {
        public double lon;
        public double lat;
    }
}
