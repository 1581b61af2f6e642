/*
 * Unit tests for DefaultHeapManager and DefaultHeap. One checks notification, listener removal and
 * creation order, and the other checks how area limits add up into a heap limit.
 */
package com.dravivik.util.heap;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.dravivik.util.lock.LockManager;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.jupiter.api.Test;

class DefaultHeapManagerTest {

	/**
	 * Needs at least two limits, or the array index fails. The first two become enabled Java heap
	 * and direct heap areas, any further ones are built but not attached, and the swap file stays
	 * null.
	 */
	private static DefaultHeapConfig heapConfig(String name, long... limits) {
		DefaultHeapConfig config = new DefaultHeapConfig();
		config.setName(name);
		DefaultAreaConfig[] areas = new DefaultAreaConfig[limits.length];
		for (int i = 0; i < limits.length; i++) {
			areas[i] = new DefaultAreaConfig();
			areas[i].setMaxAreaSize(limits[i]);
			areas[i].setAreaEnabled(true);
		}
		config.setJavaHeapAreaConfig(areas[0]);
		config.setDirectHeapAreaConfig(areas[1]);
		return config;
	}

	@Test
	void managerListsHeapsOldestFirstAndRemovedListenerHearsNoMore() {
		DefaultHeapManager manager = new DefaultHeapManager(new DefaultHeapOptimizer(),
				LockManager.getInstance().createLockFactory(), true, false, false);
		List<ChangeEvent> events = new ArrayList<ChangeEvent>();
		ChangeListener listener = events::add;
		manager.addChangeListener(listener);
		HeapInfo first = manager.createHeap(heapConfig("first", 1, 2));
		assertEquals(1, events.size());
		assertSame(manager, events.get(0).getSource());

		manager.removeChangeListener(listener);
		HeapInfo second = manager.createHeap(heapConfig("second", 1, 2));
		// Still one event, because the removed listener missed the second heap, yet the manager
		// lists both heaps, oldest first.
		assertEquals(1, events.size());
		assertArrayEquals(new HeapInfo[] { first, second }, manager.getHeapInfo());
	}

	@Test
	void heapSummaryAddsAreaLimitsUnlessOneIsUnknown() {
		// 100 + 50 = 150, and pages is 0 because DefaultArea reports no pages.
		HeapSummary summary = new DefaultHeap(heapConfig("known", 100, 50)).getHeapSummary(null);
		assertEquals(150, summary.getLimit());
		assertEquals(0, summary.getPages());
		// Passing the old summary back shows it is refilled, and a -1 area limit turns the total
		// into -1.
		assertEquals(-1, new DefaultHeap(heapConfig("unknown", 100, -1)).getHeapSummary(summary).getLimit());
	}
}
