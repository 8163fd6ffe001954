/*
 * Maps a chat session to the data and views of one chat list row and routes taps on that row.
 * initbyChatGetAllInfo looks up the peer's phone number in ContactCache and classifies a
 * one-to-one chat by what it finds: 1 for both an app user profile and a local contact, 2 for a
 * contact only, 3 for a profile only, 4 for neither. Other chat types keep -1. updateUI, onClick
 * and onClickMessage then branch on that type together with the chat type. Glide loads are bound
 * to the fragment when one was given, else to the context.
 */
package com.ixsarex.cootalk.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.almefen.tools.Utils;
import com.ixsarex.cootalk.MyApplication;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.model.SessionUserInfo;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.utils.CommonMethod;
import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.cootalk.utils.ScreenSwitch;
import com.ixsarex.cootalk.view.fragment.impl.ChatListFragment;
import com.ixsarex.cootalk.view.function.chat.ChatActivity;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.activity.AddContactsActivity;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;
import com.ixsarex.cootalk.view.function.contact.widget.DialAndSendMsgDialog;
import com.ixsarex.cootalk.view.function.person.ServerUserDetailActivity;
import com.ixsarex.databasesdk.bean.Chat;
import com.ixsarex.databasesdk.bean.GroupInfo;

public class ChatSessionViewPresenter implements ISessionView {
    /**
     * Replaced by each initbyChatGetAllInfo call and returned from it. updateUI and the click
     * handlers use the SessionUserInfo passed to them, not this field.
     */
    private SessionUserInfo sessionUserInfo;
    private ChatListFragment fragment;
    private Context context;

    public ChatSessionViewPresenter(ChatListFragment fragment) {
        this.fragment = fragment;
        // The context comes from getActivity(), so the fragment must be attached when this is
        // constructed. The context-only constructor leaves fragment null, and Glide then uses the
        // context.
        this.context = fragment.getActivity();
    }

    public ChatSessionViewPresenter(Context context) {
        this.context = context;
    }

    @Override
    public SessionUserInfo initbyChatGetAllInfo(Chat chat, Target sessionTarget) {
        sessionUserInfo = new SessionUserInfo();
        UserProfileInfo userProfileInfo;
        ContactSortModel contactSortModel;
        // Both lookups use the same phone number, and which of them return null decides the type
        // below.
        userProfileInfo = ContactCache.getInstance().getCootalkUserByPhoneNumber(sessionTarget.getTelNo());
        contactSortModel = ContactCache.getInstance().getContactSortModelByPhone(sessionTarget.getTelNo());
        // -1 stays for group chats, official channels and any other chat type. These match no
        // numbered case in the click handlers.
        sessionUserInfo.setType(-1);

        switch (sessionTarget.getChatType()) {
            case CHAT:
                //判断对方用户是否是cootalk用户，如果是则显示对应的头像和昵称

                if (userProfileInfo != null && contactSortModel != null) {
                    // Type 1: the contact name is used as the sender name, and the avatar comes
                    // from the profile picture when there is one.
                    sessionUserInfo.setType(1);
                    if (userProfileInfo.getPicture() != null) {
                        sessionUserInfo.setAvatar(Uri.parse(userProfileInfo.getPicture()));
                    }
                    sessionUserInfo.setSenderName(contactSortModel.getContactName());
                }

                // Type 2: with no profile the avatar is cleared, so updateUI shows the default
                // user avatar.
                if (userProfileInfo == null && contactSortModel != null) {
                    sessionUserInfo.setType(2);
                    sessionUserInfo.setSenderName(contactSortModel.getContactName());
                    sessionUserInfo.setAvatar(null);
                }
                // These checks are not exclusive. With both lookups found, this block sets the
                // same avatar again but keeps type 1, because the type 3 branch needs
                // contactSortModel to be null.
                if (userProfileInfo != null) {
                    if (userProfileInfo.getPicture() != null) {
                        sessionUserInfo.setAvatar(Uri.parse(userProfileInfo.getPicture()));
                    }

                    if(contactSortModel == null){
                        sessionUserInfo.setType(3);
                        sessionUserInfo.setSenderName(ContactUtil.replaceZeroToAdd(sessionTarget.getTelNo()));

                    }
                }
                if (userProfileInfo ==null && contactSortModel == null) {
                    sessionUserInfo.setType(4);
                    // Type 4 gets a fixed android.resource URI built from the package name.
                    // updateUI does not read it for type 4 and shows stranger_user_avatar instead.
                    sessionUserInfo.setAvatar(Uri.parse("android.resource://" + MyApplication.getInstance().getBaseContext().getPackageName() + "/2130840370"));

                    sessionUserInfo.setSenderName(ContactUtil.replaceZeroToAdd(sessionTarget.getTelNo()));
                }

                sessionUserInfo.setTelephoneMissedCount(chat.getMissedCount());
                // Missed count and phone number are only filled for one-to-one chats. The number
                // goes through ContactUtil.replaceZeroToAdd, as the fallback display names above
                // do.
                sessionUserInfo.setTelNo(ContactUtil.replaceZeroToAdd(sessionTarget.getTelNo()));
                break;
            case OFFICIAL:
                // 官方频道
                sessionUserInfo.setAvatar(Uri.parse("android.resource://" + MyApplication.getInstance().getBaseContext().getPackageName() + "/2130837960"));
                sessionUserInfo.setTelephoneMissedCount(chat.getMissedCount());
                break;
            case GROUP_CHAT:
                break;
            default:
                break;
        }
        // These fields are copied from the Chat for every chat type, including the -1 cases.
        sessionUserInfo.setTop(chat.isTop());
        sessionUserInfo.setChatTime(chat.getTime());
        sessionUserInfo.setUnReadMessageCount(chat.getUnread());
        sessionUserInfo.setChatMessageType(chat.getChatMessageType());
        sessionUserInfo.setCallDuration(chat.getCallDuration());
        sessionUserInfo.setLastMessage(chat.getContent());
        sessionUserInfo.setStatus(chat.getStatus());
        return sessionUserInfo;
    }

    @Override
    public void updateUI(Chat chat, Target sessionTarget, TextView tv_chatName, RelativeLayout rl_call, TextView chater_telno, TextView chatMessageSender, ImageView avatar, ImageView sign, SessionUserInfo sessionUserInfo) {
        // Hidden first so the mark shows only for types 1 and 3, whatever the view showed before.
        if (sign != null) {
            sign.setVisibility(View.GONE);
        }
        switch (sessionTarget.getChatType()) {
            case CHAT:
                switch (sessionUserInfo.getType()) {
                    // No break: type 1 shows the sign and then runs the type 2 avatar and name
                    // code.
                    case 1:
                        if (sign != null) {
                            sign.setVisibility(View.VISIBLE);
                        }
                    case 2:
                        if (sessionUserInfo.getAvatar() != null) {
                            // An exception from starting the Glide load is logged, and the view
                            // keeps whatever image it had.
                            try {
                                if (fragment != null) {
                                    Glide.with(fragment).load(sessionUserInfo.getAvatar()).placeholder(R.drawable.default_user_avatar).into(avatar);
                                } else {
                                    Glide.with(context).load(sessionUserInfo.getAvatar()).placeholder(R.drawable.default_user_avatar).into(avatar);
                                }
                            } catch (Exception e) {
                                LogCatUtil.d("ChatListFragment", e.getMessage());
                                e.printStackTrace();
                            }
                        } else {
                            avatar.setImageResource(R.drawable.default_user_avatar);
                        }
                        chater_telno.setVisibility(View.VISIBLE);
                        tv_chatName.setText(sessionUserInfo.getSenderName());
                        break;
                    case 3:
                        if (sign != null) {
                            sign.setVisibility(View.VISIBLE);
                        }
                        chater_telno.setVisibility(View.VISIBLE);
                        // Type 3 has no contact name, so the name view is filled through
                        // InfoCache's lazy user info for the target.
                        InfoCache.getInstance().getLazyUserInfo(sessionTarget).setName(tv_chatName);
                        avatar.setImageResource(R.drawable.stranger_user_avatar);
                        break;
                    case 4:
                        chater_telno.setVisibility(View.GONE);
                        tv_chatName.setText(sessionUserInfo.getSenderName());
                        avatar.setImageResource(R.drawable.stranger_user_avatar);
                        break;


                }
                rl_call.setVisibility(View.VISIBLE);
                chatMessageSender.setVisibility(View.GONE);
                break;
            case GROUP_CHAT:
                rl_call.setVisibility(View.INVISIBLE);
                chater_telno.setVisibility(View.GONE);
                String tag;
                if (sessionTarget.getTelNo() == null) {
                    tag = sessionTarget.getUid();
                } else {
                    tag = sessionTarget.getTelNo();
                }
                // The default group avatar is set only when the view's image_tag already equals
                // this target's phone number, or its uid if the number is null. Glide may replace
                // it further down.
                if (tag != null && avatar.getTag(R.id.image_tag) != null && tag.equals(avatar.getTag(R.id.image_tag))) {
                    avatar.setImageResource(R.drawable.default_group_avatar);
                }

                // The sender label is hidden when this target is the same object as SessionCache's
                // self target. Otherwise it shows the group-name lookup followed by ": ".
                Target sender = Target.obtain(null, chat.getSender(), ChatType.CHAT);
                if (sender == SessionCache.getInstance().getSelf()) {
                    chatMessageSender.setVisibility(View.GONE);
                } else {
                    chatMessageSender.setVisibility(View.VISIBLE);
                    String name = InfoCache.getNameInGroup(sessionTarget, sender);
                    chatMessageSender.setText(name + ": ");
                }
                GroupInfo info = InfoCache.getInstance().getGroupInfo(sessionTarget);
                // The uid is shown first and is replaced only by a non-empty group name, so a row
                // without GroupInfo shows the raw uid.
                tv_chatName.setText(sessionTarget.getUid());
                if (info != null) {
                    String name = InfoCache.getName(info);
                    if (!TextUtils.isEmpty(name)) {
                        tv_chatName.setText(name);
                    }
                    String groupIcon = info.getAvatar();
                    if (!TextUtils.isEmpty(groupIcon)) {
                        try {
                            if (fragment != null) {
                                // Group rows load the group's own icon from its group info.
                                Glide.with(fragment).load(groupIcon).placeholder(R.drawable.default_group_avatar).into(avatar);
                            } else {
                                Glide.with(context).load(groupIcon).placeholder(R.drawable.default_group_avatar).into(avatar);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                break;
            case OFFICIAL:
                rl_call.setVisibility(View.INVISIBLE);
                chater_telno.setVisibility(View.GONE);
                chatMessageSender.setVisibility(View.GONE);
                avatar.setImageResource(R.drawable.default_user_avatar);
                InfoCache.getInstance().getLazyOfficialInfo(sessionTarget).setName(tv_chatName);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(Target sessionTarget, SessionUserInfo userInfo, Context context, int clickAreaflag) {
        ContactSortModel contactSortModel = ContactCache.getInstance().getContactSortModelByPhone(sessionTarget.getTelNo());
        // Types outside 1-4, such as -1, match no case here, so the tap does nothing.
        switch (userInfo.getType()) {
            case 1:
            case 2:
                // 1 表示点击头像
                if (clickAreaflag == 1) {
                    // Types 1 and 2 were set only when this same phone lookup returned a model
                    // during init. The contact must still be in ContactCache, because
                    // setUserIconClickListener reads from sortModel.
                    setUserIconClickListener(sessionTarget, contactSortModel, context);
                } else {
                    // Any flag other than 1 starts a call to the target.
                    Utils.callOne(context, sessionTarget);
                }
                break;
            case 3:
            case 4:
                if (clickAreaflag == 1) {
                    setNullUserIconClickListener(context, sessionTarget.getTelNo());
                } else {
                    Utils.callOne(context, sessionTarget);
                }
                break;
        }
    }

    @Override
    public void onClickMessage(Context context, Target sessionTarget, SessionUserInfo sessionUserInfo, Boolean isImChatMessage) {
        // A null or empty country code for this number sends types 1 and 3 to the system messaging
        // path instead of the in-app ChatActivity.
        String countryCode = ContactCache.getInstance().getCountryCode(sessionTarget.getTelNo());
        switch (sessionUserInfo.getType()) {
            case 1:
            case 3:
                if (TextUtils.isEmpty(countryCode)) {
                    CommonMethod.getInstance().toSystemChat(sessionTarget.getTelNo(), context);
                } else {
                    context.startActivity(new Intent(context, ChatActivity.class).putExtra("target", sessionTarget));
                }
                break;
            case 2:
                CommonMethod.getInstance().toSystemChat(sessionTarget.getTelNo(), context);
                break;
            // Type 4 opens the in-app chat only when isImChatMessage is true. Null or false goes
            // to the system messaging path.
            case 4:
                if (isImChatMessage != null && isImChatMessage) {
                    context.startActivity(new Intent(context, ChatActivity.class).putExtra("target", sessionTarget));
                } else {
                    if (TextUtils.isEmpty(countryCode)) {
                        CommonMethod.getInstance().toSystemChat(sessionTarget.getTelNo(), context);
                    } else {
                        CommonMethod.getInstance().toSystemChat(sessionTarget.getTelNo(), context);
                    }
                }

                break;
            default:
                // Group and official rows (type -1) always open ChatActivity with the target.
                context.startActivity(new Intent(context, ChatActivity.class).putExtra("target", sessionTarget));
                break;
        }
    }

    private void setUserIconClickListener(Target target, ContactSortModel sortModel, Context context) {
        Intent intent = new Intent(context, ServerUserDetailActivity.class);
        intent.putExtra("target", target);
        // ServerUserDetailActivity receives the target, the server contact id and the whole
        // ContactSortModel as extras.
        intent.putExtra("server_contact_id", sortModel.getServersCId());
        intent.putExtra("server_contact_user_info", sortModel);
        context.startActivity(intent);
    }

    private void setNullUserIconClickListener(Context context, String phoneNumber) {
        // 点击添加联系人
        Bundle bundle = new Bundle();

        // The tapped number is passed to AddContactsActivity under the addCallContact key.
        bundle.putString("addCallContact", phoneNumber);
        ScreenSwitch.switchActivity(context, AddContactsActivity.class, bundle);
    }

    public void showCallPhoneDialog(ContactSortModel sortModel, String telNo) {
        // Uses the constructor's context. With the fragment constructor, that is the activity the
        // fragment was attached to at that time.
        new DialAndSendMsgDialog(context).showDialog(sortModel, telNo, 0);
    }

}
