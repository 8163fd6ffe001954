package com.ixsarex.databasesdk.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.ixsarex.databasesdk.bean.Chat;
import com.ixsarex.databasesdk.bean.ChatMessage;
import com.ixsarex.databasesdk.bean.GroupInfo;
import com.ixsarex.databasesdk.bean.GroupMember;
import com.ixsarex.databasesdk.bean.MCTContacts;
import com.ixsarex.databasesdk.bean.MsgRecCache;
import com.ixsarex.databasesdk.bean.NewFriend;
import com.ixsarex.databasesdk.bean.ServerRequestCache;
import com.ixsarex.databasesdk.bean.TransferOrder;
import com.ixsarex.databasesdk.bean.UserInfo;

// Written by hand in the form greenDAO 3 generates its DaoSession.
/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chatDaoConfig;
    private final DaoConfig chatMessageDaoConfig;
    private final DaoConfig groupInfoDaoConfig;
    private final DaoConfig groupMemberDaoConfig;
    private final DaoConfig mCTContactsDaoConfig;
    private final DaoConfig msgRecCacheDaoConfig;
    private final DaoConfig newFriendDaoConfig;
    private final DaoConfig serverRequestCacheDaoConfig;
    private final DaoConfig transferOrderDaoConfig;
    private final DaoConfig userInfoDaoConfig;

    private final ChatDao chatDao;
    private final ChatMessageDao chatMessageDao;
    private final GroupInfoDao groupInfoDao;
    private final GroupMemberDao groupMemberDao;
    private final MCTContactsDao mCTContactsDao;
    private final MsgRecCacheDao msgRecCacheDao;
    private final NewFriendDao newFriendDao;
    private final ServerRequestCacheDao serverRequestCacheDao;
    private final TransferOrderDao transferOrderDao;
    private final UserInfoDao userInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        chatDaoConfig = daoConfigMap.get(ChatDao.class).clone();
        chatDaoConfig.initIdentityScope(type);

        chatMessageDaoConfig = daoConfigMap.get(ChatMessageDao.class).clone();
        chatMessageDaoConfig.initIdentityScope(type);

        groupInfoDaoConfig = daoConfigMap.get(GroupInfoDao.class).clone();
        groupInfoDaoConfig.initIdentityScope(type);

        groupMemberDaoConfig = daoConfigMap.get(GroupMemberDao.class).clone();
        groupMemberDaoConfig.initIdentityScope(type);

        mCTContactsDaoConfig = daoConfigMap.get(MCTContactsDao.class).clone();
        mCTContactsDaoConfig.initIdentityScope(type);

        msgRecCacheDaoConfig = daoConfigMap.get(MsgRecCacheDao.class).clone();
        msgRecCacheDaoConfig.initIdentityScope(type);

        newFriendDaoConfig = daoConfigMap.get(NewFriendDao.class).clone();
        newFriendDaoConfig.initIdentityScope(type);

        serverRequestCacheDaoConfig = daoConfigMap.get(ServerRequestCacheDao.class).clone();
        serverRequestCacheDaoConfig.initIdentityScope(type);

        transferOrderDaoConfig = daoConfigMap.get(TransferOrderDao.class).clone();
        transferOrderDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        chatDao = new ChatDao(chatDaoConfig, this);
        chatMessageDao = new ChatMessageDao(chatMessageDaoConfig, this);
        groupInfoDao = new GroupInfoDao(groupInfoDaoConfig, this);
        groupMemberDao = new GroupMemberDao(groupMemberDaoConfig, this);
        mCTContactsDao = new MCTContactsDao(mCTContactsDaoConfig, this);
        msgRecCacheDao = new MsgRecCacheDao(msgRecCacheDaoConfig, this);
        newFriendDao = new NewFriendDao(newFriendDaoConfig, this);
        serverRequestCacheDao = new ServerRequestCacheDao(serverRequestCacheDaoConfig, this);
        transferOrderDao = new TransferOrderDao(transferOrderDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);

        registerDao(Chat.class, chatDao);
        registerDao(ChatMessage.class, chatMessageDao);
        registerDao(GroupInfo.class, groupInfoDao);
        registerDao(GroupMember.class, groupMemberDao);
        registerDao(MCTContacts.class, mCTContactsDao);
        registerDao(MsgRecCache.class, msgRecCacheDao);
        registerDao(NewFriend.class, newFriendDao);
        registerDao(ServerRequestCache.class, serverRequestCacheDao);
        registerDao(TransferOrder.class, transferOrderDao);
        registerDao(UserInfo.class, userInfoDao);
    }
    
    public void clear() {
        chatDaoConfig.clearIdentityScope();
        chatMessageDaoConfig.clearIdentityScope();
        groupInfoDaoConfig.clearIdentityScope();
        groupMemberDaoConfig.clearIdentityScope();
        mCTContactsDaoConfig.clearIdentityScope();
        msgRecCacheDaoConfig.clearIdentityScope();
        newFriendDaoConfig.clearIdentityScope();
        serverRequestCacheDaoConfig.clearIdentityScope();
        transferOrderDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
    }

    public ChatDao getChatDao() {
        return chatDao;
    }

    public ChatMessageDao getChatMessageDao() {
        return chatMessageDao;
    }

    public GroupInfoDao getGroupInfoDao() {
        return groupInfoDao;
    }

    public GroupMemberDao getGroupMemberDao() {
        return groupMemberDao;
    }

    public MCTContactsDao getMCTContactsDao() {
        return mCTContactsDao;
    }

    public MsgRecCacheDao getMsgRecCacheDao() {
        return msgRecCacheDao;
    }

    public NewFriendDao getNewFriendDao() {
        return newFriendDao;
    }

    public ServerRequestCacheDao getServerRequestCacheDao() {
        return serverRequestCacheDao;
    }

    public TransferOrderDao getTransferOrderDao() {
        return transferOrderDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

}
