// Stand-in for the ShareSDK sign-in/sharing service (not rebuilt): the signed-in account of a Platform.
package cn.sharesdk.framework;

import java.util.Map;

public class PlatformDb {

    private final Map<String, Object> account;

    PlatformDb(Map<String, Object> account) {
        this.account = account;
    }

    private String get(String key) {
        Object value = account.get(key);
        return value == null ? null : value.toString();
    }

    public String getToken() {
        return get("token");
    }

    public String getUserId() {
        return get("userId");
    }

    public String getUserName() {
        return get("userName");
    }

    public String getUserIcon() {
        return get("userIcon");
    }

    public String getUserGender() {
        return get("userGender");
    }
}
