/*
 * Builds a combined group avatar from up to nine member portraits and saves it as an image file,
 * returning its path. Member lists come from either server group data or database rows. Each list
 * is turned into icon URLs, with the bundled default avatar standing in for blank ones. The URLs
 * are then loaded as bitmaps, merged by GroupBitmapUtil and written to
 * FilePathConstant.GROUP_ICON_PATH. initialize must run first, because it fills the default URL
 * and creates the handler that the asynchronous variant posts results through.
 */
package com.ixsarex.cootalk.view.function.person.group;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;

import com.ixsarex.cootalk.R;
import com.ixsarex.cootalk.constant.FilePathConstant;
import com.ixsarex.cootalk.manager.ThreadManager;
import com.ixsarex.cootalk.model.UserProfileInfo;
import com.ixsarex.cootalk.model.chat.group.GroupData;
import com.ixsarex.databasesdk.bean.GroupMember;
import com.ixsarex.imagesdk.SimpleImage;
import com.ixsarex.imagesdk.util.GroupBitmapUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupIconManager {

    /**
     * Created in initialize, so it is bound to the looper of the thread that called initialize;
     * listener callbacks run on that thread.
     */
    private static Handler handler;
    private static String GROUP_ICON_NAME = "group_";
    /**
     * Stays empty until initialize runs, so fallback portraits used before then point at an empty
     * URL.
     */
    private static String USER_DEFAULT_ICON_URL = "";

    public interface CreateIconListener {
        void onCreateSuccess(String groupIcon);
    }

    public static void initialize(Context context) {
        // Builds an android.resource URI of the form package/type/entry, which SimpleImage can
        // load like any other URL.
        USER_DEFAULT_ICON_URL = "android.resource://" + context.getResources().getResourcePackageName(R.drawable.default_user_avatar) + "/" +
                context.getResources().getResourceTypeName(R.drawable.default_user_avatar) + "/"
                + context.getResources().getResourceEntryName(R.drawable.default_user_avatar);

        handler = new Handler();
    }

    public static String getGroupIconSync(GroupData.HttpGroupInfo groupInfo) {
        String iconPath = "";
        if (groupInfo != null) {
            List<String> userIconStrList = getGroupMemberIconList(groupInfo.getMemberList());
            iconPath = getGroupIconSync(userIconStrList, groupInfo.getGroupId());
        }
        return iconPath;
    }

    public static String getGroupIconSync(List<String> groupMemberIconList, String groupID) {
        Bitmap groupIcon = null;
        List<Bitmap> userIconBitmapList = getBitmapList(groupMemberIconList);
        try {
            groupIcon = createBitmap(userIconBitmapList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Adding the current milliseconds modulo 10000 gives a fresh name each time, so a cached
        // older file is not reused. For example, groupID "g1" at a time ending in ...345678 gives
        // "g15678". A null merged bitmap, from an exception or a failed merge, yields "".
        return saveBitmapToLocal(groupIcon, groupID + (System.currentTimeMillis() % 10000));
    }

    public static String getIconSync(List<GroupMember> memberList, String groupID) {
        String iconPath = "";
        // An empty or null member list returns "" without building any image.
        if (memberList != null && memberList.size() > 0) {
            List<String> groupIconList = getGroupMemberIconListFromDataBase(memberList);
            iconPath = getGroupIconSync(groupIconList, groupID);
        }
        return iconPath;
    }

    /**
     * The composition runs on the short thread pool. The resulting path, which may be "", is
     * delivered on the handler's thread.
     */
    public static void getGroupIcon(final List<String> groupMemberIconStrList, final String groupID, final CreateIconListener listener) {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                final String url = getGroupIconSync(groupMemberIconStrList, groupID);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCreateSuccess(url);
                    }
                });

            }
        });
    }

    private static List<String> getGroupMemberIconList(List<GroupData.HttpGroupInfo.Member> groupMemberList) {
        List<String> userIconStrList = new ArrayList<>();
        for (int i = 0; i < groupMemberList.size(); i++) {
            GroupData.HttpGroupInfo.Member member = groupMemberList.get(i);
            if (member != null) {
                UserProfileInfo info = member.getUserInfo();
                if (info != null) {
                    // The loop stops once nine icons are collected. Members that are null or have
                    // no user info add nothing and do not count toward the nine.
                    if (userIconStrList.size() >= 9) {
                        break;
                    }
                    if (info.getPicture() != null && !info.getPicture().equals("")) {
                        userIconStrList.add(info.getPicture());
                    } else {
                        userIconStrList.add(USER_DEFAULT_ICON_URL);
                    }
                }
            }
        }
        return userIconStrList;
    }

    private static List<String> getGroupMemberIconListFromDataBase(List<GroupMember> groupMemberList) {
        List<String> userIconStrList = new ArrayList<>();
        for (int i = 0; i < groupMemberList.size(); i++) {
            GroupMember member = groupMemberList.get(i);
            if (member != null) {
                // Unlike the server-data variant, this loop keeps iterating past nine but adds
                // nothing more.
                if(userIconStrList.size() < 9) {
                    if (TextUtils.isEmpty(member.getAvatar())) {
                        userIconStrList.add(USER_DEFAULT_ICON_URL);
                    } else {
                        userIconStrList.add(member.getAvatar());
                    }
                }
            }
        }
        return userIconStrList;
    }

    private static List<Bitmap> getBitmapList(List<String> userIconStrList) {
        List<Bitmap> bitmapList = null;
        if (userIconStrList != null) {

            // the combined group icon uses at most nine portraits
            if(userIconStrList.size() > 9) {
                // subList is a view, so the caller's list is not changed; it only limits what is
                // loaded here.
                userIconStrList = userIconStrList.subList(0, 9);
            }

            // Every portrait is decoded at a size that depends on the portrait count, so the
            // merged image fits the grid for that count.
            int singleWidth = GroupBitmapUtil.getPortraitWidth(userIconStrList.size(), 200);
            bitmapList = new ArrayList<>();
            for (int i = 0; i < userIconStrList.size(); i++) {
                String userIcon = userIconStrList.get(i);
                Bitmap bitmap = SimpleImage.getBitmapSync(userIcon, singleWidth, singleWidth);
                if (bitmap == null) {
                    // A URL that fails to load is replaced by the default avatar, so the grid
                    // keeps one cell per member.
                    bitmap = SimpleImage.getBitmapSync(USER_DEFAULT_ICON_URL, singleWidth, singleWidth);
                }
                bitmapList.add(bitmap);
            }
        }
        return bitmapList;
    }

    private static Bitmap createBitmap(List<Bitmap> bitmapList) {
        Bitmap bitMap = null;
        if (bitmapList != null) {
            bitMap = GroupBitmapUtil.getCombineBitmaps(bitmapList);
            if (bitMap != null) {
                // The source bitmaps are recycled only after a successful merge. If the merge
                // returns null, they are left untouched.
                for (int i = 0; i < bitmapList.size(); i++) {
                    bitmapList.get(i).recycle();
                }
                bitmapList.clear();
            }
        }
        return bitMap;
    }

    private static String saveBitmapToLocal(Bitmap bitmap, String fileName) {
        if (null == bitmap) {
            return "";
        }

        // On success the returned path joins the directory, the "group_" prefix and the name. A
        // failed save returns "".
        if (SimpleImage.saveToLocalSync(bitmap, GROUP_ICON_NAME + fileName, FilePathConstant.GROUP_ICON_PATH)) {
            fileName = FilePathConstant.GROUP_ICON_PATH + File.separator + GROUP_ICON_NAME + fileName;
        } else {
            fileName = "";
        }
        return fileName;
    }

}
