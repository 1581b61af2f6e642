package com.dravivik.util.heap;

/**
 * An area of a heap as the views show it.
 */
public interface AreaInfo {

	/**
	 * DefaultHeap names its areas "Java Heap", "Direct Heap" or "Swap File".
	 */
	String getName();

	/**
	 * Fills and returns the given summary, or a new one when it is null.
	 */
	HeapSummary getHeapSummary(HeapSummary summary);
}
