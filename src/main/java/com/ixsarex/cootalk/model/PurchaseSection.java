/*
 * Row for a sectioned list adapter: the two-argument constructor makes a header row with a title,
 * and the other wraps one OrderListBean as an item row.
 */
package com.ixsarex.cootalk.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class PurchaseSection extends SectionEntity<PurChaseRecordInfo.OrderListBean> {
    public PurchaseSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public PurchaseSection(PurChaseRecordInfo.OrderListBean orderListBean) {
        super(orderListBean);
    }
}
