/*
 * Declares an empty ListBean type with no fields.
 */
package cn.lornelor.broadcast.bean;

/**
 * 搜索结果的一条; SousuoActivity declares lists of it, and nothing reads it yet.
 */
public class SSZBBean {
    public static class ListBean {
    }
}
