/*
 * Converts lists of contact detail beans (phones, addresses, emails, events, companies) to JSON
 * text and back, and splits a comma-separated number string into a list. Phones are written field
 * by field with org.json and the other types with one shared Gson; all of them are read with Gson
 * through TypeToken list types. Empty or null lists serialize to an empty string, except phones.
 * Readers return null for empty input or for the literal text null.
 */
package com.ixsarex.cootalk.lib.contact.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ixsarex.cootalk.lib.contact.bean.detail.Address;
import com.ixsarex.cootalk.lib.contact.bean.detail.Company;
import com.ixsarex.cootalk.lib.contact.bean.detail.Email;
import com.ixsarex.cootalk.lib.contact.bean.detail.Event;
import com.ixsarex.cootalk.lib.contact.bean.detail.Phone;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人数据信息的json解析帮助类
 */
public class ContactJsonUtil {
    private static ContactJsonUtil instance;
    /**
     * Created only in getInstance, and every Gson-based method uses it, so get the object through
     * getInstance rather than the implicit public constructor.
     */
    private static Gson gson;

    public static ContactJsonUtil getInstance() {
        if (instance == null) {
            instance = new ContactJsonUtil();
        }
        if(gson == null){
            gson = new Gson();
        }
        return instance;
    }
    /*---------------------------------------Phone 相关----------------------------------------*/
    /**
     * 数据存储类型list转json
     * "phones": [{"phoneno":"13000000000", "type":"2"},
     * {"phoneno":"15000000000", "type":"2"}
     * ]
     */
    public String changePhonesListToJson(List<Phone> list) {
        // Writes only phoneno and type for each entry, so any other Phone fields are dropped. An
        // empty list gives "[]". The list must not be null, because only JSONException is caught.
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

    /**
     * json 转 list<Phone
     */
    public List<Phone> changePhoneJsonToPhoneList(String jsonPhones) {
        List<Phone> list = null;
        // Empty input and the literal string null, in any case, both yield null rather than an
        // empty list.
        if (!TextUtils.isEmpty(jsonPhones) && !jsonPhones.equalsIgnoreCase("null")) {
            try {
                // Catches every exception, not only syntax errors, so any failed parse falls back
                // to a single-entry list.
                list = gson.fromJson(jsonPhones, new TypeToken<List<Phone>>(){}.getType());
            } catch (Exception e) {
                // 非json时把整个字符串当作一个号码
                list = new ArrayList<>();
                // Example: 13000000000 is not a JSON array, so parsing fails and the result is one
                // Phone carrying 13000000000.
                list.add(new Phone(0L, "", jsonPhones, ""));
                e.printStackTrace();
            }
        }
        return list;
    }
    /*---------------------------------------Address 相关-------------------------------------*/

    /**
     * 地址存储json格式
     * [{"province": "Province","address": "Street","country": "Country","type": 1,"city": "City"}
     * ]
     */
    public String changeAddressToJson(List<Address> list){
        // Null and empty lists both give an empty string, which changeAddressJsonToList reads back
        // as null, not as an empty list.
        if (list == null || list.size() == 0){
            return "";
        }
        return gson.toJson(list);
    }

    public List<Address> changeAddressJsonToList(String jsonAddress) {
        List<Address> list = null;
        if (!TextUtils.isEmpty(jsonAddress) && !jsonAddress.equalsIgnoreCase("null")) {
            try {
                // Only JsonSyntaxException is caught. On malformed text the method logs and
                // returns null; the email, event and company readers behave the same way.
                list = gson.fromJson(jsonAddress, new TypeToken<List<Address>>(){}.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
    /*-----------------------------------------Email 相关-----------------------------------*/
    public String changeEmailToJson(List<Email> list){
        if (list == null || list.size() == 0){
            return "";
        }
        return gson.toJson(list);
    }

    public List<Email> changeEmailJsonToList(String jsonEmail) {
        List<Email> list = null;
        if (!TextUtils.isEmpty(jsonEmail) && !jsonEmail.equalsIgnoreCase("null")) {
            try {
                list = gson.fromJson(jsonEmail, new TypeToken<List<Email>>(){}.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
    /*-----------------------------------------Event 相关------------------------------------*/
    public String changeEventToJson(List<Event> list){
        if (list == null || list.size() == 0){
            return "";
        }
        return gson.toJson(list);
    }

    public List<Event> changeEventJsonToList(String event) {
        List<Event> list = null;
        if (!TextUtils.isEmpty(event) && !event.equalsIgnoreCase("null")) {
            try {
                list = gson.fromJson(event, new TypeToken<List<Event>>(){}.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
    /*-----------------------------------------Company 相关--------------------------------*/
    /**
     * 公司信息存储方式
     * [{"address": "Street","department": "Department","company": "CompanyName","type": 2
     * ,"job": "Manager", "pfcountry": "Country", "officePhone": "8880"}]
     */
    public String changeCompanyToJson(List<Company> list){
        if (list == null || list.size() == 0){
            return "";
        }
        return gson.toJson(list);
    }

    public List<Company> changeCompanyJsonToList(String company) {
        List<Company> list = null;
        if (!TextUtils.isEmpty(company) && !company.equalsIgnoreCase("null")) {
            try {
                list = gson.fromJson(company, new TypeToken<List<Company>>(){}.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return list;
    }


    /**
     * 用户绑定手机号转List
     *
     * @param subsTel
     * @return
     */
    public List<String> parseSubsTelStrToList(String subsTel) {
        // Always returns a non-null list; a null input throws inside the try and leaves the list
        // empty.
        List<String> phoneNumberList = new ArrayList<>();
        try {
            // Lowercasing uses the English locale, so the result does not depend on the device
            // language. Pieces are not trimmed, so "1, 2" yields "1" and " 2".
            String[] subsStrArray = subsTel.toLowerCase(Locale.ENGLISH).split(",");
            if (subsStrArray != null && subsStrArray.length > 0) {
                for (int i = 0; i < subsStrArray.length; i++) {
                    // Skips empty pieces, so "a,,b" yields two entries.
                    if (!TextUtils.isEmpty(subsStrArray[i])) {
                        phoneNumberList.add(subsStrArray[i]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneNumberList;
    }

}
