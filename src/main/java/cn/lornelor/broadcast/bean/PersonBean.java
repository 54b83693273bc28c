/*
 * Wraps a status, a message and the user: id, nickname, icon, mobile number and description.
 */
package cn.lornelor.broadcast.bean;

/**
 * 用户接口的用户返回: {status, msg, data}; status "0" means failure.
 */
public class PersonBean {
    /**
     * The status is text, so test it with "0".equals(status), not with a numeric comparison.
     */
    private String status;
    private String msg;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The id is an int here, while other beans keep their ids as strings.
         */
        private int id;
        private String nickname;
        private String icon;
        private String mobile;
        private String description;

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIcon() {
            return icon;
        }

        public String getMobile() {
            return mobile;
        }

        public String getDescription() {
            return description;
        }
    }
}
