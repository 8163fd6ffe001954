package com.ixsarex.cootalk.view.function.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.ChatCache;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.utils.ToastUtil;
import com.ixsarex.cootalk.view.base.BaseActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.widget.SwitchButton;
import com.ixsarex.databasesdk.bean.Chat;

/**
 * Settings of a one-to-one chat (extra "target"): the peer, with "+" to start a group with them;
 * pin to top and do-not-disturb (saved on the server), auto-play of voice notes (kept on this
 * phone), the chat background, the chat's pictures and clearing the history.
 */
public class ChatDetailActivity extends BaseActivity {

    private static final int REQUEST_BACKGROUND = 1;

    private Target target;
    private UserProfileInfo info;
    private SwitchButton sb_top;
    private SwitchButton sb_disturb;
    private SwitchButton sb_autoPlay;
    private boolean updating;

    @Override
    protected void setMyContentView() {
        setContentView(R.layout.activity_chat_detail);
    }

    @Override
    protected void initView() {
        target = getIntent().getParcelableExtra("target");
        info = InfoCache.getInstance().getUserInfo(target);
        setTitleBar(getString(R.string.activity_chat_detail_title));

        ImageView avatar = (ImageView) findViewById(R.id.activity_chat_detail_avatar);
        TextView name = (TextView) findViewById(R.id.activity_chat_detail_name);
        InfoCache.getInstance().getLazyUserInfo(target).setFaceViewAvatar(this, avatar);
        InfoCache.getInstance().getLazyUserInfo(target).setName(name);

        sb_top = (SwitchButton) findViewById(R.id.activity_chat_detail_top);
        sb_disturb = (SwitchButton) findViewById(R.id.activity_chat_detail_disturb);
        sb_autoPlay = (SwitchButton) findViewById(R.id.activity_chat_detail_auto_play);
        updating = true;
        sb_top.setChecked(info != null && info.getTopFlag() == 1);
        sb_disturb.setChecked(info != null && info.getLockFlag() == 1);
        sb_autoPlay.setChecked(SharedPreferenceUtil.getInstance().getSharePreferenceBoolean(target.getUid()));
        updating = false;
    }

    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.activity_chat_detail_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChatDetailActivity.this, ChatDetailSelectFriendActivity.class).putExtra("target", target));
            }
        });
        sb_top.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!updating) {
                    save(isChecked ? 1 : 0, info == null ? 0 : info.getLockFlag(), null);
                }
            }
        });
        sb_disturb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!updating) {
                    save(info == null ? 0 : info.getTopFlag(), isChecked ? 1 : 0, null);
                }
            }
        });
        sb_autoPlay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferenceUtil.getInstance().savePreference(target.getUid(), isChecked);
                MessageCache.getInstance().setAuoPlayVoice(isChecked);
            }
        });
        findViewById(R.id.activity_chat_detail_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ChatDetailActivity.this, DownloadBgActivity.class), REQUEST_BACKGROUND);
            }
        });
        findViewById(R.id.activity_chat_detail_files).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChatDetailActivity.this, SelectChatFileActivity.class).putExtra("target", target));
            }
        });
        findViewById(R.id.activity_chat_detail_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(ChatDetailActivity.this)
                        .setMessage(R.string.ensure_clear_history)
                        .setPositiveButton(R.string.ensure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MessageCache.getInstance().clear(target, false);
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BACKGROUND && resultCode == RESULT_OK && data != null && info != null) {
            save(info.getTopFlag(), info.getLockFlag(), data.getStringExtra("background"));
        }
    }

    /** Sends the chat settings; on success they are kept and the chat list re-sorted, else the switches go back. */
    private void save(final int topFlag, final int lockFlag, final String background) {
        if (info == null) {
            resetSwitches();
            return;
        }
        final UserProfileInfo changed = info;
        final int oldTop = changed.getTopFlag();
        final int oldLock = changed.getLockFlag();
        final String oldBackground = changed.getBackGround();
        changed.setTopFlag(topFlag);
        changed.setLockFlag(lockFlag);
        if (background != null) {
            changed.setBackGround(background);
        }
        HttpRequest.getInstance().getDataFromServer(this,
                CooTalkServiceFactory.getInstance().getFriendService().updateFriendDetail(SessionCache.getInstance().getUserId(), changed),
                new HttpRequest.RequestListener() {
                    @Override
                    public void onSucceed(HttpRequestBean result) {
                        Chat chat = ChatCache.getInstance().query(target);
                        if (chat != null && chat.isTop() != (topFlag == 1)) {
                            ChatCache.getInstance().remove(chat);
                            chat = chat.clone();
                            chat.setTop(topFlag == 1);
                            ChatCache.getInstance().insertOrReplace(chat);
                        }
                    }

                    @Override
                    public void onFailed(int error) {
                        changed.setTopFlag(oldTop);
                        changed.setLockFlag(oldLock);
                        changed.setBackGround(oldBackground);
                        resetSwitches();
                        ToastUtil.getInstance(ChatDetailActivity.this).showToast(R.string.error_timeout);
                    }
                });
    }

    private void resetSwitches() {
        updating = true;
        sb_top.setChecked(info != null && info.getTopFlag() == 1);
        sb_disturb.setChecked(info != null && info.getLockFlag() == 1);
        updating = false;
    }
}
