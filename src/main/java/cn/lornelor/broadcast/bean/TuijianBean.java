/*
 * Empty class with no fields or methods; instances carry no data.
 */
package cn.lornelor.broadcast.bean;

public class TuijianBean {
}
