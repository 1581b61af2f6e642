/*
 * Loads the heap manager plug-in once into the shared Platform and drives it through its public
 * entry points. The first test checks that the plug-in hands out one HeapManager until Platform
 * shutdown, then builds a new one and logs the fairLocking and unsafeMemory flags saved under
 * "heap-manager". The second test builds the preferences page that the descriptor declares and
 * checks that save, refresh and reset move the three flags between panel and store.
 */
package com.dravivik.util.heap.plugin;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivik.util.DefaultConfigNode;
import com.dravivik.util.Platform;
import com.dravivik.util.Preferences;
import com.dravivik.util.PreferencesRegistry;
import com.dravivik.util.heap.HeapManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HeapManagerPluginTest {
	/**
	 * Held in a static field so this Logger, which java.util.logging would otherwise only weakly
	 * reference, keeps the level and handler set on it below.
	 */
	private static final Logger pluginLogger = Logger.getLogger(HeapManagerPlugin.class.getName());

	/**
	 * Registered once for the class, so both tests share the same Platform and plug-in state.
	 */
	@BeforeAll
	static void loadPlugin() {
		Platform.getInstance().addPluginDescriptor(new HeapManagerPluginDescriptor());
	}

	@Test
	void pluginKeepsOneManagerAndRebuildsItFromSavedFlagsAfterShutdown() throws Exception {
		HeapManagerPlugin plugin = HeapManagerPlugin.getInstance();
		assertNotNull(plugin);
		HeapManager manager = plugin.getHeapManager();
		assertSame(manager, plugin.getHeapManager());

		PreferencesRegistry registry = Platform.getInstance().getPreferencesRegistry();
		Preferences prefs = registry.createPreferences("heap-manager");
		prefs.setBoolean("fairLocking", true);
		prefs.setBoolean("unsafeMemory", true);
		registry.savePreferences(prefs);

		List<String> messages = new CopyOnWriteArrayList<String>();
		Handler handler = new Handler() {
			public void publish(LogRecord record) {
				messages.add(record.getMessage());
			}
			public void flush() {
			}
			public void close() {
			}
		};
		// Lowered to FINE so the creation message is captured even if it is logged below INFO.
		pluginLogger.setLevel(Level.FINE);
		pluginLogger.addHandler(handler);
		try {
			// After shutdown the plug-in returns a different manager, and the message checked
			// below shows that it was built from the saved flags.
			Platform.getInstance().shutdown();
			assertNotSame(manager, plugin.getHeapManager());
		} finally {
			// Removed in finally so later tests do not keep feeding this list.
			pluginLogger.removeHandler(handler);
		}
		// The prefix fixes the logged order, unsafe before fair, and the collected messages become
		// the failure text.
		assertTrue(messages.stream().anyMatch(m -> m.startsWith("Created heap manager: unsafe=true, fair=true")),
				messages.toString());
	}

	@Test
	void preferencesPageSavesRefreshesAndResets() throws Exception {
		PreferencesRegistry registry = Platform.getInstance().getPreferencesRegistry();
		// The stored node is removed first, so savePreferences has to create it.
		registry.removePreferences(HeapManagerPreferencesPage.PREFERENCES_HEAP_MANAGER);
		// Finds the PreferencesPage extension of a fresh descriptor and builds the page from the
		// class in its config node, using the no-argument constructor.
		DefaultConfigNode node = new HeapManagerPluginDescriptor().getExtensions().stream()
				.filter(x -> x.getExtensionPointId().equals("com.dravivik.util.workbench.PreferencesPage"))
				.findFirst().get().getConfigNode();
		HeapManagerPreferencesPage page = (HeapManagerPreferencesPage) node.getClassName()
				.getDeclaredConstructor().newInstance();
		// createComponent comes first, since refresh, save and reset below all act on the panel it
		// returns.
		HeapManagerPreferencesPanel panel = (HeapManagerPreferencesPanel) page.createComponent();
		page.refreshPreferences(null);

		// save makes the missing node and writes all three flags
		panel.getChckbxJnaMemory().setSelected(true);
		page.savePreferences(null);
		Preferences stored = registry.getPreferences("heap-manager");
		assertTrue(stored.contains("fairLocking") && stored.contains("unsafeMemory"));
		// fairLocking and unsafeMemory are stored as false though never clicked, so save writes
		// every flag, not only changed ones.
		assertFalse(stored.getBoolean("fairLocking"));
		assertTrue(stored.getBoolean("useJnaMemory"));
		assertFalse(stored.getBoolean("unsafeMemory"));

		// refresh shows what is stored
		stored.setBoolean("unsafeMemory", true);
		registry.savePreferences(stored);
		page.refreshPreferences(null);
		assertTrue(panel.getChckbxUnsafeMemory().isSelected());
		// The checkbox and the panel's getter both report the value just stored.
		assertTrue(panel.isUseUnsafeMemory());

		// reset drops an unsaved click
		panel.getChckbxFairLocking().setSelected(true);
		assertTrue(panel.isUseFairLocking());
		page.resetPreferences(null);
		assertFalse(panel.isUseFairLocking());
		assertFalse(panel.getChckbxFairLocking().isSelected());
		// Reset restores the stored false for fair locking and keeps the JNA flag that was saved
		// earlier.
		assertTrue(panel.isUseJnaMemory());
	}
}
