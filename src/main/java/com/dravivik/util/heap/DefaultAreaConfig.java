/*
 * Holds the four area settings as plain mutable fields behind AreaConfig. Size and factors start
 * at -1, which AreaConfig defines as unset.
 */
package com.dravivik.util.heap;

/**
 * An editable {@link AreaConfig}; a new one is unset and disabled.
 */
public class DefaultAreaConfig implements AreaConfig {
	private long maxAreaSize = -1;
	private double minFreeFactor = -1.0;
	private double maxFreeFactor = -1.0;
	/**
	 * Defaults to false, so a config never given setAreaEnabled(true) adds no area to a
	 * DefaultHeap.
	 */
	private boolean areaEnabled;

	@Override
	public long getMaxAreaSize() {
		return maxAreaSize;
	}

	public void setMaxAreaSize(long maxAreaSize) {
		this.maxAreaSize = maxAreaSize;
	}

	@Override
	public double getMinFreeFactor() {
		return minFreeFactor;
	}

	public void setMinFreeFactor(double minFreeFactor) {
		this.minFreeFactor = minFreeFactor;
	}

	@Override
	public double getMaxFreeFactor() {
		return maxFreeFactor;
	}

	public void setMaxFreeFactor(double maxFreeFactor) {
		this.maxFreeFactor = maxFreeFactor;
	}

	@Override
	public boolean isAreaEnabled() {
		return areaEnabled;
	}

	public void setAreaEnabled(boolean areaEnabled) {
		this.areaEnabled = areaEnabled;
	}
}
