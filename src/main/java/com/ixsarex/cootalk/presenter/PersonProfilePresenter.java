/*
 * Builds the rows of the own-profile screen from the cached own-user profile. getPersonProfile
 * returns the head-portrait row and sets the picture URL as its icon when one exists.
 * getPersonProfileList has getContent collect seven display values in a fixed order. It then pairs
 * them by index with a string-array of titles in getPersonProfileListItemInfos, which also sets
 * each row's arrow, QR-icon and divider flags. The title array needs at least seven entries or
 * indexing it fails.
 */
package com.ixsarex.cootalk.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.model.PersonProfileListItemModel;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件名：PersonProfilePresenter.java
 */

public class PersonProfilePresenter {
    /**
     * Activity used only to read resource strings and arrays.
     */
    private BaseActivity mActivity;
    public PersonProfilePresenter(BaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * 获取头像等
     */
    public PersonProfileListItemModel getPersonProfile(){
        PersonProfileListItemModel personProfileListInfo = new PersonProfileListItemModel();
        personProfileListInfo.setTitle(mActivity.getResources().getString(R.string.activity_layout_person_profile_head_portrait));
        UserProfileInfo myselfUserInfo = SessionCache.getInstance().getMyselfUserInfo();
        // The icon stays unset when no profile is cached or its picture is empty.
        if (myselfUserInfo != null && !TextUtils.isEmpty(myselfUserInfo.getPicture())){
            personProfileListInfo.setIcon(myselfUserInfo.getPicture());
        }
        return personProfileListInfo;
    }

    /**
     * 获取个人信息
     */
    public List<PersonProfileListItemModel> getPersonProfileList(){
        String[] item_name = mActivity.getResources().getStringArray(R.array.person_profile_item_name_arry);
        ArrayList<String> item_sum = new ArrayList<>();
        UserProfileInfo myselfUserInfo = SessionCache.getInstance().getMyselfUserInfo();
        getContent(item_sum,myselfUserInfo);
        // ext only decides whether row 1 shows its right arrow; it is null when no profile is
        // cached.
        String ext = myselfUserInfo != null ? myselfUserInfo.getExt() : null;
        return getPersonProfileListItemInfos(item_name, item_sum, ext);
    }

    /**
     * 获取展示内容
     */
    private void getContent(ArrayList<String> item_sum, UserProfileInfo myselfUserInfo) {
        // Every text value below starts empty and falls back to this string; sex is the one value
        // with a different default.
        String empty_info =mActivity.getString(R.string.presenter_not_filled);
        String nick = "";
        String cootalk_name = "";
        String tel_no = "";
        String sex_ul;
        String area = "";
        String signature = "";
        // Sex defaults to the "man" string; only the exact value "1" switches it to "woman", so
        // null, empty, other values or no profile all show "man".
        String sex = mActivity.getString(R.string.activity_layout_person_profile_sex_man);
        if (myselfUserInfo != null){
            nick = myselfUserInfo.getNick();
            cootalk_name = myselfUserInfo.getCootalkName();
            tel_no = ContactUtil.replaceZeroToAdd(myselfUserInfo.getTelNo());
            myselfUserInfo.getAddress();
            sex_ul = myselfUserInfo.getSex();
            if ("1".equals(sex_ul)){
                sex = mActivity.getResources().getString(R.string.activity_layout_person_profile_sex_woman);
            }
            area = myselfUserInfo.getArea();
            signature = myselfUserInfo.getSignature();
        }
        if (TextUtils.isEmpty(nick)){
            nick = empty_info;
        }
        if (TextUtils.isEmpty(cootalk_name)){
            cootalk_name = empty_info;
        }
        if (TextUtils.isEmpty(tel_no)){
            tel_no = empty_info;
        }
        if (TextUtils.isEmpty(area)){
            area = empty_info;
        }
        if (TextUtils.isEmpty(signature)){
            signature = empty_info;
        }
        // Fixed order the row builder relies on: 0 nick, 1 cootalk name, 2 phone, 3 an
        // always-empty value for the QR row, 4 sex, 5 area, 6 signature.
        item_sum.add(nick);
        item_sum.add(cootalk_name);
        item_sum.add(tel_no);
        item_sum.add("");
        item_sum.add(sex);
        item_sum.add(area);
        item_sum.add(signature);
    }

    @NonNull
    private List<PersonProfileListItemModel> getPersonProfileListItemInfos(String[] item_name, ArrayList<String> item_sum, String ext) {
        List<PersonProfileListItemModel> profileListInfoList = new ArrayList<>();
        // counter advances with j, so each row's id equals its index, 0 to 6.
        int counter = 0;
        for (int j = 0; j < item_sum.size(); j++) {
            PersonProfileListItemModel personProfileListInfo1 = new PersonProfileListItemModel();
            personProfileListInfo1.setId(counter++);
            //设置右侧箭头的状态
            if (j == 1 && !TextUtils.isEmpty(ext) && "unchangeable".equals(ext)){
                personProfileListInfo1.setShowRightArrow(false);
            }
            //设置二维码状态
            if (j == 3) {
                personProfileListInfo1.setQrIcon(true);
            }
            //设置分割线状态
            if (j == 4){
                personProfileListInfo1.setShowDevide(true);
            } else {
                personProfileListInfo1.setShowDevide(false);
            }
            // item_name must have at least as many entries as item_sum, or this index throws.
            personProfileListInfo1.setTitle(item_name[j]);
            personProfileListInfo1.setContent(item_sum.get(j));
            profileListInfoList.add(personProfileListInfo1);
        }
        return profileListInfoList;
    }
}
