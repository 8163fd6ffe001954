/*
 * Filters group members by a keyword off the main thread and hands the result to a listener.
 * search stores the listener and runs filterGroupMember on ThreadManager's short pool.
 * callBackContactFilter then posts the result through a static Handler created on the first
 * construction. The listener is one field of the shared instance, so a later search replaces it,
 * and the result of an earlier search is delivered to the newer listener.
 */
package com.ixsarex.cootalk.view.function.chat.group.manager;

import android.os.Handler;

import com.ixsarex.cootalk.manager.ThreadManager;
import com.ixsarex.databasesdk.bean.GroupMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * des:群内成员的过滤
 */

public class GroupFilterManager {

    private static GroupFilterManager instance;
    private static Handler handler;
    private OnGroupMemberFilterListener listener;

    public GroupFilterManager() {
        if (handler == null)
            handler = new Handler();
    }
    public static GroupFilterManager getInstance() {
        if (instance == null)
            instance = new GroupFilterManager();
        return instance;
    }
    public interface OnGroupMemberFilterListener {
        void onFilterSuccess(List<GroupMember> groupMemberList);
    }

    public void search(final String keyword, final List<GroupMember> groupMemberList,
                       OnGroupMemberFilterListener listener) {

        this.listener = listener;
        ThreadManager.getShortPool().execute(new Runnable() {

            @Override
            public void run() {
                callBackContactFilter(filterGroupMember(keyword, groupMemberList));
            }
        });
    }
    private void callBackContactFilter(final List<GroupMember> contactList) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFilterSuccess(contactList);
            }
        });
    }
    private List<GroupMember> filterGroupMember(String keyword, List<GroupMember> groupMemb) {
        List<GroupMember> filterList = new ArrayList<>();
        //正则取开头是数字的，数字里可能带‘-’，需取消。
        if (keyword.matches("^([0-9]|[/+]).*")) {
            String simpleStr = keyword.replaceAll("\\-|\\s", "");
            for (GroupMember con : groupMemb) {
                if (con.getRemark() != null && con.getUserTelNum() != null) {

                    if (con.getUserTelNum().contains(simpleStr) || con.getRemark().contains(keyword)) {
                        // This check keeps a member from being added twice when the input list
                        // holds equal entries.
                        if (!filterList.contains(con))
                            filterList.add(con);
                    }
                }
            }
        } else {
            // Other keywords match only the remark, ignoring case. An empty keyword fails the
            // regex and lands here, which matches every member that has both a remark and a
            // number.
            for (GroupMember con : groupMemb) {
                if (con.getUserTelNum() != null) {
                    if (con.getRemark() != null) {
                        if (con.getRemark().toLowerCase(Locale.CHINESE).contains(keyword.toLowerCase(Locale.CHINESE))) {
                            if (!filterList.contains(con))
                                filterList.add(con);
                        }
                    }
                }
            }
        }
        return filterList;
    }
}
