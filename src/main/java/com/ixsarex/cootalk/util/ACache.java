package com.ixsarex.cootalk.util;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A small disk cache of strings and Serializable objects, one file per key in a folder under the
 * app's cache dir. An entry put with a lifetime (seconds) reads as absent once it has expired
 * and its file is then deleted.
 * <p>
 * File layout: one header line with the expiry time in epoch milliseconds (-1 = never),
 * then the UTF-8 text or the Java serialization of the object.
 */
public class ACache {

    private static final String DEFAULT_NAME = "ACache";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final Map<String, ACache> instances = new HashMap<>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public static ACache get(Context ctx) {
        return get(ctx, DEFAULT_NAME);
    }

    public static ACache get(Context ctx, String cacheName) {
        return get(new File(ctx.getCacheDir(), cacheName));
    }

    private static synchronized ACache get(File cacheDir) {
        String path = cacheDir.getAbsolutePath();
        ACache cache = instances.get(path);
        if (cache == null) {
            cache = new ACache(cacheDir);
            instances.put(path, cache);
        }
        return cache;
    }

    // ---------------- strings ----------------

    public void put(String key, String value) {
        write(key, -1, value.getBytes(UTF8));
    }

    public void put(String key, String value, int saveTime) {
        write(key, saveTime < 0 ? -1 : expiry(saveTime), value.getBytes(UTF8));
    }

    /**
     * The text stored under key; null when absent or expired.
     */
    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, UTF8);
    }

    // ---------------- objects ----------------

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    /**
     * @param saveTime lifetime in seconds; -1 keeps the entry until it is removed
     */
    public void put(String key, Serializable value, int saveTime) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        write(key, saveTime < 0 ? -1 : expiry(saveTime), bytes.toByteArray());
    }

    /**
     * The object stored under key; null when absent, expired or not an object entry.
     */
    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores a contacts snapshot list (kept until replaced); it also reads back with getAsObject.
     */
    public void putContacts(String key, ArrayList<? extends Serializable> contacts) {
        put(key, contacts);
    }

    /**
     * The contacts snapshot list stored with putContacts; null when there is none.
     */
    public ArrayList<?> getContacts(String key) {
        Object value = getAsObject(key);
        return value instanceof ArrayList ? (ArrayList<?>) value : null;
    }

    public boolean remove(String key) {
        synchronized (this) {
            File file = fileOf(key);
            return file.exists() && file.delete();
        }
    }

    // ---------------- files ----------------

    private static long expiry(int saveTime) {
        return System.currentTimeMillis() + saveTime * 1000L;
    }

    private File fileOf(String key) {
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private synchronized void write(String key, long expiresAt, byte[] payload) {
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            return;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(fileOf(key));
            out.write((expiresAt + "\n").getBytes(UTF8));
            out.write(payload);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    private synchronized byte[] read(String key) {
        File file = fileOf(key);
        if (!file.exists()) {
            return null;
        }
        byte[] all;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            all = bytes.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
        int newline = -1;
        for (int i = 0; i < all.length; i++) {
            if (all[i] == '\n') {
                newline = i;
                break;
            }
        }
        if (newline < 0) {
            return null;
        }
        long expiresAt;
        try {
            expiresAt = Long.parseLong(new String(all, 0, newline, UTF8));
        } catch (NumberFormatException e) {
            return null;
        }
        if (expiresAt >= 0 && System.currentTimeMillis() >= expiresAt) {
            file.delete();
            return null;
        }
        byte[] payload = new byte[all.length - newline - 1];
        System.arraycopy(all, newline + 1, payload, 0, payload.length);
        return payload;
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
