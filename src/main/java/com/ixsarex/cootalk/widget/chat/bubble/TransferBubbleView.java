/*
 * Shows a money-transfer message as a description line built from a template with the order's user
 * name, plus the amount in dollars, and opens TransferDetailActivity on tap. showContent parses
 * detail into a TransferOrder with Gson and passes both the order and the message's sender to the
 * detail screen. Click and long-click listeners are spread over the upper and lower bubble parts
 * and the description text.
 */
package com.ixsarex.cootalk.widget.chat.bubble;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsarex.bubble.Location;
import com.ixsarex.bubble.view.BubbleLinearLayout;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.wallet.transfer.view.TransferDetailActivity;
import com.ixsarex.databasesdk.bean.ChatMessage;
import com.ixsarex.databasesdk.bean.TransferOrder;

public class TransferBubbleView extends ChatBubbleView {

    private BubbleLinearLayout bll_above;
    private TextView tv_describe;
    private TextView tv_transfer_amount;
    private BubbleLinearLayout bll_below;
    /**
     * Kept for reading string resources in showContent.
     */
    private Context context;
    public TransferBubbleView(Context context) {
        this(context, null);
    }

    public TransferBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransferBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View.inflate(context, R.layout.view_bubble_transfer, this);
        tv_describe = (TextView) findViewById(R.id.describe);
        tv_transfer_amount = (TextView) findViewById(R.id.transfer_amount);
        bll_above = (BubbleLinearLayout) findViewById(R.id.above);
        bll_below = (BubbleLinearLayout) findViewById(R.id.below);
    }

    @Override
    protected void showContent(Boolean isSend, String detail, final ChatMessage message) {
        final TransferOrder order = new Gson().fromJson(detail, TransferOrder.class);

        // An empty or null user name leaves describe empty, so the template's [xx] placeholder is
        // replaced with nothing.
        String describe ="";
        String name = order.getUserName();
        if (!TextUtils.isEmpty(name)) {
            describe = name;
        }
        describe = context.getString(R.string.wallet_coobill_transfer_to).replace("[xx]", describe);
        tv_describe.setText(describe);

        // The amount is parsed as a double and printed with two decimals, so 12.5 shows as $12.50.
        // String.format uses the default locale, so the decimal separator can be a comma.
        double amount = Double.valueOf(order.getAmount());
        tv_transfer_amount.setText("$" + String.format( "%.2f", amount));

        // This goes through the override below, which puts the listener on the two bubble parts
        // and the description only, not on this view.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), TransferDetailActivity.class)
                .putExtra("order",order).putExtra("sender",message.getSender()));
            }
        });
    }

    @Override
    protected void sendLayout() {
        bll_above.setBubbleLocation(Location.RIGHT);
        bll_below.setBubbleLocation(Location.RIGHT);
    }

    @Override
    protected void receiveLayout() {
        bll_above.setBubbleLocation(Location.LEFT);
        bll_below.setBubbleLocation(Location.LEFT);
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        // Long-click, unlike click, is also set on this view itself; the amount text gets neither
        // listener.
        super.setOnLongClickListener(l);
        bll_above.setOnLongClickListener(l);
        bll_below.setOnLongClickListener(l);
        tv_describe.setOnLongClickListener(l);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l){
        bll_above.setOnClickListener(l);
        bll_below.setOnClickListener(l);
        tv_describe.setOnClickListener(l);
    }
}
