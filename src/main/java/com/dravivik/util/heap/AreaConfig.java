package com.dravivik.util.heap;

/**
 * The configuration of a heap area. Negative values are unset.
 */
public interface AreaConfig {

	/**
	 * In bytes. DefaultHeap treats a negative size as an unknown limit.
	 */
	long getMaxAreaSize();

	double getMinFreeFactor();

	double getMaxFreeFactor();

	boolean isAreaEnabled();
}
