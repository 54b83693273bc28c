/*
 * Carries one string, islogin, given at construction and changeable later through its setter; it
 * has no default and holds whatever was passed, null included.
 */
package cn.lornelor.broadcast.bean;

public class EventbusBean {
    private String islogin;

    public EventbusBean(String islogin) {
        this.islogin = islogin;
    }

    public String getIslogin() {
        return islogin;
    }

    public void setIslogin(String islogin) {
        this.islogin = islogin;
    }
}
