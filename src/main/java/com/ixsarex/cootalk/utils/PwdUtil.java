/*
 * Flags a numeric password as simple when it is shorter than the required length, contains a
 * non-digit, repeats one digit, or steps up or down by one per position; the one-argument overload
 * uses length 6.
 */
package com.ixsarex.cootalk.utils;

import java.util.regex.Pattern;

/**
 * <p/>
 * 根据连续数字、升序、降序、重复数字判断简单密码
 */
public class PwdUtil {
    /**
     * 密码全部由数字组成
     */

    private static final String SIMPLW_PWD_ALL_NUM = "[0-9]*";

    /**
     * 密码全部相同
     */

    private static final String SIMPLW_PWD_ALL_SAME = "^(\\d)\\1+$";

    public static boolean isSimplePwd(String number, int len) {
        boolean isSimple = true;

        if (number.length() < len) {
            return isSimple;
        }
        if (!Pattern.matches(SIMPLW_PWD_ALL_NUM, number)) {
            return isSimple;
        }

        isSimple = false;

        //密码全部相同
        if (Pattern.matches(SIMPLW_PWD_ALL_SAME, number)) {
            isSimple = true;
        }

        if (!isSimple) {
            StringBuffer numberT1 = new StringBuffer();
            for (int i = 0; i < number.length(); i++) {
                // Subtracting the index flattens an ascending run: 123456 becomes 111111; abs maps
                // a negative remainder such as -3 to 3, so 7890 becomes 7773 and is not matched.
                int num = Integer.parseInt(number.substring(i, i + 1)) - i;
                numberT1.append(Math.abs(num % 10) + ""); //重复数字和连续数
            }
            isSimple = Pattern.matches(SIMPLW_PWD_ALL_SAME, numberT1.toString());
        }

        if (!isSimple) {
            StringBuffer numberT2 = new StringBuffer();
            for (int i = 0; i < number.length(); i++) {
                // Adding the index flattens a descending run, wrapping mod 10: 210987 becomes
                // 222222.
                int num = Integer.parseInt(number.substring(i, i + 1)) + i;
                numberT2.append(Math.abs(num % 10) + ""); //重复数字和连续数
            }
            isSimple = Pattern.matches(SIMPLW_PWD_ALL_SAME, numberT2.toString());
        }
        return isSimple;
    }

    public static boolean isSimplePwd(String number) {
        return isSimplePwd(number, 6);
    }
    
}
