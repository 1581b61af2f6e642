package com.dravivik.util.heap.view;

import com.dravivik.util.heap.HeapManager;
import com.dravivik.util.heap.plugin.HeapManagerPlugin;
import com.dravivik.util.workbench.View;

import java.awt.Component;

/**
 * A view that shows a Heap Manager Panel.
 */
public class MemoryView extends View {

	/**
	 * The Heap Manager Panel.
	 */
	private HeapManagerPanel heapManagerPanel;

	/**
	 * Creates and returns the component for this view.
	 * 
	 * @return The component.
	 */
	protected Component createComponent() {
		// The checked exception from building the panel is wrapped unchecked, since this override
		// cannot declare it; the cause is kept.
		try {
			return getHeapManagerPanel();
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @see View#installChildComponent(View, Component)
	 */
	protected void installChildComponent(View child, Component childComponent) {
	}

	/**
	 * @see View#uninstallChildComponent(View, Component)
	 */
	protected void uninstallChildComponent(View child, Component childComponent) {
	}

	/**
	 * Creates and returns the {@link #heapManagerPanel}.
	 * 
	 * @return A Heap Manager Panel.
	 * @throws Exception
	 */
	protected HeapManagerPanel createHeapManagerPanel() throws Exception {
		// Stays null when no plugin instance exists, so the panel is still built and just receives
		// a null manager.
		HeapManager heapManager = null;
		HeapManagerPlugin heapPlugin = HeapManagerPlugin.getInstance();
		if (heapPlugin != null) {
			heapManager = heapPlugin.getHeapManager();
		}
		
		HeapManagerPanel panel = new HeapManagerPanel();
		panel.setHeapManager(heapManager);
		
		return panel;
	}

	/**
	 * Returns the {@link #heapManagerPanel}. Creates one if it is
	 * <code>null</code>.
	 * 
	 * @return A Heap Manager Panel.
	 * @throws Exception
	 */
	private HeapManagerPanel getHeapManagerPanel() throws Exception {
		// Lazy creation: the panel is built once and the same instance is returned on later calls,
		// unless the setter replaces it.
		if (heapManagerPanel == null) {
			setHeapManagerPanel(createHeapManagerPanel());
		}
		return heapManagerPanel;
	}

	/**
	 * Sets the {@link #heapManagerPanel}.
	 * 
	 * @param heapManagerPanel
	 *            The Heap Manager Panel.
	 */
	protected void setHeapManagerPanel(HeapManagerPanel heapManagerPanel) {
		this.heapManagerPanel = heapManagerPanel;
	}
}
