/*
 * Caches message bodies keyed by the String MessageId, with Mode stored alongside each body. Apart
 * from what the base table offers, it adds one substring search over MessageBody. queryLike wraps
 * the given text as %text% in a LIKE pattern, returns every matching row, and gives an empty list
 * if the query fails.
 */
package com.ixsarex.databasesdk.table.greendao;

import com.ixsarex.databasesdk.bean.MsgRecCache;
import com.ixsarex.databasesdk.dao.MsgRecCacheDao;
import com.ixsarex.databasesdk.dao.MsgRecCacheDao.Properties;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import org.greenrobot.greendao.Property;

public class TableMsgRecCache extends BaseGreenDaoTable<MsgRecCache, String, MsgRecCacheDao> {
    public static final Property MessageId = Properties.MessageId;
    public static final Property MessageBody = Properties.MessageBody;
    public static final Property Mode = Properties.Mode;

    public TableMsgRecCache(Executor threadPool) {
        super(threadPool);
    }

    @Override
    protected Property primaryKey() {
        return MessageId;
    }

    public List<MsgRecCache> queryLike(String number) {
        List<MsgRecCache> queries;
        try {
            // There is no ORDER BY, so rows come back in whatever order SQLite picks.
            queries = queryBuilder().where(MsgRecCacheDao.Properties.MessageBody.like("%" + number + "%")).list();
        } catch (Exception e) {
            e.printStackTrace();
            queries = new ArrayList<>();
        }
        return queries;
    }


}
