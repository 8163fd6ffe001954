/*
 * Matches a contact when any of its phone numbers matches the condition, treating a leading + and
 * 00 as the same international prefix and ignoring a single leading 0. The first matching number
 * in list order is written into the model's matchedNumber, so a successful match changes the
 * model.
 */
package com.ixsarex.cootalk.view.function.search.implement;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.view.function.search.SearchInterface;

import java.util.List;

public class SearchNumber implements SearchInterface {
    @Override
    public boolean match(ContactSortModel model, String condition) {

        List<String> list = model.getPhoneNumberList();

        if (list != null && list.size() > 0) {
            for (String number : list) {
                if (match(number, condition)) {
                    //将匹配结果的号码设置到model的matchedNumber
                    setConditionAndMatchedNumber(model, number);
                    return true;
                }
            }
        }
        return false;
    }

    public boolean match(String number, String condition) {
        if (number != null) {
            if (number.contains(condition)) {
                return true;
            }
            if (condition.startsWith("+")) {
                if (condition.length() == 1) {
                    if (number.startsWith("+") || number.startsWith("00")) {
                        return true;
                    }
                } else {
                    // Example: "+86" becomes "0086" and matches numbers that start with it.
                    String tmp=condition.replaceFirst("\\+","00");
                    if (number.startsWith(tmp)){
                        return true;
                    }
                }
            }
            if (condition.startsWith("0") && condition.length() > 1 && !condition.startsWith("00")) {
                // Example: "0138" drops its leading zero to "138", which may then appear anywhere
                // in the number, as in "+86138...".
                String tmp=condition.replaceFirst("0","");
                if (number.contains(tmp)) {
                    return true;
                }
            }

            if (condition.startsWith("00")) {
                // This reverses the + rule: "0086" becomes "+86", and "00" alone becomes "+",
                // which matches any number starting with +.
                String tmp=condition.replaceFirst("00","+");
                if (number.startsWith(tmp)) {
                    return true;
                }
            }

        }
        return false;
    }

    public void setConditionAndMatchedNumber(ContactSortModel model, String matchedNumber) {
        model.setMatchedNumber(matchedNumber);
    }

}
