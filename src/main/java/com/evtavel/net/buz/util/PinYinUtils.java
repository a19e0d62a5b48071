/*
 * Turns Chinese text into toneless lowercase pinyin with pinyin4j, one character at a time,
 * leaving other characters unchanged.
 */
package com.evtavel.net.buz.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class PinYinUtils {

    /**
     * 汉字换成小写无声调拼音（多音字取第一个读音），其他字符原样保留。
     * 例："北京" -> "beijing"。input 为空或转换失败时返回 null。
     */
    public static String transformPinYin(String input) {
        if (input == null) {
            return null;
        }
        // A new format object per call keeps the method free of shared state between threads.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        try {
            for (char c : input.toCharArray()) {
                String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                // pinyin4j gives no reading for letters, digits and punctuation, so they fall to
                // the else branch and are copied as they are; "A北1" becomes "Abei1".
                if (pinyins != null && pinyins.length > 0) {
                    sb.append(pinyins[0]);
                } else {
                    sb.append(c);
                }
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
            // A failure drops any pinyin built so far instead of returning a partial string.
            return null;
        }
        // An empty input builds nothing, so it also yields null.
        return sb.length() == 0 ? null : sb.toString();
    }
}
