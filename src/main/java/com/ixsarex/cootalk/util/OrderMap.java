package com.ixsarex.cootalk.util;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * A map whose entries stay sorted by their values' natural order (Chat: pinned first, then
 * newest; UserProfileInfo: by name), with positional access for list adapters: keyAt, valueAt,
 * indexOfKey. Entries with equal values keep their insertion order. Putting an existing key
 * replaces its value and places the entry again. Iteration follows the sorted order.
 * Values must be Comparable. Not thread-safe.
 */
public class OrderMap<K, V> extends AbstractMap<K, V> {

    private final Map<K, V> map = new HashMap<>();

    private final List<K> keys = new ArrayList<>();

    private transient Set<Entry<K, V>> entrySet;

    public OrderMap() {
    }

    @Override
    public int size() {
        return keys.size();
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public V get(Object key) {
        return map.get(key);
    }

    @Override
    public V put(K key, V value) {
        V old = null;
        if (map.containsKey(key)) {
            keys.remove(indexOfKey(key));
            old = map.remove(key);
        }
        int index = insertionIndex(value);
        keys.add(index, key);
        map.put(key, value);
        return old;
    }

    @Override
    public V remove(Object key) {
        if (!map.containsKey(key)) {
            return null;
        }
        keys.remove(indexOfKey(key));
        return map.remove(key);
    }

    @Override
    public void clear() {
        keys.clear();
        map.clear();
    }

    /**
     * Position of key in the sorted order, or -1 when it is absent.
     */
    public int indexOfKey(Object key) {
        if (!map.containsKey(key)) {
            return -1;
        }
        for (int i = 0; i < keys.size(); i++) {
            K k = keys.get(i);
            if (k == null ? key == null : k.equals(key)) {
                return i;
            }
        }
        return -1;
    }

    public K keyAt(int index) {
        return keys.get(index);
    }

    public V valueAt(int index) {
        return map.get(keys.get(index));
    }

    /**
     * After the last entry whose value is not greater than value (binary search), so equal
     * values keep insertion order.
     */
    private int insertionIndex(V value) {
        int low = 0;
        int high = keys.size();
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (compare(map.get(keys.get(mid)), value) <= 0) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return low;
    }

    @SuppressWarnings("unchecked")
    private int compare(V a, V b) {
        if (a == null) {
            return b == null ? 0 : 1;
        }
        if (b == null) {
            return -1;
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        if (entrySet == null) {
            entrySet = new AbstractSet<Entry<K, V>>() {
                @Override
                public Iterator<Entry<K, V>> iterator() {
                    return new EntryIterator();
                }

                @Override
                public int size() {
                    return keys.size();
                }
            };
        }
        return entrySet;
    }

    private class EntryIterator implements Iterator<Entry<K, V>> {
        private int next = 0;
        private K last;
        private boolean canRemove = false;

        @Override
        public boolean hasNext() {
            return next < keys.size();
        }

        @Override
        public Entry<K, V> next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            last = keys.get(next++);
            canRemove = true;
            return new SimpleImmutableEntry<>(last, map.get(last));
        }

        @Override
        public void remove() {
            if (!canRemove) {
                throw new IllegalStateException();
            }
            OrderMap.this.remove(last);
            next--;
            canRemove = false;
        }
    }
}
