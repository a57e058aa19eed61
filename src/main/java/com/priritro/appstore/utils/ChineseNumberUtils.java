/*
 * Turns an int from 0 to 99 into Chinese numerals using the DIGITS table.
 */
package com.priritro.appstore.utils;

/**
 * @ClassName: ChineseNumberUtils
 * @Description: 阿拉伯数字转中文数字（0-99），如 12 → 十二，20 → 二十
 */
public class ChineseNumberUtils {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public static String toChineseNumber(int number) {
        if (number < 10) {
            return DIGITS[number];
        }
        int tens = number / 10;
        int ones = number % 10;
        // A tens digit of 1 and a ones digit of 0 are both dropped: 12 gives 十二, 20 gives 二十, 35
        // gives 三十五.
        return (tens == 1 ? "" : DIGITS[tens]) + "十" + (ones == 0 ? "" : DIGITS[ones]);
    }
}
