/*
 * Builds a contact's shown name from first and last name according to the "contactOrder"
 * preference, falling back to the given display name when both parts are empty.
 */
package com.ixsarex.cootalk.view.function.contact.manager;

import android.text.TextUtils;

import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.function.contact.Target;

/**
 * 调用说明：初始化了内存的情况下，直接调用这里的get即可
 */
public class ContactNameManager {

    /**
     * @param target
     * @return
     * @description: 从 给定的Target对象或者phone号，或者用户信息，获取该用户的联系人名称
     */
    public static String getContactName(Target target) {
        return "";
    }

    public static String getContactName(String phoneNumber) {
        return "";
    }

    public static String getContactName(ContactSortModel contact) {
        return "";
    }

    public static String getContactName(ContactSortModel contact, UserProfileInfo profileInfo) {
        return "";
    }

    /**
     * 由于设计到两个名字的时，所以按照设置当前的显示模式优先，
     * 其他内容的拼装优先拼装联系人名
     *
     * @param displayName 显示联系人名
     * @param firstName   联系人的名
     * @param lastName    联系人的姓
     * @return
     */
    public static String getDisplayName(String displayName, String firstName, String lastName) {
        // Null parts become "" so the isEmpty checks below work and concatenation never yields
        // "null".
        if (firstName == null) {
            firstName = "";
        }
        if (lastName == null) {
            lastName = "";
        }
        // Returned unchanged, even if null, when both first and last name are empty.
        String contactName = displayName;
        if (!TextUtils.isEmpty(firstName) || !TextUtils.isEmpty(lastName)) {
            // The preference is read only when a name part exists; 0 shows last name first, 1
            // shows first name first, and any other value behaves like 0.
            int order = SharedPreferenceUtil.getInstance().getSharePreferenceInt("contactOrder");
            switch (order) {
                case 0:
                    /**姓名显示*/
                    if (!TextUtils.isEmpty(lastName)) {
                        if (!TextUtils.isEmpty(firstName)) {
                            if (!TextUtils.isEmpty(lastName)) {
                                // First "Ann" and last "Lee" give "Lee, Ann"; only "Lee" gives
                                // "Lee", and only "Ann" gives "Ann".
                                contactName = lastName + ", " + firstName;
                            } else {
                                contactName = firstName;
                            }
                        } else {
                            contactName = lastName;
                        }
                    } else {
                        contactName = firstName;
                    }
                    break;
                case 1:
                    /**名字显示*/
                    if (!TextUtils.isEmpty(firstName)) {
                        if (!TextUtils.isEmpty(lastName)) {
                            // First "Ann" and last "Lee" give "Ann Lee", with a space and no
                            // comma.
                            contactName = firstName + " " + lastName;
                        } else {
                            contactName = firstName;
                        }
                    } else {
                        contactName = lastName;
                    }
                    break;
                // Any unrecognized order value repeats the last-name-first rule of case 0.
                default:
                    if (!TextUtils.isEmpty(lastName)) {
                        if (!TextUtils.isEmpty(firstName)) {
                            if (!TextUtils.isEmpty(lastName)) {
                                contactName = lastName + ", " + firstName;
                            } else {
                                contactName = firstName;
                            }
                        } else {
                            contactName = lastName;
                        }
                    } else {
                        contactName = firstName;
                    }
                    break;
            }
        }
        return contactName;
    }
}
