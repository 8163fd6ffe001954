/*
 * Orders contact lists in place. sort groups contacts by sort letter and puts "#" after every
 * other letter. ContactCompare orders by lower-cased sort key with commas removed, and returns -1
 * when a key is empty or reading it throws.
 */
package com.ixsarex.cootalk.view.function.contact.util;

import android.text.TextUtils;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ContactSortUtil {
    private static ContactSortUtil instance;

    private static ContactCompare contactCompare;

    /**
     * Each construction replaces the shared static comparator.
     */
    public ContactSortUtil() {
        contactCompare = new ContactCompare();
    }

    public static ContactSortUtil getInstance() {
        if (instance == null)
            instance = new ContactSortUtil();
        return instance;
    }

    /**
     * 按首字母排序，"#"排在最后
     */
    public List<ContactSortModel> sort(List<ContactSortModel> contactList) {
        // Sorts the given list itself and returns that same list. "#" sorts last and other letters
        // sort by String.compareTo, so "#", "B", "A" becomes A, B, #.
        Collections.sort(contactList, new Comparator<ContactSortModel>() {
            @Override
            public int compare(ContactSortModel lhs, ContactSortModel rhs) {
                String l = lhs.getSortLetter();
                String r = rhs.getSortLetter();
                return l.equals("#") && !r.equals("#") ? 1 : (!l.equals("#") && r.equals("#") ? -1 : l.compareTo(r));
            }
        });
        return contactList;
    }

    private class ContactCompare implements Comparator<ContactSortModel> {

        @Override
        public int compare(ContactSortModel lhs, ContactSortModel rhs) {
            String lhsString;
            String rhsString;
            int value = -1;
            try {
                lhsString = deleteComma(lhs.getSortKey().toLowerCase(Locale.CHINA));
                rhsString = deleteComma(rhs.getSortKey().toLowerCase(Locale.CHINA));
                // An empty key on either side returns -1, so such a pair never compares as equal.
                if ((TextUtils.isEmpty(lhsString)) || (TextUtils.isEmpty(rhsString))) {
                    return value;
                }
                value = lhsString.compareTo(rhsString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return value;
        }
    }

    /**
     * Removes every comma, so "li,ming" compares as "liming". Empty or null input comes back
     * unchanged.
     */
    private String deleteComma(String str) {
        if ((!TextUtils.isEmpty(str) && (str.contains(",")))) {
            str = str.replace(",", "");// 名字中含逗号 排序是去掉逗号
        }
        return str;
    }
}
