/*
 * Keeps one shared fragment per tab index in a static map that is created lazily. createFragment
 * returns the cached instance for an index or creates and stores it, so repeated calls with the
 * same index yield the same object until clear empties the map. getFragmentMap hands out the live
 * map itself, which is null until createFragment or clear has run once.
 */
package com.ixsarex.cootalk.view.fragment;

import com.ixsarex.cootalk.view.fragment.impl.CallFragment;
import com.ixsarex.cootalk.view.fragment.impl.ChatListFragment;
import com.ixsarex.cootalk.view.fragment.impl.FriendFragment;
import com.ixsarex.cootalk.view.fragment.impl.SettingsFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Fragment 工厂
 */

public class FragmentFactory {

    private static Map<Integer,BaseFragment> fragmentMap = null;
    public static final int FRAGMENT_CHAT_LIST = 0;
    public static final int FRAGMENT_CALL = 1;
    public static final int FRAGMENT_CONTACT = 2;
    public static final int FRAGMENT_SETTING = 3;

    public static BaseFragment createFragment(int index){
        if (fragmentMap==null){
            fragmentMap = newMap();
        }
        BaseFragment fragment;
        // Every case follows the same pattern, for example two calls with FRAGMENT_CALL return the
        // same CallFragment.
        switch (index){
            case FRAGMENT_CHAT_LIST:
                fragment = fragmentMap.get(index);
                if (fragment==null){
                    fragment = new ChatListFragment();
                    fragmentMap.put(index,fragment);
                }
                break;
            case FRAGMENT_CALL:
                fragment = fragmentMap.get(index);
                if (fragment==null){
                    fragment = new CallFragment();
                    fragmentMap.put(index,fragment);
                }
                break;
            case FRAGMENT_CONTACT:
                fragment = fragmentMap.get(index);
                if (fragment==null){
                    fragment = new FriendFragment();
                    fragmentMap.put(index,fragment);
                }
                break;
            case FRAGMENT_SETTING:
                fragment = fragmentMap.get(index);
                if (fragment==null){
                    fragment = new SettingsFragment();
                    fragmentMap.put(index,fragment);
                }
                break;
            // Indexes other than 0 to 3 get null, and nothing is stored for them.
            default:
                fragment = null;
        }
        return fragment;
    }

    public static Map<Integer, BaseFragment> getFragmentMap() {
        return fragmentMap;
    }

    /**
     * Creating the map before clearing means that afterwards getFragmentMap returns an empty map
     * rather than null.
     */
    public static void clear(){
        if (fragmentMap==null){
            fragmentMap = newMap();
        }
        fragmentMap.clear();
    }

    private static Map<Integer, BaseFragment> newMap(){
        // HashMap rounds the capacity 5 up to 8, so the four possible entries fit without a
        // resize.
        return new HashMap<>(5);
    }
}
