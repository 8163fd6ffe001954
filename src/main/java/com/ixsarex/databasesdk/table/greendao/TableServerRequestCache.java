/*
 * Wraps ServerRequestCacheDao as a table keyed by the String RequestID and exposes its columns as
 * Property constants. It also adds a bulk delete for entries whose IDs match the custom prefix
 * pattern.
 */
package com.ixsarex.databasesdk.table.greendao;

import com.ixsarex.databasesdk.bean.ServerRequestCache;
import com.ixsarex.databasesdk.dao.ServerRequestCacheDao;

import java.util.concurrent.Executor;

import org.greenrobot.greendao.Property;

public class TableServerRequestCache extends BaseGreenDaoTable<ServerRequestCache, String, ServerRequestCacheDao> {

    public static final Property RequestID = ServerRequestCacheDao.Properties.RequestID;
    public static final Property Type = ServerRequestCacheDao.Properties.Type;
    public static final Property Time = ServerRequestCacheDao.Properties.Time;
    public static final Property OldName = ServerRequestCacheDao.Properties.OldName;
    public static final Property Detail = ServerRequestCacheDao.Properties.Detail;

    public TableServerRequestCache(Executor threadPool) {
        super(threadPool);
    }

    @Override
    protected Property primaryKey() {
        return RequestID;
    }

    /**
     * Deletes through SQL LIKE the requests whose RequestID starts with "custom_".
     */
    public void deleteByCustomServerID(){
        // The delete runs as one SQL statement and does not detach entities already loaded into
        // the DAO's identity scope, so in-memory copies may outlive their rows. Failures are only
        // printed.
        try {
            queryBuilder().where(RequestID.like("custom_%"))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
