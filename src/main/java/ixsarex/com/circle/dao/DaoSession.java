/*
 * Builds one DAO each for PublicMessage, Praise and Comment over a shared Database. It registers
 * them with the base session so that lookups by entity class find them. Each DaoConfig is cloned
 * from the map before its identity scope is set, so this session's entity cache lives in its own
 * copy of the config. clear empties those three caches.
 */
package ixsarex.com.circle.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig publicMessageDaoConfig;
    private final DaoConfig praiseDaoConfig;
    private final DaoConfig commentDaoConfig;

    private final PublicMessageDao publicMessageDao;
    private final PraiseDao praiseDao;
    private final CommentDao commentDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold a config for each of the three DAO classes; a missing one makes get
        // return null and the clone call throw.
        publicMessageDaoConfig = daoConfigMap.get(PublicMessageDao.class).clone();
        publicMessageDaoConfig.initIdentityScope(type);

        praiseDaoConfig = daoConfigMap.get(PraiseDao.class).clone();
        praiseDaoConfig.initIdentityScope(type);

        commentDaoConfig = daoConfigMap.get(CommentDao.class).clone();
        commentDaoConfig.initIdentityScope(type);

        // Each DAO is built only after its config has an identity scope, and takes this session as
        // its owner.
        publicMessageDao = new PublicMessageDao(publicMessageDaoConfig, this);
        praiseDao = new PraiseDao(praiseDaoConfig, this);
        commentDao = new CommentDao(commentDaoConfig, this);

        registerDao(PublicMessage.class, publicMessageDao);
        registerDao(Praise.class, praiseDao);
        registerDao(Comment.class, commentDao);
    }

    /**
     * Drops cached entities from the three identity scopes without touching database rows, so
     * later loads read from the database again.
     */
    public void clear() {
        publicMessageDaoConfig.clearIdentityScope();
        praiseDaoConfig.clearIdentityScope();
        commentDaoConfig.clearIdentityScope();
    }

    public PublicMessageDao getPublicMessageDao() {
        return publicMessageDao;
    }

    public PraiseDao getPraiseDao() {
        return praiseDao;
    }

    public CommentDao getCommentDao() {
        return commentDao;
    }

}
