/*
 * Holds a notice payload (sender, group, recipients and member list) that callers fill through
 * chained setters and then turn into a JSON string with toJson, while fromJson goes the other way
 * using Gson's field-name mapping. The nested ToCid and Member types are the element shapes of the
 * two lists and travel as nested JSON arrays of objects. No validation happens anywhere, so every
 * field may be null after parsing, except Member.role, which keeps its initializer when the key is
 * absent.
 */
package com.ixsarex.cootalk.model.message;

import com.google.gson.Gson;
import com.ixsarex.cootalk.model.UserProfileInfo;

import java.util.List;

public class Notice {
    /**
     * Each field name is also its JSON key, because Gson maps by name and no names are overridden
     * here; renaming a field changes what is written and silently stops that key from being read.
     */
    private String type;
    /**
     * A boxed Long, so a payload without this key parses to null rather than 0, and unboxing it
     * unchecked would throw.
     */
    private Long fromCid;
    private String fromNick;
    private String groupId;
    private String groupName;
    private String describe;
    private String groupNickName;
    /**
     * Gson builds these lists from the nested types; when the key is absent the field stays null,
     * not an empty list.
     */
    private List<ToCid> toCid;
    private String creator;
    private UserProfileInfo userInfo;
    private List<Member> memberList;

    /**
     * Every setter returns this so a notice can be built and sent in one expression, e.g. new
     * Notice().setType(t).setGroupId(g).toJson().
     */
    public Notice setType(String type) {
        this.type = type;
        return this;
    }

    public Notice setFromCid(Long fromCid) {
        this.fromCid = fromCid;
        return this;
    }

    public Notice setFromNick(String fromNick) {
        this.fromNick = fromNick;
        return this;
    }

    public Notice setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public Notice setGroupName(String groupName) {
        this.groupName = groupName;
        return this;
    }

    public Notice setDescribe(String describe) {
        this.describe = describe;
        return this;
    }

    public Notice setGroupNickName(String groupNickName) {
        this.groupNickName = groupNickName;
        return this;
    }

    public Notice setToCid(List<ToCid> toCid) {
        this.toCid = toCid;
        return this;
    }

    public Notice setCreator(String creator) {
        this.creator = creator;
        return this;
    }

    public Notice setUserInfo(UserProfileInfo userInfo) {
        this.userInfo = userInfo;
        return this;
    }

    public Notice setMemberList(List<Member> memberList) {
        this.memberList = memberList;
        return this;
    }

    public String getType() {
        return this.type;
    }

    public Long getFromCid() {
        return this.fromCid;
    }

    public String getFromNick() {
        return this.fromNick;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public String getDescribe() {
        return this.describe;
    }

    public String getGroupNickName() {
        return this.groupNickName;
    }

    public List<ToCid> getToCid() {
        return this.toCid;
    }

    public String getCreator() {
        return this.creator;
    }

    public UserProfileInfo getUserInfo() {
        return this.userInfo;
    }

    public List<Member> getMemberList() {
        return this.memberList;
    }

    /**
     * Parses with a fresh Gson; any exception, such as malformed JSON or a string where a list is
     * expected, is swallowed, so the caller gets null and must check for it. Keys with no matching
     * field are ignored.
     */
    public static Notice fromJson(String json) {
        Notice notice = null;
        try {
            notice = new Gson().fromJson(json, Notice.class);
        } catch (Exception e) {
        }
        return notice;
    }

    /**
     * Gson leaves out null fields by default, so a notice with only type set yields just a type
     * key, and set lists are written as arrays of nested objects.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    /**
     * One recipient entry, serialized as an object with a single member key.
     */
    public static class ToCid {
        private String member;

        public ToCid setMember(String member) {
            this.member = member;
            return this;
        }

        public String getMember() {
            return this.member;
        }
    }

    /**
     * One member entry as nested in memberList.
     */
    public static class Member {
        private String cid;
        /**
         * Gson creates Member through its no-argument constructor, so this initializer runs first:
         * a member object without a role key keeps 2, and a new Member() never given setRole also
         * sends 2.
         */
        private int role = 2;
        private String memberNickName;
        private UserProfileInfo userInfo;

        public Member setCid(String cid) {
            this.cid = cid;
            return this;
        }

        public Member setRole(int role) {
            this.role = role;
            return this;
        }

        public Member setMemberNickName(String memberNickName) {
            this.memberNickName = memberNickName;
            return this;
        }

        public Member setUserInfo(UserProfileInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public String getCid() {
            return cid;
        }

        public int getRole() {
            return role;
        }

        public String getMemberNickName() {
            return memberNickName;
        }

        public UserProfileInfo getUserInfo() {
            return userInfo;
        }
    }
}
