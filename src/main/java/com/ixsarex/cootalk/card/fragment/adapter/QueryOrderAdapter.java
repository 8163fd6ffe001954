/*
 * Lists user orders. For each row, getView parses the order's JSON order data into a
 * CardOrderRequest and hands its buy list to a fresh SingleInformationAdapter on the row's nested
 * list. It then shows the creation time, the order id and a status text from getStatusText.
 * Tapping the QR image reports the order id to ItemListener when one is set. As a SectionIndexer,
 * the adapter keys sections by creation month: DateToStr formats the time as yyyy-MM, and removing
 * the dash and parsing gives a six-digit yyyyMM number, which getSectionForPosition returns and
 * getPositionForSection searches for.
 */
package com.ixsarex.cootalk.card.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.card.bean.CardOrderRequest;
import com.ixsarex.cootalk.card.bean.OrderCardInfo;
import com.ixsarex.cootalk.card.bean.UserOrder;
import com.ixsarex.cootalk.card.fragment.customs.MyInformationListView;
import com.ixsarex.cootalk.utils.DateUtils;
import com.ixsarex.cootalk.utils.LogCatUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QueryOrderAdapter extends BaseAdapter implements SectionIndexer {

    private Context context;

    private String date;
    /**
     * Optional; the QR click checks for null before calling it.
     */
    private ItemListener listener;

    public QueryOrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * The caller's list as last passed to updateListView, or an empty one; the section lookups
     * also index into it.
     */
    private List<UserOrder> userOrderList = new ArrayList<>();

    @Override
    public int getCount() {
        return userOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        return userOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UserOrder mContent = userOrderList.get(position);
        LogCatUtil.d("====QueryUserOrder", mContent.getUserId());
        // A new nested adapter is built on every bind, because each row's inner list shows that
        // order's own items. Without it, a recycled inner list view would keep the previous
        // order's adapter.
        SingleInformationAdapter singleInformationAdapter = new SingleInformationAdapter(context);
        ViewHolder viewHolder;
        String orderData = mContent.getOrderData();
        CardOrderRequest cardOrderRequest = JSON.parseObject(orderData, CardOrderRequest.class);
        // A null buy list is allowed here, since SingleInformationAdapter.updateListView treats
        // null as an empty list.
        List<OrderCardInfo> orderCardInfo = cardOrderRequest.getBuylotteryinfolist();
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.order_details_item, null);
            viewHolder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);// 时间
            viewHolder.lv_single_information = (MyInformationListView) convertView.findViewById(R.id.lv_single_information);

            viewHolder.tv_no_out_library = (TextView) convertView.findViewById(R.id.tv_no_out_library);
            viewHolder.qr_code = (ImageView) convertView.findViewById(R.id.qr_code);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Done on every bind so a recycled row's nested list is never left pressed or enabled.
        viewHolder.lv_single_information.setPressed(false);
        viewHolder.lv_single_information.setEnabled(false);
        //  设置listview 的相应效果
        viewHolder.lv_single_information.setAdapter(singleInformationAdapter);
        singleInformationAdapter.updateListView(orderCardInfo);
        //  时间
        viewHolder.tv_date.setText(DateUtils.dateToStr(mContent.getCreateTime()));
        // 订单号
        viewHolder.tv_order_number.setText(context.getResources().getString(R.string.card_order_number) + ":"
                + mContent.getOrderId());
        //  出库状态
        viewHolder.tv_no_out_library.setText(getStatusText(mContent.getStatus()));
        // 二维码
        viewHolder.qr_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCallClick(mContent.getOrderId());
                }
            }
        });
        return convertView;
    }

    /**
     * Maps status codes 1 to 5 to string resources. Any other code, including 0, yields an empty
     * string, so the status view shows nothing.
     */
    public String getStatusText(int status) {
        String str = "";
        switch (status) {
            case 1:
                str = context.getResources().getString(R.string.card_obligation); //"未支付";
                break;
            case 2:
                str = context.getResources().getString(R.string.activity_cancel);// "已取消";
                break;
            case 3:
                str = context.getResources().getString(R.string.card_to_be_confirmed);//"待确认";
                break;
            case 4:
                str = context.getResources().getString(R.string.pay_success_mesco);//"支付成功";
                break;
            case 5:
                str = context.getResources().getString(R.string.card_outbound);//"已出库";
                break;
        }
        return str;
    }

    public void updateListView(List<UserOrder> list) {
        if (list == null) {
            userOrderList = new ArrayList<>();
        } else {
            userOrderList = list;
        }
        notifyDataSetChanged();
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public interface ItemListener {
        void onCallClick(String orderId);
    }

    /**
     * No section labels are offered and the array is always empty, while the position and section
     * methods still work on yyyyMM numbers.
     */
    @Override
    public Object[] getSections() {
        return new Object[
                0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {

        // A sectionIndex of 42 maps straight to position 0. Any other value is compared with each
        // order's yyyyMM number, in list order.
        if (sectionIndex != 42) {
            for (int i = 0; i < getCount(); i++) {
                String sortStr = DateToStr(userOrderList.get(i).getCreateTime()).replace("-", "");
                int firstChar = Integer.parseInt(sortStr);
                // The first order whose creation month matches wins, so the result is the lowest
                // index with that yyyyMM number. A result of -1 means no order has that month.
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section of a position is the yyyyMM number of its order's creation time, the same
        // key getPositionForSection searches for.
        return stringToInter(position);
    }

    public int stringToInter(int position) {
        int s = Integer.parseInt(DateToStr(userOrderList.get(position).getCreateTime()).replace("-", ""));
        return s;
    }

    /**
     * A new SimpleDateFormat is made on each call, using the default locale and time zone. Only
     * year and month are kept, so all orders in one month share a key.
     */
    public static String DateToStr(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        String str = format.format(date);
        return str;
    }

    class ViewHolder {
        TextView tv_order_number; // 订单号
        TextView tv_date; // 时间
        TextView tv_no_out_library; // 未出库
        MyInformationListView lv_single_information; // 子listView
        ImageView qr_code; // 二维码
    }
}
