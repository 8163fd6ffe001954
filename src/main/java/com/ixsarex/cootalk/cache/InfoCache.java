/*
 * Resolves display names and avatars for one-to-one users, groups and official accounts, checking
 * local caches first (ContactCache, GroupCache, OfficialManager and a small in-memory store of
 * official profiles) and querying the server only when those miss. Static getName helpers pick a
 * display string by a fixed precedence. The getLazy* factories wrap a Target of the matching chat
 * type in a Lazy* object. Its get(Listener) resolves the data, and its setAvatar/setName methods
 * bind the result to views, showing a default first and replacing it when the result arrives.
 * Server results are written back to the contact database, the group cache and the chat's top flag
 * before the listener is told. Text views carry a tag so that a late result is dropped once the
 * view has been rebound.
 */
package com.ixsarex.cootalk.cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.factory.CooTalkServiceFactory;
import com.ixsarex.cootalk.http.HttpRequest;
import com.ixsarex.cootalk.http.bean.RequestVo;
import com.ixsarex.cootalk.http.parser.HttpRequestBean;
import com.ixsarex.cootalk.lib.contact.bean.ContactSortModel;
import com.ixsarex.cootalk.manager.ThreadManager;
import com.ixsarex.cootalk.model.FriendInfo;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.model.chat.group.GroupData;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.transact.TalkTransactionManager;
import com.ixsarex.cootalk.transact.model.GroupAvatarModel;
import com.ixsarex.cootalk.transact.transaction.GroupAvatarTransaction;
import com.ixsarex.cootalk.utils.HandlerUtil;
import com.ixsarex.cootalk.utils.ImageUtils;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactSaveManager;
import com.ixsarex.cootalk.view.function.contact.util.ContactUtil;
import com.ixsarex.cootalk.view.function.officialAccounts.bean.OfficialInfo;
import com.ixsarex.cootalk.view.function.officialAccounts.manager.OfficialManager;
import com.ixsarex.databasesdk.bean.Chat;
import com.ixsarex.databasesdk.bean.GroupInfo;
import com.ixsarex.databasesdk.bean.GroupMember;
import com.ixsarex.imagesdk.widget.SimpleImageView;

import java.util.ArrayList;
import java.util.List;

import ixsarex.com.circle.utils.SimpleDrawUtil;
import ixsarex.com.circle.utils.ThreadPoolManager;

/**
 * 用户信息和单位信息的缓存
 */
public class InfoCache {
    private static final String TAG = InfoCache.class.getSimpleName();
    /**
     * Lazily created singleton. reset() clears it, so the next getInstance() builds a fresh
     * instance with a new, empty official-profile cache.
     */
    private static InfoCache instance;
    /**
     * Held from construction, so after reset() the new instance fetches GroupCache.getInstance()
     * again.
     */
    private GroupCache groupCache;
    //官方帐号信息缓存,缓存到内存中就可以了
    private LruCache<Target, UserProfileInfo> officialUserInfoCache;

    private InfoCache() {
        groupCache = GroupCache.getInstance();
        // android.util.LruCache counts each entry as size 1 unless sizeOf is overridden. Adding an
        // 11th official profile therefore evicts the least recently used one.
        officialUserInfoCache = new LruCache<>(10);//只在内存中缓存10个
    }

    public static InfoCache getInstance() {
        if (instance == null) {
            instance = new InfoCache();
        }
        return instance;
    }

    /**
     * Only drops the reference. Lazy* objects created earlier still point at the old instance,
     * because they are inner classes.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Display fallback used when no name is known. It delegates the formatting of the raw number
     * to ContactUtil.replaceZeroToAdd.
     */
    public static String parseTelNo(String telNo) {
        return ContactUtil.replaceZeroToAdd(telNo);
    }

    /**
     * A remark nickname wins over the plain nick. For example, remarkNick "" and nick "x" returns
     * "x". Returns null when userInfo is null or both fields are empty, and callers then fall back
     * to the phone number.
     */
    public static String getName(UserProfileInfo userInfo) {
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getRemarkNick())) {
                return userInfo.getRemarkNick();
            }
            if (!TextUtils.isEmpty(userInfo.getNick())) {
                return userInfo.getNick();
            }
        }
        return null;
    }

    /**
     * Returns the group's stored name when it is non-null. Otherwise it builds a name from the
     * remarks of the members returned by get3MemberList.
     */
    public static String getName(GroupInfo groupInfo) {
        if (groupInfo != null) {
            if (groupInfo.getName() == null) {
                List<GroupMember> memberList = GroupCache.getInstance().get3MemberList(Target.obtain(groupInfo.getUid(), null, ChatType.GROUP_CHAT));
                StringBuilder builder = new StringBuilder();
                // Each remark is followed by a comma. The loop stops once the builder passes 100
                // characters, so the result can slightly exceed 100 but the list is not walked
                // further.
                for (GroupMember member : memberList) {
                    builder.append(member.getRemark()).append(",");
                    if (builder.length() > 100) {
                        break;
                    }
                }
                // Removes the trailing comma, so remarks "a" and "b" give "a,b," and then "a,b".
                // With no members the builder stays empty, and an empty string is returned rather
                // than null.
                if (builder.length() > 0) {
                    builder.delete(builder.length() - 1, builder.length());
                }
                return builder.toString();
            } else {
                return groupInfo.getName();
            }
        }
        return null;
    }

    public static String getName(OfficialInfo officialInfo) {
        return officialInfo == null ? null : officialInfo.getNick();
    }

    /**
     * Looks up the phone-book entry for the number in ContactCache. Returns null for an empty
     * number, for no match, or for a blank contact name.
     */
    public static String getNameFromContact(String telNo) {
        if (!TextUtils.isEmpty(telNo)) {
            ContactSortModel model = ContactCache.getInstance().getContactSortModelByPhone(telNo);
            if (model != null && !TextUtils.isEmpty(model.getContactName())) {
                return model.getContactName();
            }
        }
        return null;
    }


    /**
     * Each later non-empty source overwrites the earlier one, so the precedence is phone-book
     * name, then group member remark, then nick, then remarkNick, then the raw number. Note that
     * nick beats remarkNick here, the reverse of getName(UserProfileInfo).
     */
    public static String getNameInGroup(Target group, Target user) {
        String retName = user.getTelNo();
        UserProfileInfo userProfileInfo = InfoCache.getInstance().getUserInfo(user);
        if (userProfileInfo != null && !TextUtils.isEmpty(userProfileInfo.getRemarkNick()))
            retName = userProfileInfo.getRemarkNick();
        if (userProfileInfo != null && !TextUtils.isEmpty(userProfileInfo.getNick()))
            retName = userProfileInfo.getNick();
        GroupMember member = GroupCache.getInstance().getGroupMember(group, user);
        if (member != null && !TextUtils.isEmpty(member.getRemark()))
            retName = member.getRemark();
        String name = getNameFromContact(user.getTelNo());
        if (!TextUtils.isEmpty(name)) {
            retName = name;
        }
        return retName;
    }

    /**
     * Returns null for any non-CHAT target, so callers must check before chaining calls.
     */
    public LazyUserInfo getLazyUserInfo(Target target) {
        if (target.getChatType() == ChatType.CHAT) {
            return new LazyUserInfo(target);
        } else {
            return null;
        }
    }

    /**
     * 同步获取用户信息
     */
    public UserProfileInfo getUserInfo(Target target) {
        // Stays null for non-CHAT targets and when no source knows the user.
        UserProfileInfo info = null;
        if (target.getChatType() == ChatType.CHAT) {
            //点对点消息
            info = ContactCache.getInstance().getUserInfoFromAllTalkList(target.getUid(), target.getTelNo());
            if (info != null) {
                Target.obtain(String.valueOf(info.getCid()), info.getTelNo(), ChatType.CHAT);
            } else {
                // Keyed by the original CHAT target, not the OFFICIAL target built below, so later
                // lookups for the same chat target hit here.
                UserProfileInfo tempInfo = officialUserInfoCache.get(target);
                if (tempInfo == null) {
                    // Same uid and number re-typed as OFFICIAL, because getOfficialInfo ignores
                    // every other chat type.
                    Target officialTarget = Target.obtain(target.getUid(),target.getTelNo(),ChatType.OFFICIAL);
                    OfficialInfo officialInfo = getOfficialInfo(officialTarget);
                    if (officialInfo != null) {
                        // Copies the official account's id, number, names, picture and signature
                        // into a user profile, so callers handle both kinds of account alike.
                        info = new UserProfileInfo();
                        info.setCid(officialInfo.getCid());
                        info.setTelNo(officialInfo.getTelNo());
                        info.setCootalkName(officialInfo.getCootalkName());
                        info.setNick(officialInfo.getNick());
                        info.setPicture(officialInfo.getPicture());
                        info.setSignature(officialInfo.getSignature());
                        officialUserInfoCache.put(target, info);
                    }
                } else {
                    info = tempInfo;
                }
            }
        }

        return info;
    }

    /**
     * Callback for the Lazy* get methods. Failure codes are the HTTP error passed through, or 0
     * from LazyOfficialInfo when nothing is found locally.
     */
    public interface Listener<T> {
        void onSucceed(T data);

        void onFailed(int code);
    }

    /**
     * Bound to one CHAT target. Every method resolves that target through the enclosing InfoCache.
     */
    public class LazyUserInfo {
        private Target target;

        private LazyUserInfo(Target target) {
            this.target = target;
        }

        /**
         * The local lookup runs on a ThreadPoolManager task. Its result is handed to
         * HandlerUtil.post, and both the listener call and any server request start from that
         * posted runnable.
         */
        public void get(final Listener<UserProfileInfo> listener) {
            ThreadPoolManager.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    final UserProfileInfo userInfo = getUserInfo(target);
                    HandlerUtil.post(new Runnable() {
                        @Override
                        public void run() {
                            if (userInfo != null) {
                                if (listener != null) {
                                    listener.onSucceed(userInfo);
                                }
                            } else {
                                // Local sources missed, so the server is queried by the target's
                                // phone number and the current session user id.
                                final RequestVo vo = CooTalkServiceFactory.getInstance().getFriendService().queryUserInfoByPhone(target.getTelNo(), SessionCache.getInstance().getUserId());
                                HttpRequest.getInstance().getDataFromServerWithoutDialog(vo, new HttpRequest.RequestListener() {
                                    // Attempt counter kept on this listener instance. Retries pass
                                    // `this`, so all of them share it.
                                    int i = 0;

                                    @Override
                                    public void onSucceed(HttpRequestBean httpRequestBean) {
                                        // Only result code 0 with data counts as success. Any
                                        // other response, or a null friend, calls neither
                                        // onSucceed nor onFailed.
                                        if (httpRequestBean.getResultCode() == 0 && httpRequestBean.getData() != null) {
                                            UserProfileInfo userInfo = ((FriendInfo) httpRequestBean.getData()).getFriend();
                                            if (userInfo != null) {
                                                // The profile is stored in the database first, so a
                                                // later getUserInfo call can find it locally.
                                                ContactSaveManager.getInstance().insertCooTalkUserInfoToDatabase(userInfo);
                                                // The chat is looked up by the cid and number the
                                                // server returned, not by the original target.
                                                Target target = Target.obtain(String.valueOf(userInfo.getCid()), userInfo.getTelNo(), ChatType.CHAT);
                                                Chat chat = ChatCache.getInstance().query(target);
                                                if (chat != null) {
                                                    // A topFlag of 1 means pinned. The chat is rewritten
                                                    // only when the server's value differs from the
                                                    // stored one.
                                                    boolean newTop = userInfo.getTopFlag() == 1;
                                                    if (newTop != chat.isTop()) {
                                                        chat.setTop(userInfo.getTopFlag() == 1);
                                                        ChatCache.getInstance().insertOrReplace(chat);
                                                    }
                                                }
                                                if (listener != null) {
                                                    listener.onSucceed(userInfo);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed(int error) {
                                        // The check runs with i = 0, 1 and 2 and increments each
                                        // time, giving three retries (four requests in total).
                                        // After that, the last error code is reported.
                                        if (i++ < 3) {
                                            HttpRequest.getInstance().getDataFromServerWithoutDialog(vo, this);
                                        } else {
                                            if (listener != null) {
                                                listener.onFailed(error);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });
        }


        /**
         * 设置用户头像
         *
         * @param image
         */
        public void setAvatar(final SimpleImageView image) {
            // The placeholder, the error image and the current image are all set to the default
            // before the asynchronous get, so a recycled view never shows another user's avatar
            // while it waits.
            image.setPlaceholderResId(R.drawable.default_user_avatar);
            image.setErrorResId(R.drawable.default_user_avatar);
            image.setImageResource(R.drawable.default_user_avatar);
            get(new Listener<UserProfileInfo>() {
                @Override
                public void onSucceed(UserProfileInfo data) {
                    image.setImageURI(data.getPicture());
                    // Attaches the avatar click behaviour for this target's number after the image
                    // is set. setNoClickListenerAvatar differs only in skipping this step.
                    ImageUtils.setAvatarClick(target.getTelNo(), image);
                }

                @Override
                public void onFailed(int code) {
                    image.setImageResource(R.drawable.default_user_avatar);
                }
            });
        }

        public void setNoClickListenerAvatar(final SimpleImageView image) {
            image.setPlaceholderResId(R.drawable.default_user_avatar);
            image.setErrorResId(R.drawable.default_user_avatar);
            image.setImageResource(R.drawable.default_user_avatar);
            get(new Listener<UserProfileInfo>() {
                @Override
                public void onSucceed(UserProfileInfo data) {
                    image.setImageURI(data.getPicture());
                }

                @Override
                public void onFailed(int code) {
                    image.setImageResource(R.drawable.default_user_avatar);
                }
            });
        }

        public void setFaceViewAvatar(final SimpleDraweeView image) {
            // A synchronous local lookup on the calling thread. The asynchronous path through get
            // runs only when no picture is known.
            UserProfileInfo userInfo = getUserInfo(target);
            if (userInfo != null && userInfo.getPicture() != null) {
                image.setImageURI(Uri.parse(userInfo.getPicture()));
            } else {
                image.setImageResource(R.drawable.default_user_avatar);
                get(new Listener<UserProfileInfo>() {
                    @Override
                    public void onSucceed(UserProfileInfo data) {
                        if (data != null && data.getPicture() != null) {
                            // The late result is applied through SimpleDrawUtil instead of
                            // setImageURI directly.
                            SimpleDrawUtil.getInstance().setAvatar(image, Uri.parse(data.getPicture()), null);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        image.setImageResource(R.drawable.default_user_avatar);
                    }
                });
            }
        }

        /**
         * Loads with Glide only when a cached picture exists. There is no server fallback, so an
         * unknown user keeps the default image.
         */
        public void setFaceViewAvatar(final Context context, final ImageView image) {
            image.setImageResource(R.drawable.default_user_avatar);
            UserProfileInfo userInfo = getUserInfo(target);
            if (userInfo != null && userInfo.getPicture() != null) {
                try {
                    // R.id.image_tag holds the URL last loaded into this view. When a recycled
                    // view gets a different URL, the pending Glide request is cleared and the
                    // default is shown before the new load.
                    Object obj = image.getTag(R.id.image_tag);
                    if (obj != null && obj instanceof String) {
                        String url = (String) obj;
                        if (!url.equals(userInfo.getPicture())) {
                            image.setImageResource(R.drawable.default_user_avatar);
                            Glide.clear(image);
                        }
                    }
                    // Records the new URL before loading, so the next call can detect a change.
                    image.setTag(R.id.image_tag, userInfo.getPicture());
                    Glide.with(context).load(userInfo.getPicture()).placeholder(R.drawable.default_user_avatar).error(R.drawable.default_user_avatar).into(image);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * 设置名字
         *
         * @param textView
         */
        public void setName(final TextView textView, final int position) {
            // A phone-book name is shown immediately, with no background work.
            final String name = getNameFromContact(target.getTelNo());
            if (name != null) {
                // A fresh Object replaces any timestamp tag, so a pending callback from an earlier
                // binding fails its tag check and does not overwrite this name.
                textView.setTag(new Object());
                textView.setText(name);
            } else {
                ThreadManager.getLongPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The current time as a string serves as a per-binding token. A newer
                        // binding replaces it, which makes the check in onSucceed drop stale
                        // results.
                        final String tag = String.valueOf(System.currentTimeMillis());
                        textView.setTag(tag);
                        get(new Listener<UserProfileInfo>() {
                            @Override
                            public void onSucceed(UserProfileInfo data) {
                                if (textView.getTag().equals(tag)) {
                                    String name = InfoCache.getName(data);
                                    // Falls back from remarkNick/nick to the formatted number.
                                    if (name == null) name = parseTelNo(target.getTelNo());
                                    textView.setText(name);
                                }
                            }

                            @Override
                            public void onFailed(int code) {
                                // Written without the tag check, unlike onSucceed.
                                textView.setText(parseTelNo(target.getTelNo()));
                            }
                        });
                    }
                });
            }
        }

        /**
         * 设置名字
         *
         * @param textView
         */
        public void setName(final TextView textView) {
            // Shows the formatted number first and then overwrites it only if the phone book has a
            // name. This path never queries the server.
            textView.setText(ContactUtil.replaceZeroToAdd(target.getTelNo()));
            final String name = getNameFromContact(target.getTelNo());
            if (name != null) {
                textView.setText(name);
            }
        }
    }

    /**
     * Returns null for non-GROUP_CHAT targets and on a cache miss.
     */
    public GroupInfo getGroupInfo(Target target) {
        GroupInfo groupInfo = null;
        if (target.getChatType() == ChatType.GROUP_CHAT) {
            groupInfo = groupCache.getGroupInfo(target, false);
            if (groupInfo != null) {
                Target.obtain(groupInfo.getUid(), null, ChatType.GROUP_CHAT);
            }
        }
        return groupInfo;

    }

    public LazyGroupInfo getLazyGroupInfo(Target target) {
        if (target.getChatType() == ChatType.GROUP_CHAT) {
            return new LazyGroupInfo(target);
        } else {
            return null;
        }
    }

    /**
     * Bound to one GROUP_CHAT target.
     */
    public class LazyGroupInfo {
        private Target target;

        private LazyGroupInfo(Target target) {
            this.target = target;
        }

        /**
         * A cache hit calls the listener synchronously on the calling thread. Otherwise the group
         * is requested from the server using the session uid and the group uid.
         */
        public void get(final Listener<GroupInfo> listener) {
            GroupInfo groupInfo = getGroupInfo(target);
            if (groupInfo != null) {
                if (listener != null) {
                    listener.onSucceed(groupInfo);
                }
            } else {
                CooTalkServiceFactory.getInstance().getGroupService().getGroupInfo(SessionCache.getInstance().getUid(), target.getUid(), new HttpRequest.RequestListener() {
                    int i = 0;

                    @Override
                    public void onSucceed(HttpRequestBean httpRequestBean) {
                        GroupData data = (GroupData) httpRequestBean.getData();
                        // Responses without group data or with an empty group id call neither
                        // callback.
                        if (data != null && data.getGroupInfo() != null && !TextUtils.isEmpty(data.getGroupInfo().getGroupId())) {
                            // lockFlag and topFlag of 1 become true for the stored GroupInfo.
                            GroupInfo groupInfo = new GroupInfo(data.getGroupInfo().getGroupId(), data.getGroupInfo().getGroupName(),
                                    data.getGroupInfo().getAvatar(), (data.getGroupInfo().getLockFlag() == 1), (data.getGroupInfo().getTopFlag() == 1),
                                    data.getGroupInfo().getBackGround(), data.getGroupInfo().getDescribe(), true);
                            List<GroupData.HttpGroupInfo.Member> dataList = data.getGroupInfo().getMemberList();
                            List<UserProfileInfo> userList = new ArrayList<>();
                            List<GroupMember> list = new ArrayList<>();
                            if (dataList != null) {
                                for (GroupData.HttpGroupInfo.Member member : dataList) {
                                    list.add(new GroupMember(data.getGroupInfo().getGroupId(), member.getCid(), member.getUserInfo().getTelNo(), member.getRole(), member.getMemberNickName(), member.getUserInfo().getPicture()));
                                    // Only members missing from the contact talk list are
                                    // collected into userList, so already known users are not
                                    // saved again.
                                    UserProfileInfo profileInfo = ContactCache.getInstance().getUserInfoFromAllTalkList(String.valueOf(member.getUserInfo().getCid()), member.getUserInfo().getTelNo());
                                    if (profileInfo == null) {
                                        userList.add(member.getUserInfo());
                                    }
                                }
                            }
                            // Order matters: the group and members are cached before the chat and
                            // the avatar transaction use them, and the listener is called last,
                            // once local state is updated.
                            GroupCache.getInstance().insertOrUpdate(groupInfo);
                            GroupCache.getInstance().insertGroupMember(list);
                            ContactSaveManager.getInstance().saveChangedSNTContactSync(userList, null, null, null, null);
                            //更新ChatBean中的top标志
                            Target target = Target.obtain(groupInfo.getUid(), null, ChatType.GROUP_CHAT);
                            Chat chat = ChatCache.getInstance().query(target);
                            if (chat != null) {
                                boolean newTop = groupInfo.getTop();
                                if (newTop != chat.isTop()) {
                                    chat.setTop(groupInfo.getTop());
                                    ChatCache.getInstance().insertOrReplace(chat);
                                }
                            }
                            // Queues a GroupAvatarTransaction over the freshly fetched member
                            // list.
                            TalkTransactionManager.getInstance().transactInQueue(new GroupAvatarTransaction(new GroupAvatarModel(list)));
                            if (listener != null) {
                                listener.onSucceed(groupInfo);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int error) {
                        // Same scheme as the user lookup: three retries after the first failure,
                        // then onFailed with the last error.
                        if (i++ < 3) {
                            CooTalkServiceFactory.getInstance().getGroupService().getGroupInfo(SessionCache.getInstance().getUid(), target.getUid(), this);
                        } else {
                            if (listener != null) {
                                listener.onFailed(error);
                            }
                        }
                    }

                });
            }
        }

        public void setAvatar(final SimpleImageView image) {
            image.setPlaceholderResId(R.drawable.default_group_avatar);
            image.setErrorResId(R.drawable.default_group_avatar);
            // A cache hit sets the avatar without calling get.
            final GroupInfo groupInfo = getGroupInfo(target);
            if (groupInfo != null) {
                image.setImageURI(groupInfo.getAvatar());
                // getJoin() returns a Boolean, so the null check prevents an unboxing exception. A
                // joined group with no avatar queues a GroupAvatarTransaction over the cached
                // members.
                if (groupInfo.getAvatar() == null && groupInfo.getJoin() != null && groupInfo.getJoin()) {
                    List<GroupMember> memberList = GroupCache.getInstance().getMemberList(target);
                    TalkTransactionManager.getInstance().transactInQueue(new GroupAvatarTransaction(new GroupAvatarModel(memberList)));
                }
            } else {
                image.setImageResource(R.drawable.default_group_avatar);
                get(new Listener<GroupInfo>() {
                    @Override
                    public void onSucceed(GroupInfo data) {
                        image.setImageURI(data.getAvatar());
                    }

                    @Override
                    public void onFailed(int error) {
                        image.setImageResource(R.drawable.default_group_avatar);
                    }
                });
            }
        }

        /**
         * Uses getName(GroupInfo), which falls back to member remarks when the group has no name.
         * The uid is used only if that returns null.
         */
        public void setName(final TextView textView) {
            GroupInfo groupInfo = getGroupInfo(target);
            if (groupInfo != null) {
                String name = getName(groupInfo);
                if (name == null) name = target.getUid();
                // Replaces any pending timestamp tag so an older asynchronous result cannot
                // overwrite this name.
                textView.setTag(new Object());
                textView.setText(name);
            } else {
                // The uid stays visible until the lookup completes, and stays after a failure.
                textView.setText(target.getUid());
                final String tag = String.valueOf(System.currentTimeMillis());
                textView.setTag(tag);
                get(new Listener<GroupInfo>() {
                    @Override
                    public void onSucceed(GroupInfo data) {
                        if (textView.getTag().equals(tag)) {
                            String name = getName(data);
                            if (name == null) name = target.getUid();
                            textView.setText(name);
                        }
                    }

                    @Override
                    public void onFailed(int error) {
                        textView.setText(target.getUid());
                    }
                });
            }
        }
    }

    /**
     * Only OFFICIAL targets are resolved, by phone number through OfficialManager. Other types
     * return null.
     */
    public OfficialInfo getOfficialInfo(Target target){
        OfficialInfo officialInfo = null;
        if(target.getChatType() == ChatType.OFFICIAL){
            officialInfo =OfficialManager.getInstance().getOfficialInfo(target.getTelNo());
            if (officialInfo != null) {
                Target.obtain(String.valueOf(officialInfo.getCid()), officialInfo.getTelNo(), ChatType.OFFICIAL);
            }
        }
        return officialInfo;
    }

    /**
     * Returns null for any non-OFFICIAL target.
     */
    public LazyOfficialInfo getLazyOfficialInfo(Target target){
        if(target.getChatType()==ChatType.OFFICIAL){
            return new LazyOfficialInfo(target);
        }else{
            return null;
        }
    }

    /**
     * Bound to one OFFICIAL target. It has no server fallback: every lookup goes through
     * OfficialManager.
     */
    public class LazyOfficialInfo {
        private Target target;
        private LazyOfficialInfo(Target target) {
            this.target = target;
        }
        /**
         * Completes synchronously on the calling thread. When nothing is found it reports
         * onFailed(0).
         */
        public void get(final InfoCache.Listener<OfficialInfo> listener) {
            final  OfficialInfo officialInfo = getOfficialInfo(target);
            if (officialInfo != null) {
                if (listener != null) {
                   listener.onSucceed(officialInfo);
                }
            } else {
                if (listener != null) {
                    listener.onFailed(0);
                }
            }
        }
        public void setAvatar(final SimpleImageView image) {
            image.setPlaceholderResId(R.drawable.default_user_avatar);
            image.setErrorResId(R.drawable.default_user_avatar);
            final OfficialInfo info = getOfficialInfo(target);
            if (info != null) {
                 image.setImageURI(info.getPicture());
            } else {
                // get repeats the same OfficialManager lookup, so this branch ends in onFailed
                // unless the entry appeared in between.
                image.setImageResource(R.drawable.default_user_avatar);
                get(new Listener<OfficialInfo>() {
                    @Override
                    public void onSucceed(OfficialInfo data) {
                        image.setImageURI(data.getPicture());
                    }

                    @Override
                    public void onFailed(int code) {
                        image.setImageResource(R.drawable.default_user_avatar);
                    }
                });
            }
        }

        public void setName(final TextView textView) {
           final OfficialInfo info = getOfficialInfo(target);
            if (info != null) {
                // Uses the official account's nick, falling back to the formatted number when the
                // nick is null.
                String name = InfoCache.getName(info);
                if (name == null) {
                    name =  InfoCache.parseTelNo(target.getTelNo());
                }
                textView.setText(name);
            } else {
                textView.setText(InfoCache.parseTelNo(target.getTelNo()));
                // Timestamp token as in the user setName: onSucceed writes only if the view still
                // carries this tag.
                final String tag = String.valueOf(System.currentTimeMillis());
                textView.setTag(tag);
                get(new Listener<OfficialInfo>() {
                    @Override
                    public void onSucceed(OfficialInfo data) {
                        if (textView.getTag().equals(tag)) {
                            String name = InfoCache.getName(data);
                            if (name == null) name = InfoCache.parseTelNo(target.getTelNo());
                            textView.setText(name);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        textView.setText(InfoCache.parseTelNo(target.getTelNo()));
                    }
                });
            }
        }


    }




}
