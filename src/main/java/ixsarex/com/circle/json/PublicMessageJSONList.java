package ixsarex.com.circle.json;

import java.util.List;

/**
 * Reply of the moment lists (showLatestMoments, showPreviousMoments, showMyAlbum,
 * showFriendAlbum): resultCode 0 on success; data.tr is the number of moments sent, data.clean
 * "1" tells the client to drop its cached moments, and data.delMomentIdList names moments deleted
 * since.
 */
public class PublicMessageJSONList {

    private int resultCode;
    private DataEntity data;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private String tr;
        private String clean;
        private List<MomentListEntity> momentList;
        private List<String> delMomentIdList;

        public String getTr() {
            return tr;
        }

        public void setTr(String tr) {
            this.tr = tr;
        }

        public String getClean() {
            return clean;
        }

        public void setClean(String clean) {
            this.clean = clean;
        }

        public List<MomentListEntity> getMomentList() {
            return momentList;
        }

        public void setMomentList(List<MomentListEntity> momentList) {
            this.momentList = momentList;
        }

        public List<String> getDelMomentIdList() {
            return delMomentIdList;
        }

        public void setDelMomentIdList(List<String> delMomentIdList) {
            this.delMomentIdList = delMomentIdList;
        }

        public static class MomentListEntity {
            private long id;
            private int type;
            private String userId;
            private String nickname;
            private String time;
            private String body;
            private List<CommentListEntity> commentList;
            private List<PraiseListEntity> praiseList;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getBody() {
                return body;
            }

            public void setBody(String body) {
                this.body = body;
            }

            public List<CommentListEntity> getCommentList() {
                return commentList;
            }

            public void setCommentList(List<CommentListEntity> commentList) {
                this.commentList = commentList;
            }

            public List<PraiseListEntity> getPraiseList() {
                return praiseList;
            }

            public void setPraiseList(List<PraiseListEntity> praiseList) {
                this.praiseList = praiseList;
            }

            public static class CommentListEntity {
                private long id;
                private long msgId;
                private String userId;
                private String nickname;
                private String toNickname;
                private String replyUserId;
                private String replyNickname;
                private String body;
                private String time;

                public long getId() {
                    return id;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public long getMsgId() {
                    return msgId;
                }

                public void setMsgId(long msgId) {
                    this.msgId = msgId;
                }

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getToNickname() {
                    return toNickname;
                }

                public void setToNickname(String toNickname) {
                    this.toNickname = toNickname;
                }

                public String getReplyUserId() {
                    return replyUserId;
                }

                public void setReplyUserId(String replyUserId) {
                    this.replyUserId = replyUserId;
                }

                public String getReplyNickname() {
                    return replyNickname;
                }

                public void setReplyNickname(String replyNickname) {
                    this.replyNickname = replyNickname;
                }

                public String getBody() {
                    return body;
                }

                public void setBody(String body) {
                    this.body = body;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }
            }

            public static class PraiseListEntity {
                private long id;
                private long msgId;
                private String userId;
                private String nickname;
                private String toNickname;

                public long getId() {
                    return id;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public long getMsgId() {
                    return msgId;
                }

                public void setMsgId(long msgId) {
                    this.msgId = msgId;
                }

                public String getUserId() {
                    return userId;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public String getNickname() {
                    return nickname;
                }

                public void setNickname(String nickname) {
                    this.nickname = nickname;
                }

                public String getToNickname() {
                    return toNickname;
                }

                public void setToNickname(String toNickname) {
                    this.toNickname = toNickname;
                }
            }
        }
    }
}
