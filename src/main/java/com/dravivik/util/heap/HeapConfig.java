package com.dravivik.util.heap;

/**
 * The configuration a heap is created from.
 */
public interface HeapConfig {

	String getName();

	/**
	 * In bytes; -1 when unset, as in DefaultHeapConfig.
	 */
	int getDefaultPageSize();

	boolean isJavaHeapPreferred();

	AreaConfig getJavaHeapAreaConfig();

	AreaConfig getDirectHeapAreaConfig();

	AreaConfig getSwapFileAreaConfig();
}
