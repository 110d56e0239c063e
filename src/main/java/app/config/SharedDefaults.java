package app.config;

import app.settings.ConfigValue;

/**
 * Built once when the class loads and shared by all users.
 */
public abstract class SharedDefaults {
    public static final ConfigValue defaultValue = new ConfigValue(3);
}
