/*
 * Wraps the user info under result, of which only the icon URL is read.
 */
package cn.lornelor.broadcast.bean;

/**
 * 手机号登录后保存的用户信息 (getUserInfoByToken 的返回): {code, msg, result}.
 */
public class PerSon {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String icon;

        public String getIcon() {
            return icon;
        }
    }
}
