// Stand-in for Firebase Remote Config: values come from remote-config.properties in stubs/google,
// each overridable by a Java system property of the same name (a run or test points "host" at the
// server stand-in on this machine that way).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.InputStream;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Properties values = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        try (InputStream in = FirebaseRemoteConfig.class.getResourceAsStream("/remote-config.properties")) {
            values.load(in);
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public boolean activateFetched() {
        return true;
    }

    public String getString(String key) {
        return System.getProperty(key, values.getProperty(key, ""));
    }
}
