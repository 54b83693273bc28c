/*
 * Two shared compile-time values: a debug flag, currently on, and a package name string.
 */
package cn.lornelor.broadcast.keepalive;

/**
 * 类包名
 */

public class Constants {

    /**
     * Compile-time constants are inlined into the classes that use them, so changing either value
     * means rebuilding those classes.
     */
    public static final boolean DEBUG = true;
    public static final String PACKAGE_NAME = "com.example.keepappalive";
}
