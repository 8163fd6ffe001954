/*
 * Builds an order-summary screen from intent extras and draws a QR image of the order reference.
 * initView picks its data source by the "type" extra: type 1 reads the amounts and order id as
 * plain string extras, and any other value reads them from a serialized OrderPayResult. Both paths
 * set orderIdStr to "ScratchCard:" plus the id. After layout, onResume records the image view's
 * size and calls calculateView, which loads a small bitmap and passes it to createQrCode.
 * createQrCode then encrypts orderIdStr and draws the code at the measured size.
 */
package com.ixsarex.cootalk.card.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.zxing.WriterException;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.card.bean.OrderPayResult;
import com.ixsarex.cootalk.card.zxing.MakeQRCodeUtil;
import com.ixsarex.cootalk.utils.BitmapUtils;
import com.ixsarex.cootalk.utils.DESCoderUtil;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;

/**
 * Shows the paid order and its encrypted QR code.
 */
public class PayOrderSuccessActivity extends BaseActivity {

    private static final String TAG = "PaySuccessFragment";
    private int type;
    private String orderIdStr;
    @BindView(R.id.iv_image)
    ImageView iv_image;
    private Bitmap bitmap_qr;// 二维码
    /**
     * Measured size of iv_image, set in the runnable posted from onResume; both are zero until
     * that has run, and createQrCode uses them as the QR image size.
     */
    private int width;
    private int height;
    private TextView order_pay;
    private TextView amout_pay;
    private TextView debt_money;
    private TextView actual_total_money;
    private TextView pay_successed;
    private String debtMoneyStr;
    private String actualTotalMoney;
    private String totalMoney;
    private String orderId, orderId2;

    @Override
    public void onResume() {
        super.onResume();
        // Posting defers the measurement until after layout, so the size read here is the laid-out
        // one rather than zero.
        iv_image.post(new Runnable() {
            @Override
            public void run() {
                height = iv_image.getMeasuredHeight();
                width = iv_image.getMeasuredWidth();
                calculateView();
            }
        });
    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_order_pay_qr);
    }

    @Override
    protected void initView() {
        iv_image = (ImageView) findViewById(R.id.iv_image);
        order_pay = (TextView) findViewById(R.id.order_pay);
        amout_pay = (TextView) findViewById(R.id.amout_pay);
        debt_money = (TextView) findViewById(R.id.debt_money);
        actual_total_money = (TextView) findViewById(R.id.actual_total_money);
        pay_successed = (TextView) findViewById(R.id.pay_successed);
        // A missing extra yields -1, which sends initView to the OrderPayResult branch.
        type = getIntent().getIntExtra("type", -1);
        orderId2 = getIntent().getStringExtra("orderId");
        totalMoney = getIntent().getStringExtra("totalMoney");
        debtMoneyStr = getIntent().getStringExtra("debtMoney");
        actualTotalMoney = getIntent().getStringExtra("actualTotalPayMoney");

        LogCatUtil.d(TAG, "type的值 = === = =" + type);
        if (type == 1) {
            LogCatUtil.d(TAG, "type的值支付成功 = === = =" + type);
            setTitleBar(getString(R.string.card_er_code));
            // Strips leading zeros, so "000150" shows as "150" and "0" becomes empty; a missing
            // totalMoney extra throws NullPointerException here.
            amout_pay.setText(getString(R.string.card_currency_khr) + " " + getIntent().getStringExtra("totalMoney").replaceFirst("^0*", ""));
            debt_money.setText(getString(R.string.card_currency_khr) + " " + debtMoneyStr);
            actual_total_money.setText(getString(R.string.card_currency_khr) + " " + actualTotalMoney);
            // The prefixed id is the text that createQrCode encrypts and encodes.
            orderIdStr = "ScratchCard:" + orderId2;
            getOrderId(orderId2);
            pay_successed.setText(getString(R.string.pay_success_mesco));
        } else {
            // Every type other than 1, including a missing extra, requires an OrderPayResult
            // extra; if it is absent, the next getter call throws.
            OrderPayResult orderPayResult = (OrderPayResult) getIntent().getSerializableExtra("orderPayResult");
            setTitleBar(getString(R.string.card_er_code));
            LogCatUtil.d(TAG, "下单成功 = === = =" + type);
            orderId = orderPayResult.getPayOrder();//订单编号
            totalMoney = orderPayResult.getTotal_fee();//总金额
            debtMoneyStr = orderPayResult.getDebtMoney();//欠款金额
            actualTotalMoney = orderPayResult.getActualTotalPayMoney();//支付实付
            amout_pay.setText(getString(R.string.card_currency_khr) + " " + totalMoney);
            debt_money.setText(getString(R.string.card_currency_khr) + " " + debtMoneyStr);
            actual_total_money.setText(getString(R.string.card_currency_khr) + " " + actualTotalMoney);
            orderIdStr = "ScratchCard:" + orderId;
            pay_successed.setText(getString(R.string.card_order_success));
            getOrderId(orderId);
        }

    }

    /**
     * Only sets the order id text; a null id leaves the view unchanged.
     */
    private void getOrderId(String orderId) {
        if (orderId != null) {
            order_pay.setText(orderId);
        }
    }

    /**
     * The local width shadows the field and is only the 100dp decode size for the bitmap, while
     * the QR uses the measured field sizes. Any exception is printed, and the image view is left
     * empty.
     */
    private void calculateView() {
        try {
            int width = dip2px(getActivity(), 100);
            bitmap_qr = BitmapUtils.getInstance().decodeBitmapFromResource(
                    getResources(), R.drawable.default_avatar, width, width);
            createQrCode(bitmap_qr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encryption runs at call time, so orderIdStr must already be set by initView. Only
     * WriterException is caught here.
     */
    public void createQrCode(Bitmap bitmap) {
        try {
            LogCatUtil.e("PaySuccessFragment", "orderId 加密前 == =" + orderIdStr);
            String orderIdDes = new DESCoderUtil().encryptToStr(orderIdStr);
            LogCatUtil.e("PaySuccessFragment", "orderId 加密后 == =" + orderIdDes);
            bitmap_qr = MakeQRCodeUtil.makeQRImage(bitmap, orderIdDes, width, height);
            iv_image.setImageBitmap(bitmap_qr);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales by display density, and the added 0.5 rounds to nearest: 100dp at density 2.75 gives
     * 275.5, which truncates to 275.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
