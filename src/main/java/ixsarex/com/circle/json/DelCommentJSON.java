package ixsarex.com.circle.json;

/**
 * Request of revokeComment: the comment's server id and its moment's id.
 */
public class DelCommentJSON {

    private ParameterEntity parameter;

    public ParameterEntity getParameter() {
        return parameter;
    }

    public void setParameter(ParameterEntity parameter) {
        this.parameter = parameter;
    }

    public static class ParameterEntity {
        private String commentId;
        private String msgId;

        public String getCommentId() {
            return commentId;
        }

        public void setCommentId(String commentId) {
            this.commentId = commentId;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

    }
}
