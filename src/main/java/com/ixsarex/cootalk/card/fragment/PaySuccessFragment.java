/*
 * A fragment form of the QR screen that also serves as the view for BuyCardPresenter. onCreateView
 * inflates the QR layout and finds the image view. On each resume, a posted task reads that view's
 * measured size, decodes a default avatar and draws a QR code of a fixed string with the avatar
 * into it. Of the presenter callbacks, only showCardInfoPay does work: it starts a payForOther
 * call for the session uid and logs the result.
 */
package com.ixsarex.cootalk.card.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.zxing.WriterException;
import com.sytalor.libcoobill.ExchangeResult;
import com.sytalor.libcoobill.ICooBillSDKResult;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.card.base.fragment.BaseFragment;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.CardOrderRequest;
import com.ixsarex.cootalk.card.bean.CardQueryResponse;
import com.ixsarex.cootalk.card.bean.OrderPayResult;
import com.ixsarex.cootalk.card.presenter.BuyCardPresenter;
import com.ixsarex.cootalk.card.zxing.MakeQRCodeUtil;
import com.ixsarex.cootalk.utils.BitmapUtils;

import java.util.Map;

/**
 * 购卡成功页面
 */
public class PaySuccessFragment extends BaseFragment implements BuyCardPresenter.IShowCardInfoView {
    private static final String TAG = PaySuccessFragment.class.getSimpleName();
    @BindView(R.id.iv_image)
    ImageView iv_image;//二维码视图

    private int height, width;

    private Bitmap bitmap_qr;

    public static PaySuccessFragment newInstance() {
        return new PaySuccessFragment();
    }

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is given this fragment as its view, and getPresenterView returns the same
        // object, so presenter callbacks land in the methods below.
        return new BuyCardPresenter(getActivity(),this);
    }

    @Override
    protected PresenterView getPresenterView() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_pay_qr_code, container, false);
        // Set by hand here, so iv_image is ready before onResume posts to it.
        iv_image = (ImageView) view.findViewById(R.id.iv_image);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Deferred until after layout so the measured width and height are the real ones, not 0.
        iv_image.post(new Runnable() {
            @Override
            public void run() {
                height = iv_image.getMeasuredHeight();
                width = iv_image.getMeasuredWidth();
                calculateView();
            }
        });

    }



    private void calculateView() {

        try {
            // The local width is only the avatar size, 100 dp, for example 300 px at density 3.0;
            // the QR size comes from the measured fields.
            int width = dip2px(getActivity(), 100);
            bitmap_qr = BitmapUtils.getInstance().decodeBitmapFromResource(getResources(), R.drawable.default_user_avatar, width, width);
            createQrCode(bitmap_qr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half up for positive values: 100 dp at density 1.5 gives 150.5, which truncates
        // to 150.
        return (int) (dipValue * scale + 0.5f);
    }

    public void createQrCode(Bitmap bitmap) {
        try {
            // The encoded content is a fixed literal, the same for every order.
            bitmap_qr = MakeQRCodeUtil.makeQRImage(bitmap, "DNHJDJDKKLSDKLDJKEJKL", width, height);

            iv_image.setImageBitmap(bitmap_qr);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_qr_code;
    }

    @Override
    public void showCardInfo(CardQueryResponse cardQueryResponse) {

    }

    @Override
    public void showCardInfoPay(Map<String, String> map) {
        String uid = SessionCache.getInstance().getUid();
        // A fresh presenter is built for this call instead of reusing the one from
        // createPresenter.
        BuyCardPresenter buyCardPresenter = new BuyCardPresenter(getActivity(),this);

        // The numeric, byte and string arguments are fixed values, and the callback only logs the
        // exchange result.
        buyCardPresenter.payForOther(uid,map,"123456", (byte) 6, (byte) 3, 2, 2, new ICooBillSDKResult() {
            @Override
            public void deal(ExchangeResult exchangeResult) {
                Log.i("exchangeResult ===", exchangeResult.toString());
            }
        });
    }

    @Override
    public void showCardInfoImmediate(OrderPayResult orderPayResult) {

    }

    @Override
    public void showPayingDialog() {

    }

    @Override
    public void showPaySuccess() {

    }

    @Override
    public void onClickPay(CardOrderRequest request) {

    }

    @Override
    public void showPayError(String errorMsg) {

    }

    @Override
    public void hideDialog() {

    }
}
