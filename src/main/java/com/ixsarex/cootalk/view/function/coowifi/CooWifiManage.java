/*
 * Wraps the CooWifi pricing calls. Each server method builds a RequestVo from the pricing package
 * service with the session user id and runs it through HttpRequest.getDataFromServerSync on the
 * calling thread. On result code 0 it casts the response data to the expected parse model; any
 * other outcome is logged and turned into a default value (an empty list, 0 or null) instead of an
 * exception. The package list can also be kept in ACache under one key:
 * saveLocalPricingPackageList writes it, and getLocalPricingPackageModelList reads it back lazily
 * into the in-memory field.
 */
package com.ixsarex.cootalk.view.function.coowifi;

import android.content.Context;

import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.util.ACache;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.model.CountDownParseModel;
import com.ixsarex.cootalk.model.PricingOrderParserModel;
import com.ixsarex.cootalk.model.PricingPackageParseModel;
import com.ixsarex.cootalk.utils.LogCatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: CooWifi管理类
 */
public class CooWifiManage {
    //列表数据名称
    private static String PricingPackageListName = "PricingPackageListName";

    private static CooWifiManage instance;
    private List<PricingPackageModel> pricingPackageModelList;

    public synchronized static CooWifiManage getInstance() {
        if (instance == null) {
            return new CooWifiManage();
        }
        return instance;
    }

    /**
     * 获取本地保存的套餐信息列表
     * @param context
     * @return
     */
    public List<PricingPackageModel> getLocalPricingPackageModelList(Context context) {
        // An empty list counts as not loaded, so the cache is read again; whatever the cache
        // returns, including no value, is stored in the field and returned.
        if(pricingPackageModelList == null || pricingPackageModelList.size() == 0){
            pricingPackageModelList = getPricingPackageModelArrayList(context);
        }
        return pricingPackageModelList;
    }


    /**
     * 获取服务器中所有的套餐信息
     * @return
     */
    public List<PricingPackageModel> getServerPricingPackageModelList() {
        // Starts as an empty list so a failed request returns an empty list rather than null.
        List<PricingPackageModel> listData = new ArrayList<PricingPackageModel>();
        String userId = SessionCache.getInstance().getUid();
        RequestVo requestVo = CooTalkServiceFactory.getInstance().getPricingPackageService().queryPricingPackageGoods(userId);
        HttpRequestBean httpRequestBean = HttpRequest.getInstance().getDataFromServerSync(requestVo);
        // Only result code 0 counts as success; the data is then cast to PricingPackageParseModel,
        // so a response carrying another model type would throw ClassCastException.
        if (httpRequestBean != null && httpRequestBean.getResultCode() == 0) {
            PricingPackageParseModel packageParseModel = (PricingPackageParseModel) httpRequestBean.getData();
            listData = packageParseModel.getGoodsList();
        } else {
            LogCatUtil.e("queryFriendList", "查詢失败 " + System.currentTimeMillis() + "--error---");
        }
        return listData;
    }

    /**
     * 获取后台计费倒计时信息
     * @return
     */
    public long getServerCountdown(){
        // 0 is returned on any failure, so callers cannot tell a failed query from no remaining
        // time.
        long countdownTime = 0;
        String userId = SessionCache.getInstance().getUid();
        RequestVo requestVo = CooTalkServiceFactory.getInstance().getPricingPackageService().queryCountDown(userId);
        HttpRequestBean httpRequestBean = HttpRequest.getInstance().getDataFromServerSync(requestVo);
        if (httpRequestBean != null && httpRequestBean.getResultCode() == 0) {
            CountDownParseModel parseModel = (CountDownParseModel) httpRequestBean.getData();
            countdownTime = parseModel.getCountDown();
        } else {
            LogCatUtil.e("queryFriendList", "查詢失败 " + System.currentTimeMillis() + "--error---");
        }
        return countdownTime;
    }

    /**
     * MPESO功能,发起订购套餐
     * @param transid 交易ID
     * @return
     */
    public long mpesoOrderCallback(long transid){
        long countdownTime = 0;
        // Unlike the other requests this one uses getUserId, and the transaction id is sent as its
        // decimal string, e.g. 1024 becomes "1024".
        RequestVo po = CooTalkServiceFactory.getInstance().getPricingPackageService().mpesoOrderCallBack(SessionCache.getInstance().getUserId(), String.valueOf(transid));
        HttpRequestBean httpRequestBean = HttpRequest.getInstance().getDataFromServerSync(po);
        if (httpRequestBean != null){
            // The whole response is logged before the result code is checked, on both success and
            // failure.
            LogCatUtil.e("queryFriendList", httpRequestBean.toString());
            if(httpRequestBean.getResultCode() == 0){
                CountDownParseModel parseModel = (CountDownParseModel) httpRequestBean.getData();
                countdownTime = parseModel.getCountDown();
            }else{
                LogCatUtil.e("queryFriendList", "查詢失败 " + System.currentTimeMillis() + "--error---");
            }
        }else {
            LogCatUtil.e("queryFriendList", "查詢失败 " + System.currentTimeMillis() + "--error---");
        }
        return countdownTime;
    }

    public PricingOrderParserModel savePricingPackage(PricingPackageModel pricingPackageModel){
        RequestVo requestVo = CooTalkServiceFactory.getInstance().getPricingPackageService().savePricingPackageOrder(SessionCache.getInstance().getUid(),
                pricingPackageModel);
        HttpRequestBean httpRequestBean = HttpRequest.getInstance().getDataFromServerSync(requestVo);
        // Stays null unless the order is saved with result code 0, so callers must check for null
        // before using the order data.
        PricingOrderParserModel data = null;
        //获取成功之后更新数据
        if (httpRequestBean != null && httpRequestBean.getResultCode() == 0) {
            data = (PricingOrderParserModel) httpRequestBean.getData();
        } else {
            LogCatUtil.e("savePricingPackage", "支付失败 " + System.currentTimeMillis() + "--error---");
        }
        return data;
    }

    /**
     * 保存本地缓存数据
     *
     * @param context                  上下文
     * @param pricingPackageModelArrayList 需要保存的数据信息
     */
    public void saveLocalPricingPackageList(Context context, ArrayList<PricingPackageModel> pricingPackageModelArrayList) {
        // The key must match the one read in getPricingPackageModelArrayList; 86400 is passed as
        // the lifetime argument for the entry.
        ACache.get(context).put(PricingPackageListName, pricingPackageModelArrayList, 86400);
    }

    /**
     * 获取本地缓存的数据
     * @param context 上下文
     * @return
     */
    private ArrayList<PricingPackageModel> getPricingPackageModelArrayList(Context context) {
        // Unchecked cast: whatever object is stored under the key is cast to an ArrayList of
        // packages.
        return (ArrayList<PricingPackageModel>) ACache.get(context).getAsObject(PricingPackageListName);
    }

}
