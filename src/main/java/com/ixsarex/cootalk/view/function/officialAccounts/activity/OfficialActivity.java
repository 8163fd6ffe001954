/*
 * Shows the list of official accounts and routes a tap on one to the right screen. initView loads
 * the cached list from the OfficialManager singleton into OfficialAdapter. The click handler reads
 * the tapped item back from that same adapter list by position, so the two must stay in step. The
 * item's serverUrl picks the target: "101" opens OfficialNextActivity with the account's
 * PublicMessage, while any other value, null included, opens ChatActivity with a Target built for
 * an official chat.
 */
package com.ixsarex.cootalk.view.function.officialAccounts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.chat.ChatActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.view.SideBar;
import com.ixsarex.cootalk.view.function.officialAccounts.adapter.OfficialAdapter;
import com.ixsarex.cootalk.view.function.officialAccounts.bean.OfficialInfo;
import com.ixsarex.cootalk.view.function.officialAccounts.bean.PublicMessage;
import com.ixsarex.cootalk.view.function.officialAccounts.manager.OfficialManager;

/**
 * description：公众号
 */

public class OfficialActivity extends BaseActivity {
    private String TAG = OfficialActivity.class.getSimpleName();
    /**
     * 公众号列表适配器
     */
    private OfficialAdapter adapter;
    /**
     * 公众号列表
     */
    public ListView officialList;
    /**
     * 搜索文字框
     */
    @BindView(R.id.activity_official_search)
    public EditText officialSearch;
    /**
     * 清除搜索框的按钮
     */
    @BindView(R.id.activity_official_iv_clear_text)
    public ImageView clearText;
    /**
     * A-Z滑动监听
     */
    @BindView(R.id.activity_official_sidebar)
    public SideBar sideBar;
    /**
     * 监听后的字母显示
     */
    @BindView(R.id.activity_official_dialog)
    public TextView dialog;


    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_official);
    }

    @Override
    protected void initView() {
        // officialList has no @BindView annotation, so it is looked up by id here; this needs the
        // layout from setMyContentView to be set already.
        officialList = (ListView) findViewById(R.id.activity_official_list);
        adapter = new OfficialAdapter(this);
        officialList.setAdapter(adapter);
        // Fills the adapter once, when the view is built, from whatever list the manager holds at
        // that moment.
        adapter.updateOfficialList(OfficialManager.getInstance().getOfficialList());
        setTitleBar(getResources().getString(R.string.activity_official_account_title));
    }

    @Override
    protected void setListener() {
        // Runs the base class's listener setup before adding this screen's item click handler.
        super.setListener();
        officialList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到某个公众号
                OfficialInfo officialInfo = adapter.getOfficialList().get(position);
                LogCatUtil.e(TAG,"获取的信息===" + officialInfo.toString());
                if (officialInfo != null) {
                    // A null serverUrl must not reach the switch, because switching on a null
                    // String throws NullPointerException; the else branch instead opens the same
                    // chat as the default case.
                    if (officialInfo.getServerUrl() != null){
                        switch (officialInfo.getServerUrl()){
                            // "100" and the default case build identical chat intents; only "101"
                            // leads somewhere else.
                            case "100":
                                Intent intent =new Intent();
                                intent.setClass(OfficialActivity.this,ChatActivity.class);
                                // The Target holds the account's cid turned into a string, its
                                // telNo, and ChatType.OFFICIAL, and is passed under the key
                                // "target".
                                Target target = Target.obtain(String.valueOf(officialInfo.getCid()),officialInfo.getTelNo(), ChatType.OFFICIAL);
                                intent.putExtra("target",target);
                                startActivity(intent);
                                break;
                            // "101" marks a menu-style account: its PublicMessage goes under
                            // "publicMessage", the key OfficialNextActivity reads with
                            // getSerializableExtra.
                            case "101":
                                Intent i = new Intent();
                                Bundle b = new Bundle();
                                PublicMessage publicMessage = officialInfo.getPublicMessage();
                                i.setClass(OfficialActivity.this,OfficialNextActivity.class);
                                b.putSerializable("publicMessage",publicMessage);
                                i.putExtras(b);
                                startActivity(i);
                                break;
                            default:

                                Intent intent2 =new Intent();
                                intent2.setClass(OfficialActivity.this,ChatActivity.class);
                                Target t2 = Target.obtain(String.valueOf(officialInfo.getCid()),officialInfo.getTelNo(), ChatType.OFFICIAL);
                                intent2.putExtra("target",t2);
                                startActivity(intent2);
                        }
                    }else {
                        // Same chat intent as the default case, used when the account has no
                        // serverUrl at all.
                        Intent intent2 =new Intent();
                        intent2.setClass(OfficialActivity.this,ChatActivity.class);
                        Target t2 = Target.obtain(String.valueOf(officialInfo.getCid()),officialInfo.getTelNo(), ChatType.OFFICIAL);
                        intent2.putExtra("target",t2);
                        startActivity(intent2);

                    }

                }
            }
        });
    }


}
