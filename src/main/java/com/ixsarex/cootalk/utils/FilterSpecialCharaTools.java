package com.ixsarex.cootalk.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input rules for names, ids and numbers. Lengths are counted in display units: a Chinese
 * character (or other full-width character) counts 2, anything else 1.
 */
public class FilterSpecialCharaTools {

    /**
     * Symbols not allowed in nicks and other names.
     */
    private static final String SPECIAL_CHARS =
            "[`~!@#$%^&*()+=|{}':;,\\[\\].<>/?\\\\\"！@#￥%…&*（）—+|{}【】‘；：”“’。，、？·～《》]";

    private static final Pattern SPECIAL = Pattern.compile(SPECIAL_CHARS);

    /**
     * A CooTalk id: letters, digits, "_" and "-".
     */
    private static final Pattern COOTALK_RULE = Pattern.compile("^[A-Za-z0-9_-]*$");

    private static final Pattern NOT_COOTALK_CHAR = Pattern.compile("[^A-Za-z0-9_-]");

    private static final Pattern NUMERIC = Pattern.compile("^[0-9]+$");

    /**
     * A web address, or a "scheme:value" address such as the app's own codes ("Talk:<cid>",
     * "Talk_Group:<id>"), which QrResultUtil reads in its address branch.
     */
    private static final Pattern URL = Pattern.compile(
            "^((https?|ftp)://)?([A-Za-z0-9-]+\\.)+[A-Za-z0-9-]+(:[0-9]{1,5})?(/\\S*)?$"
                    + "|^[A-Za-z][A-Za-z0-9_+.-]*:\\S+$");

    private static int unitLength(char c) {
        return c > 0xFF ? 2 : 1;
    }

    public static int getStrLength(String str) {
        if (str == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            length += unitLength(str.charAt(i));
        }
        return length;
    }

    /**
     * The longest start of str whose length is at most maxLength units.
     */
    public static String cutOutStr(String str, int maxLength) {
        if (str == null) {
            return "";
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            length += unitLength(str.charAt(i));
            if (length > maxLength) {
                return str.substring(0, i);
            }
        }
        return str;
    }

    /**
     * True when str contains a special symbol.
     */
    public static boolean StringFilter(String str) {
        return str != null && SPECIAL.matcher(str).find();
    }

    /**
     * str with every special symbol removed.
     */
    public static String getMatchRuleStr(String str) {
        if (str == null) {
            return "";
        }
        return SPECIAL.matcher(str).replaceAll("");
    }

    public static boolean isMatchCooTalkRule(String str) {
        return str != null && COOTALK_RULE.matcher(str).matches();
    }

    /**
     * str reduced to the characters a CooTalk id allows.
     */
    public static String getCooTalk(String str) {
        if (str == null) {
            return "";
        }
        return NOT_COOTALK_CHAR.matcher(str).replaceAll("");
    }

    public static boolean isNumeric(String str) {
        return !TextUtils.isEmpty(str) && NUMERIC.matcher(str).matches();
    }

    public static boolean isUrl(String str) {
        return !TextUtils.isEmpty(str) && URL.matcher(str.trim()).matches();
    }
}
