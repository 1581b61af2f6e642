/*
 * Exercises the memory view with the plug-in loaded into the shared Platform: the view created by
 * the descriptor's ViewProvider extension, the panel listing heaps, and the panel showing one
 * heap's summary and areas. Every heap comes from one config with a 64 MB Java heap and a 32 MB
 * swap file enabled and a 16 MB direct heap disabled, so each has two areas and a 96 MB limit. The
 * heap list refreshes on the Swing event thread, so createHeap waits for that thread before the
 * checks run.
 */
package com.dravivik.util.heap.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivik.util.DefaultConfigNode;
import com.dravivik.util.Platform;
import com.dravivik.util.heap.AreaInfo;
import com.dravivik.util.heap.DefaultAreaConfig;
import com.dravivik.util.heap.DefaultHeapConfig;
import com.dravivik.util.heap.DefaultHeapManager;
import com.dravivik.util.heap.DefaultHeapOptimizer;
import com.dravivik.util.heap.HeapInfo;
import com.dravivik.util.heap.HeapManager;
import com.dravivik.util.heap.plugin.HeapManagerPlugin;
import com.dravivik.util.heap.plugin.HeapManagerPluginDescriptor;
import com.dravivik.util.heap.plugin.JavaHeapInfo;
import com.dravivik.util.lock.LockManager;
import com.dravivik.util.workbench.DefaultViewProvider;
import com.dravivik.util.workbench.View;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MemoryViewTest {
	private static final long MB = 1024 * 1024;

	@BeforeAll
	static void loadPlugin() {
		Platform.getInstance().addPluginDescriptor(new HeapManagerPluginDescriptor());
	}

	static DefaultAreaConfig area(long maxAreaSize, boolean enabled) {
		DefaultAreaConfig config = new DefaultAreaConfig();
		config.setMaxAreaSize(maxAreaSize);
		config.setAreaEnabled(enabled);
		return config;
	}

	static DefaultHeapConfig heapConfig(String name) {
		DefaultHeapConfig config = new DefaultHeapConfig();
		config.setName(name);
		config.setJavaHeapAreaConfig(area(64 * MB, true));
		// Set but disabled, so DefaultHeap leaves it out of the areas and out of the limit.
		config.setDirectHeapAreaConfig(area(16 * MB, false));
		config.setSwapFileAreaConfig(area(32 * MB, true));
		return config;
	}

	/**
	 * Returns the first JList in the component tree, searched depth-first, or null if there is
	 * none.
	 */
	static JList<?> findList(Container container) {
		for (Component child : container.getComponents()) {
			if (child instanceof JList) {
				return (JList<?>) child;
			}
			JList<?> list = child instanceof Container ? findList((Container) child) : null;
			if (list != null) {
				return list;
			}
		}
		return null;
	}

	static HeapInfo createHeap(HeapManager manager, String name) throws Exception {
		HeapInfo heap = manager.createHeap(heapConfig(name));
		// the panel refreshes on the event thread
		SwingUtilities.invokeAndWait(() -> {
		});
		return heap;
	}

	@Test
	void memoryViewListsJavaHeapFirstThenCreatedHeaps() throws Exception {
		DefaultConfigNode node = new HeapManagerPluginDescriptor().getExtensions().stream()
				.filter(x -> x.getExtensionPointId().equals("com.dravivik.util.workbench.ViewProvider"))
				.findFirst().get().getConfigNode();
		// The provider's class comes from the extension's config node. The provider is built
		// reflectively and is given that node before it creates the view.
		DefaultViewProvider provider = (DefaultViewProvider) node.getClassName().getDeclaredConstructor().newInstance();
		provider.setConfigNode(node);
		View view = provider.createView();
		assertTrue(view instanceof MemoryView);
		assertEquals("Memory", view.getTitle());

		ListModel<?> heaps = findList((HeapManagerPanel) view.getComponent()).getModel();
		assertSame(JavaHeapInfo.getInstance(), heaps.getElementAt(0));
		// The plug-in's manager is shared, so the list may already hold heaps from other tests.
		// Only the Java heap entry's place and the count relative to before are fixed.
		int before = heaps.getSize();
		HeapInfo heap = createHeap(HeapManagerPlugin.getInstance().getHeapManager(), "Cache");
		assertEquals(before + 1, heaps.getSize());
		assertSame(JavaHeapInfo.getInstance(), heaps.getElementAt(0));
		// The new heap goes at the old size index, at the end after the Java heap entry.
		assertSame(heap, heaps.getElementAt(before));
	}

	@Test
	void heapInfoPanelShowsSummaryAndEnabledAreas() throws Exception {
		HeapInfo heap = HeapManagerPlugin.getInstance().getHeapManager().createHeap(heapConfig("Cache"));
		HeapInfoPanel panel = new HeapInfoPanel();
		panel.setHeapInfo(heap);
		// 64 MB + 32 MB, with the disabled 16 MB direct heap not counted.
		assertEquals("96.0 MB", panel.getHeapSummaryPanel().getTextFieldLimit().getText());
		// Every DefaultArea reports size and free as 0, so used is 0 B.
		assertEquals("0 B", panel.getHeapSummaryPanel().getTextFieldUsed().getText());

		ListModel<?> areas = panel.getListAreas().getModel();
		assertEquals(2, areas.getSize());
		assertEquals("Java Heap", ((AreaInfo) areas.getElementAt(0)).getName());
		assertEquals("Swap File", ((AreaInfo) areas.getElementAt(1)).getName());
		AreaSummaryInfoPanel area = panel.getAreaInfoPanel().getAreaSummaryInfoPanel();
		// The area panel already shows the first area, the Java heap, before any selection is
		// made.
		assertEquals("64.0 MB", area.getTextFieldLimit().getText());
		panel.getListAreas().setSelectedIndex(1);
		assertEquals("32.0 MB", area.getTextFieldLimit().getText());
		assertEquals("0", area.getTextFieldPages().getText());
		// Pages and blocks show as plain counts, without a unit.
		assertEquals("0", area.getTextFieldBlocks().getText());

		// Null empties the area list and blanks the summary and area fields.
		panel.setHeapInfo(null);
		assertEquals(0, areas.getSize());
		assertEquals("", panel.getHeapSummaryPanel().getTextFieldLimit().getText());
		assertEquals("", area.getTextFieldLimit().getText());
		assertEquals("", area.getTextFieldPages().getText());
	}

	@Test
	void heapListKeepsSelectionAndFallsBackToFirstEntry() throws Exception {
		// A manager of its own, so list indices depend only on this test: 0 is the Java heap, then
		// A, B, C and D.
		HeapManager manager = new DefaultHeapManager(new DefaultHeapOptimizer(),
				LockManager.getInstance().createLockFactory(), false, false, false);
		HeapManagerPanel panel = new HeapManagerPanel();
		panel.setHeapManager(manager);
		JList<?> list = findList(panel);
		assertEquals(0, list.getSelectedIndex());

		createHeap(manager, "A");
		HeapInfo b = createHeap(manager, "B");
		// Index 2 is B, after the Java heap at 0 and A at 1.
		list.setSelectedIndex(2);
		createHeap(manager, "C");
		assertEquals(4, list.getModel().getSize());
		// B is still selected after C is added.
		assertSame(b, list.getSelectedValue());

		list.clearSelection();
		createHeap(manager, "D");
		// With nothing selected, the refresh after D selects the first entry.
		assertEquals(0, list.getSelectedIndex());

		// an index past the end selects nothing
		list.setSelectedIndex(4);
		panel.setIncludeJavaHeapInfo(false);
		// With five entries index 4 is D. Dropping the Java heap entry leaves four, and the
		// selection becomes -1 rather than following D.
		assertEquals(-1, list.getSelectedIndex());
	}
}
