/*
 * Lets the user search places by keyword with the platform Geocoder and pick one. The search
 * button and the keyboard action both trim the text, show a toast when it is empty, and otherwise
 * start a ten-result lookup on a shared thread pool. Results replace the contents of mDatas, which
 * backs the adapter. Tapping a row returns that AddressEntity under "backEntity" with RESULT_OK
 * and closes the screen.
 */
package com.ixsarex.cootalk.view.function.person.location;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.adapter.AddressSearchAdapter;
import com.ixsarex.cootalk.adapter.RecycleViewItemListener;
import com.ixsarex.cootalk.model.AddressEntity;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.widget.CrossEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ixsarex.com.circle.utils.ThreadPoolManager;

public class GoogleSearchActivity extends BaseActivity {
    private final static String TAG = "GoogleSearchActivity";
    private RecyclerView recycleView;
    /**
     * List shared with the adapter. It is changed only in place on the UI thread, so the adapter
     * and the click handler see the same entries.
     */
    private ArrayList<AddressEntity> mDatas = new ArrayList<>();
    private CrossEditText mEtContent;
    private TextView tv_send;
    private AddressSearchAdapter mAddressSearchAdapter;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_user_detail_google_location_search);
    }

    @Override
    protected void initView() {
        mEtContent = (CrossEditText) findViewById(R.id.et_search);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_send.setVisibility(View.VISIBLE);
        tv_send.setText(getString(R.string.activity_search));

        recycleView = (RecyclerView) findViewById(R.id.recycleView);
        recycleView = (RecyclerView) findViewById(R.id.recycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        //线性显示方式: vertical(垂直)    horizontal(横向)
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(layoutManager);

        mAddressSearchAdapter = new AddressSearchAdapter(this, mDatas);
        recycleView.setAdapter(mAddressSearchAdapter);
        //列表操作
        mAddressSearchAdapter.setItemListener(new RecycleViewItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                //position为当前Item列表
                Intent intent = new Intent();
                // position indexes mDatas directly, so row order must match the list order the
                // adapter was last notified of.
                AddressEntity addressEntity = mDatas.get(position);
                // The entity goes back to the caller as an extra under "backEntity".
                intent.putExtra("backEntity", addressEntity);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });


        //搜索
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input such as "   " trims to empty and only shows the
                // prompt toast.
                String mSearchText = mEtContent.getText().toString().trim();
                if (TextUtils.isEmpty(mSearchText)) {
                    ToastUtil.getInstance(GoogleSearchActivity.this).showToast(getString(R.string.activity_search_enter_keywords));
                } else {
                    getAddress(mSearchText, 10);
                }
            }
        });

        //输入关键字开始搜索
        mEtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same check as the button, so both paths search the same trimmed text.
                String mSearchText = mEtContent.getText().toString().trim();
                if (TextUtils.isEmpty(mSearchText)) {
                    ToastUtil.getInstance(GoogleSearchActivity.this).showToast(getString(R.string.activity_search_enter_keywords));
                } else {
                    getAddress(mSearchText, 10);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // for it still runs.
                return false;
            }
        });
        setTitleBar(getString(R.string.activity_search_location));
    }

    /**
     * 获取位置列表
     */
    public void getAddress(final String keyWord, final int maxResults) {
        // The lookup goes over the network, so it runs on the thread pool, and the list is
        // refreshed on the UI thread.
        ThreadPoolManager.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                // A new Geocoder is made for each search, on the pool thread, in the device's
                // default locale.
                try {
                    //获取位置信息
                    final Geocoder geocoder = new Geocoder(GoogleSearchActivity.this, Locale.getDefault());
                    // Forward lookup of up to 10 matches. For example, a keyword matching three
                    // places yields three rows.
                    final List<Address> addList = geocoder.getFromLocationName(keyWord, maxResults); //设置获取最大值
                    //详细地址
                    if (!addList.isEmpty()) {
                        Log.i("位置", "得到位置当前" + addList
                                + "'\n经度：" + String.valueOf(addList.get(0).getLongitude())
                                + "\n纬度：" + String.valueOf(addList.get(0).getLatitude())
                                + "\n纬度：" + "国家：" + addList.get(0).getCountryName()
                                + "\n城市：" + addList.get(0).getLocality()
                                + "\n名称：" + addList.get(0).getAddressLine(1)
                                + "\n街道：" + addList.get(0).getAddressLine(0));
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A keyword with no match leaves the list empty.
                            mDatas.clear();
                            // Each match becomes an unselected entry with its coordinates and its
                            // first two address lines.
                            for (Address address : addList) {
                                LatLonPoint latLonPoint = new LatLonPoint(address.getLatitude(), address.getLongitude());
                                AddressEntity addressEntity = new AddressEntity(false, latLonPoint, address.getAddressLine(0),address.getAddressLine(1));
                                mDatas.add(addressEntity);
                            }
                            // The adapter was given mDatas itself, so clearing and refilling
                            // that list in place followed by this notify refreshes the view.
                            mAddressSearchAdapter.notifyDataSetChanged();
                        }
                    });

                } catch (Exception e) {
                    // A failed lookup, such as an IOException, is only printed. No UI update is
                    // posted, and the previous results stay on screen.
                    e.printStackTrace();
                }
            }
        });

    }
}
