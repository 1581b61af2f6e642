package com.dravivik.util.heap.view;

/**
 * Utility methods for working with memory summary. 
 */
public class HeapSummaryUtil {
	
	/**
	 * Bytes in a kilobyte. 
	 */
	private static final long KB = 1024;
	
	/**
	 * Bytes in a megabyte.
	 */
	private static final long MB = KB * KB;
	
	/**
	 * Bytes in a gigabyte.
	 */
	private static final long GB = MB * KB;
	
	private HeapSummaryUtil() {
		// Prevent instantiation.
	}

	/**
	 * Gets a nicely formatted byte count string.
	 * @param byteCount non-negative number of bytes. 
	 * Negative byte counts are returned as plain numbers.
	 * @param roundUp true to round the number up.
	 * False rounds it down. 
	 * @return number appended with B, kB, MB or GB.
	 * Except for plain bytes, one tenth place is displayed.
	 */
	public static String getHumanByteSizeString(
			long byteCount,
			boolean roundUp) {
		// Units step at powers of 1024: 1023 is "1023 B" and 1024 becomes "1.0 kB".
		if (byteCount >= 0) {
			if (byteCount < KB) {
				return Long.toString(byteCount) + " B";
			} else if (byteCount < MB) {
				return getStringRound10(byteCount / (double) KB, roundUp) + " kB";
			} else if (byteCount < GB) {
				return getStringRound10(byteCount / (double) MB, roundUp) + " MB";
			} else {
				return getStringRound10(byteCount / (double) GB, roundUp) + " GB";
			}
		}
		return Long.toString(byteCount);
	}
	
	/**
	 * Convenience method to get formatted string up to 1 decimal place. 
	 * @param value number to format.
	 * @param roundUp true to round up.
	 * false to round down. 
	 */
	protected static String getStringRound10(double value, boolean roundUp) {
		double roundedValue;
		if (roundUp) {
			// Rounding is done at one decimal place. Example: 1.23 rounds up to 1.3 and down to
			// 1.2.
			roundedValue = Math.ceil(value * 10) / 10.0;
		} else {
			roundedValue = Math.floor(value * 10) / 10.0;
		}
		return Double.toString(roundedValue);
	}
}
