/*
 * Carries the sync state of one contact between the local scan and the server: the local version,
 * server ID and version, old and new names, avatar and a sync flag. The constructor sets neutral
 * defaults, and setSerIdAndVer fills the server ID and version from one combined string.
 */
package com.ixsarex.cootalk.lib.contact.bean;

import java.io.Serializable;

/**
 * 联系人版本模型
 */
public class ContactsVersionMode implements Serializable {

    /**
     * Values for talk_To_phone_flag. The constructor starts the flag at 0, which is neither of
     * them.
     */
    public static final int SYNCED = 0x01;
    public static final int DELETE = 0x02;
    public static final String IM_PREFIX = "cootalk";

    //联系人在例扫描中生成的version号
    public int version;

    //服务器返回的当前联系人的版本号(主要是存文中时 type_version 存入type——cooTalk_version)
    public Long serverContactVer;

    //旧的联系人名字(用于从服务器上拉取联系人成功后处理中)
    public String oldName;

    //服务器分配的当前联系人的id
    public String serverContactId;

    public long id = -1;

    //新的联系人名字，完整的名字，用于在数据库中查询
    public String name;

    //cooTalk头像地址
    public String talkAvatar;
    public boolean isNameChange;

    public int talk_To_phone_flag;

    public int getTalk_To_phone_flag() {
        return talk_To_phone_flag;
    }

    public void setTalk_To_phone_HaveSync() {
        setTalk_To_phone_flag(SYNCED);
    }

    public void setTalk_To_phone_flag(int talk_To_phone_flag) {
        this.talk_To_phone_flag = talk_To_phone_flag;
    }

    public ContactsVersionMode() {
        talk_To_phone_flag = 0;

        id = -1;

        serverContactId = "0";

        talkAvatar = "";

        isNameChange = false;
    }

    public void setSerIdAndVer(String talkTypeSerId, String typeVersion) {
        // Only IDs beginning with "cootalk" are parsed. typeVersion is split on underscores, so
        // "123_45" gives ID "123" and version 45. A value with no underscore, or with a
        // non-numeric second part, throws.
        if (talkTypeSerId.startsWith(IM_PREFIX)) {
            String[] splitCooTalkVI = typeVersion.split("_");
            serverContactId = splitCooTalkVI[0];
            serverContactVer = Long.valueOf(splitCooTalkVI[1]);
        }
    }

}
