package com.ixsarex.cootalk.util;

import static org.junit.Assert.assertEquals;

import com.ixsarex.databasesdk.bean.Chat;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderMapTest {

    private static Chat chat(long id, boolean top) {
        Chat chat = new Chat(id);
        chat.setTop(top);
        return chat;
    }

    /**
     * The chat list order ChatCache relies on: pinned chats first, then newest (highest id);
     * re-putting a key places it again and indexOfKey follows.
     */
    @Test
    public void chatsStaySortedByValue() {
        OrderMap<String, Chat> map = new OrderMap<>();
        map.put("a", chat(1, false));
        map.put("b", chat(3, false));
        map.put("c", chat(2, true));
        assertEquals("c", map.keyAt(0));
        assertEquals("b", map.keyAt(1));
        assertEquals("a", map.keyAt(2));

        map.put("a", chat(4, false));
        assertEquals(1, map.indexOfKey("a"));
        assertEquals(3, map.size());
        assertEquals(-1, map.indexOfKey("zz"));

        map.remove("c");
        assertEquals("a", map.keyAt(0));
        assertEquals(4L, (long) map.valueAt(0).getId());

        List<String> iterated = new ArrayList<>();
        for (Map.Entry<String, Chat> e : map.entrySet()) {
            iterated.add(e.getKey());
        }
        assertEquals("[a, b]", iterated.toString());
    }

    /**
     * Equal values keep insertion order (CreateGroupPresenter's letter tags).
     */
    @Test
    public void equalValuesKeepInsertionOrder() {
        OrderMap<String, String> map = new OrderMap<>();
        map.put("x", "B");
        map.put("y", "A");
        map.put("z", "B");
        map.put("w", "A");
        assertEquals("y", map.keyAt(0));
        assertEquals("w", map.keyAt(1));
        assertEquals("x", map.keyAt(2));
        assertEquals("z", map.keyAt(3));
    }
}
