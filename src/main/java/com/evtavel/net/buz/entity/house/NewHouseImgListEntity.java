/*
 * Holds image groups in data, where each DataBeanXX carries a key, a value and a list of
 * tag-grouped ImageItemInfo. Three flat ImageItemInfoXin lists sit beside it in video, video360
 * and vr.
 */
package com.evtavel.net.buz.entity.house;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewHouseImgListEntity implements Serializable {

    public List<DataBeanXX> data;
    public ArrayList<ImageItemInfo.ImageItemInfoXin> video;
    public ArrayList<ImageItemInfo.ImageItemInfoXin> video360;
    public ArrayList<ImageItemInfo.ImageItemInfoXin> vr;

    public static class DataBeanXX implements Serializable {

        public ArrayList<ImageItemInfo> data;
        public String value;
        public String key;
    }
}
