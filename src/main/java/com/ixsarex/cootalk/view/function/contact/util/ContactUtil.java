/*
 * Static helpers for contact phone numbers and contact lists. They convert between "+" and "00"
 * prefixes, strip a listed country code, check number shapes, pick an avatar background color from
 * a name, read the new raw contact id from a provider batch result, and insert a contact into a
 * list sorted by sort key. getSimplePhoneNumber reads its code list from app resources through
 * MyApplication; the other helpers use only their arguments.
 */
package com.ixsarex.cootalk.view.function.contact.util;

import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.text.TextUtils;

import com.ixsarex.cootalk.MyApplication;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.util.ContactStrUtil;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactUtil {
    private String TAG = "ContactUtil";

    // 联系人电话处理成为可使用的标准格式
    public static String trimTelNum(String allPhone) {
        return ContactStrUtil.trimTelNum(allPhone);
    }

    // + 转成 00
    public static String changeAddToZero(String phoneNumber) {
        // When the number starts with "+", every "+" in it becomes "00", not only the leading one,
        // so "+8613..." becomes "008613...". Null or empty input returns "".
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (phoneNumber.startsWith("+")) {
                phoneNumber = phoneNumber.replace("+", "00");
            }
            return phoneNumber;
        } else {
            return "";
        }
    }

    // 00转成+
    public static String replaceZeroToAdd(String phoneNumber) {
        // Spaces are removed before the prefix check, so "00 86 138" becomes "0086138" and then
        // "+86138". Only the first "00", the one at the start, is replaced.
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (phoneNumber.contains(" ")) {
                phoneNumber = phoneNumber.replace(" ", "");
            }
            if (phoneNumber.startsWith("00")) {
                phoneNumber = phoneNumber.replaceFirst("00", "+");
            }
            return phoneNumber;
        } else {
            return "";
        }
    }

    /**
     * Strips "-" and spaces. For numbers starting with "00", it looks for a four-, three- and then
     * two-digit code right after the "00" in R.array.country_code_list. Each match overwrites the
     * result, so the shortest listed code wins. If the list holds "86" but not "861" or "8613",
     * "0086-1381234" becomes "+1381234". Numbers without a leading "00" or without a listed code
     * come back with only the separators removed.
     */
    public static String getSimplePhoneNumber(String allPhone) {
        if (TextUtils.isEmpty(allPhone)) {
            return "";
        }
        String result = allPhone;
        Context context = MyApplication.getInstance();
        String[] country_code = context.getResources().getStringArray(R.array.country_code_list);
        List<String> code_list = Arrays.asList(country_code);
        result = result.replace("-", "");// remove -
        result = result.replace(" ", "");// remove space

        String tempNumber = result;
        if (allPhone.startsWith("00")) { // 00 转成 +
            tempNumber = substring(result, 2);// remove "00"
            if (tempNumber.length() >= 4) {
                String tempCode = substring(tempNumber, 0, 4);
                if (code_list.contains(tempCode)) {
                    result = "+" + substring(tempNumber, 4);
                }
            }
            if (tempNumber.length() >= 3) {
                String tempCode = substring(tempNumber, 0, 3);
                if (code_list.contains(tempCode)) {
                    result = "+" + substring(tempNumber, 3);
                }
            }
            if (tempNumber.length() >= 2) {
                String tempCode = substring(tempNumber, 0, 2);
                if (code_list.contains(tempCode)) {
                    result = "+" + substring(tempNumber, 2);
                }
            }
        }
        return result;
    }

    /**
     * Returns "" instead of throwing when start is out of range.
     */
    private static String substring(String tempResult, int start) {
        String result = "";
        try {
            result = tempResult.substring(start);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Takes step characters from start; returns "" when that range runs past the string.
     */
    private static String substring(String tempResult, int start, int step) {
        String result = "";
        int end = start + step;
        try {
            result = tempResult.substring(start, end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 通过名字显示不同的背景
     *
     * @param context 上下文
     * @param name    显示名字的内容
     * @return 背景颜色Id
     */
    public static int getColor(Context context, String name) {
        // The character sum of the name picks one of five colors: "ab" sums to 97 + 98 = 195, and
        // 195 % 5 = 0 selects c1. An empty or null name also gets c1.
        int index = 0;
        if (!TextUtils.isEmpty(name)) {
            index = strToNum(name);
        }
        int[] bgColor = {R.color.c1, R.color.c2, R.color.c3, R.color.c4, R.color.c5};
        return context.getResources().getColor(bgColor[index % bgColor.length]);
    }

    /**
     * 字符串数字转换
     *
     * @param str 字符串
     * @return 对应的数字
     */
    public static int strToNum(String str) {
        // Adds the UTF-16 code unit value of each character; str must not be null.
        int num = 0;
        for (int i = 0; i < str.length(); i++) {
            num += str.charAt(i);
        }
        return num;
    }

    /**
     * 判断电话号码的正则
     *
     * @param input 电话号码
     */
    public static boolean isPhoneNumber(String input) {
        // The whole input must match: an optional prefix of "(123)" or "(1234)", "123-" or
        // "1234-", or one whitespace character, followed by 7 to 14 digits. "010-12345678"
        // matches, and a leading "+" never does.
        String regExp = "(\\(\\d{3,4}\\)|\\d{3,4}-|\\s)?\\d{7,14}";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(input);
        return m.matches();
    }

    /**
     * 将中国的电话0086xxx改成+86xxx
     */
    public static String changePhone(String phoneNumer) {
        // Only a leading "0086" is changed; other numbers pass through unchanged.
        if (phoneNumer.startsWith("0086"))
            phoneNumer = phoneNumer.replaceFirst("0086", "+86");
        return phoneNumer;
    }

    /**
     * 获取id
     *
     * @param cpResults ContentProviderResult 数组
     * @return id
     */
    public static long getClientId(ContentProviderResult[] cpResults) {
        // Stays -1 when no result URI contains "raw_contacts"; if several do, the id of the last
        // one wins. String.valueOf turns a null uri into "null", so such entries are skipped.
        long mClientId = -1;

        for (int j = 0; j < cpResults.length; j++) {
            if (String.valueOf(cpResults[j].uri).contains("raw_contacts")) {
                mClientId = ContentUris.parseId(cpResults[j].uri);
            }
        }
        return mClientId;
    }

    /**
     * 插入联系人
     */
    public static List<ContactSortModel> insertContact(List<ContactSortModel> allList, ContactSortModel sortModel) {
        // A null list is returned as null without any insertion.
        if (allList != null) {
            // An empty list has no insert position to search, so the model is simply appended.
            if (allList.size() > 0) {
                // The list must already be sorted by sort key for the binary search to find the
                // right place.
                int index = getInsertIndex(allList, sortModel);
                allList.add(index, sortModel);
            } else {
                allList.add(sortModel);
            }
        }
        return allList;
    }

    // 获取插入的位置
    private static int getInsertIndex(List<ContactSortModel> allList, ContactSortModel sortModel) {
        // Binary search on getSortKey using String.compareTo. On an equal key it returns that
        // position, so the new item goes before the existing one. Otherwise index ends as start,
        // the first position whose key is larger, or the list size when none is. For keys a, c, e
        // and new key d: mid 1 (c < d) sets start to 2, then mid 2 (e > d) sets end to 1, so index
        // 2 gives a, c, d, e.
        int mid = 0;// 中间索引
        int start = 0;
        int end = allList.size() - 1;// 结束的索引
        int index = end;
        while (end >= start) {
            mid = (end + start) / 2;
            int cmpVal = allList.get(mid).getSortKey().compareTo(sortModel.getSortKey());
            if (cmpVal > 0){// 中间的值大,去左边
                end = mid - 1;
            }else if (cmpVal < 0){// 中间的值小,去右边
                start = mid + 1;
            }else{// 相等
                index = mid;
                break;
            }
            index = start;
        }

        return index;
    }
}
