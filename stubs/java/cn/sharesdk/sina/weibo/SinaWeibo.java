// Stand-in for the ShareSDK sign-in/sharing service (not rebuilt): the name of the SinaWeibo platform.
package cn.sharesdk.sina.weibo;

/**
 * This holds only NAME, whereas ShareSDK's SinaWeibo is a Platform.
 */
public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
