/*
 * Collects the mobile number, password and verification code for the login calls.
 */
package cn.lornelor.broadcast.bean;

/**
 * 手机号登录 / 验证码 的请求参数.
 */
public class MobileLoginBean {
    private String mobile;
    private String password;
    /**
     * The code can be set here but not read back.
     */
    private String code;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
