package com.dravivik.util.heap;

/**
 * Optimizes the heaps of a {@link HeapManager}, which is handed one and keeps it.
 */
public interface HeapOptimizer {
}
