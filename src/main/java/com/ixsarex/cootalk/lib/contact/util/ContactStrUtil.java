/*
 * Normalizes phone numbers and compares contact names. trimTelNum cleans numbers for matching,
 * formatTalkPhone turns them into a 00-prefixed form for upload, and formatTalkPhoneForUi turns
 * them back into a plus form for display. Names are compared after getSimpleName removes commas
 * and spaces and lowercases them; some methods try both first-last and last-first order. All
 * public methods are static and share no state.
 */
package com.ixsarex.cootalk.lib.contact.util;

import android.text.TextUtils;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.lib.contact.bean.detail.Phone;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactStrUtil {
    private String TAG = "ContactUtil";

    public ContactStrUtil() {

    }

    /**
     * 去掉号码的 -和空格，以及一个国家码前缀
     *
     * @param allPhone
     * @return
     */
    public static String trimTelNum(String allPhone) {
        // Example: "0086 138-0000" loses its spaces and dashes to become "00861380000", keeps its
        // double zero, matches 0086 and returns "1380000". "0+86138" drops its single leading zero
        // and returns "138".
        if (TextUtils.isEmpty(allPhone)) {
            return "";
        }
        allPhone = allPhone.replace("-", "").replace(" ", "");

        String tempN0 = allPhone;
        // A single leading zero is removed only in the copy used for the prefix tests, so "0123",
        // which matches no prefix, comes back as "0123".
        if (allPhone.startsWith("0") && !allPhone.startsWith("00")) {
            tempN0 = allPhone.replaceFirst("^0", "");
        }
        String tempPhone = tempN0;
        // 只有匹配到国家码前缀时才使用去掉开头“0”后的号码
        if (tempPhone.startsWith("0086")) {
            // Each startsWith check guarantees the string is long enough, so these substring calls
            // never hit the empty fallback.
            allPhone = substring(tempPhone, 4);
        } else if (tempPhone.startsWith("+86")) {
            allPhone = substring(tempPhone, 3);
        } else if (tempPhone.startsWith("00855")) {
            allPhone = substring(tempPhone, 5);
        } else if (tempPhone.startsWith("+855")) {
            allPhone = substring(tempPhone, 4);
        } else if (tempPhone.startsWith("00505")) {
            allPhone = substring(tempPhone, 5);
        } else if (tempPhone.startsWith("+505")) {
            allPhone = substring(tempPhone, 4);
        }

        return allPhone;
    }

    /**
     * 去掉号码的中文
     *
     * @param str
     * @return
     */
    public static String removeChinese(String str) {
        String result;
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Each character from U+4E00 to U+9FA5 becomes a space instead of being deleted, so "张3"
        // gives " 3" and the string keeps its length.
        String chinese = "[\u4e00-\u9fa5]";
        Pattern pat = Pattern.compile(chinese);
        Matcher mat = pat.matcher(str);
        result = mat.replaceAll(" ");

        return result;
    }

    private static String substring(String num, int start) {
        // Returns an empty string instead of throwing when start is past the end.
        String tempPhone = "";
        try {
            tempPhone = num.substring(start);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempPhone;
    }

    private static String substring(String num, int start, int length) {
        // The third argument is a length, not an end index: ("12345", 1, 2) gives "23".
        String tempPhone = "";
        try {
            tempPhone = num.substring(start, length + start);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempPhone;
    }

    /**
     * list<Phone 转 json
     */
    public static String changePhonesListToJson(List<Phone> list) {
        // Static twin of ContactJsonUtil.changePhonesListToJson with the same output, including
        // "[]" for an empty list.
        String jsonPhone = "";
        try {
            JSONArray phonesJsonArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("phoneno", list.get(i).getPhoneno());
                jsonObject.put("type", list.get(i).getType());
                phonesJsonArray.put(jsonObject);
            }
            jsonPhone = phonesJsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonPhone;
    }

    public static String changeAddToZero(String contactsPhone) {
        // Replaces every plus sign, not just the first one: "+86138" becomes "0086138". Null or
        // empty input becomes an empty string.
        if (!TextUtils.isEmpty(contactsPhone)) {
            if (contactsPhone.startsWith("+")) {
                contactsPhone = contactsPhone.replace("+", "00");
            }
        } else {
            contactsPhone = "";
        }

        return contactsPhone;
    }

    private static String deleteFirstZero(String contactsPhone) {
        // Removes one leading zero only when the number starts with a single zero and is longer
        // than two characters: "0138" gives "138", while "01" and "0086" stay as they are.
        if(TextUtils.isEmpty(contactsPhone)){
            contactsPhone = "";
        } else {
            if (contactsPhone.startsWith("0")) {
                if (!contactsPhone.startsWith("00") && !contactsPhone.startsWith("+") && contactsPhone.length() > 2) {
                    contactsPhone = contactsPhone.replaceFirst("0", "");
                }
            }
        }

        return contactsPhone;
    }
    /**
     * @param contactsPhone
     * @return 当需要上传Talk服务器时
     */
    public static String formatTalkPhone(String contactsPhone){
        String willReturnPhone = contactsPhone;
        // Example: "+86138" becomes "0086138" and is kept. "0138" has no plus and no double zero,
        // so it loses its leading zero and gives "138". Null becomes an empty string.
        try{
            //通讯录联系人开头为+的值改为"00"
            willReturnPhone = changeAddToZero(contactsPhone);
            //开头不是“00”时才去掉开头的“0”
            willReturnPhone = willReturnPhone.startsWith("00")?willReturnPhone: deleteFirstZero(willReturnPhone);

        } catch (Exception e){
            e.printStackTrace();
        }
        return willReturnPhone;
    }

    /**
     * @param contactsPhone
     * @return 当需要显示用户头像时
     */
    public static String formatTalkPhoneForUi(String contactsPhone){
        String willReturnPhone = contactsPhone;
        try{
            willReturnPhone = replaceZeroToAdd(contactsPhone);
        } catch (Exception e){
            e.printStackTrace();
        }
        return willReturnPhone;
    }

    /**
     * 新Talk的格式 以“00”开头 需要把联系人显示在UI上时的号码需要换成“+”
     * @param contactsPhone
     * @return
     */
    public static String replaceZeroToAdd(String contactsPhone) {
        // Removes all spaces before the prefix check, so "00 86 138" becomes "+86138". Null or
        // empty input becomes an empty string. This reverses changeAddToZero for a number with one
        // leading plus.
        if (!TextUtils.isEmpty(contactsPhone)) {
            if (contactsPhone.contains(" ")) {
                contactsPhone = contactsPhone.replace(" ", "");
            }
            if (contactsPhone.startsWith("00")) {
                contactsPhone = contactsPhone.substring(2, contactsPhone.length());
                contactsPhone = "+" + contactsPhone;
            }

        } else {
            contactsPhone = "";
        }
        return contactsPhone;
    }

    /**
     * 判断一个字符串是否都为数字
     *
     * @param strNum
     * @return
     */
    public static  boolean isNumeric(String strNum) {
        // The pattern allows zero digits, so an empty string counts as numeric; a null argument
        // throws.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(strNum);
        return isNum.matches();
    }


    /**
     * 是否InwiTalk通讯录联系人姓名重名;
     *
     * @param maps
     * @param contactSortModel
     * @return
     */
    public static String isNameEquals(Map<String, List<Long>> maps, ContactSortModel contactSortModel) {
        String str = null;
        // StringBuilder appends a null name part as the text null, so a missing part enters the
        // lookup as that word.
        String FLName = new StringBuilder().append(contactSortModel.getFirstName())
                .append(contactSortModel.getLastName()).toString();
        String LFName = new StringBuilder().append(contactSortModel.getLastName())
                .append(contactSortModel.getFirstName()).toString();
        // First-last order wins when both orders are keys. The result is the matching simplified
        // key, or null when neither order is a key.
        if (maps.containsKey(getSimpleName(FLName))) {
            str = getSimpleName(FLName);
        } else if (maps.containsKey(getSimpleName(LFName))) {
            str = getSimpleName(LFName);
        }
        return str;
    }

    /**
     * 系统通讯录与Inwi通讯录比较名字。
     * 系统通讯录的名称和Talk的两种拼接顺序进行对比，有一个一样即认为相同
     * @param contactSortModel inwi通讯录
     * @param bindFirstName
     * @param bindMiddleName
     * @param bindLastName
     * @return
     */
    public static boolean isEqualNameWithPhone(ContactSortModel contactSortModel, String bindFirstName, String bindMiddleName, String bindLastName){
        boolean isEqualConcat = false;
        try {
            // Builds the system name as last name, a space, the middle name, then the first name,
            // and getSimpleName drops the space. Example: first Ann and last Lee with no middle
            // name give "leeann", which equals the Talk last-first name "LeeAnn" after
            // simplifying.
            String bindName1 = getLastNamePhoneToTalk(bindFirstName, bindMiddleName, bindLastName)+ getFirstnamePhoneToTalk(bindFirstName, bindMiddleName, bindLastName);
            bindName1 = bindName1.trim();
            //去除空格
            bindName1 = getSimpleName(bindName1);
            String talkName = contactSortModel.getLastName() + contactSortModel.getFirstName();
            // Compares case-insensitively against both concatenation orders of the Talk name; any
            // exception leaves the result false.
            isEqualConcat = bindName1.equalsIgnoreCase(getSimpleName(talkName).trim()) || bindName1.equalsIgnoreCase(getSimpleName(contactSortModel.getFirstName() + contactSortModel.getLastName()).trim());
        }catch (Exception e){
            e.printStackTrace();
        }
        return isEqualConcat;
    }

    /**
     * 比较两个inwi通讯录的名字是否都相同
     * @param contactSortModel1 inwi通讯录
     * @param contactSortModel2
     * @return
     */
    public static boolean isEqualNameWithTalk(ContactSortModel contactSortModel1, ContactSortModel contactSortModel2){
        boolean isEqualConcat = false;
        try {
            // Unlike isEqualNameWithPhone, only last-first order is compared, so both models must
            // split the name the same way to match.
            String bindName1 = contactSortModel1.getLastName() + contactSortModel1.getFirstName();
            String bindName2 = contactSortModel2.getLastName() + contactSortModel2.getFirstName();
            bindName1 = getSimpleName(bindName1);
            isEqualConcat = bindName1.equalsIgnoreCase(getSimpleName(bindName2).trim());
        }catch (Exception e){
            e.printStackTrace();
        }
        return isEqualConcat;
    }

    /**
     * 将名字中的逗号，空格给去掉
     * @param shortname
     * @return
     */
    public static String getSimpleName(String shortname) {
        // Throws on null and lowercases with the device's default locale.
        return shortname.replace(",","").replace(" ", "").toLowerCase();
    }

    /**
     * 系统通讯录第一个名字
     * @param firstName
     * @param middleName
     * @param lastName
     * @return
     */
    public static String getFirstnamePhoneToTalk(String firstName, String middleName, String lastName) {
        String result = "";
        try {

            // Uses only firstName, trimmed, and ignores the other two arguments; null or empty
            // input gives an empty string.
            if (!TextUtils.isEmpty(firstName)) {
                result = firstName.trim();
                return result;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 系统通讯录第二、三个名字
     * @param firstName
     * @param middleName
     * @param lastName
     * @return
     */
    public static String getMiddleNamePhoneToTalk(String firstName, String middleName, String lastName) {
        // Always returns an empty string, whatever the arguments.
        String result = "";

        return result;
    }

    /**
     * 系统通讯录第二、三个名字
     * @param firstName
     * @param middleName
     * @param lastName
     * @return
     */
    public static String getLastNamePhoneToTalk(String firstName, String middleName, String lastName) {
        String lastname = "";
        try {
            // Ignores firstName and does not trim lastName. Example: last Lee and middle Jo give
            // "Lee Jo".
            if (TextUtils.isEmpty(lastName)) {
                lastname = "";
            } else {
                lastname = lastName;
            }

            if (!TextUtils.isEmpty(middleName)) {
                // The result starts with a space when only the second argument is set, and callers
                // trim it. A non-empty lastName comes first in the result.
                lastname += " " + middleName;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return lastname;
    }



}
