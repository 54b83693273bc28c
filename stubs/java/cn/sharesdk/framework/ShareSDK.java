// Stand-in for the ShareSDK sign-in/sharing service (not rebuilt): hands out the platforms by name.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();

    /** One Platform per name, so a sign-in stays valid until removeAccount. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        // Unknown names get a Platform here, whereas ShareSDK returns null for them.
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }

    /** The service's own event log: nothing to record here. */
    public static void logDemoEvent(int event, Platform platform) {
    }
}
