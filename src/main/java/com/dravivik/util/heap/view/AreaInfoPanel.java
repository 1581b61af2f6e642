/*
 * Shows one memory area as a summary grid beside a vertical bar graph. setAreaInfo stores the area
 * and calls refresh, which asks the area for a HeapSummary and hands that same result to both
 * child panels, or null when no area is set. The summary grid sits in column 0 and takes all extra
 * width. The bar graph sits inside an etched-border panel in column 1.
 */
package com.dravivik.util.heap.view;

import com.dravivik.util.heap.AreaInfo;
import com.dravivik.util.heap.HeapSummary;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class AreaInfoPanel extends JPanel {
	private static final long serialVersionUID = -8969412364882452760L;
	
	/**
	 * Area being shown; it is null until setAreaInfo is called, and while it is null refresh
	 * clears both children.
	 */
	private AreaInfo areaInfo;
	/**
	 * Passed to AreaInfo.getHeapSummary on each refresh; it stays null until initAreaInfoPanel
	 * runs, which the constructor does not do.
	 */
	private HeapSummary heapSummary;
	private HeapSummaryBarPanel heapSummaryBarPanel;
	private AreaSummaryInfoPanel areaSummaryInfoPanel;

	public AreaInfoPanel() {
	    GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] { 0, 0, 0 };
        gridBagLayout.rowHeights = new int[] { 0, 0 };
        gridBagLayout.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
        gridBagLayout.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		
		areaSummaryInfoPanel = new AreaSummaryInfoPanel();
		GridBagConstraints gbc_areaSummaryInfoPanel = new GridBagConstraints();
		gbc_areaSummaryInfoPanel.weightx = 1.0;
        gbc_areaSummaryInfoPanel.fill = GridBagConstraints.BOTH;
        gbc_areaSummaryInfoPanel.gridx = 0;
        gbc_areaSummaryInfoPanel.gridy = 0;
        add(areaSummaryInfoPanel, gbc_areaSummaryInfoPanel);
		
		JPanel panelBarGraph = new JPanel();
		// Etched frame around the bar graph; the insets below keep it 4 pixels from the summary
		// grid, and weighty 1 gives it the full row height.
		panelBarGraph.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        GridBagConstraints gbc_panelBarGraph = new GridBagConstraints();
        gbc_panelBarGraph.insets = new Insets(0, 4, 0, 0);
        gbc_panelBarGraph.weighty = 1.0;
        gbc_panelBarGraph.fill = GridBagConstraints.BOTH;
        gbc_panelBarGraph.gridx = 1;
        gbc_panelBarGraph.gridy = 0;
        add(panelBarGraph, gbc_panelBarGraph);
        GridBagLayout gbl_panelBarGraph = new GridBagLayout();
        gbl_panelBarGraph.columnWidths = new int[] {0, 0};
        gbl_panelBarGraph.rowHeights = new int[] {0, 0};
        gbl_panelBarGraph.columnWeights = new double[]{0.0, Double.MIN_VALUE};
        gbl_panelBarGraph.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        panelBarGraph.setLayout(gbl_panelBarGraph);
		
		heapSummaryBarPanel = new HeapSummaryBarPanel();
        // The bar is drawn vertically and reversed, and its constraints let it fill the whole
        // framed panel.
        heapSummaryBarPanel.setReverse(true);
        heapSummaryBarPanel.setOrientation(SwingConstants.VERTICAL);
        GridBagConstraints gbc_heapSummaryBarPanel = new GridBagConstraints();
        gbc_heapSummaryBarPanel.weighty = 1.0;
        gbc_heapSummaryBarPanel.weightx = 1.0;
        gbc_heapSummaryBarPanel.fill = GridBagConstraints.BOTH;
        gbc_heapSummaryBarPanel.gridx = 0;
        gbc_heapSummaryBarPanel.gridy = 0;
        panelBarGraph.add(heapSummaryBarPanel, gbc_heapSummaryBarPanel);
	}

	protected void initAreaInfoPanel() {
		heapSummary = new HeapSummary();
	}

	private AreaInfo getAreaInfo() {
		return areaInfo;
	}
	
	public void setAreaInfo(AreaInfo areaInfo) {
		this.areaInfo = areaInfo;
		refresh();
	}

	public void refresh() {
		HeapSummary heapSummary = null;
		AreaInfo areaInfo = getAreaInfo();
		if (areaInfo != null) {
			// The area produces the summary to show from the held instance; its result, which may
			// be null, is passed on unchanged.
			heapSummary = areaInfo.getHeapSummary(this.heapSummary);
		}
		// Both children get the same summary, the summary grid first and then the bar graph.
		getAreaSummaryInfoPanel().setHeapSummary(heapSummary);
		getHeapSummaryBarPanel().setHeapSummary(heapSummary);
	}

	protected HeapSummaryBarPanel getHeapSummaryBarPanel() {
		return heapSummaryBarPanel;
	}

	protected AreaSummaryInfoPanel getAreaSummaryInfoPanel() {
		return areaSummaryInfoPanel;
	}
	
	
}
