package ixsarex.com.circle.json;

/**
 * Request of revokePraise: the praise's server id and its moment's id.
 */
public class DelPraiseJSON {

    private ParameterEntity parameter;

    public ParameterEntity getParameter() {
        return parameter;
    }

    public void setParameter(ParameterEntity parameter) {
        this.parameter = parameter;
    }

    public static class ParameterEntity {
        private String praiseId;
        private String msgId;

        public String getPraiseId() {
            return praiseId;
        }

        public void setPraiseId(String praiseId) {
            this.praiseId = praiseId;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }

    }
}
