/*
 * BaseData model carrying one PricingPackageModel under productInfo and one TranactionInfoModel
 * under tranactionInfo. Both are stored and returned by reference, with no copying or checks.
 */
package com.ixsarex.cootalk.model;

import com.ixsarex.cootalk.http.parser.BaseData;
import com.ixsarex.cootalk.view.function.coowifi.PricingPackageModel;
import com.ixsarex.cootalk.view.function.coowifi.TranactionInfoModel;

public class PricingOrderParserModel extends BaseData {

    /**
     * productInfo : {"time":"年卡","packageId":"71ca0eb9-2a74-4ab4-a2b8-e1fa4f70333d","flowUintName":"MB","flowVal":"12000","title":"12000MB/年(五个手机号)","flowDesc":"","effectiveMonth":12,"periodId":"1510886400000","price":"0.03","smallIcon":"/12GBpic/12GB-NY-s.png","goodsId":"e4dd55fb-5a25-4e8a-9aa1-43b1d7920757","coobarPackage":false,"effectiveUnit":2,"priceName":"包月","bigIcon":"/12GBpic/12GB-NY-l.png"}
     */

    private PricingPackageModel productInfo;
    /**
     * The sample above shows only productInfo; tranactionInfo stays null until setTranactionInfo
     * is called.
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
     * Prints both nested objects through their own toString after a fixed label; a null part
     * prints as null.
     */
    @Override
    public String toString() {
        return "PricingPackageOrderParserModel{" +
                "productInfo=" + productInfo +
                ", tranactionInfo=" + tranactionInfo +
                '}';
    }

}
