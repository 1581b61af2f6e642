/*
 * Reads and writes the three heap manager boolean settings in one node of the platform preferences
 * registry and mirrors them into a HeapManagerPreferencesPanel. refreshPreferences copies the
 * stored values into the panel, savePreferences copies the panel's values back and saves the node,
 * and resetPreferences simply reloads from the store. The panel and the registry are each created
 * on first use and then reused, so every call works on the same instance.
 */
package com.dravivik.util.heap.plugin;

import com.dravivik.util.Platform;
import com.dravivik.util.Preferences;
import com.dravivik.util.PreferencesRegistry;
import com.dravivik.util.workbench.AbstractPreferencesPage;
import com.dravivik.util.workbench.View;

import java.awt.Component;

/**
 * Preferences page for the heap manager settings.
 */
public class HeapManagerPreferencesPage extends AbstractPreferencesPage {
	/**
	 * The node name and keys that HeapManagerPlugin.createHeapManager reads.
	 */
	public static final String PREFERENCES_HEAP_MANAGER = "heap-manager";
	/**
	 * Each key holds a boolean. A key that is absent counts as false, both here and in
	 * HeapManagerPlugin.createHeapManager.
	 */
	public static final String PROPERTY_FAIR_LOCKING = "fairLocking";
	public static final String PROPERTY_JNA_MEMORY = "useJnaMemory";
	public static final String PROPERTY_UNSAFE_MEMORY = "unsafeMemory";

	// ctor
	public HeapManagerPreferencesPage() {
	}

	// props
	private PreferencesRegistry registry;
	/**
	 * Built lazily by getHeapManagerPreferencesPanel, so createComponent, refresh and save all
	 * share one panel.
	 */
	private HeapManagerPreferencesPanel heapManagerPreferencesPanel;

	/**
	 * Subclasses can override this to supply a different panel.
	 */
	protected HeapManagerPreferencesPanel createHeapManagerPreferencesPanel() {
		return new HeapManagerPreferencesPanel();
	}

	public HeapManagerPreferencesPanel getHeapManagerPreferencesPanel() {
		if (heapManagerPreferencesPanel == null) {
			setHeapManagerPreferencesPanel(createHeapManagerPreferencesPanel());
		}
		return heapManagerPreferencesPanel;
	}

	public void setHeapManagerPreferencesPanel(
			HeapManagerPreferencesPanel heapManagerPreferencesPanel) {
		this.heapManagerPreferencesPanel = heapManagerPreferencesPanel;
	}

	// impl
	public Component createComponent() {
		return getHeapManagerPreferencesPanel();
	}

	@Override
	public void refreshPreferences(View view) throws Exception {
		HeapManagerPreferencesPanel panel = getHeapManagerPreferencesPanel();
		// These are the defaults for a missing node or key. For example, with no node stored, all
		// three boxes show unchecked.
		boolean useFairLocking = false, useJnaMemory = false, useUnsafeMemory = false;
		Preferences prefs = getPreferences();
		if (prefs != null) {
			if (prefs.contains(PROPERTY_FAIR_LOCKING)) {
				useFairLocking = prefs.getBoolean(PROPERTY_FAIR_LOCKING);
			}
			if (prefs.contains(PROPERTY_JNA_MEMORY)) {
				useJnaMemory = prefs.getBoolean(PROPERTY_JNA_MEMORY);
			}
			if (prefs.contains(PROPERTY_UNSAFE_MEMORY)) {
				useUnsafeMemory = prefs.getBoolean(PROPERTY_UNSAFE_MEMORY);
			}
		}
		// The panel setters update both the panel's flags and its checkboxes.
		panel.setUseFairLocking(useFairLocking);
		panel.setUseJnaMemory(useJnaMemory);
		panel.setUseUnsafeMemory(useUnsafeMemory);
	}

	@Override
	public void resetPreferences(View view) throws Exception {
		// Reset throws away unsaved edits in the panel by reloading the stored values, not by
		// restoring built-in defaults.
		refreshPreferences(view);
	}

	@Override
	public void savePreferences(View view) throws Exception {
		Preferences prefs = getPreferences();
		// When the node does not exist yet, it is created under the same name before the values
		// are written.
		if (prefs == null) {
			getRegistry().removePreferences(PREFERENCES_HEAP_MANAGER);
			prefs = getRegistry().createPreferences(PREFERENCES_HEAP_MANAGER);
		}
		boolean fairLocking = getHeapManagerPreferencesPanel()
				.isUseFairLocking();
		prefs.setBoolean(PROPERTY_FAIR_LOCKING, fairLocking);
		boolean useJnaMemory = getHeapManagerPreferencesPanel().isUseJnaMemory();
		prefs.setBoolean(PROPERTY_JNA_MEMORY, useJnaMemory);
		boolean unsafeMemory = getHeapManagerPreferencesPanel()
				.isUseUnsafeMemory();
		prefs.setBoolean(PROPERTY_UNSAFE_MEMORY, unsafeMemory);
		// The values reach the store only here. The plugin reads them in createHeapManager, which
		// runs once when getHeapManager is first called.
		getRegistry().savePreferences(prefs);
	}

	protected PreferencesRegistry createRegistry() {
		return Platform.getInstance().getPreferencesRegistry();
	}

	/**
	 * The registry is fetched once and cached; setRegistry replaces the cached one.
	 */
	protected PreferencesRegistry getRegistry() {
		if (registry == null) {
			setRegistry(createRegistry());
		}
		return registry;
	}

	protected void setRegistry(PreferencesRegistry registry) {
		this.registry = registry;
	}

	protected Preferences getPreferences() throws Exception {
		return getRegistry().getPreferences(PREFERENCES_HEAP_MANAGER);
	}
}
