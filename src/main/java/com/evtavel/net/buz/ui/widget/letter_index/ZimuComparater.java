/*
 * Sorts users by name pinyin. Keys equal to "@" go first and keys equal to "#" go last. Other keys
 * compare by String.compareTo, and two equal keys give 0, even two "#" keys.
 */
package com.evtavel.net.buz.ui.widget.letter_index;

import com.evtavel.net.buz.entity.User;

import java.util.Comparator;

public class ZimuComparater implements Comparator<User> {

    public int compare(User o1, User o2) {
        if (o1.getName_pinyin().equals(o2.getName_pinyin())) {
            return 0;
        } else if (o1.getName_pinyin().equals("@")
                || o2.getName_pinyin().equals("#")) {
            return -1;
        } else if (o1.getName_pinyin().equals("#")
                || o2.getName_pinyin().equals("@")) {
            return 1;
        } else {
            return o1.getName_pinyin().compareTo(o2.getName_pinyin());
        }
    }
}
