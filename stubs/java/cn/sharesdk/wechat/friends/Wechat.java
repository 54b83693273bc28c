// Stand-in for the ShareSDK sign-in/sharing service (not rebuilt): the name of the Wechat platform.
package cn.sharesdk.wechat.friends;

/**
 * This holds only NAME, whereas ShareSDK's Wechat is a Platform.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
