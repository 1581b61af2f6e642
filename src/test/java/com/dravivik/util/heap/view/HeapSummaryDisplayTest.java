/*
 * Tests the view helpers that turn a HeapSummary into text and pictures: byte-size formatting, the
 * heap and area info panels, and the bar panel, whose pixels are read back from an off-screen
 * image.
 */
package com.dravivik.util.heap.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dravivik.util.heap.HeapSummary;

import java.awt.image.BufferedImage;

import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;

class HeapSummaryDisplayTest {

	private static HeapSummary summary(long limit, long size, long free) {
		HeapSummary summary = new HeapSummary();
		summary.limit = limit;
		summary.size = size;
		summary.free = free;
		return summary;
	}

	@Test
	void byteSizesStepUnitsAndRoundUpOrDown() {
		// Units step at 1024, and the flag picks rounding up or down. 1260 B is about 1.23 kB,
		// shown as 1.3 when rounding up, while 1311 B is about 1.28 kB, shown as 1.2 when rounding
		// down. 3 << 29 is exactly 1.5 GB.
		assertEquals("1023 B", HeapSummaryUtil.getHumanByteSizeString(1023, true));
		assertEquals("1.0 kB", HeapSummaryUtil.getHumanByteSizeString(1024, true));
		assertEquals("1.3 kB", HeapSummaryUtil.getHumanByteSizeString(1260, true));
		assertEquals("1.2 kB", HeapSummaryUtil.getHumanByteSizeString(1311, false));
		assertEquals("64.0 MB", HeapSummaryUtil.getHumanByteSizeString(64L << 20, false));
		assertEquals("1.5 GB", HeapSummaryUtil.getHumanByteSizeString(3L << 29, true));
		// A negative value comes back as a plain number without a unit.
		assertEquals("-5", HeapSummaryUtil.getHumanByteSizeString(-5, true));
	}

	@Test
	void summaryPanelsBlankUnknownLimitsAndDeriveUsedOnlyFromKnownFigures() {
		HeapSummaryInfoPanel heapPanel = new HeapSummaryInfoPanel();
		AreaSummaryInfoPanel areaPanel = new AreaSummaryInfoPanel();
		// A limit of Long.MAX_VALUE shows blank like an unknown one. With free unknown, used (size
		// minus free) is blank too.
		HeapSummary noLimit = summary(Long.MAX_VALUE, 1000, -1);
		heapPanel.setHeapSummary(noLimit);
		areaPanel.setHeapSummary(noLimit);
		assertEquals("", heapPanel.getTextFieldLimit().getText());
		assertEquals("", areaPanel.getTextFieldLimit().getText());
		assertEquals("1000 B", heapPanel.getTextFieldSize().getText());
		assertEquals("", heapPanel.getTextFieldUsed().getText());
		assertEquals("", areaPanel.getTextFieldUsed().getText());

		HeapSummary known = summary(-1, 1000, 250);
		heapPanel.setHeapSummary(known);
		areaPanel.setHeapSummary(known);
		assertEquals("", heapPanel.getTextFieldLimit().getText());
		// Used is size minus free: 1000 - 250 = 750.
		assertEquals("750 B", heapPanel.getTextFieldUsed().getText());
		assertEquals("750 B", areaPanel.getTextFieldUsed().getText());
		assertEquals("250 B", areaPanel.getTextFieldFree().getText());
	}

	/**
	 * Paints the bar and gives the colour at each pixel along it.
	 */
	private static int[] paint(HeapSummaryBarPanel bar, HeapSummary summary) {
		boolean vertical = bar.getOrientation() == SwingConstants.VERTICAL;
		// 100 pixels long and 4 across, so with a limit of 100 each pixel along the bar stands for
		// one unit. Sampling at 1 stays inside the bar's width.
		bar.setSize(vertical ? 4 : 100, vertical ? 100 : 4);
		bar.setHeapSummary(summary);
		BufferedImage image = new BufferedImage(bar.getWidth(), bar.getHeight(), BufferedImage.TYPE_INT_RGB);
		bar.paint(image.getGraphics());
		int[] colours = new int[100];
		for (int i = 0; i < 100; i++) {
			colours[i] = vertical ? image.getRGB(1, i) : image.getRGB(i, 1);
		}
		return colours;
	}

	@Test
	void barPaintsUsedThenFreeAlongItsOrientation() {
		HeapSummaryBarPanel bar = new HeapSummaryBarPanel();
		int used = bar.getUsedColor().getRGB(), free = bar.getFreeColor().getRGB(), line = bar.getLineColor().getRGB();
		// Limit 100, size 60, free 20 gives used 40, so pixels 0 to 39 are used, 40 to 59 free,
		// and pixel 60, just past the size, has the line colour.
		int[] colours = paint(bar, summary(100, 60, 20));
		assertEquals(used, colours[0]);
		assertEquals(used, colours[39]);
		assertEquals(free, colours[40]);
		assertEquals(free, colours[59]);
		assertEquals(line, colours[60]);

		bar.setReverse(true);
		bar.setOrientation(SwingConstants.VERTICAL);
		// Reversed and vertical, the same figures run from the far end: used 60 to 99, free 40 to
		// 59, and the line colour at 39.
		colours = paint(bar, summary(100, 60, 20));
		assertEquals(used, colours[99]);
		assertEquals(used, colours[60]);
		assertEquals(free, colours[59]);
		assertEquals(free, colours[40]);
		assertEquals(line, colours[39]);

		// a limit below the size is ignored: the size fills the bar
		colours = paint(bar, summary(10, 100, 50));
		// Size 100 spans all 100 pixels. Used is 100 - 50 = 50 pixels at the far end, 50 to 99,
		// and free fills 0 to 49.
		assertEquals(used, colours[50]);
		assertEquals(free, colours[49]);
		assertEquals(free, colours[0]);
	}
}
