package ixsarex.com.circle.json;

public class ShowLastParam {

    private ParameterEntity parameter;

    public ParameterEntity getParameter() {
        return parameter;
    }

    public void setParameter(ParameterEntity parameter) {
        this.parameter = parameter;
    }

    /**
     * Holds the user id and message id sent as the "parameter" object.
     */
    public static class ParameterEntity {
        private String uId;
        private String msgId;

        public String getUId() {
            return uId;
        }

        public void setUId(String uId) {
            this.uId = uId;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }
    }
}
