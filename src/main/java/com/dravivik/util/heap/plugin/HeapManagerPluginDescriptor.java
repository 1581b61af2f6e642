/*
 * Builds, in its constructor, the metadata the platform uses to register the heap manager plugin:
 * its id, version, display name and plugin class, plus two extensions. One extension adds
 * HeapManagerPreferencesPage at the workbench preferences-page extension point, and the other adds
 * MemoryViewProvider at the view-provider extension point. Each extension is a DefaultExtension
 * that holds a DefaultConfigNode of named children.
 */
package com.dravivik.util.heap.plugin;

import com.dravivik.util.DefaultConfigNode;
import com.dravivik.util.DefaultExtension;
import com.dravivik.util.DefaultPluginDescriptor;
import com.dravivik.util.heap.plugin.icons.Resources;
import com.dravivik.util.heap.view.MemoryView;
import com.dravivik.util.heap.view.MemoryViewProvider;

/**
 *HeapManagerPluginDescriptor describes the heap manager plugin.
 */
public class HeapManagerPluginDescriptor extends DefaultPluginDescriptor {
	private static final long serialVersionUID = 4283605229964126306L;

	// extension ids
	private static final String ID_PREFERENCESPAGE_HEAPMANAGER = "PreferencesPage_HeapManager";
	private static final String ID_MEMORYVIEWPROVIDER = "MemoryViewProvider";

	// ctor
	public HeapManagerPluginDescriptor() {
		// All setup happens during construction, so a descriptor is complete as soon as it exists.
		initPluginDescriptor();
	}

	// impl
	protected void initPluginDescriptor() {
		// plugin metainfo
		setId(HeapManagerPlugin.HEAP_MANAGER_PLUGIN_ID);
		setVersion("1.0.0");
		setName("Space-Killer Heap Manager");
		setTooltip(null);
		setDescription(null);
		setAutostart(false);
		setPluginClassName(HeapManagerPlugin.class);

		// extensions
		addExtension(createPreferencesPage_HeapManager());
		addExtension(createMemoryViewProvider());
	}

	// extensions
	// extension: PreferencesPage
	protected DefaultExtension createPreferencesPage_HeapManager() {
		DefaultExtension x = new DefaultExtension();
		x.setExtensionPointId("com.dravivik.util.workbench.PreferencesPage");
		x.setId(ID_PREFERENCESPAGE_HEAPMANAGER);
		DefaultConfigNode c = new DefaultConfigNode();
		c.setClassName(HeapManagerPreferencesPage.class);
		// The id child is this page's own key, and parentId names the entry it is listed under.
		c.addChild("parentId", "preferences.infection");
		c.addChild("id", "preferences.infection.heap");
		c.addChild("name", "Heap Manager");
		c.addChild("icon", Resources.HEAP_MANAGER_ICON16_PNG,
				"icon");
		c.addChild("tooltip", "Heap Manager preferences");
		c.addChild("priority", 681.2834431);
		x.setConfigNode(c);
		return x;
	}

	// extension: ViewProvider
	protected DefaultExtension createMemoryViewProvider() {
		DefaultExtension x = new DefaultExtension();
		x.setExtensionPointId("com.dravivik.util.workbench.ViewProvider");
		x.setId(ID_MEMORYVIEWPROVIDER);
		DefaultConfigNode c = new DefaultConfigNode();
		c.setClassName(MemoryViewProvider.class);
		// The id child reuses the extension id constant, so the extension and its config carry the
		// same value.
		c.addChild("id", ID_MEMORYVIEWPROVIDER);
		c.addChild("name", "Memory");
		c.addChild("icon",
				Resources.MEMORY_MONITOR_ICON16_PNG, "icon");
		c.addChild("tooltip", "Memory monitor...");
		c.addChild("priority", 186.345667);
		// The view class is given by name as a string, whereas the provider above is given as a
		// Class.
		c.addChild("viewClassName", MemoryView.class.getName());
		x.setConfigNode(c);
		return x;
	}
}
