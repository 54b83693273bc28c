/*
 * Carries one int, shuaxin, set at construction and changeable through its setter.
 */
package cn.lornelor.broadcast.bean;

public class MainFragmentShuaBean {
    public int getShuaxin() {
        return shuaxin;
    }

    public void setShuaxin(int shuaxin) {
        this.shuaxin = shuaxin;
    }

    int         shuaxin;
    public MainFragmentShuaBean(int shuaxin) {
        this.shuaxin=shuaxin;
    }
}
