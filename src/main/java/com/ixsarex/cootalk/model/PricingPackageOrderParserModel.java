/*
 * BaseData model carrying one PricingPackageModel under productInfo and one TranactionInfoModel
 * under tranactionInfo. Both are stored and returned by reference, with no copying or checks.
 */
package com.ixsarex.cootalk.model;

import com.ixsarex.cootalk.http.parser.BaseData;
import com.ixsarex.cootalk.view.function.coowifi.PricingPackageModel;
import com.ixsarex.cootalk.view.function.coowifi.TranactionInfoModel;

public class PricingPackageOrderParserModel extends BaseData {
    /**
     * productInfo : {"time":"3个月","packageId":"9d563140-5652-4714-a3db-dc30562304d7","flowUintName":"M","flowVal":"1024","title":"1个G/3个月","flowDesc":"","effectiveMonth":3,"periodId":"1510971180000","price":"3","smallIcon":"/small_pic/small_pic_quarter.png","goodsId":"dfa640df-63ad-495f-9577-17bed3f6e8bf","coobarPackage":false,"effectiveUnit":1,"priceName":"包季","bigIcon":"/bigpic/big_product.png"}
     *
     * result : 0
     * msgInfo :  订购成功
     *  code :
     */

    private PricingPackageModel productInfo;
    /**
     * Not part of the sample above; stays null until setTranactionInfo is called.
     */
    private TranactionInfoModel tranactionInfo;

    public PricingPackageModel getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(PricingPackageModel productInfo) {
        this.productInfo = productInfo;
    }

    public TranactionInfoModel getTranactionInfo() {
        return tranactionInfo;
    }

    public void setTranactionInfo(TranactionInfoModel tranactionInfo) {
        this.tranactionInfo = tranactionInfo;
    }

    /**
     * Prints both nested objects through their own toString; a part that was never set prints as
     * null.
     */
    @Override
    public String toString() {
        return "PricingPackageOrderParserModel{" +
                "productInfo=" + productInfo +
                ", tranactionInfo=" + tranactionInfo +
                '}';
    }

}
