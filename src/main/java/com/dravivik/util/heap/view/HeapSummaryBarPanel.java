/*
 * Paints a HeapSummary as a bar whose full length stands for the heap limit. A used segment runs
 * from the start, a free segment follows it, and a one-pixel line marks the end of the current
 * size. Orientation picks width or height as the bar length, and reverse anchors the bar at the
 * far end. Each setter stores its value and calls repaint, and paintComponent recomputes all pixel
 * sizes from the current summary and component size.
 */
package com.dravivik.util.heap.view;

import com.dravivik.util.heap.HeapSummary;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Very simple bar graph component to show heap usage. 
 */
public class HeapSummaryBarPanel extends JPanel {
	
	/**
	 * Generated serial version uid. 
	 */
	private static final long serialVersionUID = 1855714331019947388L;

	private HeapSummary heapSummary;
	/**
	 * Only SwingConstants.HORIZONTAL or VERTICAL draw anything; any other value leaves the bar
	 * length at 0, and every switch below matches no case.
	 */
	private int orientation = SwingConstants.HORIZONTAL;
	private boolean reverse;
	/**
	 * Null means no extra fill, so only the background painted by super.paintComponent shows.
	 */
	private Color backColor = null;
	private Color lineColor = Color.GRAY;
	private Color freeColor = Color.LIGHT_GRAY.brighter();
	private Color usedColor = Color.GREEN.darker();
	
	/**
	 * Create the panel.
	 */
	public HeapSummaryBarPanel() {
		setPreferredSize(new Dimension(40, 40));
	}

	public HeapSummary getHeapSummary() {
		return heapSummary;
	}

	public void setHeapSummary(HeapSummary heapSummary) {
		this.heapSummary = heapSummary;
		this.repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		HeapSummary heapSummary = getHeapSummary();
		if (heapSummary == null) {
			return;
		}
		// The fields are read directly. Used can be negative when free exceeds size, and then no
		// used segment is drawn.
		long limit = heapSummary.limit;
		long size = heapSummary.size;
		long free = heapSummary.free;
		long used = size - free;
		
		int orient = orientation;
		boolean reverse = this.reverse;
		int width = this.getWidth();
		int height = this.getHeight();
		int fullSize = 0;
		switch(orient) {
		case SwingConstants.HORIZONTAL:
			fullSize = width;
			break;
		case SwingConstants.VERTICAL:
			fullSize = height;
			break;
		}
			

		Color backColor = this.backColor;
		if (backColor != null) {
			g.setColor(backColor);
			g.fillRect(0, 0, width, height);
		}
		
		// If limit is less than actual size, or unknown, then we ignore reported limit. 
		if (limit < size) {
			// For example, a limit of 512 MB with a size of 600 MB scales the bar to 600 MB, so
			// the size fills it.
			limit = size;
		} else if (limit >= Long.MAX_VALUE) {
			limit = size;
		}
		// Guards the divisions below against division by zero when size is 0 or negative.
		if (limit < 1) {
			limit = 1;
		}
		
		// Used is the base pixels.
		int usedPixels = 0;
		if (used >= 0) {
			// Long division truncates before Math.round, so pixels round down. With width 200,
			// used 300 and limit 1000, 60000 / 1000 gives 60 pixels.
			usedPixels = (int) Math.round((fullSize * used) / limit);
			if (usedPixels > fullSize) {
				usedPixels = fullSize;
			}
		}
		// Free is measured from 0 + used pixel size.
		int freePixels = 0;
		if (free >= 0) {
			// Free is placed after used by scaling used + free and subtracting. With free 200 in
			// the same example, 200 * 500 / 1000 = 100, so freePixels is 40.
			freePixels = (int) Math.round((fullSize * (used + free)) / limit);
			if (freePixels > fullSize) {
				freePixels = fullSize;
			}
			freePixels -= usedPixels;
		}
		
		Color usedColor = this.usedColor;
		if (usedColor != null && usedPixels > 0) {
			g.setColor(usedColor);
			switch(orient) {
			case SwingConstants.HORIZONTAL:
				if (reverse) {
					// Reverse moves the start to the far edge; in the example, used fills x 140 to
					// 199.
					g.fillRect(fullSize - usedPixels, 0, usedPixels, height);
				} else {
					g.fillRect(0, 0, usedPixels, height);
				}
				break;
			case SwingConstants.VERTICAL:
				if (reverse) {
					g.fillRect(0, fullSize - usedPixels, width, usedPixels);
				} else {
					g.fillRect(0, 0, width, usedPixels);
				}
				break;
			}
		}
		Color freeColor = this.freeColor;
		if (freeColor != null && freePixels > 0) {
			g.setColor(freeColor);
			switch(orient) {
			case SwingConstants.HORIZONTAL:
				if (reverse) {
					g.fillRect(fullSize - usedPixels - freePixels, 0, freePixels, height);
				} else {
					g.fillRect(usedPixels, 0, freePixels, height);
				}
				break;
			case SwingConstants.VERTICAL:
				if (reverse) {
					g.fillRect(0, fullSize - usedPixels - freePixels, width, freePixels);
				} else {
					g.fillRect(0, usedPixels, width, freePixels);
				}
				break;
			}
		}
		Color lineColor = this.lineColor;
		if (lineColor != null) {
			g.setColor(lineColor);
			switch(orient) {
			case SwingConstants.HORIZONTAL:
				if (reverse) {
					// In reverse the line sits just before the start of the free segment, at x 99
					// in the example. Otherwise it sits just after the free segment's end, at x
					// 100.
					g.fillRect(fullSize - usedPixels - freePixels - 1, 0, 1, height);
				} else {
					g.fillRect(usedPixels + freePixels, 0, 1, height);
				}
				break;
			case SwingConstants.VERTICAL:
				if (reverse) {
					g.fillRect(0, fullSize - usedPixels - freePixels - 1, width, 1);
				} else {
					g.fillRect(0, usedPixels + freePixels, width, 1);
				}
				break;
			}
		}
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
		this.repaint();
	}

	public Color getFreeColor() {
		return freeColor;
	}

	public void setFreeColor(Color freeColor) {
		this.freeColor = freeColor;
		this.repaint();
	}

	public Color getUsedColor() {
		return usedColor;
	}

	public void setUsedColor(Color usedColor) {
		this.usedColor = usedColor;
		this.repaint();
	}

	public boolean isReverse() {
		return reverse;
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
		this.repaint();
	}

	public Color getBackColor() {
		return backColor;
	}

	public void setBackColor(Color backColor) {
		this.backColor = backColor;
		this.repaint();
	}

	public Color getLineColor() {
		return lineColor;
	}

	public void setLineColor(Color lineColor) {
		this.lineColor = lineColor;
		this.repaint();
	}
}
