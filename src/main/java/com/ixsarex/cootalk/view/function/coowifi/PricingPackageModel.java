/*
 * Holds one pricing package as three strings for id, time and sum. It is Serializable, and
 * CooWifiManage stores an ArrayList of these in ACache as an object.
 */
package com.ixsarex.cootalk.view.function.coowifi;

import java.io.Serializable;

/**
 * @Description: 计费套餐类
 */
public class PricingPackageModel implements Serializable {

    /**
     * All values stay strings, so any numeric use of time or sum needs parsing by the caller.
     */
    private String packageId;
    private String packageTime;
    private String packageSum;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPackageTime() {
        return packageTime;
    }

    public void setPackageTime(String packageTime) {
        this.packageTime = packageTime;
    }

    public String getPackageSum() {
        return packageSum;
    }

    public void setPackageSum(String packageSum) {
        this.packageSum = packageSum;
    }

    /**
     * Lists all three fields, used when packages are logged.
     */
    @Override
    public String toString() {
        return "PricingPackageModel{" +
                "packageId='" + packageId + '\'' +
                ", packageTime='" + packageTime + '\'' +
                ", packageSum='" + packageSum + '\'' +
                '}';
    }
}
