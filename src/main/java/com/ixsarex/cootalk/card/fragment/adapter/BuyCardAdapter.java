/*
 * Lists purchasable cards, one row per CardInfo, each with an add/reduce counter. Counter changes
 * are written back into that CardInfo's count and reported to an ItemBuyListener. The caller
 * supplies the cards through updateListView and later reads totals and order lines built from
 * those counts. setListener has to be called before any counter is used, as every callback calls
 * the listener without a null check.
 */
package com.ixsarex.cootalk.card.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.card.bean.CardInfo;
import com.ixsarex.cootalk.card.bean.OrderCardInfo;
import com.ixsarex.cootalk.card.fragment.customs.CustomAddReduceLayout;
import com.ixsarex.cootalk.utils.LogCatUtil;

import java.util.ArrayList;
import java.util.List;

public class BuyCardAdapter extends BaseAdapter {
    /**
     * Holds the list passed to updateListView itself, so counts set here are visible to whoever
     * owns that list.
     */
    private List<CardInfo> cardinfolist = new ArrayList<>();
    private boolean isScroll;
    private Context context;
    private int index = -1;
    private int focusIndex = -1;
    private ItemBuyListener itemBuyListener;
    public BuyCardAdapter(Context context) {
        this.context = context;
    }
    @Override
    public int getCount() {

        return cardinfolist.size();
    }
    @Override
    public Object getItem(int position) {
        return cardinfolist.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final CardInfo mContent = cardinfolist.get(position);
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_input_buy_card_information, null);
            viewHolder.tv_lottory_type = (TextView) convertView.findViewById(R.id.tv_lottory_type_item);
            viewHolder.custom_layout = (CustomAddReduceLayout) convertView.findViewById(R.id.custom_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is bound again on every call because rows are recycled. This keeps each
        // callback writing to the card now shown at that position. The row position and the card's
        // store amount are passed along with it.
        viewHolder.custom_layout.setIAddListener(position,mContent.getStoreAmount(), new CustomAddReduceLayout.IAddListener() {
            @Override
            public void customAdd(int add) {
                mContent.setCount(add);
                itemBuyListener.onAdd();
            }

            @Override
            public void customReduce(int reduce) {
                mContent.setCount(reduce);
                itemBuyListener.onReduce();

            }

            // A typed count is stored like a button change but reported through onReduce.
            @Override
            public void getEditString(int count) {
                mContent.setCount(count);
                  itemBuyListener.onReduce();
            }

            @Override
            public void showText() {
               // After the listener is told, this row's counter is reset with setAllZero.
               itemBuyListener.showText();
               viewHolder.custom_layout.setAllZero();

            }
        });
        viewHolder.tv_lottory_type.setText(mContent.getName());
        LogCatUtil.d("BuyCardAdapter",mContent.getName());
        LogCatUtil.d("BuyCardAdapter",mContent.getLotteryType());
        viewHolder.custom_layout.setTvAmount(mContent.getAmountPerPackage());
        return convertView;
    }
     class ViewHolder {
        TextView tv_lottory_type;
         CustomAddReduceLayout custom_layout;
    }
    public void setListener(ItemBuyListener listener){
           this.itemBuyListener =listener ;
    }
    public interface  ItemBuyListener{
        void onAdd();
        void onReduce();
        void onTextClick(int position);
        void showText();

    }
    /**
     * A null list is replaced by a new empty one, so getCount and the totals see zero rows instead
     * of failing.
     */
    public void updateListView(List<CardInfo> list) {
        if (list == null) {
            this.cardinfolist = new ArrayList<CardInfo>();
        }else {
            this.cardinfolist = list;
        }
        notifyDataSetChanged();

    }
    @Override
    public void notifyDataSetChanged() {
        focusIndex = index;
        super.notifyDataSetChanged();
    }
    public List<CardInfo> getCardinfolist() {
        return cardinfolist;
    }

    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }
    /**
     * Sums count times amount per package times the price parsed as a whole number, e.g. 2
     * packages of 10 at price "5" add 100. A price that is not an integer string makes parseInt
     * throw.
     */
    public int getTotalMoney() {
        int count = 0;
        CardInfo cardInfo;
        for (int i = 0; i < cardinfolist.size(); i++) {
            cardInfo = cardinfolist.get(i);
            count += cardInfo.getCount() * cardInfo.getAmountPerPackage() * Integer.parseInt(cardInfo.getPrice());
        }
        LogCatUtil.d("dasdasdasasdasd", "" + count);
        return count;
    }
    /**
     * Builds one USD order line per card, including cards with a count of zero. Each line's total
     * price is count times unit price without the amount per package, e.g. count 2 at price "5"
     * gives "10", unlike getTotalMoney.
     */
    public  List<OrderCardInfo> getList(){
        List<OrderCardInfo> list = new ArrayList<>();
        for (int i = 0; i < cardinfolist.size(); i++) {
            OrderCardInfo orderCardInfo = new OrderCardInfo();
            orderCardInfo.setAmount(cardinfolist.get(i).getCount());
            orderCardInfo.setAmountPerPackage(cardinfolist.get(i).getAmountPerPackage());
            orderCardInfo.setLotteryType(cardinfolist.get(i).getLotteryType());
            orderCardInfo.setLotteryName(cardinfolist.get(i).getName());
            LogCatUtil.d("BuyCardAdapter",cardinfolist.get(i).getName());
            orderCardInfo.setCurrency("USD");
            int unitPrice = Integer.parseInt(cardinfolist.get(i).getPrice());
            orderCardInfo.setTotalPrice(""+ (cardinfolist.get(i).getCount() * unitPrice));
            list.add(orderCardInfo) ;
        }
       return list ;
    }
    /**
     * Counts individual units by summing count times amount per package over all cards, e.g. 2
     * packages of 10 plus 1 of 5 give 25.
     */
    public int getCountNumber() {
        int count = 0;
        CardInfo cardInfo;
        for (int i = 0; i < cardinfolist.size(); i++) {
            cardInfo = cardinfolist.get(i);
            count += (cardInfo.getCount() *cardInfo.getAmountPerPackage() );
        }
        return count;
    }

}
