/*
 * Shows a QR code for one order. initView reads orderId and type from the launching intent, puts
 * the order id in the text view and sets the title. On each resume, a task posted to the image
 * view reads the view's measured size and decodes a small avatar bitmap. It then calls
 * createQrCode, which DES-encrypts "ScratchCard:" plus the order id and draws the QR code, with
 * the avatar, into that view.
 */
package com.ixsarex.cootalk.card.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.zxing.WriterException;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.card.zxing.MakeQRCodeUtil;
import com.ixsarex.cootalk.utils.BitmapUtils;
import com.ixsarex.cootalk.utils.DESCoderUtil;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;

public class PaySuccessActivity extends BaseActivity {
    private static final String TAG = "PaySuccessFragment";
    @BindView(R.id.iv_image)
    ImageView iv_image;//二维码视图

    private TextView order_pay;

    private int height, width;

    private Bitmap bitmap_qr;

    private String orderIdStr;

    private String orderId;

    private int type;
    @Override
    public void onResume() {
        super.onResume();
        // Posting waits until layout has run, so getMeasuredHeight and getMeasuredWidth return the
        // laid-out size rather than 0.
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
        setContentView(R.layout.activity_pay_qr_code);
    }

    @Override
    protected void initView() {
        iv_image = (ImageView) findViewById(R.id.iv_image);
        order_pay = (TextView) findViewById(R.id.order_pay);

        orderId = getIntent().getStringExtra("orderId");
        // With no orderId extra, string concatenation makes this "ScratchCard:null", and that text
        // is still encrypted into the code.
        orderIdStr = "ScratchCard:" + orderId;
        type =  getIntent().getIntExtra("type",-1);
        LogCatUtil.d(TAG,"type的值 = === = ="+type );
        // Both branches set the same title; only the log text differs.
        if (type == 1){

            LogCatUtil.d(TAG,"type的值支付成功 = === = ="+type );
            setTitleBar(getString(R.string.card_er_code));
        }else {
            setTitleBar(getString(R.string.card_er_code));
            LogCatUtil.d(TAG,"下单成功 = === = ="+type );
        }


        getOrderId(orderId);
        LogCatUtil.d(TAG, "orderId =======" + orderId);

    }

    private void getOrderId(String orderId) {

        // A missing extra leaves the text view with whatever the layout gave it.
        if (orderId != null) {
            order_pay.setText(orderId);
        }


    }


    private void calculateView() {

        try {
            // This local width is the avatar's decode size in pixels and shadows the field;
            // createQrCode still sizes the QR image from the measured fields.
            int width = dip2px(getActivity(), 100);
            bitmap_qr = BitmapUtils.getInstance().decodeBitmapFromResource(getResources(), R.drawable.default_avatar, width, width);
            createQrCode(bitmap_qr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 100 dp at density 2.625
        // gives 262.5 + 0.5 = 263.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 二维码内容为 DES 加密后的 "ScratchCard:" + orderId
     */
    public void createQrCode(Bitmap bitmap) {
        try {

            LogCatUtil.e(TAG, "orderId 加密前 == =" + orderIdStr);
            String orderIdDes = new DESCoderUtil().encryptToStr(orderIdStr);
            LogCatUtil.e(TAG, "orderId 加密后 == =" + orderIdDes);

            // The QR bitmap replaces bitmap_qr, so the decoded avatar is no longer held once the
            // code is drawn.
            bitmap_qr = MakeQRCodeUtil.makeQRImage(bitmap, orderIdDes, width, height);
            iv_image.setImageBitmap(bitmap_qr);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

}
