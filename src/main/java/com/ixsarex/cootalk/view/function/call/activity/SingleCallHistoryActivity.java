/*
 * Shows the call details for one phone number: the caller's name, number and location, the call
 * history for that number, and buttons to message, call, invite to CooTalk or save as a local
 * contact. Views and listeners are set up from onCreate. Each onResume re-reads the intent extras,
 * then loads the history and runs the friend and local-contact checks on the thread pool, posting
 * each result back with runOnUiThread. initData must run first because the later steps read the
 * telephone and target it sets. Coming back from a REQUEST_CALL launch reloads the history.
 */
package com.ixsarex.cootalk.view.function.call.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.presenter.ContactsAddOrInvitePresenter;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.call.adapter.CallDetailAdapter;
import com.ixsarex.cootalk.view.function.call.adapter.SingleCallHistoryAdapter;
import com.ixsarex.cootalk.view.function.call.presenter.ActivityCallHistoryPresenter;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;
import com.ixsarex.databasesdk.bean.ChatMessage;
import com.ixsarex.xinweibar.Item;
import com.ixsarex.xinweibar.IxsarexBar;

import java.util.ArrayList;
import java.util.List;

import ixsarex.com.circle.utils.ThreadPoolManager;

public class SingleCallHistoryActivity extends BaseActivity implements View.OnClickListener {

    private IxsarexBar ixsarexBar;
    //请求码
    private final static int REQUEST_CALL = 1;
    private final static int REQUEST_CHAT = 2;
    private final static int REQUEST_CIRCLE = 3;

    private List<Object> callHistoryLsit = new ArrayList<Object>();
    private SingleCallHistoryAdapter mAdapter;
    private SimpleDraweeView im_icon;//Fresco类型头像
    //通话记录信息载体
    private ListView listView;
    //填充布局相关View
    private TextView tv_callerName, tv_callerNumber, tv_callerLocation,
                    tv_addToCooTalk, tv_addtocontact;
    private ImageView iv_message, iv_call;
    //通话记录联系人电话
    private String telephone;
    //布局分隔线
    private View line1, line2, line3;
    //Presenter MVP
    private ActivityCallHistoryPresenter presenter;
    //cootalk联系人类型
    private Target target;
    //通话记录数据
    private List<ChatMessage> srclist = new ArrayList<ChatMessage>();
    /**
     * Bound once in initView to srclist; history loads refill that same list and notify, so the
     * adapter is never bound again.
     */
    private CallDetailAdapter callDetailAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before initView because the click handlers and the later loads
        // call into it.
        presenter = new ActivityCallHistoryPresenter(this);
        initView();
    }


    //Init View Class obj
    @Override
    protected void initView() {
        listView = (ListView) findViewById(R.id.listview);
        //填充布局相关View
        im_icon = (SimpleDraweeView) findViewById(R.id.sd_contacts_photo);
        tv_callerName = (TextView) findViewById(R.id.tv_tp_name);
        tv_callerNumber = (TextView) findViewById(R.id.tv_tp_num);
        tv_callerLocation = (TextView) findViewById(R.id.tv_area);
        tv_addtocontact = (TextView) findViewById(R.id.addtocontact);
        tv_addToCooTalk = (TextView) findViewById(R.id.addtoCooTalk);
        iv_message = (ImageView) findViewById(R.id.iv_message);
        iv_call = (ImageView) findViewById(R.id.iv_call);
        ixsarexBar = (IxsarexBar) findViewById(R.id.ixsarex_bar);
        //分隔线View
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);


        //设置事件监听器
        iv_message.setOnClickListener(this);
        iv_call.setOnClickListener(this);
        tv_addToCooTalk.setOnClickListener(this);
        tv_addtocontact.setOnClickListener(this);
        initXinxweiBar();

        //滚动栏适配器填充数据
        callDetailAdapter = new CallDetailAdapter(this, srclist);
        // Bound to the still-empty srclist; rows appear once setAdapter fills it.
        listView.setAdapter(callDetailAdapter);


    }

    //init Data of acitivity
    protected void initData() {
        //通话记录电话获取
        Intent intent = getIntent();
        // Reads the "phoneNumber" and "location" extras; the location is shown exactly as it is
        // passed in.
        telephone = intent.getStringExtra("phoneNumber");
        String location = intent.getStringExtra("location");
        //文本内容填充
        tv_callerLocation.setText(location);
        //获取cootalk联系人类型
        target = Target.obtain(null, telephone, ChatType.CHAT);
        //判断是否CooTalk底层联系人常驻内存
        ContactSortModel contactSortModel = ContactCache.getInstance().getContactSortModelByPhone(target.getTelNo());
        // A number that is not in the contact cache shows the number itself as the name, formatted
        // by replaceZeroToAdd like the number line below it.
        if (contactSortModel == null) {
            tv_callerName.setText(ContactUtil.replaceZeroToAdd(target.getTelNo()));
        } else {
            tv_callerName.setText(contactSortModel.getDisplayName());
        }
        tv_callerNumber.setText(ContactUtil.replaceZeroToAdd(telephone));

    }


    @Override
    protected void onResume() {
        super.onResume();
        //初始化数据
        initData();
        //设置叠加字布
        setAdapter();
        //设置按钮是否显示
        setIsTalkAndLocalUser();
    }

    //加载Activity布局
    @Override
    protected void setMyContentView() {
        // Fresco has to be initialized before a layout containing a SimpleDraweeView is inflated,
        // so this check runs before setContentView; hasBeenInitialized prevents a second
        // initialization.
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(this);
        setContentView(R.layout.activity_single_caller_info);
    }

    //Add OnClick Event
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_message://发送短信Button
                // Every button acts on the telephone value read from the intent in initData.
                this.presenter.sendMessage(telephone);
                break;
            case R.id.iv_call://打电话Button
                this.presenter.callPhone(telephone);
                break;
            case R.id.addtoCooTalk://添加为CooTalk好友
                // A new invite presenter is built on each tap and given this activity and the
                // number.
                ContactsAddOrInvitePresenter contactsAddOrInvitePresenter = new ContactsAddOrInvitePresenter(this);
                contactsAddOrInvitePresenter.inviteCallIsCooTalkUser(telephone);
                break;
            case R.id.addtocontact://添加电话为本地联系人
                // Saving to contacts goes through the presenter's write-contacts permission check
                // first.
                this.presenter.checkWriteContactPermission(telephone);
                break;
            default:
        }
    }

    //初始化标题栏
    public void initXinxweiBar() {
        ixsarexBar.setText(getString(R.string.call_detai));
        ixsarexBar.setOnItemClickListener(new IxsarexBar.OnItemClickListener() {
            @Override
            public void onItemClickListener(Item item) {
                // Only the back item is handled; any other bar item is ignored.
                if (item == Item.BACK_DRAWABLE) {//返回本Activity的上一个Activity
                    finish();
                }
            }
        });
    }

    //设置叠加字布Adapter
    private void setAdapter() {
        // Both lists are cleared on the UI thread before the background load starts.
        callHistoryLsit.clear();
        srclist.clear();
        //Async acquire data
        ThreadPoolManager.getInstance().getExecutor()
                .execute(new Runnable() {
                    @Override
                    public void run() {
                        // The local variable shadows the srclist field. The adapter's backing list
                        // is replaced on the UI thread right before notifying. If the presenter
                        // returns null, addAll throws.
                        final List<ChatMessage> srclist = presenter.getCallHistoryListByPhone(telephone);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list is refilled in place instead of the field being
                                // replaced, because callDetailAdapter holds this list instance.
                                SingleCallHistoryActivity.this.srclist.clear();
                                SingleCallHistoryActivity.this.srclist.addAll(srclist);
                                callDetailAdapter.notifyDataSetChanged();
                                //设置listview高度的方法
                                presenter.setListViewHeightBasedOnChildren(listView, SingleCallHistoryActivity.this);
                                //设置头像
                                presenter.setIcon(im_icon, target);
                            }
                        });
                    }
                });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CALL triggers a reload; results for any other request code do nothing here.
        switch (requestCode) {
            case REQUEST_CALL:
                setAdapter();
                break;
        }
    }

    //判断是否CooTalk平台用户, 是否CooTalk联系人
    private void setIsTalkAndLocalUser() {
        // Two independent tasks, so the two visibility updates may arrive in either order.
        ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final boolean isCooTalkFriend = presenter.isCooTalkFriend(telephone);
                SingleCallHistoryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // There is no else branch, so the views are only ever hidden. Example: a
                        // number that is already a CooTalk friend hides the invite button and
                        // line3, and they stay hidden on later resumes.
                        if (isCooTalkFriend) {
                            tv_addToCooTalk.setVisibility(View.GONE);
                            line3.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });


        ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final boolean isLocalUser = presenter.isLocalUser(telephone);
                SingleCallHistoryActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A number that is already a local contact hides the add-to-contacts
                        // button and its divider, line2.
                        if (isLocalUser) {
                            tv_addtocontact.setVisibility(View.GONE);
                            line2.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });

    }


}
