package com.dravivik.util.heap.plugin;

import com.dravivik.util.Platform;
import com.dravivik.util.Plugin;
import com.dravivik.util.Preferences;
import com.dravivik.util.PreferencesRegistry;
import com.dravivik.util.heap.DefaultHeapManager;
import com.dravivik.util.heap.DefaultHeapOptimizer;
import com.dravivik.util.heap.HeapManager;
import com.dravivik.util.heap.HeapOptimizer;
import com.dravivik.util.lock.LockFactory;
import com.dravivik.util.lock.LockManager;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A plugin {@link Plugin} that provides a {@link DefaultHeapManager}.
 */
public class HeapManagerPlugin extends Plugin {
	private static final Logger logger = Logger.getLogger(HeapManagerPlugin.class
			.getName());
	public static final String HEAP_MANAGER_PLUGIN_ID = "com.dravivik.util.heap.plugin";

	/**
	 * Gets the singleton instance of this plugin.
	 * 
	 * @return the singleton instance of this plugin.
	 * @throws Exception
	 */
	public static HeapManagerPlugin getInstance() throws Exception {
		return ((HeapManagerPlugin) Platform.getInstance().getPlugin(
				HEAP_MANAGER_PLUGIN_ID));
	}

	// ctor
	public HeapManagerPlugin() {
	}

	// impl
	protected void startup() {
		super.startup();
	}

	protected void shutdown() {
		super.shutdown();
		// Clearing the reference after shutdown means a later getHeapManager call builds a new
		// manager from the preferences as they are then.
		setHeapManager(null);
	}

	// props
	private volatile HeapManager heapManager;

	/**
	 * The manager is created on first use. The second null check inside the lock keeps two racing
	 * callers from each building a manager, and the reference is read once into a local, so a
	 * shutdown that clears it between the check and the return cannot make this return null.
	 */
	public HeapManager getHeapManager() {
		HeapManager manager = heapManager;
		if (manager == null) {
			synchronized (this) {
				if (heapManager == null) {
					setHeapManager(createHeapManager());
				}
				manager = heapManager;
			}
		}
		return manager;
	}

	protected synchronized void setHeapManager(HeapManager heapManager) {
		this.heapManager = heapManager;
	}

	protected HeapManager createHeapManager() {
		// Each flag stays false when the "heap-manager" node is missing, lacks that key, or cannot
		// be read.
		boolean fair = false, useJna = false, unsafe = false;
		// apply settings from preferences-store
		try {
			PreferencesRegistry registry = Platform.getInstance().getPreferencesRegistry();

			Preferences prefs = registry.getPreferences(HeapManagerPreferencesPage.PREFERENCES_HEAP_MANAGER);
			if (prefs != null) {
				// These are the keys that HeapManagerPreferencesPage writes.
				if (prefs.contains(HeapManagerPreferencesPage.PROPERTY_FAIR_LOCKING)) 
					fair = prefs.getBoolean(HeapManagerPreferencesPage.PROPERTY_FAIR_LOCKING);
				if (prefs.contains(HeapManagerPreferencesPage.PROPERTY_JNA_MEMORY)) 
					useJna = prefs.getBoolean(HeapManagerPreferencesPage.PROPERTY_JNA_MEMORY);
				if (prefs.contains(HeapManagerPreferencesPage.PROPERTY_UNSAFE_MEMORY)) 
					unsafe = prefs.getBoolean(HeapManagerPreferencesPage.PROPERTY_UNSAFE_MEMORY);
			}
		} catch (Exception x) {
			// A failed read is only logged, and creation still goes on with whatever flags were
			// read before the failure.
			logger.log(Level.SEVERE, x.getMessage(), x);
		}
		HeapOptimizer heapOptimizer = new DefaultHeapOptimizer();
		LockFactory lockFactory = LockManager.getInstance().createLockFactory();
		// The useJna flag is passed to the manager but is not included in the log line below.
		DefaultHeapManager manager = new DefaultHeapManager(heapOptimizer, lockFactory, fair, useJna, unsafe);
		if (logger.isLoggable(Level.FINE)) {
			logger.fine("Created heap manager: unsafe=" + unsafe + ", fair="
					+ fair + ", lockFactory=" + lockFactory);
		}
		return manager;
	}
}
