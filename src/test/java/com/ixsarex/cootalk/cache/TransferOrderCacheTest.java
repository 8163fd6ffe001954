package com.ixsarex.cootalk.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.ixsarex.databasesdk.Database;
import com.ixsarex.databasesdk.bean.TransferOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferOrderCacheTest {

    private static TransferOrder order(String id, String telNo) {
        TransferOrder order = new TransferOrder();
        order.setTransferId(id);
        order.setTelNo(telNo);
        order.setTransferType(2102);
        order.setStatus(0);
        return order;
    }

    @Test
    public void ordersAreKeptPerUserAndGiveFiveRecentNumbers() {
        Database.initialize(RuntimeEnvironment.getApplication());
        Database.login("0086138100");
        TransferOrderCache.reset();
        TransferOrderCache cache = TransferOrderCache.getInstance();
        String[] tels = {"001", "002", "001", "003", "004", "005", "006"};
        for (int i = 0; i < tels.length; i++) {
            cache.saveOrder(order("t" + i, tels[i]));
        }
        assertFalse(cache.saveOrder(order("", "007")));
        assertEquals(Arrays.asList("001", "002", "003", "004", "005"), cache.getRecentExchangeNumber());

        // A new cache reads the order back from the user's database.
        TransferOrderCache.reset();
        TransferOrder stored = TransferOrderCache.getInstance().getOrder("t3");
        assertEquals("003", stored.getTelNo());
        assertEquals(Integer.valueOf(2102), stored.getTransferType());
        assertEquals(Arrays.asList("003"), TransferOrderCache.getInstance().getRecentExchangeNumber());
    }

    @Test
    public void savingAnUpdatedOrderReplacesTheCachedOne() {
        Database.initialize(RuntimeEnvironment.getApplication());
        Database.login("0086138101");
        TransferOrderCache.reset();
        TransferOrderCache cache = TransferOrderCache.getInstance();
        cache.saveOrder(order("u1", "001"));
        TransferOrder paid = order("u1", "001");
        paid.setStatus(1);
        cache.saveOrder(paid);
        assertEquals(Integer.valueOf(1), cache.getOrder("u1").getStatus());
        assertEquals(1, cache.getAllTransferOrder().size());
    }
}
