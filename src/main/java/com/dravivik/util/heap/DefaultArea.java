package com.dravivik.util.heap;

/**
 * An area of a {@link DefaultHeap}, limited by its config's max area size.
 */
public class DefaultArea implements AreaInfo {
	private final String name;
	private final AreaConfig config;

	public DefaultArea(String name, AreaConfig config) {
		this.name = name;
		this.config = config;
	}

	@Override
	public String getName() {
		return name;
	}

	/**
	 * Size, free, pages and blocks count what the area holds; nothing allocates in it yet, so
	 * they are 0.
	 */
	@Override
	public HeapSummary getHeapSummary(HeapSummary summary) {
		if (summary == null) {
			summary = new HeapSummary();
		}
		// The limit is read from the config on every call, so later edits to the config show up
		// here; an unset size gives -1.
		summary.limit = config.getMaxAreaSize();
		summary.size = 0;
		summary.free = 0;
		summary.pages = 0;
		summary.blocks = 0;
		return summary;
	}
}
