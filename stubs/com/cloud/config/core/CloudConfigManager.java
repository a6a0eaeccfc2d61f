// Stand-in for the cloud remote-config client: values come from system properties named "cloudcfg.<section>.<key>".
package com.cloud.config.core;

import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public final class CloudConfigManager {

    private static final String PREFIX = "cloudcfg.";
    private static final CloudConfigManager INSTANCE = new CloudConfigManager();

    public static CloudConfigManager getInstance() {
        return INSTANCE;
    }

    public String getString(String section, String key, String def) {
        return System.getProperty(PREFIX + section + "." + key, def);
    }

    public String getConfigInfo() {
        Map<String, String> values = new TreeMap<>();
        Properties props = System.getProperties();
        for (String name : props.stringPropertyNames()) {
            if (name.startsWith(PREFIX)) {
                values.put(name.substring(PREFIX.length()), props.getProperty(name));
            }
        }
        return values.toString();
    }
}
