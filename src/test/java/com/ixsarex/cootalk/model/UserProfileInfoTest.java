package com.ixsarex.cootalk.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;

import com.google.gson.Gson;
import com.ixsarex.cootalk.view.function.friend.util.UserProfileSortUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserProfileInfoTest {

    private static UserProfileInfo user(long cid, String nick, String remarkNick) {
        UserProfileInfo info = new UserProfileInfo();
        info.setCid(cid);
        info.setNick(nick);
        info.setRemarkNick(remarkNick);
        return info;
    }

    @Test
    public void passesThroughAnIntentExtraWhole() {
        String json = "{\"cid\":1001,\"telNo\":\"008613800000001\",\"nick\":\"Ann\",\"status\":\"201\","
                + "\"subTelNos\":\"[111,222]\",\"netBookSeq\":7,\"topFlag\":1,\"lockFlag\":1,"
                + "\"backGround\":\"3\",\"password\":\"x9\",\"ext\":\"unchangeable\"}";
        UserProfileInfo sent = new Gson().fromJson(json, UserProfileInfo.class);
        sent.setContactsId("c5");

        Intent intent = new Intent().putExtra("userInfo", sent);
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent read = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        read.setExtrasClassLoader(UserProfileInfo.class.getClassLoader());
        UserProfileInfo got = read.getParcelableExtra("userInfo");

        assertEquals(new Gson().toJson(sent), new Gson().toJson(got));
        assertTrue(got.isFriend());
        assertEquals(Arrays.asList("111", "222"), got.getPhones());
    }

    @Test
    public void onlyNormalAndBlacklistedStatusesAreFriends() {
        UserProfileInfo info = new UserProfileInfo();
        assertFalse(info.isFriend());
        info.setStatus(UserProfileInfo.STATUS_FRIEND);
        assertTrue(info.isFriend());
        info.setStatus("100");
        assertFalse(info.isFriend());
    }

    @Test
    public void naturalOrderIsByPinyinOfShownNameThenCid() {
        List<UserProfileInfo> list = new ArrayList<>(Arrays.asList(
                user(5, "张三", null), user(4, "zed", "Bob"), user(3, "Amy", ""), user(2, "阿明", null),
                user(1, "Amy", null)));
        UserProfileSortUtil.getInstance().sort(list);
        long[] cids = new long[list.size()];
        for (int i = 0; i < cids.length; i++) {
            cids[i] = list.get(i).getCid();
        }
        // a(阿明), amy, amy, bob (remark name wins over nick), zhang(张三)
        assertEquals(Arrays.toString(new long[]{2, 1, 3, 4, 5}), Arrays.toString(cids));
    }
}
