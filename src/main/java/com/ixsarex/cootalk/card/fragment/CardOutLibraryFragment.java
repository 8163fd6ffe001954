/*
 * Lets the user enter or scan a number or code, asks the presenter for the matching order, then
 * opens that order's detail screen or shows an error toast. Typing into the field controls the
 * scan icon, the clear icon and whether the next button is enabled. Pressing next runs queryOrder,
 * which shows the progress dialog and calls the presenter. The presenter reports back through
 * showOutLibraryInfo or showPayError, and both of these dismiss that dialog. The presenter and the
 * dialog are built in init, so init must run before any query.
 */
package com.ixsarex.cootalk.card.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.card.base.fragment.BaseFragment;
import com.ixsarex.cootalk.card.base.presenter.BasePresenter;
import com.ixsarex.cootalk.card.base.view.PresenterView;
import com.ixsarex.cootalk.card.bean.UserOrder;
import com.ixsarex.cootalk.card.presenter.CardOutLibraryPresenter;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ScreenSwitch;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.function.person.QrCodeActivity;
import com.ixsarex.cootalk.widget.CustomProgressDialog;

/**
 * Serves as the view for CardOutLibraryPresenter, which calls back into showOutLibraryInfo,
 * showPayError, showOutingDialog and hideDialog.
 */
public class CardOutLibraryFragment extends BaseFragment implements CardOutLibraryPresenter.ICardOutLibrary {

    private static final String TAG = "CardOutLibraryFragment";
    private EditText et_content;
    private TextView tv_icon_scan;
    private Button bt_out_library_next;
    private Toolbar out_toolbar;
    private ImageView card_out_library_clear_content;
    private CardOutLibraryPresenter cardOutLibraryPresenter;
    private CustomProgressDialog progressDialog;
    public static CardOutLibraryFragment newInstance() {
        CardOutLibraryFragment fragment = new CardOutLibraryFragment();
        return fragment;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new CardOutLibraryPresenter(this);
    }

    @Override
    protected PresenterView getPresenterView() {
        return this;
    }
@Override
protected int getLayoutId() {
    return R.layout.fragment_card_out_library;
}

    @Override
    protected void onViewCreated(@Nullable Bundle savedInstanceState, @Nullable View view) {

        // All views are looked up before init and setClick run, because the listeners registered
        // there capture these fields.
        et_content = (EditText) view.findViewById(R.id.et_content);
        tv_icon_scan  = (TextView) view.findViewById(R.id.tv_icon_scan);
        bt_out_library_next = (Button) view.findViewById(R.id.bt_out_library_next);
        out_toolbar = (Toolbar) view.findViewById(R.id.out_toolbar);
        out_toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        card_out_library_clear_content = (ImageView) view.findViewById(R.id.card_out_library_clear_content);
        init();
        setClick();
            // The base class's onViewCreated runs only after this fragment's own views and
            // listeners are set up.
            super.onViewCreated(savedInstanceState, view);
    }

    private void setClick() {
        tv_icon_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//跳到扫码界面
                Bundle bundle = new Bundle();
                // The scanner screen receives scanType 1 in its extras bundle.
                bundle.putInt("scanType", 1);
                ScreenSwitch.switchActivity(getActivity(), QrCodeActivity.class,bundle);
            }
        });

        card_out_library_clear_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also triggers afterTextChanged, which applies the empty-field
                // state and disables the next button.
                et_content.setText("");
                card_out_library_clear_content.setVisibility(View.GONE);
                tv_icon_scan.setVisibility(View.VISIBLE);
            }
        });

        bt_out_library_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryOrder();
            }
        });
        out_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.finish();
            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Input made only of whitespace counts as empty, so "   " keeps the scan icon
                // showing and the next button disabled.
                if(s.toString().trim().length()>0){
                    tv_icon_scan.setVisibility(View.GONE);
                    card_out_library_clear_content.setVisibility(View.VISIBLE);
                    bt_out_library_next.setBackground(getResources().getDrawable(R.drawable.fragment_card_out_library_bt_bg));
                    bt_out_library_next.setEnabled(true);
                }else{
                    card_out_library_clear_content.setVisibility(View.GONE);
                    tv_icon_scan.setVisibility(View.VISIBLE);
                    bt_out_library_next.setBackground(getResources().getDrawable(R.drawable.fragment_card_out_library_bt_none_bg));
                    bt_out_library_next.setEnabled(false);
                }
            }
        });
    }

    /**
     * Sends the trimmed input together with the session uid to the presenter. The empty check
     * repeats the text watcher's rule, so the toast appears even if the button is somehow pressed
     * with blank input.
     */
    private void queryOrder() {
        String searchContent = et_content.getText().toString().trim();
        if(searchContent.equals("")){
            ToastUtil.getInstance(getContext()).showToast(getString(R.string.card_please_input_number_or_code));
        }else{
            // The dialog is shown before the request goes out, and each presenter callback closes
            // it through hideDialog.
            showOutingDialog();
            String uid = SessionCache.getInstance().getUid();
            cardOutLibraryPresenter.queryOrder(searchContent,uid);
        }
    }



    private void init() {
        // queryOrder calls this instance, which is built here separately from the one returned by
        // createPresenter.
        cardOutLibraryPresenter = new CardOutLibraryPresenter(this);
        progressDialog = CustomProgressDialog.createDialog(getActivity());
    }

    /**
     * Shows a non-cancelable message whose only button closes it. The code argument is not read.
     */
    public void showOrderOutLibraryDialog(String code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(getString(R.string.card_order_head_library_no_again));
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.ensure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.create().show();
    }

    @Override
    public void showOutLibraryInfo(UserOrder userOrder) {
        hideDialog();
        // Pushes the order detail fragment onto the fragment stack and passes it the returned
        // order.
        start(OrderDetailsFragment.newInstance(userOrder));
    }

    @Override
    public void showPayError(String msg) {
        hideDialog();
        // msg must not be null, because equals is called on it. The two known codes get their own
        // messages, and any other value is shown raw in a toast and logged.
        if(msg.equals("6002")){
            ToastUtil.getInstance(getActivity()).showToast(R.string.card_order_not_exist);
        }else if(msg.equals("5")){
            ToastUtil.getInstance(getActivity()).showToast(R.string.activity_add_friends_error);
        }else{
           ToastUtil.getInstance(getActivity()).showToast("请求服务器失败的错误码"+msg.toString());
            LogCatUtil.e(TAG,"请求服务器失败的错误码 =="+msg.toString());
        }
    }

    @Override
    public void showOutingDialog() {
        progressDialog.show();
    }

    @Override
    public void hideDialog() {
        progressDialog.dismiss();
    }



}
