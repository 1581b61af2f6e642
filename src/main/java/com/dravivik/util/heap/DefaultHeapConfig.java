/*
 * Mutable holder of a heap's settings, read by DefaultHeap when a heap is made. The name and the
 * three area configs start null and the Java-heap flag starts false.
 */
package com.dravivik.util.heap;

/**
 * An editable {@link HeapConfig}; its page size is -1 until set.
 */
public class DefaultHeapConfig implements HeapConfig {
	private String name;
	/**
	 * -1 marks the page size as unset, like the size and factor fields of DefaultAreaConfig.
	 */
	private int defaultPageSize = -1;
	private boolean javaHeapPreferred;
	/**
	 * The three area configs may stay null, since DefaultHeap skips a null one as it skips a
	 * disabled one. A non-null one is kept by reference by the heap's area.
	 */
	private AreaConfig javaHeapAreaConfig;
	private AreaConfig directHeapAreaConfig;
	private AreaConfig swapFileAreaConfig;

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int getDefaultPageSize() {
		return defaultPageSize;
	}

	public void setDefaultPageSize(int defaultPageSize) {
		this.defaultPageSize = defaultPageSize;
	}

	@Override
	public boolean isJavaHeapPreferred() {
		return javaHeapPreferred;
	}

	public void setJavaHeapPreferred(boolean javaHeapPreferred) {
		this.javaHeapPreferred = javaHeapPreferred;
	}

	@Override
	public AreaConfig getJavaHeapAreaConfig() {
		return javaHeapAreaConfig;
	}

	public void setJavaHeapAreaConfig(AreaConfig javaHeapAreaConfig) {
		this.javaHeapAreaConfig = javaHeapAreaConfig;
	}

	@Override
	public AreaConfig getDirectHeapAreaConfig() {
		return directHeapAreaConfig;
	}

	public void setDirectHeapAreaConfig(AreaConfig directHeapAreaConfig) {
		this.directHeapAreaConfig = directHeapAreaConfig;
	}

	@Override
	public AreaConfig getSwapFileAreaConfig() {
		return swapFileAreaConfig;
	}

	public void setSwapFileAreaConfig(AreaConfig swapFileAreaConfig) {
		this.swapFileAreaConfig = swapFileAreaConfig;
	}
}
