/*
 * Turns raw chat messages into display text and decides, before storage, whether each incoming
 * message should be saved. The parse methods decode the JSON in a message's content with Gson and
 * fill localized templates by replacing "[people]" or "[user]" with names taken from the notice,
 * InfoCache or ContactCache. preload sends each message to a type-specific handler, and its
 * boolean result tells the caller whether to write the message to the database. Several handlers
 * also update GroupCache, ChatCache, MessageCache or contact storage, then post TargetFresh events
 * or queue a group-avatar rebuild.
 */
package com.ixsarex.cootalk.utils;

import android.text.TextUtils;

import com.normetix.api.CallType;
import com.normetix.api.Direct;
import com.google.gson.Gson;
import com.ixsarex.cootalk.MyApplication;
import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.biz.TelephoneMessage;
import com.ixsarex.cootalk.cache.ChatCache;
import com.ixsarex.cootalk.cache.GroupCache;
import com.ixsarex.cootalk.cache.InfoCache;
import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.model.eventbus.TargetFresh;
import com.ixsarex.cootalk.model.message.BonusNoticeMessage;
import com.ixsarex.cootalk.model.message.ExtMessage;
import com.ixsarex.cootalk.model.message.Notice;
import com.ixsarex.cootalk.model.message.VoiceMessage;
import com.ixsarex.cootalk.pushsdk.enums.ChatType;
import com.ixsarex.cootalk.pushsdk.enums.MessageType;
import com.ixsarex.cootalk.pushsdk.util.PushSdkUtils;
import com.ixsarex.cootalk.transact.TalkTransactionManager;
import com.ixsarex.cootalk.transact.model.GroupAvatarModel;
import com.ixsarex.cootalk.transact.transaction.GroupAvatarTransaction;
import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;
import com.ixsarex.cootalk.view.function.contact.manager.ContactSaveManager;
import com.ixsarex.cootalk.view.function.nearby.utils.GreetingController;
import com.ixsarex.cootalk.view.function.officialAccounts.bean.OfficialInfo;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.Chat;
import com.ixsarex.databasesdk.bean.ChatMessage;
import com.ixsarex.databasesdk.bean.GroupInfo;
import com.ixsarex.databasesdk.bean.GroupMember;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import ixsarex.com.circle.utils.CircleNotifyCenter;

public class ChatUtil {

    /**
     * Counter for ids created within the same millisecond; it resets to 1 whenever the clock value
     * changes.
     */
    private static long tag = 1;
    /**
     * Millisecond timestamp of the most recent id; both fields are read and written only inside
     * the synchronized newMessageId.
     */
    private static long lastTime = 0;
    /**
     * Synchronized so concurrent senders cannot interleave the check and update of lastTime and
     * tag. For sender "42" and two calls in millisecond 5000, the results are "MO42_50001" and
     * then "MO42_50002".
     */
    public static synchronized String newMessageId(String sender) {
        long time = System.currentTimeMillis();
        if(time == lastTime) {
            ++tag;
        }else {
            lastTime = time;
            tag = 1;
        }
        return "MO" + sender + "_" + lastTime + tag;
    }

    /**
     * Returns null for non-group targets, for type "1003" and for unknown types, so callers show
     * no text in those cases.
     */
    public static String parseNotice(String content, Target target) {
        if(content == null || target == null || target.getChatType() != ChatType.GROUP_CHAT) {
            return null;
        }
        Notice notice = new Gson().fromJson(content, Notice.class);
        Long from = notice.getFromCid();
        StringBuilder builder = new StringBuilder();
        // The actor is shown as the localized "you" when the notice came from the logged-in user,
        // and by the nick in the notice otherwise.
        if(from.equals(myId())) {
            builder.append(getString(R.string.you));
        }else {
            builder.append(notice.getFromNick());
        }
        switch (notice.getType()) {
            case "1001":
                builder.append(getString(R.string.change_group_name)).
                        append("\"").append(notice.getGroupName()).append("\"");
                break;
            case "1002":
                builder.append(getString(R.string.change_group_notice)).
                        append("\"").append(notice.getDescribe()).append("\"");
                break;
            case "1003":
                return null;
            case "1004":
                builder.append(getString(R.string.create_group));
                break;
            case "1005":
                String format = getString(R.string.add_member);
                StringBuilder memBuilder = new StringBuilder();
                for (Notice.Member mem : notice.getMemberList()) {
                    memBuilder.append(",").append(mem.getMemberNickName());
                }
                // Strips the leading comma, so members A and B turn ",A,B" into "A,B"; on an empty
                // list the builder stays empty.
                memBuilder.replace(0, 1, "");
                builder.append(format.replace("[people]", memBuilder.toString()));
                break;
            case "1006":
                // Only a removal done by the current user lists the removed people, named by
                // contact remark when known and by raw uid otherwise.
                if(from.equals(myId())) {
                    String removeBySelf=getString(R.string.removed_from_group);
                    StringBuilder removeBuilder = new StringBuilder();
                    for(int i=0;i<notice.getToCid().size();i++) {
                        String uid = notice.getToCid().get(i).getMember();
                        UserProfileInfo profile = ContactCache.getInstance().getUserInfoFromAllTalkList(uid, null);
                        if(profile != null)
                            removeBuilder.append(",").append(profile.getRemarkNick());
                        else
                            removeBuilder.append(",").append(uid);
                    }
                    removeBuilder.replace(0, 1, "");
                    builder.append(removeBySelf.replace("[people]",removeBuilder.toString()));
                }else {
                    // When someone else removed members, text is added only for entries that are
                    // the current user; if none are, the result is just the remover's name.
                    for(int i=0;i<notice.getToCid().size();i++) {
                        Notice.ToCid toCid = notice.getToCid().get(i);
                        if(toCid != null && Long.valueOf(toCid.getMember()).equals(myId())) {
                            builder.append(getString(R.string.removed_you));
                        }
                    }
                }
                break;
            case "1007":
                builder.append(getString(R.string.by_qr_code));
                break;
            case "1008":
                builder.append(getString(R.string.by_face_to_face));
                break;
            default:
                return null;
        }
        return builder.toString();
    }

    /**
     * Only types "130" and "150" produce text; every other type, a null target or null content
     * gives null.
     */
    public static String parseBonusNotice(String content, Target target, Target sender) {
        String s = null;
        if(target != null && content != null) {
            BonusNoticeMessage msg = new Gson().fromJson(content, BonusNoticeMessage.class);
            switch (msg.getMsgType()) {
                case "110":
                    s = null;
                    break;
                case "120":
                    s = null;
                    break;
                case "130":
                    UserProfileInfo info = InfoCache.getInstance().getUserInfo(sender);
                    // Falls back to the sender's phone number when no cached profile exists.
                    String name = sender.getTelNo();
                    if(info != null) {
                        name = InfoCache.getName(info);
                    }
                    s = getString(R.string.red_packet_be_received).replace("[user]", name);
                    break;
                case "140":
                    s = null;
                    break;
                case "150":
                    String creatorName = msg.getCreatorName();
                    String creatorPhoneNo = msg.getCreatorPhoneNo();
                    Target creator = Target.obtain(null, creatorPhoneNo, ChatType.CHAT);
                    UserProfileInfo creatorInfo = InfoCache.getInstance().getUserInfo(creator);
                    s = getString(R.string.receive_red_packet);
                    // A packet whose creator phone equals the session phone gets the self-specific
                    // text, which has no name placeholder.
                    if(creatorPhoneNo.equals(SessionCache.getInstance().getTelNo())) {
                        s = getString(R.string.receive_red_packet_from_self);
                    }else {
                        if(creatorInfo != null)
                            creatorName = InfoCache.getName(creatorInfo);
                        s = s.replace("[user]", creatorName);
                    }
                    break;
                default:break;
            }
        }
        return s;
    }

    /**
     * Builds the "message recalled" line shown in place of the original message.
     */
    public static String parseRecallMessage(ChatMessage chatMessage) {
        String content;
        Target target = Target.obtain(null, chatMessage.getSender(), ChatType.CHAT);
        // Compares by reference, so this matches only when Target.obtain yields the very object
        // that the session holds as self.
        if(target == SessionCache.getInstance().getSelf()) {
            content = getString(R.string.recall_message_self);
        }else {
            UserProfileInfo userInfo = InfoCache.getInstance().getUserInfo(target);
            content = getString(R.string.recall_message_other);
            if(userInfo == null) {
                // Without a cached profile the raw sender value fills the placeholder.
                content = content.replace("[people]", chatMessage.getSender());
            }else {
                content = content.replace("[people]", InfoCache.getName(userInfo));
            }
        }
        return content;
    }

    /**
     * Returns a key string rather than display text: outgoing calls give "call_out", missed
     * incoming calls "call_in_missed", answered incoming calls with a nonzero start time
     * "call_in_connect", and anything else null.
     */
    public static String parseCallMessage(ChatMessage chatMessage) {
        String text = null;
        TelephoneMessage phoneMessage = new Gson().fromJson(chatMessage.getContent(), TelephoneMessage.class);
        // Direction and call type are stored as enum ordinals in the JSON, so they are compared
        // against ordinal().
        if (phoneMessage.getDirect() == Direct.SEND.ordinal()) {
            text = "call_out";
        } else
            if (phoneMessage.getDirect() == Direct.RECEIVE.ordinal()){
                if (phoneMessage.getType() == CallType.MISSED.ordinal()) {
                    text = "call_in_missed";
                } else {
                    if(phoneMessage.getCallTime()!=0)
                        text="call_in_connect";
                }
            }
        return  text ;
    }

    /**
     * Returns a formatted length for outgoing calls with a nonzero start time and for incoming
     * calls that were not missed and have a nonzero start time, and null otherwise.
     */
    public static String getCallCuration(ChatMessage chatMessage) {
        TelephoneMessage phoneMessage = new Gson().fromJson(chatMessage.getContent(), TelephoneMessage.class);
        String callCurationStr = null;
        if (phoneMessage.getDirect() == Direct.SEND.ordinal()) {
            if(phoneMessage.getCallTime() == 0) {
                callCurationStr = null;
            }else {
                // The length is end minus start; with start 1000 and end 61000 the formatter
                // receives 60000.
                callCurationStr = TimeUtils.getTimeLength(MyApplication.getInstance().getBaseContext(), phoneMessage.getCallEndTime() - phoneMessage.getCallTime());
            }
        } else if(phoneMessage.getDirect() == Direct.RECEIVE.ordinal()){
            if (phoneMessage.getType() == CallType.MISSED.ordinal()) {
                callCurationStr = null;
            } else {
                if(phoneMessage.getCallTime() != 0) {
                    callCurationStr = TimeUtils.getTimeLength(MyApplication.getInstance().getBaseContext(), phoneMessage.getCallEndTime() - phoneMessage.getCallTime());
                }
            }
        }
        return  callCurationStr;
    }

    //return   true   add  to DB
    //return   false  not add  to db
    public static boolean preload(ChatMessage chatMessage) {
        // Starts as false, so UNKNOWN, SAY_HELLO and any exception thrown by a handler all lead to
        // "do not store".
        boolean result = false;
        if(chatMessage != null) {
            try {
                switch (MessageType.parse(chatMessage.getMessageType())) {
                    case NOTICE:
                        result = preloadNotice(chatMessage);
                        break;
                    case BONUS_NOTICE:
                        result = preloadBonusNotice(chatMessage);
                        break;
                    case READ:
                        result = preloadRead(chatMessage);
                        break;
                    case MOMENT:
                        result = preloadMoment(chatMessage);
                        break;
                    case RECALL:
                        result = preloadRecall(chatMessage);
                        break;
                    case SAY_HELLO:
                        // Greetings are inserted and announced by preloadGreeting itself, so the
                        // result stays false and the caller does not insert them again.
                        preloadGreeting(chatMessage);
                        break;
                    case VOICE:
                        result = preloadVoiceMsg(chatMessage);
                        break;
                    case UNKNOWN:
                        break;
                    default:
                        // Any other message type is stored unchanged.
                        result = true;
                        break;
                }
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Also callable directly; it returns true for anything that is not a voice message, and also
     * when parsing throws.
     */
    public static boolean preloadVoiceMsg(ChatMessage chatMessage) {
        boolean result = true;
        try {
            if (chatMessage != null && chatMessage.getMessageType()!=null &&chatMessage.getMessageType() == MessageType.VOICE.ordinal()) {
                // 是语音消息
                VoiceMessage voiceMsg = VoiceMessage.fromJson(chatMessage.getContent());
                if (voiceMsg==null || TextUtils.isEmpty(voiceMsg.getVoiceUrl()))// 语音url地址为空就过滤掉
                    result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private static void preloadGreeting(ChatMessage chatMessage) {
        try {
            // The greeting listener is notified only when the insert returns a positive row id.
            if(chatMessage != null && Database.Tables.TABLE_CHAT_MESSAGE.insert(chatMessage) > 0L) {
                GreetingController.getInstance().notifyGreetingMessage(chatMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Allows a recall only when the gap is more than 0 and at most 120000 ms; time 1000 and
     * sysTime 61000 give 60000, which is allowed, and a gap of 0 or a null argument is refused.
     */
    public static boolean canRecall(Long time,Long sysTime){
        if (time!=null&&sysTime!=null){
            long sub=sysTime-time;
            if (sub> 2 * 60 * 1000||sub<=0){
                // 可撤回的默认消息时间为2分钟
                return false;
            }else {
                return true;
            }
        }else {
            return false;
        }
    }

    /**
     * Applies a group notice to the local caches and returns whether the notice itself should be
     * stored as a visible message; null content or any exception gives false.
     */
    private static boolean preloadNotice(ChatMessage chatMessage) {
        boolean result;
        String content = chatMessage.getContent();
        if(content == null) {
            result = false;
        }else {
            try {
                Notice notice = new Gson().fromJson(content, Notice.class);
                // The group is addressed by the chat's uid, phone and chat type, and the same
                // Target keys every cache call below.
                Target target = Target.obtain(chatMessage.getChatUid(), chatMessage.getChatTel(), ChatType.parse(chatMessage.getChatType()));
                GroupInfo info = GroupCache.getInstance().getGroupInfo(target, false);
                List<Notice.Member> members = notice.getMemberList();
                List<Notice.ToCid> removeMembers = notice.getToCid();
                Long from = notice.getFromCid();
                List<GroupMember> groupMemberList = new ArrayList<>();
                switch (notice.getType()) {
                    case "1001":
                        info.setName(notice.getGroupName());
                        GroupCache.getInstance().insertOrUpdate(info);
                        //若有会话记录则重新写入以更新name
                        Chat chat = ChatCache.getInstance().query(target);
                        if (chat != null)
                            ChatCache.getInstance().insertOrReplace(chat);
                        EventBus.getDefault().post(new TargetFresh(target));
                        result = true;
                        break;
                    case "1002":
                        info.setNotice(notice.getDescribe());
                        GroupCache.getInstance().insertOrUpdate(info);
                        EventBus.getDefault().post(new TargetFresh(target));
                        result = true;
                        break;
                    // A group-nickname change updates the sender's member remark and is never
                    // stored as a message.
                    case "1003":
                        Target centre = Target.obtain(notice.getFromCid().toString(), null, ChatType.CHAT);
                        GroupMember centreMember = GroupCache.getInstance().getGroupMember(target, centre);
                        if (notice.getGroupNickName()!=null)
                            centreMember.setRemark(notice.getGroupNickName());
                        GroupCache.getInstance().insertOrUpdate(centreMember);
                        EventBus.getDefault().post(new TargetFresh(target));
                        result = false;
                        break;
                    case "1004":
                        result = true;
                        break;
                    case "1005":
                        // Joins the group locally before inserting the new members, so the member
                        // rows belong to a group the cache knows.
                        GroupCache.getInstance().joinGroup(target);
                        if(members == null) {
                            result = false;
                        }else {
                            for (Notice.Member mem : notice.getMemberList()) {
                                groupMemberList.add(new GroupMember(target.getUid(),mem.getCid(),mem.getUserInfo().getTelNo(),Integer.valueOf(mem.getRole()),mem.getMemberNickName(),mem.getUserInfo().getPicture()));
                            }
                            // After any member change the full list is read back from the cache,
                            // so the queued avatar rebuild sees both old and new members.
                            GroupCache.getInstance().insertGroupMember(groupMemberList);
                            groupMemberList = GroupCache.getInstance().getMemberList(target);
                            TalkTransactionManager.getInstance().transactInQueue(new GroupAvatarTransaction(new GroupAvatarModel(groupMemberList)));
                            result = true;
                        }
                        break;
                    case "1006":
                        if(removeMembers == null) {
                            result = false;
                        }else {
                            for(Notice.ToCid cid : removeMembers) {
                                String uid = cid.getMember();
                                // If the current user is among the removed members, the group and
                                // its messages are cleared at once and the rest of the list is
                                // skipped; the notice is stored only when someone else removed the
                                // user.
                                if(uid.equals(myId().toString())) {
                                    GroupCache.getInstance().removeGroup(target);
                                    MessageCache.getInstance().clear(target, true);
                                    result = !from.equals(myId());
                                    return result;
                                }
                                Target mem = Target.obtain(uid, null, ChatType.CHAT);
                                GroupMember member = GroupCache.getInstance().getGroupMember(target, mem);
                                GroupCache.getInstance().removeMember(target, mem);
                                // When a removed member had identity 1, that identity is handed to
                                // the creator named in the notice.
                                if(member != null && member.getIdentity() == 1) {
                                    String creator = notice.getCreator();
                                    Target cre = Target.obtain(creator, null, ChatType.CHAT);
                                    GroupMember creator_mem = GroupCache.getInstance().getGroupMember(target, cre);
                                    creator_mem.setIdentity(1);
                                    GroupCache.getInstance().insertOrUpdate(creator_mem);
                                }
                            }
                            groupMemberList = GroupCache.getInstance().getMemberList(target);
                            TalkTransactionManager.getInstance().transactInQueue(new GroupAvatarTransaction(new GroupAvatarModel(groupMemberList)));
                            // Removals of other members update caches and the avatar but are never
                            // stored as messages.
                            result = false;
                        }
                        break;
                    case "1007":
                        if(members == null) {
                            result = false;
                        }else {
                            for (Notice.Member mem : notice.getMemberList()) {
                                groupMemberList.add(parse(target ,mem));
                            }
                            GroupCache.getInstance().insertGroupMember(groupMemberList);
                            groupMemberList = GroupCache.getInstance().getMemberList(target);
                            TalkTransactionManager.getInstance().transactInQueue(new GroupAvatarTransaction(new GroupAvatarModel(groupMemberList)));
                            result = true;
                        }
                        break;
                    case "1008":
                        if(members == null) {
                            result = false;
                        }else {
                            for (Notice.Member mem : notice.getMemberList()) {
                                groupMemberList.add(parse(target ,mem));
                            }
                            GroupCache.getInstance().insertGroupMember(groupMemberList);
                            groupMemberList = GroupCache.getInstance().getMemberList(target);
                            TalkTransactionManager.getInstance().transactInQueue(new GroupAvatarTransaction(new GroupAvatarModel(groupMemberList)));
                            result = true;
                        }
                        break;
                    // A profile change copies the new fields onto the cached profile and saves it;
                    // it updates only users already in the contact list and is never stored as a
                    // message.
                    case "2001":
                        UserProfileInfo newUserInfo = notice.getUserInfo();
                        if(newUserInfo == null) {
                            result = false;
                        }else {
                            UserProfileInfo oldUserInfo = ContactCache.getInstance().getUserInfoFromAllTalkList(String.valueOf(newUserInfo.getCid()), newUserInfo.getTelNo());
                            if(oldUserInfo == null) {
                                result = false;
                            }else {
                                oldUserInfo.setTelNo(newUserInfo.getTelNo());
                                oldUserInfo.setNetId(newUserInfo.getNetId());
                                oldUserInfo.setCountryCode(newUserInfo.getCountryCode());
                                oldUserInfo.setNick(newUserInfo.getNick());
                                oldUserInfo.setPicture(newUserInfo.getPicture());
                                oldUserInfo.setSex(newUserInfo.getSex());
                                oldUserInfo.setCootalkName(newUserInfo.getCootalkName());
                                ContactSaveManager.getInstance().insertCooTalkUserInfoToDatabase(oldUserInfo);
                                EventBus.getDefault().post(new TargetFresh(target));
                                result = false;
                            }
                        }
                        break;
                    default:
                        result = true;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = false;
            }
        }
        return result;
    }

    /**
     * Returns false for null content and for type "140"; "130" is stored only when its sender is
     * not the current user, compared by reference; every other type is stored.
     */
    private static boolean preloadBonusNotice(ChatMessage chatMessage) {
        boolean result = false;
        String content = chatMessage.getContent();
        if(content != null) {
            BonusNoticeMessage msg = new Gson().fromJson(content, BonusNoticeMessage.class);
            Target sender = Target.obtain(null, chatMessage.getSender(), ChatType.CHAT);
            switch (msg.getMsgType()) {
                case "110":
                    result = true;
                    break;
                case "120":
                    result = true;
                    break;
                case "130":
                    //当本人抢到红包的时候生成,此消息是临时消息不显示不入库
                    result = sender == SessionCache.getInstance().getSelf() ? false : true;
                    break;
                case "140":
                    //当发送红包的人亲自抢到红包的时候生成,此消息是临时消息不显示不入库
                    break;
                case "150":
                    result = true;
                    break;
                default:
                    result = true;
                    break;
            }
        }
        return result;
    }

    /**
     * Read receipts are never stored; a receipt whose referenced message is a BURN message removes
     * that message from the cache.
     */
    private static boolean preloadRead(ChatMessage chatMessage) {
        if (chatMessage.getExt()!=null){
            ExtMessage extMessage = new Gson().fromJson(chatMessage.getExt(), ExtMessage.class);
            String mssageId = extMessage.getMessageId();
            ChatMessage cm = MessageCache.getInstance().query(mssageId);
            if (cm.getMessageType()==MessageType.BURN.ordinal()){
               MessageCache.getInstance().remove(cm);
            }
        }
        return false;
    }

    /**
     * Moment notices go to the circle module according to the type in ext and are never stored;
     * unknown types are only logged.
     */
    private static boolean preloadMoment(ChatMessage chatMessage) {
        if ((chatMessage != null) && !TextUtils.isEmpty(chatMessage.getExt())) {
            ExtMessage extMessage = new Gson().fromJson(chatMessage.getExt(), ExtMessage.class);
            LogCatUtil.d(ChatUtil.class.getSimpleName(), "circle type=" + extMessage.getType());
            if (extMessage.getType() != null) {
                switch (extMessage.getType()) {
                    case "comment":
                        CircleNotifyCenter.getInstance().notifyComment(extMessage.getValue());
                        break;
                    case "dropComment":
                        CircleNotifyCenter.getInstance().notifyDropComment(extMessage.getValue());
                        break;
                    case "praise":
                        CircleNotifyCenter.getInstance().notifyPraise(extMessage.getValue());
                        break;
                    case "dropPraise":
                        CircleNotifyCenter.getInstance().notifyDropPraise(extMessage.getValue());
                        break;
                        default:break;

                }
                LogCatUtil.d(ChatUtil.class.getSimpleName(), "circle push=" + extMessage.getValue());
            }
        }
        return false;
    }

    /**
     * Marks the message named in ext as recalled, stamped with the recall message's time; the
     * recall message itself is never stored.
     */
    private static boolean preloadRecall(ChatMessage chatMessage) {
        if (chatMessage != null ) {
            ExtMessage extMessage = ExtMessage.fromJson(chatMessage.getExt());
            if (extMessage != null) {
                String origin_messageId = extMessage.getMessageId();
                MessageCache.getInstance().recall(origin_messageId, chatMessage.getTime());
            }

        }
        return false;
    }

    private static String getString(int resId) {
        return PushSdkUtils.getString(resId);
    }

    /**
     * 我的id
     */

    private static Long myId() {
        return SessionCache.getInstance().getUserId();
    }

    /**
     * 会话是否置顶
     */
    public static boolean isTop(Target target) {
        // Private chats are pinned when topFlag is 1, groups when the cached top flag is true, and
        // official accounts when their phone equals "0000"; any other chat type is not pinned.
        boolean result;
        switch (target.getChatType()) {
            case CHAT:
                UserProfileInfo info = InfoCache.getInstance().getUserInfo(target);
                if(info == null || info.getTopFlag() != 1) {
                    result = false;
                }else {
                    result = true;
                }
                break;
            case GROUP_CHAT:
                GroupInfo groupInfo = GroupCache.getInstance().getGroupInfo(target, true);
                if(groupInfo == null || groupInfo.getTop() == null || !groupInfo.getTop()) {
                    result = false;
                }else {
                    result = true;
                }
                break;
            case OFFICIAL:
                OfficialInfo officialInfo = InfoCache.getInstance().getOfficialInfo(target);
                if(officialInfo == null || !officialInfo.getTelNo().equals("0000")) {
                    result = false;
                }else {
                    result = true;
                }
                break;
            default:
                result = false;
                break;
        }
        return result;
    }


    /**
     * Builds a member row for the group in target; a non-numeric role makes Integer.valueOf throw,
     * and preloadNotice's catch then returns false.
     */
    private static GroupMember parse(Target target ,Notice.Member member) {
        return new GroupMember(target.getUid(),member.getCid(),member.getUserInfo().getTelNo(),Integer.valueOf(member.getRole()),member.getMemberNickName(),member.getUserInfo().getPicture());
    }
}
