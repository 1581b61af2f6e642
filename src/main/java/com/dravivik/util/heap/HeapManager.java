package com.dravivik.util.heap;

import javax.swing.event.ChangeListener;

/**
 * Creates heaps and tells its listeners when its list of heaps changes.
 */
public interface HeapManager {

	HeapInfo[] getHeapInfo();

	/**
	 * Listeners are told only after the new heap appears in getHeapInfo.
	 */
	HeapInfo createHeap(HeapConfig config);

	void addChangeListener(ChangeListener listener);

	void removeChangeListener(ChangeListener listener);
}
