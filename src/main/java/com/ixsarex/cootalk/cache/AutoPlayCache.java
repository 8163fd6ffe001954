/*
 * Lazily created singleton that holds a current Target, starting as Target.emptyTarget, and an
 * initially empty ChatMessage list; getInstance builds the instance on its first call.
 */
package com.ixsarex.cootalk.cache;

import com.ixsarex.cootalk.view.function.contact.Target;
import com.ixsarex.databasesdk.bean.ChatMessage;

import java.util.ArrayList;
import java.util.List;

public class AutoPlayCache {

    private static AutoPlayCache instance;
    private Target currentTarget = Target.emptyTarget;

    private List<ChatMessage> list = new ArrayList<>();

    private AutoPlayCache() {
    }

    public static AutoPlayCache getInstance() {
        if (instance == null) {
            instance = new AutoPlayCache();
        }
        return instance;
    }

    public static void register(Target target) {

    }

}
