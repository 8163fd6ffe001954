package com.ixsarex.cootalk.model.chat.group;

import com.ixsarex.cootalk.http.parser.BaseData;
import com.ixsarex.cootalk.model.UserProfileInfo;

import java.util.List;

/**
 * Reply holding one group with its members, as {"groupInfo":{...,"memberList":[...]}}.
 */
public class GroupData extends BaseData {

    private HttpGroupInfo groupInfo;

    public HttpGroupInfo getGroupInfo() {
        return groupInfo;
    }

    /**
     * One group as the server sends it; the flags are 1 when set.
     */
    public static class HttpGroupInfo {
        private String groupId;
        private String groupName;
        private String avatar;
        private int lockFlag;
        private int topFlag;
        private String backGround;
        private String describe;
        private List<Member> memberList;

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getLockFlag() {
            return lockFlag;
        }

        public int getTopFlag() {
            return topFlag;
        }

        public String getBackGround() {
            return backGround;
        }

        public String getDescribe() {
            return describe;
        }

        public List<Member> getMemberList() {
            return memberList;
        }

        @Override
        public String toString() {
            return "HttpGroupInfo{groupId='" + groupId + "', groupName='" + groupName
                    + "', memberList=" + memberList + '}';
        }

        /**
         * One member: role 1 is the owner, 2 a member.
         */
        public static class Member {
            private String cid;
            private int role = 2;
            private String memberNickName;
            private UserProfileInfo userInfo;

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

            @Override
            public String toString() {
                return "Member{cid='" + cid + "', role=" + role + '}';
            }
        }
    }
}
