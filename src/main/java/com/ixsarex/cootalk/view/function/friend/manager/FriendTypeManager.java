/*
 * Keeps one lazily created instance, built on the first getInstance call, whose two private
 * user-type lookups each return 0.
 */
package com.ixsarex.cootalk.view.function.friend.manager;

public class FriendTypeManager {

    private static FriendTypeManager instance;

    public static FriendTypeManager getInstance() {
        if (instance == null) {
            instance = new FriendTypeManager();
        }
        return instance;
    }

    private int getUserTypeByUserID(){
        return 0;
    }

    private int getUserTypeByUserPhone(){
        return 0;
    }

}
