package com.dravivik.util.heap;

/**
 * A heap as the views show it.
 */
public interface HeapInfo {

	String getName();

	/**
	 * DefaultHeap returns a copy that holds enabled areas only.
	 */
	AreaInfo[] getAreaInfo();

	/**
	 * Fills and returns the given summary, or a new one when it is null.
	 */
	HeapSummary getHeapSummary(HeapSummary summary);
}
