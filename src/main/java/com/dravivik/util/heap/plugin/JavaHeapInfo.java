package com.dravivik.util.heap.plugin;

import com.dravivik.util.heap.AreaInfo;
import com.dravivik.util.heap.HeapInfo;
import com.dravivik.util.heap.HeapSummary;

/**
 * Heap info backed by the Java {@link Runtime} memory figures.
 */
public class JavaHeapInfo implements HeapInfo {
    /**
     * A shared instance created lazily. getInstance guards its creation with a double-checked
     * lock; the field is volatile, so no thread sees the instance before its fields are set.
     */
    private static volatile JavaHeapInfo INSTANCE = null;

    // props
    private String name;
    private Runtime runtime;

    public JavaHeapInfo() {
        this("Java-Heap", Runtime.getRuntime());
    }

    public JavaHeapInfo(String name, Runtime runtime) {
        this.name = name;
        this.runtime = runtime;
        // The fields are assigned before this check, and only runtime is rejected; a null name is
        // accepted.
        if (runtime == null) {
            throw (new NullPointerException("runtime is null"));
        }
    }

    public static final JavaHeapInfo getInstance() {
        // INSTANCE is copied into a local so that the check and the return use the same reference.
        JavaHeapInfo instance = INSTANCE;
        if (instance == null) {
            synchronized (JavaHeapInfo.class) {
                instance = INSTANCE;
                if (instance == null) {
                    instance = new JavaHeapInfo();
                    INSTANCE = instance;
                }
            }
        }
        return (instance);
    }

    // object
    @Override
    public String toString() {
        return (super.toString() + "[name=" + name + "]");
    }

    // impl
    @Override
    public String getName() {
        return (name);
    }

    public long size() {
        return (runtime.totalMemory());
    }

    public long limit() {
        return (runtime.maxMemory());
    }

    public long free() {
        return (runtime.freeMemory());
    }

    /**
     * This returns null rather than an empty array, so callers must check for null.
     */
    @Override
    public AreaInfo[] getAreaInfo() {
        // no area manager
        return (null);
    }

    @Override
    public HeapSummary getHeapSummary(HeapSummary summary) {
        // read the figures before a summary may be allocated
        long limit = limit();
        // Each figure is read in a separate call, so the three may come from slightly different
        // moments. For example, a size of 256 MB with 100 MB free means about 156 MB in use.
        long size = size();
        long free = free();
        // A caller-supplied summary is reused, which avoids an allocation; passing null gets a new
        // one.
        if (summary == null) {
            summary = new HeapSummary();
        }
        summary.limit = limit;
        summary.size = size;
        summary.free = free;
        return (summary);
    }
}
