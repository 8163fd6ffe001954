/*
 * Prepares chat data after login. OfficialManager is first initialized with the given context.
 * Then, unless the session check skips it, a background job preloads the chat cache and the
 * message cache and logs the session's TelNo into TalkTransactionManager. init returns as soon as
 * the job is handed to the executor, so callers cannot assume the caches are filled when it
 * returns.
 */
package com.ixsarex.cootalk.view.function.Initialize.localdataimplement;

import android.content.Context;

import com.ixsarex.cootalk.cache.ChatCache;
import com.ixsarex.cootalk.cache.MessageCache;
import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.transact.TalkTransactionManager;
import com.ixsarex.cootalk.view.function.Initialize.InitializeInterface;
import com.ixsarex.cootalk.view.function.officialAccounts.manager.OfficialManager;

import ixsarex.com.circle.utils.ThreadPoolManager;

public class ChatCacheInitialize implements InitializeInterface {

    private static ChatCacheInitialize chatCacheInitialize;

    public static ChatCacheInitialize getInstance() {
        if (chatCacheInitialize == null) {
            chatCacheInitialize = new ChatCacheInitialize();
        }
        return chatCacheInitialize;
    }

    private ChatCacheInitialize() {

    }

    @Override
    public void init(Context context) {
        // Runs on the caller's thread before the session check, so it happens even when the
        // preload is skipped or the check throws.
        OfficialManager.initialize(context);

        //被双终端踢下线时不加载聊天缓存
        try {
            // Only a phone reported by getSytaLorPhone skips the preload when kicked from a double
            // terminal; any other phone always loads. Any exception here is swallowed, leaving the
            // cache unloaded.
            if (SessionCache.getInstance().getSytaLorPhone()) {
                if (!SessionCache.getInstance().isDoubleTalkKicked()) {
                    initChatCache();
                }
            } else {
                initChatCache();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void clear(Context context) {

    }

    private void initChatCache() {
        // The job goes to the shared pool executor, so init does not wait for the preload or the
        // login.
        ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {

                // These three steps run in order on one worker thread: chat cache first, then
                // message cache, then the transaction manager login.
                ChatCache.getInstance().preload();
                MessageCache.getInstance().preload();
                TalkTransactionManager.getInstance().login(SessionCache.getInstance().getTelNo());

            }
        });
    }

}
