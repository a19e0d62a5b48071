/*
 * Holds one room's values in public fields with read-only getters and no setters, so values are
 * written straight to the fields and the getters only read them back. sImg and yImg are single
 * strings here, while other beans hold lists under those names, and priceUnit is an int that reads
 * 0 when unset.
 */
package com.evtavel.net.buz.entity.house;

import java.io.Serializable;

public class RoomEntity implements Serializable {

    public String acreage;

    public int priceUnit;
    public String parentId;
    public String equipmentDetail;
    public String sImg;
    public String yImg;
    public String price;
    public String roomId;
    public String renterLimit;
    public String faceToDetail;
    public String firstImg;
    /**
     * The field and the isChecked() method share a name, which Java allows because fields and
     * methods have separate namespaces. It reads false until set.
     */
    public boolean isChecked;

    public String getParentId() {
        return parentId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getAcreage() {
        return acreage;
    }

    public int getPriceUnit() {
        return priceUnit;
    }

    public String getPrice() {
        return price;
    }

    public String getFirstImg() {
        return firstImg;
    }

    public String getsImg() {
        return sImg;
    }

    public String getyImg() {
        return yImg;
    }

    public String getRenterLimit() {
        return renterLimit;
    }

    public String getFaceToDetail() {
        return faceToDetail;
    }

    public boolean isChecked() {
        return isChecked;
    }
}
