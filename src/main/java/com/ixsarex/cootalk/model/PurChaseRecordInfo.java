/*
 * BaseData model with a public orderList of OrderListBean records, each a Serializable set of
 * payment fields read and written directly.
 */
package com.ixsarex.cootalk.model;

import com.ixsarex.cootalk.http.parser.BaseData;

import java.io.Serializable;
import java.util.List;

public class PurChaseRecordInfo extends BaseData {

    public List<OrderListBean> orderList;

    @Override
    public String toString() {
        return "PurChaseRecordInfo{" +
                "orderList=" + orderList +
                '}';
    }


    /**
     * Serializable rather than Parcelable, so an instance can go into an Intent or Bundle as a
     * Serializable extra.
     */
    public static class OrderListBean implements Serializable {
        @Override
        public String toString() {
            return "OrderListBean{" +
                    "payWay='" + payWay + '\'' +
                    ", payee='" + payee + '\'' +
                    ", packageSum='" + packageSum + '\'' +
                    ", otherSum='" + otherSum + '\'' +
                    ", packageTime=" + packageTime +
                    ", packageId='" + packageId + '\'' +
                    ", transactionTime='" + transactionTime + '\'' +
                    ", transactionId='" + transactionId + '\'' +
                    '}';
        }

        /**
         * A fixed serialVersionUID keeps serialized instances readable while the field layout
         * stays compatible; changing it makes earlier serialized forms fail to deserialize.
         */
        private static final long serialVersionUID = 4112345672413272788L;

        public String payWay;
        public String payee;
        public String packageSum;
        public String otherSum;
        /**
         * packageTime is an int and transactionTime a long, and toString prints both unquoted; the
         * other six fields are Strings.
         */
        public int packageTime;
        public String packageId;
        public long transactionTime;
        public String transactionId;
    }
}
