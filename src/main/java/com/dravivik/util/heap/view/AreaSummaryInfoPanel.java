/*
 * Shows one heap summary as six read-only rows: limit, size, free, used, pages and blocks.
 * setHeapSummary stores the summary and calls refresh, which reads the values, derives used, and
 * rewrites a field only when its value differs from the one cached in the matching long field. A
 * missing summary or a negative value leaves the field empty. Every cached value starts at -1 to
 * match the fields' empty start.
 */
package com.dravivik.util.heap.view;

import com.dravivik.util.heap.HeapSummary;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AreaSummaryInfoPanel extends JPanel {
	private static final long serialVersionUID = 3253833318402119153L;

	/**
	 * Summary last passed to setHeapSummary; it may be null, in which case refresh treats every
	 * value as -1.
	 */
	private HeapSummary heapSummary;

	/**
	 * Values last written to the text fields, with -1 meaning the field was left empty; because
	 * they start at -1 while the fields start empty, a first refresh with a null summary changes
	 * nothing.
	 */
	private long limit = -1;
	private long size = -1;
	private long free = -1;
	private long used = -1;
	private long pages = -1;
	private long blocks = -1;
	
	private JTextField textFieldUsed;
	private JTextField textFieldFree;
	private JTextField textFieldSize;
	private JTextField textFieldLimit;
	private JTextField textFieldPages;
	private JTextField textFieldBlocks;
	
	public AreaSummaryInfoPanel() {
	    GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[] {0, 0};
        gridBagLayout.rowHeights = new int[] {0, 0};
        gridBagLayout.columnWeights = new double[]{0.0, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		// The inner panel fills the single cell of the outer grid and holds the label/field grid,
		// where column 0 keeps the labels' width and column 1 takes all extra width so the fields
		// stretch.
		JPanel panel = new JPanel();
		
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.weighty = 1.0;
		gbc_panel.weightx = 1.0;
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0, 0};
		gbl_panel.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0};
		gbl_panel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		// Each row pairs a west-aligned label with a read-only field; the insets put 5 pixels
		// between label and field and 5 pixels below every row except the last.
		JLabel lblLimit = new JLabel("Limit:");
		GridBagConstraints gbc_lblLimit = new GridBagConstraints();
		gbc_lblLimit.anchor = GridBagConstraints.WEST;
		gbc_lblLimit.insets = new Insets(0, 0, 5, 5);
		gbc_lblLimit.gridx = 0;
		gbc_lblLimit.gridy = 0;
		panel.add(lblLimit, gbc_lblLimit);
		
		textFieldLimit = new JTextField();
		textFieldLimit.setEditable(false);
		GridBagConstraints gbc_textFieldLimit = new GridBagConstraints();
		gbc_textFieldLimit.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldLimit.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldLimit.gridx = 1;
		gbc_textFieldLimit.gridy = 0;
		panel.add(textFieldLimit, gbc_textFieldLimit);
		textFieldLimit.setColumns(10);
		
		JLabel lblSize = new JLabel("Size:");
		GridBagConstraints gbc_lblSize = new GridBagConstraints();
		gbc_lblSize.anchor = GridBagConstraints.WEST;
		gbc_lblSize.insets = new Insets(0, 0, 5, 5);
		gbc_lblSize.gridx = 0;
		gbc_lblSize.gridy = 1;
		panel.add(lblSize, gbc_lblSize);
		
		textFieldSize = new JTextField();
		textFieldSize.setEditable(false);
		GridBagConstraints gbc_textFieldSize = new GridBagConstraints();
		gbc_textFieldSize.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldSize.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldSize.gridx = 1;
		gbc_textFieldSize.gridy = 1;
		panel.add(textFieldSize, gbc_textFieldSize);
		textFieldSize.setColumns(10);
		
		JLabel lblFree = new JLabel("Free:");
		GridBagConstraints gbc_lblFree = new GridBagConstraints();
		gbc_lblFree.anchor = GridBagConstraints.WEST;
		gbc_lblFree.insets = new Insets(0, 0, 5, 5);
		gbc_lblFree.gridx = 0;
		gbc_lblFree.gridy = 2;
		panel.add(lblFree, gbc_lblFree);
		
		textFieldFree = new JTextField();
		textFieldFree.setEditable(false);
		GridBagConstraints gbc_textFieldFree = new GridBagConstraints();
		gbc_textFieldFree.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldFree.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldFree.gridx = 1;
		gbc_textFieldFree.gridy = 2;
		panel.add(textFieldFree, gbc_textFieldFree);
		textFieldFree.setColumns(10);
		
		JLabel lblUsed = new JLabel("Used:");
		GridBagConstraints gbc_lblUsed = new GridBagConstraints();
		gbc_lblUsed.anchor = GridBagConstraints.WEST;
		gbc_lblUsed.insets = new Insets(0, 0, 5, 5);
		gbc_lblUsed.gridx = 0;
		gbc_lblUsed.gridy = 3;
		panel.add(lblUsed, gbc_lblUsed);
		
		textFieldUsed = new JTextField();
		textFieldUsed.setEditable(false);
		GridBagConstraints gbc_textFieldUsed = new GridBagConstraints();
		gbc_textFieldUsed.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldUsed.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldUsed.gridx = 1;
		gbc_textFieldUsed.gridy = 3;
		panel.add(textFieldUsed, gbc_textFieldUsed);
		textFieldUsed.setColumns(10);
		
		JLabel lblPages = new JLabel("Pages:");
		GridBagConstraints gbc_lblPages = new GridBagConstraints();
		gbc_lblPages.anchor = GridBagConstraints.WEST;
		gbc_lblPages.insets = new Insets(0, 0, 5, 5);
		gbc_lblPages.gridx = 0;
		gbc_lblPages.gridy = 4;
		panel.add(lblPages, gbc_lblPages);
		
		textFieldPages = new JTextField();
		textFieldPages.setEditable(false);
		GridBagConstraints gbc_textFieldPages = new GridBagConstraints();
		gbc_textFieldPages.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldPages.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldPages.gridx = 1;
		gbc_textFieldPages.gridy = 4;
		panel.add(textFieldPages, gbc_textFieldPages);
		textFieldPages.setColumns(10);
		
		JLabel lblBlocks = new JLabel("Blocks:");
		GridBagConstraints gbc_lblBlocks = new GridBagConstraints();
		gbc_lblBlocks.anchor = GridBagConstraints.WEST;
		gbc_lblBlocks.insets = new Insets(0, 0, 0, 5);
		gbc_lblBlocks.gridx = 0;
		gbc_lblBlocks.gridy = 5;
		panel.add(lblBlocks, gbc_lblBlocks);
		
		textFieldBlocks = new JTextField();
		textFieldBlocks.setEditable(false);
		GridBagConstraints gbc_textFieldBlocks = new GridBagConstraints();
		gbc_textFieldBlocks.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldBlocks.gridx = 1;
		gbc_textFieldBlocks.gridy = 5;
		panel.add(textFieldBlocks, gbc_textFieldBlocks);
		textFieldBlocks.setColumns(10);
	}

	protected JTextField getTextFieldUsed() {
		return textFieldUsed;
	}
	protected JTextField getTextFieldFree() {
		return textFieldFree;
	}
	protected JTextField getTextFieldSize() {
		return textFieldSize;
	}
	protected JTextField getTextFieldLimit() {
		return textFieldLimit;
	}

	private HeapSummary getHeapSummary() {
		return heapSummary;
	}
	
	/**
	 * Stores the summary and redraws at once, so callers need not call refresh themselves; passing
	 * null blanks every field that currently shows a value.
	 */
	public void setHeapSummary(HeapSummary heapSummary) {
		this.heapSummary = heapSummary;
		refresh();
	}

	protected void refresh() {
		// Locals start at -1, the no-value marker, so a null summary yields blanks throughout.
		long limit = -1;
		long size = -1;
		long free = -1;
		long pages = -1;
		long blocks = -1;
		HeapSummary heapSummary = getHeapSummary();
		if (heapSummary != null) {
			limit = heapSummary.getLimit();
			size = heapSummary.getSize();
			free = heapSummary.getFree();
			pages = heapSummary.getPages();
			blocks = heapSummary.getBlocks();
		}
		// Used is derived only when both inputs are known: size 1000 and free 250 give 750. A
		// missing size or free leaves it at -1. If free exceeds size, say 300 against 200, the
		// result is -100 and the field stays empty.
		long used = -1;
		if ((free >= 0) && (size >= 0)) {
			used = size - free;
		}
		// Each block below skips all work when the value equals the cached one, and otherwise
		// caches the new value before formatting it.
		if (limit != this.limit) {
			this.limit = limit;
			String strLimit = null;
			// Limit is shown only from 0 up to Long.MAX_VALUE minus one; Long.MAX_VALUE, like any
			// negative value, gives an empty field.
			if ((limit >= 0) && (limit < Long.MAX_VALUE)) {
				strLimit = HeapSummaryUtil.getHumanByteSizeString(limit, true);
			}
			// A null from the formatter becomes an empty string, so neither equals nor setText
			// ever receives null.
			if (strLimit == null) {
				strLimit = "";
			}
			// The text is replaced only when it differs, and moving the caret to 0 keeps the start
			// of a value wider than the field in view.
			if (!strLimit.equals(getTextFieldLimit().getText())) {
				getTextFieldLimit().setText(strLimit);
				getTextFieldLimit().setCaretPosition(0);
			}
		}
		if (size != this.size) {
			this.size = size;
			String strSize = null;
			if (size >= 0) {
				strSize = HeapSummaryUtil.getHumanByteSizeString(size, true);
			}
			if (strSize == null) {
				strSize = "";
			}
			if (!strSize.equals(getTextFieldSize().getText())) {
				getTextFieldSize().setText(strSize);
				getTextFieldSize().setCaretPosition(0);
			}
		}
		if (free != this.free) {
			this.free = free;
			String strFree = null;
			if (free >= 0) {
				// Free alone passes false as the formatter's second argument, while limit, size
				// and used pass true.
				strFree = HeapSummaryUtil.getHumanByteSizeString(free, false);
			}
			if (strFree == null) {
				strFree = "";
			}
			if (!strFree.equals(getTextFieldFree().getText())) {
				getTextFieldFree().setText(strFree);
				getTextFieldFree().setCaretPosition(0);
			}
		}
		if (used != this.used) {
			this.used = used;
			String strUsed = null;
			if (used >= 0) {
				strUsed = HeapSummaryUtil.getHumanByteSizeString(used, true);
			}
			if (strUsed == null) {
				strUsed = "";
			}
			if (!strUsed.equals(getTextFieldUsed().getText())) {
				getTextFieldUsed().setText(strUsed);
				getTextFieldUsed().setCaretPosition(0);
			}
		}
		if (pages != this.pages) {
			this.pages = pages;
			String strPages = null;
			// Pages and blocks are plain counts printed with Long.toString. Their text is set
			// whenever the cached value changes, without comparing it to the field's current text.
			if (pages >= 0) {
				strPages = Long.toString(pages);
			}
			if (strPages == null) {
				strPages = "";
			}
			getTextFieldPages().setText(strPages);
			getTextFieldPages().setCaretPosition(0);
		}
		if (blocks != this.blocks) {
			this.blocks = blocks;
			String strBlocks = null;
			if (blocks >= 0) {
				strBlocks = Long.toString(blocks);
			}
			if (strBlocks == null) {
				strBlocks = "";
			}
			getTextFieldBlocks().setText(strBlocks);
			getTextFieldBlocks().setCaretPosition(0);
		}
	}

	protected JTextField getTextFieldPages() {
		return textFieldPages;
	}
	protected JTextField getTextFieldBlocks() {
		return textFieldBlocks;
	}
}
