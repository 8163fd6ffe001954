/*
 * Lists cashed scratch-card tickets. Each TicketBean carries its order data as JSON, which getView
 * parses into a CheckScrachCardResponse on every bind. The result fills a recycled row with
 * serial, card type, prize level, cash time and prize amount, and the status is always shown as
 * cashed. updateListView swaps in a new list and refreshes. The SectionIndexer methods treat each
 * ticket's create time, with dashes removed, as an integer section number, and map between list
 * positions and those numbers.
 */
package com.ixsarex.cootalk.card.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.normetix.utils.Log;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.card.bean.CheckScrachCardResponse;
import com.ixsarex.cootalk.card.bean.ScrachCardReward;
import com.ixsarex.cootalk.card.bean.TicketBean;
import com.ixsarex.cootalk.card.fragment.customs.CustomRL;
import com.ixsarex.cootalk.card.fragment.utils.CardUtil;
import com.ixsarex.cootalk.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TicketRecordAdapter extends BaseAdapter implements SectionIndexer {
    private static final String TAG = "TicketRecordAdapter";
    /**
     * Never null, because updateListView substitutes an empty list for null.
     */
    private List<TicketBean> userOrderList = new ArrayList<>();
    /**
     * These keys are matched by selectPrize to the localized names for levels one through seven.
     */
    private static final String LEVEL1 = "level1";
    private static final String LEVEL2 = "level2";
    private static final String LEVEL3 = "level3";
    private static final String LEVEL4 = "level4";
    private static final String LEVEL5 = "level5";
    private static final String LEVEL6 = "level6";
    private static final String LEVEL7 = "level7";
    private Context context;

    public TicketRecordAdapter(Context context) {
        this.context = context;
    }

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
        TicketBean mContent = userOrderList.get(position);
        // Logs the raw order JSON for every row each time it is bound.
        Log.e("===========",
                "pos = " + position + "==" + mContent.getOrderData());
        // Parsing happens on every bind, recycled rows included. The code assumes the result has a
        // reward whose prize amount is not null.
        CheckScrachCardResponse response = JSON.parseObject(mContent.
                getOrderData(), CheckScrachCardResponse.class);
        ScrachCardReward reward = response.getScrachCardReward();
        // Strips leading zeros from the prize amount: "0005000" becomes "5000". An amount made
        // only of zeros becomes an empty string.
        String replaceFirst = reward.getPrizeAmt().replaceFirst("^0*", "");
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ticket_record_item, null);
            viewHolder.number = (CustomRL) convertView.findViewById(R.id.tv_ticket_record_number);
            viewHolder.kinds = (CustomRL) convertView.findViewById(R.id.cr_ticket_record_kinds);
            viewHolder.date = (TextView) convertView.findViewById(R.id.tv_ticket_date);
            viewHolder.grade = (CustomRL) convertView.findViewById(R.id.cr_ticket_record_grade);
            viewHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_ticket_record_money);
            viewHolder.tv_below = (TextView) convertView.findViewById(R.id.tv_ticket_record_below);
            viewHolder.status = (CustomRL) convertView.findViewById(R.id.cr_ticket_record_status);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.number.setRightContent(reward.getSerial());
        viewHolder.kinds.setRightContent(reward.getCardType());
        viewHolder.grade.setRightContent(reward.getPrizeLevel());

        viewHolder.date.setText(DateUtils.dateToStr(reward.getCashTime()));

        // The localized currency label comes first, followed by the comma-formatted amount.
        viewHolder.tv_money.setText(context.getString(R.string.card_currency_khr) +
                CardUtil.stringFormatAddComma(replaceFirst));
        viewHolder.tv_below.setText("$$$$$$");
        viewHolder.status.setRightContent(context.getString(R.string.card_ticket_cashed));
        // Passes a color resource id, which CustomRL resolves through getResources().getColor.
        viewHolder.status.setRightTextColor(R.color.green);

        return convertView;
    }

    /**
     * Maps a level key to its localized ordinal string. An unmatched key returns null, and a null
     * prizeLevel throws when the switch reads it.
     */
    private String selectPrize(String prizeLevel) {
        String prize = null;
        switch (prizeLevel) {
            case LEVEL1:
                prize = context.getString(R.string.one);
                break;
            case LEVEL2:
                prize = context.getString(R.string.two);
                break;
            case LEVEL3:
                prize = context.getString(R.string.three);
                break;
            case LEVEL4:
                prize = context.getString(R.string.four);
                break;
            case LEVEL5:
                prize = context.getString(R.string.five);
                break;
            case LEVEL6:
                prize = context.getString(R.string.six);
                break;
            case LEVEL7:
                prize = context.getString(R.string.seven);
                break;
        }
        return prize;
    }

    class ViewHolder {
        CustomRL number;
        CustomRL kinds;
        TextView date;
        CustomRL grade;
        CustomRL status;
        TextView tv_money;
        TextView tv_below;
    }

    public void updateListView(List<TicketBean> beanList) {
        if (beanList == null) {
            userOrderList = new ArrayList<>();
        } else {
            // Keeps a reference to the caller's list, so later changes to that list appear after
            // the next notifyDataSetChanged.
            userOrderList = beanList;
        }
        notifyDataSetChanged();
    }


    @Override
    public Object[] getSections() {
        // No section labels are provided, even though positions still map to numeric sections.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Section index 42 returns position 0 directly. Otherwise the first ticket whose numeric
        // create time equals the index wins, and -1 means no ticket matched.
        if (sectionIndex == 42)
            return 0;
        else for (int i = 0; i < getCount(); i++) {
            // Each create time has its dashes removed and is parsed as an int; any non-digit left
            // over makes parseInt throw.
            String sortStr = userOrderList.get(i).getCreateTime().replace("-", "");
            int sort = Integer.parseInt(sortStr);
            if (sort == sectionIndex)
                return i;
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section for a position is simply that ticket's numeric create time.
        int sort = stringToInter(position);
        return sort;
    }

    /**
     * Parses the create time at the given position, with dashes removed, as an int; this throws
     * NumberFormatException if anything other than digits remains.
     */
    public int stringToInter(int position) {
        int num = Integer.parseInt(userOrderList.get(position).getCreateTime().replace("-", ""));
        return num;
    }

    /**
     * Formats a Date as a four-digit year, a dash and a two-digit month, using a new formatter on
     * each call.
     */
    public static String DateToStr(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        String result = format.format(date);
        return result;
    }
}
