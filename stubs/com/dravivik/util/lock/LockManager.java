// Stand-in for the maker's lock library, so that this plug-in can run without it.
package com.dravivik.util.lock;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Gives lock factories; this one's factories create {@link ReentrantLock}s.
 */
public class LockManager {
	private static final LockManager INSTANCE = new LockManager();

	public static LockManager getInstance() {
		return INSTANCE;
	}

	public LockFactory createLockFactory() {
		return new LockFactory() {
			@Override
			public Lock createLock(boolean fair) {
				return new ReentrantLock(fair);
			}
		};
	}
}
