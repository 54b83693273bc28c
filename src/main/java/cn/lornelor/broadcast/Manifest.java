/*
 * Holds the JPUSH_MESSAGE permission name as a string constant.
 */
package cn.lornelor.broadcast;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "cn.lornelor.broadcast.permission.JPUSH_MESSAGE";
    }
}
