/*
 * Maps each contact to a one-letter group key and orders those keys; ContactDataList sorts with
 * both steps. belongs runs the name through PinYinUtils and keeps its first letter, and compare
 * puts the catch-all group last.
 */
package com.netease.nim.uikit.contact.core.model;

import com.netease.nim.uikit.contact.core.item.ContactItem;
import com.netease.nim.uikit.contact_selector.utils.PinYinUtils;

/**
 * Groups contacts by the first letter of their name's pinyin, A to Z, then "#" for the rest.
 */
public class ContactGroupStrategy {

    public static final String GROUP_SHARP = "#";

    public String belongs(ContactItem item) {
        String name = item.getContact().getDisplayName();
        if (name == null || name.isEmpty()) {
            return GROUP_SHARP;
        }
        String pinyin = PinYinUtils.transformPinYin(name);
        // Examples: "张三" becomes "zhangsan", so 'Z' and group "Z"; "3D" keeps '3', fails the A–Z
        // test and falls to "#".
        char first = pinyin == null || pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : GROUP_SHARP;
    }

    /**
     * "#" sorts after every letter group; letter groups compare with String.compareTo, so "A"
     * comes before "B".
     */
    public int compare(String group1, String group2) {
        if (group1.equals(group2)) {
            return 0;
        }
        if (GROUP_SHARP.equals(group1)) {
            return 1;
        }
        if (GROUP_SHARP.equals(group2)) {
            return -1;
        }
        return group1.compareTo(group2);
    }
}
