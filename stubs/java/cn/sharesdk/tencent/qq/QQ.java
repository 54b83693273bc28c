// Stand-in for the ShareSDK sign-in/sharing service (not rebuilt): the name of the QQ platform.
package cn.sharesdk.tencent.qq;

/**
 * This holds only NAME, whereas ShareSDK's QQ is a Platform.
 */
public class QQ {
    public static final String NAME = "QQ";
}
