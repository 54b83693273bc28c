/*
 * Reads only msg from a user-API reply; no status field is declared.
 */
package cn.lornelor.broadcast.bean;

/**
 * 用户接口的操作结果: {status, msg}.
 */
public class BackBean {
    private String msg;

    public String getMsg() {
        return msg;
    }
}
