/*
 * Records the app's cache directory path in shared preferences and then queues a background task
 * that preloads the contact cache. The preference write happens on the calling thread before the
 * task is queued. The preload itself runs later on the thread pool, so init returns without
 * waiting for contacts to load.
 */
package com.ixsarex.cootalk.view.function.Initialize.localdataimplement;

import android.content.Context;

import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.utils.SharedPreferenceUtil;
import com.ixsarex.cootalk.view.function.Initialize.InitializeInterface;
import com.ixsarex.cootalk.view.function.contact.cache.ContactCache;

import ixsarex.com.circle.utils.AbstractTask;
import ixsarex.com.circle.utils.ThreadPoolManager;

//请求处理的预加载联系人逻辑
public class LocalContactsInitialize implements InitializeInterface  {

    private static LocalContactsInitialize localContactsInitialize;

    public static LocalContactsInitialize getInstance(){
        if(localContactsInitialize == null){
            localContactsInitialize = new LocalContactsInitialize();
        }

        return localContactsInitialize;
    }

    private LocalContactsInitialize(){

    }

    @Override
    public void init(final Context context) {
        // The absolute path of context.getCacheDir() is stored under the key simple_cache_dir, and
        // it is written before the preload task exists.
        SharedPreferenceUtil.getInstance().savePreference("simple_cache_dir", context.getCacheDir().getAbsolutePath());
        // The task is registered under the name contact_preload through addTask, which is paired
        // with the complete call below.
        ThreadPoolManager.getInstance().addTask(new AbstractTask("contact_preload") {
            @Override
            public void run() {
                try {
                    if (SessionCache.getInstance().getSytaLorPhone()) {
                        ContactCache.getInstance().preload();
                    } else {
                        ContactCache.getInstance().preload();
                    }
                } catch (Exception exce) {
                } finally {
                    // Being in finally, complete hands the task back to the pool whether the
                    // preload finishes or throws.
                    ThreadPoolManager.getInstance().complete(this);
                }

            }
        });

    }

    @Override
    public void clear(Context context) {

    }
}
