package com.dravivik.util.heap;

/**
 * The default {@link HeapOptimizer}.
 */
public class DefaultHeapOptimizer implements HeapOptimizer {
}
