/*
 * Shared constants only: string keys for country code, phone, operator and transaction values,
 * plus integer action codes 0, 1 and 2.
 */
package com.ixsarex.cootalk.card.base.view;

public interface PresenterView {
    String COUNTRY_CODE = "country_code";// 国家码
    String SUB_TEL_NUM = "sub_tel_num";// 手机号
    String OPERATOR_TYPE = "operator_type";// 运营商类型
    String TRANS_ID = "trans_id";// 交易号

    int ROOT = 0;
    int TO_BIND = 1;//绑定
    int TO_UNBIND = 2;//解绑
}
