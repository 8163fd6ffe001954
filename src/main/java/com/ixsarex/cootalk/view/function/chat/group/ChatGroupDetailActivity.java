/*
 * Shows a group chat's settings screen as a passive view. Lifecycle events, taps and switch
 * changes are forwarded to ChatGroupDetailPresenter, which pushes data back through the public
 * setters: member grid, count, name, notice, nickname and the three switches. The chat target is
 * read from the launching intent's "target" extra in initView. Here it is used only for the voice
 * auto-play switch, whose state is kept per target uid in SharedPreferences and mirrored into
 * MessageCache. The member grid shows up to 38 members, followed by an add cell and, for the group
 * owner, a remove cell.
 */
package com.ixsarex.cootalk.view.function.chat.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.presenter.ChatGroupDetailPresenter;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.ImageUtils;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.widget.MyCustomItem;
import com.ixsarex.cootalk.widget.SimpleItem;
import com.ixsarex.databasesdk.bean.GroupMember;
import com.ixsarex.imagesdk.widget.SimpleImageView;

import java.util.List;

/**
 * 群聊详情页面
 */
public class ChatGroupDetailActivity extends BaseActivity {
    // 发起聊天的目标
    private Target target;
    // 成员列表
    private GridView gv_memberList;
    // 全部成员
    private SimpleItem si_allMember;
    // 群聊名称
    private SimpleItem si_name;
    // 二维码
    private SimpleItem si_qrCode;
    // 群公告
    private SimpleItem si_notice;
    // 我在本群的昵称
    private SimpleItem si_myNickname;
    // 消息免打扰
    private SimpleItem si_disturb;
    // 置顶聊天
    private SimpleItem si_top;
    // wifi自动接收文件
    private SimpleItem si_wifiReceive;
    // 聊天文件
    private SimpleItem si_chatFile;
    // 清空聊天记录
    private SimpleItem si_clearhistory;
    // 删除并退出群
    private Button bt_deleteAndExit;
    // 自动播放
    private MyCustomItem autoPlay;
    // 自动播放开关状态
    private boolean isAutoPlay;


    /**
     * Receives every user action from this screen and calls back into the public setters below.
     */
    private ChatGroupDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before presenter.onCreate and before any forwarded callback
        // below, since each of them dereferences it.
        this.presenter = new ChatGroupDetailPresenter(this);
        presenter.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle override calls super first and then forwards the same event to the
        // presenter.
        presenter.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_group_detail);
    }

    @Override
    protected void initView() {
        // The "target" extra may be absent; target then stays null, and the auto-play switch is
        // left as laid out with nothing loaded.
        if (getIntent() != null) {
            target = getIntent().getParcelableExtra("target");
        }

        gv_memberList = (GridView) findViewById(R.id.member_list);
        si_allMember = (SimpleItem) findViewById(R.id.all_member);
        si_name = (SimpleItem) findViewById(R.id.name);
        si_qrCode = (SimpleItem) findViewById(R.id.qr_code);
        si_notice = (SimpleItem) findViewById(R.id.notice);
        si_myNickname = (SimpleItem) findViewById(R.id.my_nickname);
        si_disturb = (SimpleItem) findViewById(R.id.disturb);
        si_top = (SimpleItem) findViewById(R.id.top);
        si_wifiReceive = (SimpleItem) findViewById(R.id.wifi_receive);
        si_chatFile = (SimpleItem) findViewById(R.id.chat_file);
        si_clearhistory = (SimpleItem) findViewById(R.id.clear_history);
        bt_deleteAndExit = (Button) findViewById(R.id.delete_and_exit);

        //初始化自动播放的“自定义item”
        autoPlay = (MyCustomItem) findViewById(R.id.item_auto_play);
        // The reusable item is set up as a plain switch row: icon and image hidden, switch shown,
        // title from the auto-play string.
        autoPlay.setIconVisible(View.GONE);
        autoPlay.setSwitchButtonVisible(View.VISIBLE);
        autoPlay.setdraweeViewVisible(View.GONE);
        autoPlay.setTitle(getString(R.string.activity_chat_detail_auo_play));
        // The auto-play flag is stored per chat, keyed by the target's uid. Without a uid,
        // isAutoPlay keeps its default false and the switch is not touched.
        if (target != null && target.getUid() != null) {
            isAutoPlay = SharedPreferenceUtil.getInstance()
                    .getSharePreferenceBoolean(target.getUid());
            autoPlay.setSwitchButton(isAutoPlay);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // One listener serves the top, do-not-disturb and Wi-Fi receive switches. onSwitchChange
        // tells them apart by view id, so a new switch needs its own case there.
        SimpleItem.OnSwitchChangeListener l = new SimpleItem.OnSwitchChangeListener() {
            @Override
            public void OnSwitchChange(View v, boolean isChecked) {
                onSwitchChange(v, isChecked);
            }
        };
        si_top.setOnSwitchChangeListener(l);
        si_disturb.setOnSwitchChangeListener(l);
        si_wifiReceive.setOnSwitchChangeListener(l);

        // Both auto-play handlers write the new state to two places: the MessageCache voice
        // auto-play flag, and the preference under the target uid that initView reads back. An
        // empty or missing uid skips both writes.
        autoPlay.setOnSwitchButtonListener(new MyCustomItem.SwitchButtonListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (target != null) {
                    String uid = target.getUid();
                    if (!TextUtils.isEmpty(uid)) {
                        MessageCache.getInstance().setAuoPlayVoice(isChecked);
                        //保存设置
                        SharedPreferenceUtil.getInstance().savePreference(uid, isChecked);
                    }
                }
            }
        });

        autoPlay.getmSwitchButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap flips the isAutoPlay field loaded in initView and pushes it onto the
                // switch before saving. For example, loaded true, one tap stores false under the
                // uid.
                isAutoPlay = !isAutoPlay;
                autoPlay.setSwitchButton(isAutoPlay);
                if (target != null) {
                    String uid = target.getUid();
                    if (!TextUtils.isEmpty(uid)) {
                        MessageCache.getInstance().setAuoPlayVoice(isAutoPlay);
                        //保存设置
                        SharedPreferenceUtil.getInstance().savePreference(uid, isAutoPlay);
                    }
                }
            }
        });
    }

    /**
     * Routes taps on the settings rows and the delete button to the presenter by view id; any id
     * not listed hits the default and does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.qr_code: // 二维码
                presenter.showQrCode();
                break;
            case R.id.all_member: // 全部成员
                presenter.showAllMember();
                break;
            case R.id.name: // 群聊名称
                presenter.changeName();
                break;
            case R.id.notice: // 群公告
                // The text currently shown as the notice row's description is passed along with
                // the change request.
                String note = si_notice.getDescription();
                presenter.changeNotice(note);
                break;
            case R.id.my_nickname: // 我在本群昵称
                presenter.changeMyNickname();
                break;
            case R.id.chat_file: // 聊天文件
                presenter.showChatFile();
                break;
            case R.id.clear_history: // 清空聊天记录
                presenter.clearHistory();
                break;
            case R.id.delete_and_exit: // 删除并退出
                presenter.deleteAndExit();
                break;
            default:
                break;
        }
    }

    /**
     * Handles events from the shared switch listener. The checked value is forwarded as is, and an
     * id outside the three cases is ignored.
     */
    public void onSwitchChange(View v, boolean checked) {
        switch (v.getId()) {
            case R.id.top: // 置顶聊天
                presenter.changeTopFlag(checked);
                break;
            case R.id.disturb: // 消息免打扰
                presenter.changeDisturbFlag(checked);
                break;
            case R.id.wifi_receive: // wifi 接受文件
                presenter.changeWifiReceiveFlag(checked);
                break;
        }
    }

    /**
     * Installs a new adapter over list on each call. The grid shows at most 38 members, then an
     * add cell, then a remove cell when isOwner is true.
     */
    public void setMemberList(List<GroupMember> list, boolean isOwner) {
        gv_memberList.setAdapter(new BaseAdapter() {
            // These view fields are reassigned at the start of every getView and then used by
            // toAdd, toRemove and toNormal, so those helpers depend on that lookup having just
            // run.
            private SimpleImageView siv_avatar;
            private TextView tv_name;
            private ImageView iv_add;
            private ImageView iv_remove;

            @Override
            public int getCount() {
                // Members are capped at 38, and one or two action cells follow. Example: 50
                // members and owner gives 38 + 2 = 40 cells; 5 members and not owner gives 5 + 1 =
                // 6 cells.
                int min = Math.min(list.size(), 38);
                return min + (isOwner ? 2 : 1);
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused. No holder is stored in a tag, so the four child views
                // are looked up again on every call.
                if (convertView == null) {
                    convertView = View.inflate(ChatGroupDetailActivity.this,
                            R.layout.item_member_list, null);
                }

                siv_avatar = (SimpleImageView) convertView
                        .findViewById(R.id.activity_chat_detail_group_image);
                tv_name = (TextView) convertView.findViewById(R.id.activity_chat_detail_group_text);
                iv_add = (ImageView) convertView.findViewById(R.id.activity_chat_detail_group_add);
                iv_remove = (ImageView) convertView.findViewById(R.id.activity_chat_detail_group_delete);

                // The cell type is decided from the end. Owner with 40 cells: 39 is remove, 38 is
                // add, 0 to 37 are members. Non-owner with 6 cells: 5 is add, and 4 takes the
                // second-to-last branch but still shows member 4.
                if (position == getCount() - 1) {
                    if (isOwner) {
                        toRemove(convertView);
                    } else {
                        toAdd(convertView);
                    }
                } else if (position == getCount() - 2) {
                    if (isOwner) {
                        toAdd(convertView);
                    } else {
                        toNormal(convertView, list.get(position));
                    }
                } else {
                    toNormal(convertView, list.get(position));
                }

                return convertView;
            }

            // Shows only the plus icon. All four visibilities are set because a recycled cell may
            // last have been a member or remove cell.
            private void toAdd(View convertView) {
                siv_avatar.setVisibility(View.GONE);
                tv_name.setVisibility(View.GONE);
                iv_add.setVisibility(View.VISIBLE);
                iv_remove.setVisibility(View.GONE);

                // A tap anywhere on the cell, not only the icon, asks the presenter to add a
                // member.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.addGroupMember();
                    }
                });
            }

            // Same layout switch as toAdd but showing the minus icon; a tap asks the presenter to
            // remove a member.
            private void toRemove(View convertView) {
                siv_avatar.setVisibility(View.GONE);
                tv_name.setVisibility(View.GONE);
                iv_add.setVisibility(View.GONE);
                iv_remove.setVisibility(View.VISIBLE);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.removeGroupMember();
                    }
                });
            }

            // The display name comes from the contact cache entry for the member's phone number.
            // When the cache gives an empty or null name, the member's remark is used instead.
            private void toNormal(View convertView, GroupMember groupMember) {
                siv_avatar.setVisibility(View.VISIBLE);
                tv_name.setVisibility(View.VISIBLE);
                iv_add.setVisibility(View.GONE);
                iv_remove.setVisibility(View.GONE);

                //从缓存里取备注或昵称
                String name = ContactCache.getInstance().getContactSortModeNameByTel
                        (groupMember.getUserTelNum());
                if (!TextUtils.isEmpty(name)) {
                    tv_name.setText(name);
                } else {//缓存没有就使用数据库备注
                    tv_name.setText(groupMember.getRemark());
                }
                //设置头像
                Target target = Target.obtain(groupMember.getUserUid(), groupMember.getUserTelNum(),
                        ChatType.CHAT);
                InfoCache.getInstance().getLazyUserInfo(target).setFaceViewAvatar
                        (ChatGroupDetailActivity.this, siv_avatar);

                //点击头像，进入详情
                ImageUtils.setAvatarClick(target.getTelNo(),siv_avatar);
            }
        });
    }

    /**
     * Appends the count in brackets to both the all-members row and the title bar. For example, 12
     * gives "(12)", while 0 or a negative count adds nothing.
     */
    public void setMemberCount(int count) {
        String tail = "";
        if (count > 0) {
            tail = "(" + count + ")";
        }
        si_allMember.setTitle(getString(R.string.all_member) + tail);
        setTitleBar(getString(R.string.chat_detail) + tail);
    }

    /**
     * A null or empty name shows the not-set string resource instead.
     */
    public void setName(String name) {
        if (TextUtils.isEmpty(name)) {
            si_name.setDescription(R.string.not_set);
        } else {
            si_name.setDescription(name);
        }
    }

    /**
     * Same rule as setName: a null or empty notice shows the not-set placeholder.
     */
    public void setNotice(String notice) {
        if (TextUtils.isEmpty(notice)) {
            si_notice.setDescription(R.string.not_set);
        } else {
            si_notice.setDescription(notice);
        }
    }

    /**
     * Unlike name and notice, a null nickname shows as empty text rather than the not-set
     * placeholder.
     */
    public void setMyNickname(String myNickname) {
        String s = (myNickname == null) ? "" : myNickname;
        si_myNickname.setDescription(s);
    }

    /**
     * The presenter pushes stored state onto the switch rows through these three setters, which
     * only set the checked state.
     */
    public void setDisturb(boolean checked) {
        si_disturb.setChecked(checked);
    }

    public void setTop(boolean checked) {
        si_top.setChecked(checked);
    }

    public void setWifiReceive(boolean checked) {
        si_wifiReceive.setChecked(checked);
    }

    /**
     * Results from screens started here reach the presenter after super has handled them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 回传 requestCode, resultCode, data
        presenter.onActivityResult(requestCode, resultCode, data);
    }
}
