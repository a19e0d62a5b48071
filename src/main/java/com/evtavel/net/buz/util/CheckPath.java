/*
 * Checks an ID number in three steps: a digit pattern chosen by length, a birth date parsed
 * strictly and not in the future, and, for 18 digits, a weighted checksum. A 15-digit number has
 * 19 put before its six-digit birth date and has no check digit.
 */
package com.evtavel.net.buz.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 证件号校验
 */
public class CheckPath {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10x98765432";

    /**
     * 校验身份证号（18 位或 15 位）：位数、出生日期和 18 位的校验码。末位 X 须已转成小写 x。
     *
     * @throws ParseException 出生日期部分无法解析
     */
    public static boolean IDCardValidate(String idCard) throws ParseException {
        if (idCard == null) {
            return false;
        }
        String birthday;
        if (idCard.length() == 18) {
            // Only the first 17 characters must be digits; the last may be x.
            if (!idCard.substring(0, 17).matches("[0-9]{17}")) {
                return false;
            }
            birthday = idCard.substring(6, 14);
        } else if (idCard.length() == 15) {
            if (!idCard.matches("[0-9]{15}")) {
                return false;
            }
            birthday = "19" + idCard.substring(6, 12);
        } else {
            return false;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing turns dates such as month 13 or February 30 into a ParseException instead
        // of rolling them over.
        format.setLenient(false);
        Date date = format.parse(birthday);
        if (date.after(new Date())) {
            return false;
        }

        if (idCard.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
            }
            // Each digit times its weight, summed and taken modulo 11, indexes CHECK_CODES:
            // remainder 2 needs a final x, and remainder 0 a final 1.
            return CHECK_CODES.charAt(sum % 11) == idCard.charAt(17);
        }
        return true;
    }
}
