/*
 * Stand-in for Firebase Remote Config, which is not served here. A fetch reads the values from
 * the local properties file named by the system property "remoteconfig.file"; without that file
 * the fetch fails and the values stay as they were. getString gives "" for a key with no value.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class FirebaseRemoteConfig {
    public static final String FILE_PROPERTY = "remoteconfig.file";
    private static FirebaseRemoteConfig instance;
    private final Properties values = new Properties();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        try {
            load();
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public Task<Boolean> fetchAndActivate() {
        try {
            return Tasks.forResult(load());
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    public String getString(String key) {
        synchronized (values) {
            return values.getProperty(key, "");
        }
    }

    /** Reads the file into the values; true when a value changed. */
    private boolean load() throws IOException {
        String path = System.getProperty(FILE_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            throw new IOException("remote config: no file " + path);
        }
        Properties read = new Properties();
        try (InputStream in = new FileInputStream(path)) {
            read.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        synchronized (values) {
            boolean changed = !read.equals(values);
            values.clear();
            values.putAll(read);
            return changed;
        }
    }
}
