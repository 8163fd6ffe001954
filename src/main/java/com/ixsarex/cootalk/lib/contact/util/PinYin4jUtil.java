package com.ixsarex.cootalk.lib.contact.util;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Hanzi to pinyin for sorting and searching names: each Chinese character becomes its (first)
 * reading in lower case without tone, every other character is kept as it is.
 * For example "张三abc" gives "zhangsanabc".
 */
public class PinYin4jUtil {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static String getPinYin(String src) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            String[] readings = null;
            if (Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
                try {
                    readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            }
            if (readings != null && readings.length > 0) {
                sb.append(readings[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The first letter of the name's pinyin in lower case ('a' to 'z'), or the name's first
     * character when it is not a letter; '#' for an empty name.
     */
    public static char getFirstLetter(String src) {
        String pinyin = getPinYin(src);
        if (TextUtils.isEmpty(pinyin)) {
            return '#';
        }
        return Character.toLowerCase(pinyin.charAt(0));
    }
}
