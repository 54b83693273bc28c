// Stand-in for the ShareSDK sign-in/sharing service (not rebuilt): the name of the WechatMoments platform.
package cn.sharesdk.wechat.moments;

/**
 * This holds only NAME, whereas ShareSDK's WechatMoments is a Platform.
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
