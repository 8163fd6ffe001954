package com.ixsarex.databasesdk.table.greendao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Common access to one greenDAO table. The DAO is handed in by Database.login() through setDao(),
 * so each call works on the database of the user logged in at that moment.
 *
 * @param <T> entity
 * @param <K> primary key
 * @param <D> the entity's DAO
 */
public abstract class BaseGreenDaoTable<T, K, D extends AbstractDao<T, K>> {
    protected final Executor threadPool;
    private volatile D dao;

    public BaseGreenDaoTable(Executor threadPool) {
        this.threadPool = threadPool;
    }

    /**
     * The key column, used by the key lookups.
     */
    protected abstract Property primaryKey();

    public void setDao(D dao) {
        this.dao = dao;
    }

    public D getDao() {
        if (dao == null) throw new NullPointerException("please login database by username before");
        return dao;
    }

    public QueryBuilder<T> queryBuilder() {
        return getDao().queryBuilder();
    }

    public long insert(T object) {
        return getDao().insert(object);
    }

    public boolean insertInTx(List<T> objects) {
        boolean success = false;
        try {
            getDao().insertInTx(objects);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public long insertOrReplace(T object) {
        return getDao().insertOrReplace(object);
    }

    public void insertOrReplaceInTx(List<T> objects) {
        getDao().insertOrReplaceInTx(objects);
    }

    public void update(T object) {
        getDao().update(object);
    }

    public void updateInTx(List<T> objects) {
        getDao().updateInTx(objects);
    }

    public boolean delete(T object) {
        boolean success = false;
        try {
            getDao().delete(object);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    public void deleteByKey(K key) {
        getDao().deleteByKey(key);
    }

    public void deleteByKeyInTx(List<K> keys) {
        getDao().deleteByKeyInTx(keys);
    }

    public void deleteAll() {
        getDao().deleteAll();
    }

    public T queryByKey(K key) {
        return key == null ? null : queryBuilder().where(primaryKey().eq(key)).unique();
    }

    /** All rows; null while no user's database is open (before a login), as the callers expect. */
    public List<T> queryAll() {
        return dao == null ? null : dao.loadAll();
    }
}
