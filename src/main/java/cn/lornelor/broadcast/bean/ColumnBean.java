/*
 * Holds one column's id, name and icon path, all of them readable only through getters.
 */
package cn.lornelor.broadcast.bean;

/**
 * 栏目: one column of the column list.
 */
public class ColumnBean {
    private String id;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Path below CONSTANT.tupian_main_url. */
    public String getIcon() {
        return icon;
    }
}
