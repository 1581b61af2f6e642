package com.dravivik.util.heap;

/**
 * The figures of a heap or an area, in bytes and counts; -1 means unknown.
 */
public class HeapSummary {
	/**
	 * Every field starts at -1, so a summary that nobody fills reads as unknown throughout.
	 */
	public long limit = -1;
	public long size = -1;
	public long free = -1;
	public long pages = -1;
	public long blocks = -1;

	public long getLimit() {
		return limit;
	}

	public long getSize() {
		return size;
	}

	public long getFree() {
		return free;
	}

	public long getPages() {
		return pages;
	}

	public long getBlocks() {
		return blocks;
	}
}
