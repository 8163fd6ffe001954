package com.ixsarex.cootalk.view.function.person.group;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.adapter.GroupMemberAvatarAdapter;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.constant.RequestUrlConstant;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.location.presenter.LocationManager;
import com.ixsarex.cootalk.model.GroupFriendMode;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.model.chat.group.GroupData;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.chat.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Face-to-face group: people standing together type the same 4-digit code; while the code is
 * entered the screen asks the server every few seconds who else near here typed it (members shown
 * in the avatar grid, the user first), and "enter" creates or joins that group and opens its chat.
 */
public class GroupFace2faceActivity extends BaseActivity implements LocationManager.LocationListener {

    private static final int SECRET_LENGTH = 4;
    private static final long QUERY_INTERVAL_MS = 3000;

    private EditText etSecret;
    private GridView gvMembers;
    private Button btnEnter;
    private GroupMemberAvatarAdapter adapter;
    private final LocationManager locationManager = new LocationManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Double longitude;
    private Double latitude;
    private long secret = -1;
    private boolean querying;
    private boolean destroyed;

    private final Runnable queryTask = new Runnable() {
        @Override
        public void run() {
            queryMembers();
        }
    };

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_group_face2face);
    }

    @Override
    protected void initView() {
        setTitleBar(getString(R.string.activity_group_face2face_title));
        etSecret = (EditText) findViewById(R.id.et_face2face_secret);
        gvMembers = (GridView) findViewById(R.id.gv_face2face_members);
        btnEnter = (Button) findViewById(R.id.btn_face2face_enter);
        adapter = new GroupMemberAvatarAdapter(this);
        gvMembers.setAdapter(adapter);
        btnEnter.setEnabled(false);
        locationManager.getLocation(this, this);
    }

    @Override
    protected void setListener() {
        super.setListener();
        etSecret.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(queryTask);
                if (s.length() == SECRET_LENGTH) {
                    secret = Long.parseLong(s.toString());
                    btnEnter.setEnabled(true);
                    hideKeyboard(etSecret);
                    queryMembers();
                } else {
                    secret = -1;
                    btnEnter.setEnabled(false);
                    adapter.setList(new ArrayList<UserProfileInfo>());
                }
            }
        });
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterGroup();
            }
        });
    }

    private long myCid() {
        return SessionCache.getInstance().getUserId();
    }

    private void queryMembers() {
        if (secret < 0 || querying) {
            return;
        }
        querying = true;
        final long asked = secret;
        CooTalkServiceFactory.getInstance().getGroupService().queryGroup(myCid(), asked, longitude, latitude,
                new HttpRequest.RequestListener() {
                    @Override
                    public void onSucceed(HttpRequestBean bean) {
                        querying = false;
                        if (destroyed) {
                            return;
                        }
                        if (asked != secret) {
                            queryMembers();
                            return;
                        }
                        if (bean.getResultCode() == RequestUrlConstant.SUCCESS && bean.getData() instanceof GroupFriendMode) {
                            List<UserProfileInfo> others = new ArrayList<UserProfileInfo>();
                            List<UserProfileInfo> members = ((GroupFriendMode) bean.getData()).getUserInfoList();
                            if (members != null) {
                                for (UserProfileInfo info : members) {
                                    if (info.getCid() != myCid()) {
                                        others.add(info);
                                    }
                                }
                            }
                            adapter.setList(others);
                        }
                        handler.postDelayed(queryTask, QUERY_INTERVAL_MS);
                    }

                    @Override
                    public void onFailed(int error) {
                        querying = false;
                        if (destroyed) {
                            return;
                        }
                        if (asked == secret) {
                            handler.postDelayed(queryTask, QUERY_INTERVAL_MS);
                        } else {
                            queryMembers();
                        }
                    }
                });
    }

    private void enterGroup() {
        if (secret < 0) {
            return;
        }
        handler.removeCallbacks(queryTask);
        RequestVo vo = CooTalkServiceFactory.getInstance().getGroupService().createGroup(myCid(), secret);
        HttpRequest.getInstance().getDataFromServer(this, vo, new HttpRequest.RequestListener() {
            @Override
            public void onSucceed(HttpRequestBean bean) {
                GroupData data = bean.getData() instanceof GroupData ? (GroupData) bean.getData() : null;
                if (bean.getResultCode() == RequestUrlConstant.SUCCESS && data != null && data.getGroupInfo() != null) {
                    Target target = Target.obtain(data.getGroupInfo().getGroupId(), null, ChatType.GROUP_CHAT);
                    startActivity(new Intent(GroupFace2faceActivity.this, ChatActivity.class).putExtra("target", target));
                    finish();
                } else {
                    onFailed(bean.getResultCode());
                }
            }

            @Override
            public void onFailed(int error) {
                ToastUtil.getInstance(GroupFace2faceActivity.this).showToast(getString(R.string.activity_chat_group_face_get_failed));
                handler.postDelayed(queryTask, QUERY_INTERVAL_MS);
            }
        });
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        handler.removeCallbacks(queryTask);
        locationManager.removeLocationListener();
        super.onDestroy();
    }

    @Override
    public void onLocationPermissionDenied() {
    }

    @Override
    public void onStartLocation() {
    }

    @Override
    public void onLocationSuccess(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public void onLocationFailed(int errorCode) {
    }
}
