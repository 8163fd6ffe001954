/*
 * Stand-in for Mob ShareSDK 2.x (cn.sharesdk:ShareSDK), which is not served: the outcome of a
 * platform action.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
