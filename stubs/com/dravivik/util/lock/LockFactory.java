// Stand-in for the maker's lock library, so that this plug-in can run without it.
package com.dravivik.util.lock;

import java.util.concurrent.locks.Lock;

/**
 * Creates locks.
 */
public interface LockFactory {

	Lock createLock(boolean fair);
}
