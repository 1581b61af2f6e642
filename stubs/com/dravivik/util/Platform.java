// Stand-in for the host platform that loads plug-ins, so that this plug-in can run without the host.
package com.dravivik.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the plug-in descriptors, starts each plug-in on first use and gives the preferences
 * registry, kept in the folder named by the system property "dravivik.preferences.dir".
 */
public class Platform {
	private static final Platform INSTANCE = new Platform();

	private final Map<String, DefaultPluginDescriptor> descriptors = new LinkedHashMap<String, DefaultPluginDescriptor>();
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	private PreferencesRegistry preferencesRegistry;

	public static Platform getInstance() {
		return INSTANCE;
	}

	public synchronized PreferencesRegistry getPreferencesRegistry() {
		if (preferencesRegistry == null) {
			String dir = System.getProperty("dravivik.preferences.dir",
					new File(System.getProperty("user.home"), ".dravivik/preferences").getPath());
			preferencesRegistry = new PreferencesRegistry(new File(dir));
		}
		return preferencesRegistry;
	}

	/**
	 * A descriptor replaces one added before with the same id.
	 */
	public synchronized void addPluginDescriptor(DefaultPluginDescriptor descriptor) {
		descriptors.put(descriptor.getId(), descriptor);
	}

	public synchronized Collection<DefaultPluginDescriptor> getPluginDescriptors() {
		return new ArrayList<DefaultPluginDescriptor>(descriptors.values());
	}

	/**
	 * Creates and starts the plug-in on the first call for its id; later calls give the same
	 * instance.
	 * 
	 * @return the plug-in, or null for an unknown id.
	 */
	public synchronized Plugin getPlugin(String id) throws Exception {
		Plugin plugin = plugins.get(id);
		DefaultPluginDescriptor descriptor = descriptors.get(id);
		if (plugin == null && descriptor != null) {
			plugin = (Plugin) descriptor.getPluginClassName().getDeclaredConstructor().newInstance();
			plugin.startup();
			plugins.put(id, plugin);
		}
		return plugin;
	}

	public synchronized void shutdown() {
		for (Plugin plugin : plugins.values()) {
			plugin.shutdown();
		}
	}
}
