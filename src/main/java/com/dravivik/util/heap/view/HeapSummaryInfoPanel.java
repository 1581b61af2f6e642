/*
 * Shows a HeapSummary's limit, size, free and used byte counts as text in four read-only fields.
 * setHeapSummary stores the summary and calls refresh. refresh re-reads the values, computes used
 * as size minus free, and rewrites only the fields whose value differs from the one cached in the
 * matching long field. Unknown values are held as -1 and shown as an empty field. HeapSummaryUtil
 * formats the values, rounding free down and the other three up.
 */
package com.dravivik.util.heap.view;

import com.dravivik.util.heap.HeapSummary;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Displays the current memory info.
 */
public class HeapSummaryInfoPanel extends JPanel {
	
	/**
	 * Generated version uid. 
	 */
	private static final long serialVersionUID = -9141148845311882811L;
	
	/**
	 * May be null, which refresh treats as every value being unknown.
	 */
	private HeapSummary heapSummary;
	
	/**
	 * Last limit value we received. 
	 * Starts at -1, meaning unknown. 
	 */
	private long limit = -1;
	
	/**
	 * Last size value we received. 
	 * Starts at -1, meaning unknown. 
	 */
	private long size = -1;
	
	/**
	 * Last free value we received. 
	 * Starts at -1, meaning unknown. 
	 */
	private long free = -1;
	
	/**
	 * Last used value we calculated. 
	 * Starts at -1, meaning unknown. 
	 */
	private long used = -1;
	/**
	 * Created by the constructor and never replaced; refresh writes them through the protected
	 * getters.
	 */
	private JTextField textFieldUsed;
	private JTextField textFieldFree;
	private JTextField textFieldSize;
	private JTextField textFieldLimit;

	/**
	 * Create the panel.
	 */
	public HeapSummaryInfoPanel() {
		// An outer one-cell grid holds an inner panel that fills all the space.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.weighty = 1.0;
		gbc_panel.weightx = 1.0;
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		// Inner grid: labels go in column 0 and text fields in column 1, which takes the extra
		// width. There is one row per value, from limit at the top to used at the bottom.
		gbl_panel.columnWidths = new int[]{0, 0, 0};
		gbl_panel.rowHeights = new int[]{0, 0, 0, 0, 0};
		gbl_panel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		JLabel lblLimit = new JLabel("Limit:");
		GridBagConstraints gbc_lblLimit = new GridBagConstraints();
		gbc_lblLimit.anchor = GridBagConstraints.WEST;
		gbc_lblLimit.insets = new Insets(0, 0, 5, 5);
		gbc_lblLimit.gridx = 0;
		gbc_lblLimit.gridy = 0;
		panel.add(lblLimit, gbc_lblLimit);
		
		textFieldLimit = new JTextField();
		// Read-only display; within this class, refresh is the only writer.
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
		gbc_lblUsed.insets = new Insets(0, 0, 0, 5);
		gbc_lblUsed.gridx = 0;
		gbc_lblUsed.gridy = 3;
		panel.add(lblUsed, gbc_lblUsed);
		
		textFieldUsed = new JTextField();
		textFieldUsed.setEditable(false);
		GridBagConstraints gbc_textFieldUsed = new GridBagConstraints();
		gbc_textFieldUsed.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldUsed.gridx = 1;
		gbc_textFieldUsed.gridy = 3;
		panel.add(textFieldUsed, gbc_textFieldUsed);
		textFieldUsed.setColumns(10);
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
	 * Passing the same object again still re-reads its values, so a summary changed in place shows
	 * its new numbers.
	 */
	public void setHeapSummary(HeapSummary heapSummary) {
		this.heapSummary = heapSummary;
		refresh();
	}

	/**
	 * Update the display if necessary. 
	 */
	protected void refresh() {
		
		// Get the data we are displaying
		long limit = -1;
		// These start as unknown, so a null summary yields -1 for every value.
		long size = -1;
		long free = -1;
		HeapSummary heapSummary = getHeapSummary();
		if (heapSummary != null) {
			limit = heapSummary.getLimit();
			size = heapSummary.getSize();
			free = heapSummary.getFree();
			
		}
		long used = -1;
		// Used is only known when both parts are; for example, size 100 with free unknown leaves
		// used at -1.
		if (free >= 0 && size >= 0) {
			used = size - free;
		}
		
		// Update if changed.
		if (limit != this.limit) {
			this.limit = limit;
			String strLimit = null;
			// Long.MAX_VALUE counts as unknown and, like negative values, gives an empty field.
			if (limit >= 0 && limit < Long.MAX_VALUE) {
				// Show limit unknown if the limit equals max long value.
				strLimit = 
						HeapSummaryUtil.getHumanByteSizeString(limit, true);
			}
			if (strLimit == null) {
				strLimit = "";
			}
			// Text is only set when it differs. The caret then goes to 0 so the front of the text
			// stays visible in a narrow field.
			if (!strLimit.equals(this.getTextFieldLimit().getText())) {
				this.getTextFieldLimit().setText(strLimit);
				this.getTextFieldLimit().setCaretPosition(0);
			}
		}
		if (size != this.size) {
			this.size = size;
			String strSize = null;
			if (size >= 0) {
				strSize = 
						HeapSummaryUtil.getHumanByteSizeString(size, true);
			}
			if (strSize == null) {
				strSize = "";
			}
			if (!strSize.equals(this.getTextFieldSize().getText())) {
				this.getTextFieldSize().setText(strSize);
				this.getTextFieldSize().setCaretPosition(0);
			}
		}
		if (free != this.free) {
			this.free = free;
			String strFree = null;
			if (free >= 0) {
				// Free rounds down while limit, size and used round up. For example, 1,536,000
				// bytes is 1.46 MB, which shows as 1.4 MB here but 1.5 MB in the other fields.
				strFree = 
						HeapSummaryUtil.getHumanByteSizeString(free, false);
			}
			if (strFree == null) {
				strFree = "";
			}
			if (!strFree.equals(this.getTextFieldFree().getText())) {
				this.getTextFieldFree().setText(strFree);
				this.getTextFieldFree().setCaretPosition(0);
			}
		}
		// Checked on its own value. For example, size 100 and free 40 give used 60; if both grow
		// by 10, used stays 60 and its field is left as it is.
		if (used != this.used) {
			this.used = used;
			String strUsed = null;
			if (used >= 0) {
				strUsed = 
						HeapSummaryUtil.getHumanByteSizeString(used, true);
			}
			if (strUsed == null) {
				strUsed = "";
			}
			if (!strUsed.equals(this.getTextFieldUsed().getText())) {
				this.getTextFieldUsed().setText(strUsed);
				this.getTextFieldUsed().setCaretPosition(0);
			}
		}
	}
}
