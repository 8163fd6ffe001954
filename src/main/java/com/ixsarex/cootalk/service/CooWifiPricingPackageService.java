package com.ixsarex.cootalk.service;

import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.view.function.coowifi.PricingPackageModel;

/**
 * Pricing package, countdown, payment order and card whitelist requests for one user cid.
 */
public interface CooWifiPricingPackageService {

    /**
     * 查询已有计费套餐商品
     *
     *
     * @param cid
     *
     */
    RequestVo queryPricingPackageGoods(String cid);

    /**
     * 查询倒计时
     *
     *
     * @param cid
     *
     */
    RequestVo queryCountDown(String cid);

    /**
     * 购买计费套餐
     *
     *
     * @param cid
     * @param orderReq
     *
     */
    RequestVo savePricingPackageOrder(String cid, PricingPackageModel orderReq);

    /**
     * M_PESA 显示已支付的订单列表
     *
     *
     * @param cid
     * @param sessionId
     *
     */
    RequestVo queryMpesoOrders(String cid, String sessionId);

    /**
     * M_PESA 订单支付回调接口
     *
     *
     * @param cid
     * @param sessionId
     *
     */
    RequestVo mpesoOrderCallBack(long cid, String sessionId);


    /**
     * 查询卡片白名单绑定卡片
     * @param cid 绑定卡片所属用户cid
     * @return
     */
    RequestVo queryMyCardId(String cid);

    /**
     * 绑定白名单
     * @param cid 绑定卡片所属用户cid
     * @param bindCardId 绑定卡片cardid
     * @return
     */
    RequestVo bindingCardId(String cid, String bindCardId, String siteType, String issueCardId);

    /**
     *  解绑白名单
     * @param cid 绑定卡片所属用户cid
     * @param unBindCardId 绑定卡片cardid
     * @return
     */
     RequestVo unbindingCardId(String cid, String unBindCardId);
}
