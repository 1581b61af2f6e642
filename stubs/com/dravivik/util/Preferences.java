// Stand-in for the host platform's preferences node, so that this plug-in can run without the host.
package com.dravivik.util;

import java.util.Properties;

/**
 * A named node of settings. {@link PreferencesRegistry} stores and loads it.
 */
public class Preferences {
	private final String name;
	private final Properties properties;

	public Preferences(String name, Properties properties) {
		this.name = name;
		this.properties = properties;
	}

	public String getName() {
		return name;
	}

	protected Properties getProperties() {
		return properties;
	}

	public boolean contains(String key) {
		return properties.containsKey(key);
	}

	public boolean getBoolean(String key) {
		return Boolean.parseBoolean(properties.getProperty(key));
	}

	public void setBoolean(String key, boolean value) {
		properties.setProperty(key, String.valueOf(value));
	}
}
