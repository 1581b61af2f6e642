/*
 * Turns a HeapConfig into a fixed array of areas once, at construction. The Java heap, direct heap
 * and swap file configs are checked in that order, and each non-null enabled one becomes a
 * DefaultArea that keeps its config object. getHeapSummary recomputes the totals from the areas on
 * every call.
 */
package com.dravivik.util.heap;

import java.util.ArrayList;
import java.util.List;

/**
 * A heap made from a {@link HeapConfig}, with an area for each of its enabled area configs.
 */
public class DefaultHeap implements HeapInfo {
	private final String name;
	private final AreaInfo[] areas;

	public DefaultHeap(HeapConfig config) {
		this.name = config.getName();
		List<AreaInfo> areas = new ArrayList<AreaInfo>();
		addArea(areas, "Java Heap", config.getJavaHeapAreaConfig());
		addArea(areas, "Direct Heap", config.getDirectHeapAreaConfig());
		addArea(areas, "Swap File", config.getSwapFileAreaConfig());
		this.areas = areas.toArray(new AreaInfo[areas.size()]);
	}

	private static void addArea(List<AreaInfo> areas, String name, AreaConfig config) {
		// A null config is treated like a disabled one, so a heap may end up with no areas.
		if (config != null && config.isAreaEnabled()) {
			areas.add(new DefaultArea(name, config));
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public AreaInfo[] getAreaInfo() {
		return areas.clone();
	}

	/**
	 * Adds up the areas' figures; the limit is unknown when any area's limit is.
	 */
	@Override
	public HeapSummary getHeapSummary(HeapSummary summary) {
		if (summary == null) {
			summary = new HeapSummary();
		}
		long limit = 0, size = 0, free = 0, pages = 0, blocks = 0;
		HeapSummary areaSummary = new HeapSummary();
		for (AreaInfo area : areas) {
			area.getHeapSummary(areaSummary);
			// Limits 100 and 50 give 150. 100 then -1 gives -1, and a negative total stays -1 for
			// the rest of the loop. With no areas every figure is 0.
			limit = (limit < 0 || areaSummary.limit < 0) ? -1 : limit + areaSummary.limit;
			size += areaSummary.size;
			free += areaSummary.free;
			pages += areaSummary.pages;
			blocks += areaSummary.blocks;
		}
		summary.limit = limit;
		summary.size = size;
		summary.free = free;
		summary.pages = pages;
		summary.blocks = blocks;
		return summary;
	}
}
