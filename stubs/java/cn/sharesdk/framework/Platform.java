// Stand-in for the ShareSDK sign-in/sharing service (not rebuilt): signs in with the account kept in stubs/sharesdk.properties.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Properties;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private PlatformActionListener listener;
    private PlatformDb db = new PlatformDb(new HashMap<String, Object>());
    /**
     * This is held only in memory, so a sign-in ends with the process, whereas ShareSDK keeps the
     * account on the device across restarts.
     */
    private boolean authValid;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public boolean isAuthValid() {
        return authValid;
    }

    public void removeAccount(boolean removeCookie) {
        // removeCookie is ignored here, whereas ShareSDK also clears the web sign-in cookies when
        // it is true.
        authValid = false;
        db = new PlatformDb(new HashMap<String, Object>());
    }

    /**
     * Signs in with this platform's account from the settings file (keys "NAME.field") and reports
     * it on the main thread: onComplete with the account's fields, or onError when the file or
     * the account's userId is missing. The user argument is not used.
     */
    public void showUser(String user) {
        // Callbacks run on the main thread here, whereas ShareSDK calls them on a worker thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> account;
                try {
                    account = readAccount();
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onError(Platform.this, ACTION_USER_INFOR, e);
                    }
                    return;
                }
                db = new PlatformDb(account);
                authValid = true;
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, account);
                }
            }
        });
    }

    private HashMap<String, Object> readAccount() throws IOException {
        File file = new File(System.getProperty("stubs.dir", "stubs"), "sharesdk.properties");
        Properties settings = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            settings.load(in);
        }
        HashMap<String, Object> account = new HashMap<>();
        for (String key : settings.stringPropertyNames()) {
            if (key.startsWith(name + ".")) {
                account.put(key.substring(name.length() + 1), settings.getProperty(key));
            }
        }
        if (!account.containsKey("userId")) {
            throw new IOException("no " + name + ".userId in " + file.getAbsolutePath());
        }
        return account;
    }
}
