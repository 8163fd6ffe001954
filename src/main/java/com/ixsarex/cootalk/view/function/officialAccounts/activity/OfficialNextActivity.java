/*
 * Shows the menu entries of one official account and maps a tapped menu id to a screen. initView
 * takes the PublicMessage that OfficialActivity put under "publicMessage", gives its menu list to
 * OfficialNextAdapter, and titles the page with the scratch card list string. setListener then
 * registers a toPager callback on that adapter, so it needs initView to have run first to create
 * the adapter. Most ids open CardMainActivity with an integer "query" extra, "5" and "6" open the
 * QR scanner, and unknown ids show a please-wait toast.
 */
package com.ixsarex.cootalk.view.function.officialAccounts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.card.fragment.CardMainActivity;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ScreenSwitch;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.view.SideBar;
import com.ixsarex.cootalk.view.function.officialAccounts.adapter.OfficialNextAdapter;
import com.ixsarex.cootalk.view.function.officialAccounts.bean.Menu;
import com.ixsarex.cootalk.view.function.officialAccounts.bean.PublicMessage;
import com.ixsarex.cootalk.view.function.person.QrCodeActivity;

import java.util.ArrayList;
import java.util.List;

public class OfficialNextActivity extends BaseActivity {
    private String TAG = OfficialNextActivity.class.getSimpleName();

    /**
     * 菜单列表适配器
     */
    private OfficialNextAdapter adapter;
    /**
     * 菜单列表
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

    /**
     * Starts as an empty list and is replaced by the message's menu list in initView.
     */
    List<Menu> menuList =  new ArrayList<>();

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_official);
    }

    @Override
    protected void initView() {
        officialList = (ListView) findViewById(R.id.activity_official_list);
        adapter = new OfficialNextAdapter(this);
        officialList.setAdapter(adapter);
        // The extra must be present, since the next two lines dereference it without a null check.
        PublicMessage publicMessage = (PublicMessage) getIntent().getSerializableExtra("publicMessage");
        LogCatUtil.d(TAG,"publicMessage = == " + publicMessage.toString());
        menuList = publicMessage.getMenuList();
        adapter.updateOfficialList(menuList);
        // The title comes from a fixed string resource, not from the PublicMessage.
        setTitleBar(getString(R.string.card_scrtch_card_list));
    }

    @Override
    protected void setListener() {
        super.setListener();


        adapter.setOnClick(new OfficialNextAdapter.SetOnclickInTerface() {
            @Override
            public void toPager(String menuId) {
                // menuId comes from the adapter as a string; switching on a null value would throw
                // NullPointerException.
                switch (menuId){
                    // Ids "0" to "3" pass the same number as the query; for example, "2" sends
                    // query 2.
                    case "0":
                        Intent intent =new Intent();
                        intent.putExtra("query",0);
                        startActivity(intent.setClass(OfficialNextActivity.this,CardMainActivity.class));
                        break;
                    case "1":
                        Intent intent1 =new Intent();
                        intent1.putExtra("query",1);
                        startActivity(intent1.setClass(OfficialNextActivity.this,CardMainActivity.class));
                        break;
                    case "2":
                        Intent intent2 =new Intent();
                        intent2.putExtra("query",2);
                        startActivity(intent2.setClass(OfficialNextActivity.this,CardMainActivity.class));
                        break;
                    case "3":
                        Intent intent3 =new Intent();
                        intent3.putExtra("query",3);
                        startActivity(intent3.setClass(OfficialNextActivity.this,CardMainActivity.class));
                        break;
                    // Id "4" sends query 6, not 4, so from here on the id and the query value
                    // differ.
                    case "4":
                        Intent intent4 =new Intent();
                        intent4.putExtra("query",6);
                        startActivity(intent4.setClass(OfficialNextActivity.this,CardMainActivity.class));
                        break;
                    // Ids "5" and "6" both open QrCodeActivity through ScreenSwitch, with scanType
                    // 1 in a Bundle.
                    case "5":
                        //扫一扫
                        Bundle b1 = new Bundle();
                        b1.putInt("scanType", 1);
                        ScreenSwitch.switchActivity(getActivity(), QrCodeActivity.class, b1);
                        break;
                    case "6":
                        //扫一扫
                        Bundle b2 = new Bundle();
                        b2.putInt("scanType", 1);
                        ScreenSwitch.switchActivity(getActivity(), QrCodeActivity.class, b2);
                        break;
                    // Id "7" sends query 3, the same value as id "3".
                    case "7":
                        Intent intent6 =new Intent();
                        intent6.putExtra("query",3);
                        startActivity(intent6.setClass(OfficialNextActivity.this,CardMainActivity.class));
                        break;
                    // Id "8" sends query 8.
                    case "8":
                        Intent cardMainIntent =new Intent();
                        cardMainIntent.putExtra("query",8);
                        startActivity(cardMainIntent.setClass(OfficialNextActivity.this,CardMainActivity.class));
                        break;
                    // Any other id, such as "9", opens nothing and shows the please-wait toast.
                    default:
                        ToastUtil.getInstance(OfficialNextActivity.this).showToast(  getResources().getString(R.string.please_wait));
                        break;

                }
            }
        });
    }

}
