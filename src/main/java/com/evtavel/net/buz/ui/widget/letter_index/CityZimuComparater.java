/*
 * Orders cities by their pinyin key for a letter index. A key of "@" sorts before all others and a
 * key of "#" after all others. Other keys compare by String.compareTo, so "b" comes before "#"
 * even though plain string order would reverse them.
 */
package com.evtavel.net.buz.ui.widget.letter_index;

import com.evtavel.net.buz.entity.CityData;

import java.util.Comparator;

public class CityZimuComparater implements Comparator<CityData.CityInfo> {

    public int compare(CityData.CityInfo o1, CityData.CityInfo o2) {
        if (o1.getPinyin().equals(o2.getPinyin())) {
            return 0;
        } else if (o1.getPinyin().equals("@")
                || o2.getPinyin().equals("#")) {
            return -1;
        } else if (o1.getPinyin().equals("#")
                || o2.getPinyin().equals("@")) {
            return 1;
        } else {
            return o1.getPinyin().compareTo(o2.getPinyin());
        }
    }
}
