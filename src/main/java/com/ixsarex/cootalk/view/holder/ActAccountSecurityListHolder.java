/*
 * Fills one account-security list row from an ActAccountSecurityListInfo: a name, an info text, an
 * optional trailing more icon and an optional head divider. BaseHolder's constructor binds the
 * views, and setData stores the item before it writes to them.
 */
package com.ixsarex.cootalk.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.model.ActAccountSecurityListInfo;

public class ActAccountSecurityListHolder extends BaseHolder<ActAccountSecurityListInfo> {

    @BindView(R.id.act_account_security_item_more) public ImageView itemMore;
    @BindView(R.id.act_account_security_item_name) public TextView  itemName;
    @BindView(R.id.act_account_security_item_info) public TextView  itemInfo;
    @BindView(R.id.act_account_security_item_head) public View      headDivide;
    public ActAccountSecurityListHolder(View view) {
        super(view);
    }

    @Override
    public void setData(ActAccountSecurityListInfo mData) {
        super.setData(mData);
        itemName.setText(mData.getItemName());
        itemInfo.setText(mData.getItemInfo());
        // Each branch sets visibility so that a recycled row drops the previous item's state.
        // INVISIBLE still reserves the icon's space.
        if (mData.isShowMore()) {
            itemMore.setVisibility(View.VISIBLE);
        }
        else {
            itemMore.setVisibility(View.INVISIBLE);
        }
        if (mData.isShowDivide()) {
            headDivide.setVisibility(View.VISIBLE);
        }
        else {
            // GONE, unlike the icon above, removes the divider's space entirely.
            headDivide.setVisibility(View.GONE);
        }
    }
}
