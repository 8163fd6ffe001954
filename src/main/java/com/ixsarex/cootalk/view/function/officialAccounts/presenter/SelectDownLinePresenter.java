/*
 * Fetches the official-account list and the downline contact list for the logged-in user in the
 * current language, sorts them, and hands them to OfficialManager. The two no-argument methods
 * handle the reply inline, right after the request call returns. The two-argument downline query
 * goes through a callback, passes the sorted list to its listener, and shows a toast on failure.
 * Each downline success stores the language that was used in the "LANGUAGE" preference, which
 * OfficialManager compares against to decide whether its cached list is still usable. No request
 * is sent when the session has no tel number.
 */
package com.ixsarex.cootalk.view.function.officialAccounts.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.lib.contact.util.DataFormatUtil;
import com.ixsarex.cootalk.utils.ContextUtils;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseView;
import com.ixsarex.cootalk.view.function.officialAccounts.bean.DownLineInfo;
import com.ixsarex.cootalk.view.function.officialAccounts.bean.DownLineParseInfo;
import com.ixsarex.cootalk.view.function.officialAccounts.bean.OfficialInfo;
import com.ixsarex.cootalk.view.function.officialAccounts.bean.OfficialParseInfo;
import com.ixsarex.cootalk.view.function.officialAccounts.manager.OfficialManager;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SelectDownLinePresenter  {

    private String TAG = SelectDownLinePresenter.class.getSimpleName();
    private Context context;

    public SelectDownLinePresenter(Context context) {
        this.context = context;
    }

    //查询官方账号列表
    public void queryOfficialList() {
        String userTel = SessionCache.getInstance().getTelNo();
        final String language = ContextUtils.getInstance().getCurrentLanguage();
        // Without a logged-in tel number nothing is requested, and the stored list stays as it
        // was.
        if (!TextUtils.isEmpty(userTel)) {
            RequestVo requestVo = CooTalkServiceFactory.getInstance().getOfficialService().queryPublicMemberList(userTel, language);
            HttpRequestBean bean = HttpRequest.getInstance().getDataFromServerSync(requestVo);
            if (bean != null && bean.getResultCode() == RequestUrlConstant.SUCCESS) {
                OfficialParseInfo parseInfo = (OfficialParseInfo) bean.getData();
                List<OfficialInfo> officialInfoList = parseInfo.getPublicMemberList();
                LogCatUtil.e(TAG, "从服务器查询公众号列表 == == =" + String.valueOf(officialInfoList));
                // A missing or empty list is ignored, so the manager keeps whatever it held
                // before.
                if (officialInfoList != null && officialInfoList.size() > 0) {

                    Collections.sort(officialInfoList, new Comparator<OfficialInfo>() {

                        @Override
                        public int compare(OfficialInfo officialInfo1, OfficialInfo officialInfo2) {
                            int a = 0;
                            // Orders accounts by ascending cid and returns 0 for equal ones; for
                            // example, cids 3, 1, 2 end up as 1, 2, 3.
                            if (officialInfo1.getCid() > officialInfo2.getCid())
                            {
                                a = 1;
                            } else  if (officialInfo1.getCid() != officialInfo2.getCid()) {
                                a = -1;
                            }
                            return a;
                        }
                    });
                    OfficialManager.getInstance().setOfficialList(officialInfoList);
                }
            }

        }
    }

    //查询下线联系人列表
    public void queryDownLineList() {
        String userTel = SessionCache.getInstance().getTelNo();
        final String language = ContextUtils.getInstance().getCurrentLanguage();
        if (!TextUtils.isEmpty(userTel)) {
            RequestVo requestVo = CooTalkServiceFactory.getInstance().getOfficialService().queryLevelList(userTel, language);
            HttpRequestBean bean = HttpRequest.getInstance().getDataFromServerSync(requestVo);
            if (bean != null && bean.getResultCode() == RequestUrlConstant.SUCCESS) {
                // Saving the language marks the stored downline list as belonging to it, so
                // OfficialManager.getDownLineInfoList can serve that list without another request
                // until the language changes.
                SharedPreferenceUtil.getInstance().savePreference("LANGUAGE", language);
                DownLineParseInfo parseInfo = (DownLineParseInfo) bean.getData();
                List<DownLineInfo> downLineList = parseInfo.getLevelList();
                Collections.sort(downLineList, new Comparator<DownLineInfo>() {

                    @Override
                    public int compare(DownLineInfo first, DownLineInfo second) {
                        // Levels are strings converted to ints before comparing, so level "10"
                        // sorts after "9", unlike in a plain text comparison.
                        int firstLevel = DataFormatUtil.changeStringToInt(first.getLevel());
                        int secondLevel = DataFormatUtil.changeStringToInt(second.getLevel());

                        int a = 0;
                        if (firstLevel > secondLevel)  {
                            a = 1;
                        } else  if (firstLevel != secondLevel) {
                            a = -1;
                        }
                        return a;
                    }
                });
                OfficialManager.getInstance().setDownLineInfoList(downLineList);
            }

        }
    }


    //查询下线联系人列表
    public void queryDownLineList(BaseView baseView, final OfficialManager.OnDownLineSearchedListener listener) {
        String userTel = SessionCache.getInstance().getTelNo();
        final String language = ContextUtils.getInstance().getCurrentLanguage();
        if (!TextUtils.isEmpty(userTel)) {
            RequestVo requestVo = CooTalkServiceFactory.getInstance().getOfficialService().queryLevelList(userTel, language);
            HttpRequest.RequestListener callback = new HttpRequest.RequestListener() {
                @Override
                public void onSucceed(HttpRequestBean bean) {
                    // A reply with a non-success code is dropped with no toast, no listener call
                    // and no language update.
                    if (bean.getResultCode() == RequestUrlConstant.SUCCESS) {
                        SharedPreferenceUtil.getInstance().savePreference("LANGUAGE", language);
                        DownLineParseInfo parseInfo = (DownLineParseInfo) bean.getData();
                        List<DownLineInfo> downLineList = parseInfo.getLevelList();

                        Collections.sort(downLineList, new Comparator<DownLineInfo>() {
                            @Override
                            public int compare(DownLineInfo downLineInfo, DownLineInfo t1) {
                                // Compares levelId as text and ignores case, so ids "10" and "9"
                                // come out as "10" then "9". This order can differ from the
                                // numeric level order used in the no-argument query.
                                return downLineInfo.getLevelId().compareToIgnoreCase(t1.getLevelId());
                            }
                        });
                        // The listener gets the list before OfficialManager stores it, so code
                        // inside onSuccess still sees the previous list through the manager.
                        if (listener != null)
                            listener.onSuccess(downLineList);

                        OfficialManager.getInstance().setDownLineInfoList(downLineList);
                    }

                }

                @Override
                public void onFailed(int i) {
                    // On failure only the toast is shown and the listener is never called, so a
                    // caller waiting on it gets no reply.
                    ToastUtil.getInstance(context).showToast(context.getResources().getString(R.string.search_downline_failed));

                }
            };
            HttpRequest.getInstance().getDataFromServer(baseView, requestVo, callback, 0);
        }
    }
}
