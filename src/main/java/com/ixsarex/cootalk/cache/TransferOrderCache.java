/*
 * Caches transfer orders in memory in front of the database table TABLE_TRANSFER_ORDER. It keeps a
 * map by transfer ID for lookup and a list in insertion order for history. getOrder fills the
 * cache lazily from the table, saveOrder writes the table first and then the cache, and
 * loadLocalTransferOrder merges all stored rows on a pool thread. Both containers hold the same
 * order objects and change together under the instance lock, so each ID appears once in the list.
 */
package com.ixsarex.cootalk.cache;

import android.text.TextUtils;

import com.ixsarex.cootalk.utils.LogCatUtil;
import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.TransferOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ixsarex.com.circle.utils.ThreadPoolManager;

/**
 * 交易订单缓存
 */
public class TransferOrderCache {
    private static TransferOrderCache instance;
    /**
     * Keyed by transfer ID; every value here is also in transferOrders.
     */
    private Map<String, TransferOrder> cache = new HashMap<>();
    private List<TransferOrder> transferOrders = new ArrayList<>();

    /**
     * Drops the singleton so the next getInstance call starts with empty containers.
     */
    public static void reset() {
        instance = null;
    }

    public static synchronized TransferOrderCache getInstance() {
        if (instance == null) {
            instance = new TransferOrderCache();
        }

        return instance;
    }

    private TransferOrderCache() {
    }

    public synchronized TransferOrder getOrder(String transferId) {
        if (transferId == null) {
            return null;
        }

        TransferOrder order = cache.get(transferId);
        if (order == null) {
            order = Database.Tables.TABLE_TRANSFER_ORDER
                    .queryByKey(transferId);

            // Rechecks the key so an ID is never added to the list twice.
            if (order != null && (!cache.containsKey(transferId))) {
                cache.put(transferId, order);
                transferOrders.add(order);
            }
        }
        return order;
    }

    public synchronized boolean saveOrder(TransferOrder order) {
        if (order == null) {
            return false;
        }
        String transferId = order.getTransferId();
        if (TextUtils.isEmpty(transferId)) {
            return false;
        }
        Database.Tables.TABLE_TRANSFER_ORDER.insertOrReplace(order);

        // If the ID was cached, the new object takes the old one's place in the list, keeping
        // history order; a new ID is appended at the end.
        TransferOrder old = cache.put(transferId, order);
        int index = old == null ? -1 : transferOrders.indexOf(old);
        if (index >= 0) {
            transferOrders.set(index, order);
        } else {
            transferOrders.add(order);
        }
        return true;
    }

    /**
     * 加载本地交易历史记录至缓存中
     */
    public void loadLocalTransferOrder() {
        ThreadPoolManager.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                List<TransferOrder> localTransferOrder = Database.Tables.TABLE_TRANSFER_ORDER.queryAll();
                if (localTransferOrder != null && localTransferOrder.size() > 0) {
                    // The database read runs outside the lock and only the merge holds it; IDs
                    // already cached keep their in-memory object.
                    synchronized (TransferOrderCache.this) {
                        for (TransferOrder order : localTransferOrder) {
                            String transferId = order.getTransferId();
                            if (!cache.containsKey(transferId)) {
                                cache.put(transferId, order);
                                transferOrders.add(order);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取所有的交易历史记录
     *
     * @return 所有交易历史记录
     */
    public List<TransferOrder> getAllTransferOrder() {
        if (transferOrders == null || transferOrders.size() == 0) {
            transferOrders = new ArrayList<>();
        }
        return transferOrders;
    }

    /**
     * 清空缓存
     */
    public void clearCache() {
        // Only the list is emptied and the map keeps its entries, so getOrder still answers from
        // the map without putting those orders back into the list.
        if (transferOrders != null && transferOrders.size() > 0) {
            LogCatUtil.d("TransferOrderCache", "clearCache");
            transferOrders.clear();
        }
    }

    /**
     * Collects up to five distinct phone numbers in list order; for example, numbers A, A, B, C,
     * D, E, F give A, B, C, D, E.
     */
    public List<String> getRecentExchangeNumber() {
        List<String> recentNumber = new ArrayList<>();
        if (transferOrders != null && transferOrders.size() > 0) {
            for (TransferOrder order : transferOrders) {
                if (recentNumber.size() < 5) {
                    String telNo = order.getTelNo();
                    if (recentNumber.contains(telNo)) {
                        continue;
                    } else {
                        recentNumber.add(telNo);
                    }
                }
            }
        }
        return recentNumber;
    }
}
