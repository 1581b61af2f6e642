/*
 * Keeps created heaps in one list guarded by a single Lock, made by the given factory with the
 * fair flag. createHeap builds the heap, appends it under the lock, then notifies the change
 * listeners. getHeapInfo copies the list under the lock, so callers get a snapshot in creation
 * order.
 */
package com.dravivik.util.heap;

import com.dravivik.util.lock.LockFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.Lock;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A {@link HeapManager} that keeps its heaps in creation order, guarded by a lock from the
 * given factory.
 */
public class DefaultHeapManager implements HeapManager {
	private final HeapOptimizer heapOptimizer;
	private final LockFactory lockFactory;
	private final boolean fair;
	private final boolean useJna;
	private final boolean unsafe;
	private final Lock lock;
	private final List<DefaultHeap> heaps = new ArrayList<DefaultHeap>();
	/**
	 * Copy-on-write, so listeners can be added or removed while createHeap is iterating them,
	 * without taking the lock.
	 */
	private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();

	public DefaultHeapManager(HeapOptimizer heapOptimizer, LockFactory lockFactory, boolean fair,
			boolean useJna, boolean unsafe) {
		this.heapOptimizer = heapOptimizer;
		this.lockFactory = lockFactory;
		this.fair = fair;
		this.useJna = useJna;
		this.unsafe = unsafe;
		this.lock = lockFactory.createLock(fair);
	}

	@Override
	public HeapInfo[] getHeapInfo() {
		lock.lock();
		try {
			return heaps.toArray(new HeapInfo[heaps.size()]);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Adds a heap made from the config; the listeners are told outside the lock.
	 */
	@Override
	public HeapInfo createHeap(HeapConfig config) {
		// Built before locking, so a config that makes construction throw leaves the list
		// unchanged.
		DefaultHeap heap = new DefaultHeap(config);
		lock.lock();
		try {
			heaps.add(heap);
		} finally {
			lock.unlock();
		}
		// Listeners run after unlock, so one that calls getHeapInfo already sees the new heap.
		// Each create sends exactly one event, whose source is this manager.
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : listeners) {
			listener.stateChanged(event);
		}
		return heap;
	}

	@Override
	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeChangeListener(ChangeListener listener) {
		listeners.remove(listener);
	}
}
