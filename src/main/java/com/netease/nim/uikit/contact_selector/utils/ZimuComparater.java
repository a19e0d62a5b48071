/*
 * Compares two users in three steps: whether firstLetter is a letter, then the firstLetter text,
 * then the nick.
 */
package com.netease.nim.uikit.contact_selector.utils;

import com.netease.nim.uikit.contact_selector.sofangbean.EvtavelUser;

import java.util.Comparator;

/**
 * Orders users by first letter, A to Z, others (digits, signs) after; same letter by nick.
 */
public class ZimuComparater implements Comparator<EvtavelUser> {

    @Override
    public int compare(EvtavelUser o1, EvtavelUser o2) {
        // Only a single upper-case 'A' to 'Z' counts as a letter; "a", "AB", "☆" and null sort
        // with the others. Example: "#" against "B" gives 1, so "B" comes first.
        boolean letter1 = isLetter(o1.firstLetter);
        boolean letter2 = isLetter(o2.firstLetter);
        if (letter1 != letter2) {
            return letter1 ? -1 : 1;
        }
        int byLetter = String.valueOf(o1.firstLetter).compareTo(String.valueOf(o2.firstLetter));
        if (byLetter != 0) {
            return byLetter;
        }
        // A null firstLetter or nick compares as the text "null" instead of throwing.
        return String.valueOf(o1.nick).compareTo(String.valueOf(o2.nick));
    }

    private static boolean isLetter(String firstLetter) {
        return firstLetter != null && firstLetter.length() == 1 && firstLetter.charAt(0) >= 'A' && firstLetter.charAt(0) <= 'Z';
    }
}
