// Stand-in for the host platform's preferences store, so that this plug-in can run without the host.
package com.dravivik.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Keeps each preferences node as a .properties file in one folder, so saved settings outlive a
 * restart.
 */
public class PreferencesRegistry {
	private final File folder;

	public PreferencesRegistry(File folder) {
		this.folder = folder;
	}

	private File getFile(String name) {
		return new File(folder, name + ".properties");
	}

	/**
	 * @return the stored node, or null when nothing is stored under that name.
	 */
	public Preferences getPreferences(String name) throws IOException {
		File file = getFile(name);
		if (!file.isFile()) {
			return null;
		}
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			properties.load(in);
		}
		return new Preferences(name, properties);
	}

	/**
	 * Creates an empty node; it is stored by {@link #savePreferences(Preferences)}.
	 */
	public Preferences createPreferences(String name) {
		return new Preferences(name, new Properties());
	}

	public void removePreferences(String name) throws IOException {
		File file = getFile(name);
		if (file.exists() && !file.delete()) {
			throw new IOException("Cannot delete " + file);
		}
	}

	public void savePreferences(Preferences preferences) throws IOException {
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new IOException("Cannot create " + folder);
		}
		try (OutputStream out = new FileOutputStream(getFile(preferences.getName()))) {
			preferences.getProperties().store(out, null);
		}
	}
}
