/*
 * BaseData model carrying goodsList, a list of PricingPackageModel entries shaped like the sample
 * above. In the sample, two entries share a packageId but differ in time and price, so packageId
 * alone does not single out an entry.
 */
package com.ixsarex.cootalk.model;

import com.ixsarex.cootalk.http.parser.BaseData;
import com.ixsarex.cootalk.view.function.coowifi.PricingPackageModel;

import java.util.List;

public class PricingPackageParseModel extends BaseData {

    /**
     * goodsList : [{"time":"当月","flowUintName":"M","packageId":"c3e18e35-1e5a-45b3-9ca5-c2255300f9d8","flowVal":"1024","title":"1GB/月","flowDesc":"","effectiveMonth":1,"periodId":"1510971180000","price":"1","smallIcon":"/small_pic/small_pic_month.png","goodsId":"4bf0129d-fcb8-4e7c-8a26-b2221509216b","coobarPackage":false,"effectiveUnit":1,"priceName":"包月","bigIcon":"/bigpic/big_product.png"},{"time":"1个月","flowUintName":"M","packageId":"c3e18e35-1e5a-45b3-9ca5-c2255300f9d8","flowVal":"1024","title":"1GB/月","flowDesc":"","effectiveMonth":1,"periodId":"1510971180000","price":"10","smallIcon":"/small_pic/small_pic_month.png","goodsId":"4bf0129d-fcb8-4e7c-8a26-b2221509216b","coobarPackage":false,"effectiveUnit":1,"priceName":"包月","bigIcon":"/bigpic/big_product.png"}]
     */

    private List<PricingPackageModel> goodsList;

    /**
     * Returns the stored list itself, not a copy, so edits by callers change this model; it is
     * null until setGoodsList is called.
     */
    public List<PricingPackageModel> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<PricingPackageModel> goodsList) {
        this.goodsList = goodsList;
    }

}
