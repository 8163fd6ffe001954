/*
 * Shows four security rows with labels from a string array, first with blank values and then with
 * values from the server's profile reply. The reply is written into shared preferences. updateInfo
 * always rebuilds the row texts from those preferences, not from the reply object, both after the
 * reply and on every onResume. Tapping a row marked to show more opens SecurityChangedActivity
 * with the row position and the last received profile, but only once a profile has arrived.
 */
package com.ixsarex.cootalk.view.function.person;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.adapter.BaseRecyclerAdapter;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.http.parser.SecurityInfo;
import com.ixsarex.cootalk.interfaces.OnRecycleViewItemClickListener;
import com.ixsarex.cootalk.model.ActAccountSecurityListInfo;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.holder.ActAccountSecurityListHolder;
import com.ixsarex.cootalk.view.holder.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public class AccountSecurityActivity extends BaseActivity implements OnRecycleViewItemClickListener{

    private RecyclerView recycler;

    // data
    private BaseRecyclerAdapter<ActAccountSecurityListInfo> adapter; // 适配器
    private List<ActAccountSecurityListInfo> itemList = new ArrayList<>();
    /**
     * Must hold at least four entries, since LoadData reads indexes 0 to 3.
     */
    private String[] itemNames;
    /**
     * Null until the profile request succeeds, and row clicks do nothing while it is null.
     */
    private SecurityInfo info;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_account_security);
    }

    @Override
    protected void initView() {
        recycler = (RecyclerView) findViewById(R.id.act_account_security_recycler_view);

        setTitleBar(getResources().getString(R.string.activity_account_security_title));

        // 绑定
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BaseRecyclerAdapter<>(itemList, R.layout.activity_account_security_list_item,
                ActAccountSecurityListHolder.class);
        recycler.setAdapter(adapter);
        adapter.setOnRecycleViewItemClickListener(this);
        // The labels have to be loaded before LoadData, which builds the rows from them.
        initItemName();
        LoadData();
    }

    private void initItemName() {
        itemNames = getResources().getStringArray(R.array.activity_account_security_item_name);
    }

    private void LoadData() {
        // 加载本地数据
        itemList.clear();

        // Row 0 gets false and rows 1 to 3 get true for the third constructor argument; only row 3
        // gets true for the fourth.
        for(int i = 0; i < 4; i++) {
            ActAccountSecurityListInfo info = new ActAccountSecurityListInfo(itemNames[i], "", i != 0, i == 3);
            itemList.add(info);
        }
        adapter.notifyDataSetChanged();

        // 加载网络数据
        RequestVo requestVo = CooTalkServiceFactory.getInstance().getPersonProfileService().showInfo(SessionCache.getInstance().getTelNo());
        HttpRequest.RequestListener callBack = new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean httpRequestBean) {
                if(httpRequestBean == null || httpRequestBean.getResultCode() != RequestUrlConstant.SUCCESS) {
                    ToastUtil.getInstance(AccountSecurityActivity.this).showToast(getString(R.string.activity_account_security_no_person_info_message));
                    return;
                }

                info = (SecurityInfo)httpRequestBean.getData();
                // The id and question flags are stored as true when the server value is 0, and
                // updateInfo shows true as the set text; idflag 0 stores true, idflag 1 stores
                // false.
                SharedPreferenceUtil.getInstance().savePreference("SEC_ID_FLAG", info.getIdflag() == 0);
                SharedPreferenceUtil.getInstance().savePreference("SEC_EMAIL_FLAG", info.getEmail());
                SharedPreferenceUtil.getInstance().savePreference("SEC_PHONE_FLAG", info.getPhonenumber());
                SharedPreferenceUtil.getInstance().savePreference("SEC_QUES_FLAG", info.getQuestionsflag() == 0);
                // Called here as well, because onResume may already have run before the reply
                // arrived.
                updateInfo();
            }

            @Override
            public void onFailed(int i) {
                ToastUtil.getInstance(AccountSecurityActivity.this).showToast(getString(R.string.activity_account_security_no_person_info_message));
            }
        };
        HttpRequest.getInstance().getDataFromServer(this, requestVo, callBack);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored values each time the screen returns, so preference changes made
        // while it was hidden appear without a new request.
        updateInfo();
    }

    @Override
    public void OnItemClick(BaseHolder holder, int position) {
        // The row position is passed as the "type" extra, so the result depends on the row order
        // built in LoadData.
        if(info != null && itemList.get(position).isShowMore())
            startActivity(new Intent(this, SecurityChangedActivity.class).putExtra("type", position).putExtra("info", info));
    }

    private void updateInfo(){
        SharedPreferenceUtil sp = SharedPreferenceUtil.getInstance();
        boolean idFlag = sp.getSharePreferenceBoolean("SEC_ID_FLAG");
        String email = sp.getSharePreferenceString("SEC_EMAIL_FLAG");
        String phone = sp.getSharePreferenceString("SEC_PHONE_FLAG");
        boolean quesFlag = sp.getSharePreferenceBoolean("SEC_QUES_FLAG");

        // Copies the stored email and phone into the profile object, so the one passed to
        // SecurityChangedActivity matches what the rows show.
        if(info != null) {
            info.setEmail(email);
            info.setPhonenumber(phone);
        }

        itemList.get(0).setItemInfo(idFlag ? getString(R.string.activity_account_security_setting) : getString(R.string.activity_account_security_no_setting));
        // Row 0 becomes clickable only when the id flag is false; after idflag 1 from the server
        // it is clickable, after 0 it is not.
        itemList.get(0).setShowMore(!idFlag);
        // An empty or null stored value shows the not-set text in place of the value.
        itemList.get(1).setItemInfo(TextUtils.isEmpty(email) ? getString(R.string.activity_account_security_no_setting) : email);
        itemList.get(2).setItemInfo(TextUtils.isEmpty(phone) ? getString(R.string.activity_account_security_no_setting) : phone);
        itemList.get(3).setItemInfo(quesFlag ? getString(R.string.activity_account_security_setting) : getString(R.string.activity_account_security_no_setting));
        adapter.notifyDataSetChanged();
    }
}
