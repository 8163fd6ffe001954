package com.ixsarex.cootalk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ACacheTest {

    /**
     * An entry put with a lifetime (NearByPeopleActivity's location, ACacheConstant's last write
     * time) reads back until it expires, then reads as absent; entries without one stay.
     */
    @Test
    public void timedEntryExpires() throws Exception {
        ACache cache = ACache.get(RuntimeEnvironment.getApplication());
        cache.put("lon", "104.06", 1);
        ArrayList<String> list = new ArrayList<>();
        list.add("kept");
        cache.put("list", list);
        assertEquals("104.06", cache.getAsString("lon"));

        Thread.sleep(1100);
        assertNull(cache.getAsString("lon"));
        assertEquals(list, cache.getAsObject("list"));

        cache.remove("list");
        assertNull(cache.getAsObject("list"));
    }
}
