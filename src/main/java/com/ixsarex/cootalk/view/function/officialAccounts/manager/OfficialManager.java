/*
 * Keeps the official-account list and the downline contact list in memory, and mirrors non-empty
 * lists into ACache so they can be read back later. initialize must run first, because it stores
 * the context that every cache access uses and builds the fixed system-notice entry. Readers fall
 * back from memory to the cache. getDownLineInfoList asks SelectDownLinePresenter for fresh data
 * instead when the current language differs from the one saved in the "LANGUAGE" preference, which
 * that presenter writes after each successful downline fetch.
 */
package com.ixsarex.cootalk.view.function.officialAccounts.manager;

import android.content.Context;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.constant.ACacheConstant;
import com.ixsarex.cootalk.util.ACache;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.base.BaseView;
import com.ixsarex.cootalk.view.function.officialAccounts.bean.DownLineInfo;
import com.ixsarex.cootalk.view.function.officialAccounts.bean.OfficialInfo;
import com.ixsarex.cootalk.view.function.officialAccounts.presenter.SelectDownLinePresenter;

import java.util.ArrayList;
import java.util.List;

public class OfficialManager {
    private static OfficialManager instance;

    private List<OfficialInfo> officialList ; //官方账号列表
    private List<DownLineInfo> downLineInfoList ; //下线联系人列表

    /**
     * Used by every cache read and write, and null until initialize is called.
     */
    private static Context mContext;

    private static OfficialInfo systemNotice ;

    private OfficialManager(){}

    public static void initialize(Context context) {
        mContext = context;
        // Built-in entry with tel number "0000" that getOfficialInfo checks before the server
        // list; its text comes from string resources at initialize time.
        systemNotice = new OfficialInfo(null,0, "0000", context.getResources().getString(R.string.fragment_chat_system_notice), context.getResources().getString(R.string.fragment_chat_system_notice), null, null, "0000");
    }

    public static OfficialManager getInstance(){
        if (instance == null){
            instance = new OfficialManager();
        }

        return instance;
    }

    public List<OfficialInfo> getOfficialList() {
        //若内存中没有官方账号列表则向缓存中获取
        if (officialList == null){
            // Read back as an ArrayList, which is why the setters store ArrayList copies; if
            // nothing is cached the field stays null and the next call tries again.
            officialList = (ArrayList<OfficialInfo>) ACache.get(mContext).getAsObject(ACacheConstant.getOfficialList());
        }

        return officialList;
    }

    public void setOfficialList(List<OfficialInfo> officialList) {
        // A null or empty list replaces the in-memory copy but leaves the older cached copy in
        // place, so after setting null the getter reloads that old cache.
        this.officialList = officialList;
        //如果对象不为空，并且有数据，则缓存
        if (officialList != null && officialList.size() > 0)
            ACache.get(mContext).put(ACacheConstant.getOfficialList(), new ArrayList<OfficialInfo>(officialList));
    }

    public void getDownLineInfoList(BaseView baseView, OnDownLineSearchedListener listener) {
        String currentLanguage = ContextUtils.getInstance().getCurrentLanguage();
        String oldLanguage = SharedPreferenceUtil.getInstance().getSharePreferenceString("LANGUAGE");
        // A null stored language never matches, so the first call or a call after a language
        // switch goes to the server, where the listener fires only on success.
        if (!currentLanguage.equalsIgnoreCase(oldLanguage)) {
            //从服务器中取
            SelectDownLinePresenter selectDownLinePresenter = new SelectDownLinePresenter(mContext);
            selectDownLinePresenter.queryDownLineList(baseView, listener);

        }
        else {
            //若内存中没有下线联系人列表则向缓存中获取
            if (downLineInfoList == null) {
                downLineInfoList = (ArrayList<DownLineInfo>) ACache.get(mContext).getAsObject(ACacheConstant.getDownLineList());
            }

            // Ensures the listener always gets a non-null list, even when neither memory nor cache
            // has one.
            if (downLineInfoList == null) {
                downLineInfoList = new ArrayList<>();
            }
            listener.onSuccess(downLineInfoList);
        }
    }

    public void setDownLineInfoList(List<DownLineInfo> downLineInfoList) {
        this.downLineInfoList = downLineInfoList;
        //如果对象不为空，并且有数据，则缓存
        if (downLineInfoList != null && downLineInfoList.size() > 0)
            ACache.get(mContext).put(ACacheConstant.getDownLineList(), new ArrayList<DownLineInfo>(downLineInfoList));
    }

    public OfficialInfo getOfficialInfo(String telNo) {
        // Every lookup returns null until initialize has created the system notice.
        if (telNo == null || systemNotice == null) return null;

        if (telNo.equals(systemNotice.getTelNo())) return systemNotice;

        List<OfficialInfo> officialList = getOfficialList();
        if (officialList == null) return null;

        for (int i = 0; i < officialList.size(); i++) {
            OfficialInfo info = officialList.get(i);
            if (info.getTelNo() == null) continue;
            if (info.getTelNo().equals(telNo)) return info;
        }

        return null;

    }

    public static OfficialInfo getSystemNotice() {
        return systemNotice;
    }

    public interface OnDownLineSearchedListener {
        void onSuccess(List<DownLineInfo> downLineList);
    }
}
