package com.ixsarex.cootalk.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.model.PurchaseSection;
import com.ixsarex.cootalk.utils.DateUtils;

import java.util.List;

/**
 * Purchase history list: a month header row ("yyyy-MM") above the orders of that month; an order
 * row shows the package time (minutes), the paid sum as a charge and when it was paid.
 */
public class PurchaseRecordListAdapter extends BaseSectionQuickAdapter<PurchaseSection, BaseViewHolder> {

    public PurchaseRecordListAdapter(int layoutResId, int sectionHeadResId, List<PurchaseSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, PurchaseSection item) {
        helper.setText(R.id.item_purchase_section_month, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, PurchaseSection item) {
        helper.setText(R.id.item_purchase_name,
                helper.itemView.getContext().getString(R.string.purchase_record_package_minutes, item.t.packageTime))
                .setText(R.id.item_purchase_money, "-C$" + item.t.packageSum)
                .setText(R.id.item_purchase_time, DateUtils.longTimeTodate(item.t.transactionTime));
    }
}
