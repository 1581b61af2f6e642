/*
 * Shows a selectable list of heap entries on the left and the details of the chosen entry in a
 * HeapInfoPanel on the right. A HeapManager given to setHeapManager is watched through a change
 * listener, and each change event queues a full refresh on the Swing event thread. refresh
 * rebuilds the list model from scratch, optionally putting the Java heap entry first, then
 * restores the selection by position and pushes the selected entry into the details panel. The
 * refreshing flag ties these together: it stops the list's selection listener from updating the
 * details while the model is rebuilt, so the details are set once at the end.
 */
package com.dravivik.util.heap.view;

import com.dravivik.util.heap.HeapInfo;
import com.dravivik.util.heap.HeapManager;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Panel to display list of heaps.
 */
public class HeapManagerPanel extends JPanel {
	
	/**
	 * Generated serial version UID. 
	 */
	private static final long serialVersionUID = 6806474143090562699L;
	
	/**
	 * Memory manager change handler. 
	 */
	private final HeapManagerChangeHandler 
	
	heapManagerChangeHandler = 
			new HeapManagerChangeHandler();
	
	/**
	 * Refresh later. 
	 */
	private final RefreshLater refreshLater = new RefreshLater();
	
	/**
	 * Backing memory manager. 
	 */
	private HeapManager heapManager;
	
	/**
	 * True to add java memory info to list. 
	 */
	private boolean includeJavaHeapInfo = true;
	
	/**
	 * List of heaps.
	 */
	private javax.swing.DefaultListModel heapInfoListModel;
	
	/**
	 * True while refreshing. 
	 */
	private boolean refreshing = false;
	/**
	 * Single-selection list backed by heapInfoListModel; its selected index decides what the
	 * details panel shows.
	 */
	private JList listHeaps;
	/**
	 * Right-hand details view; refreshHeapDetails sets its entry, or null when nothing is
	 * selected.
	 */
	private HeapInfoPanel heapInfoPanel;
	
	/**
	 * Registered on the current manager by setHeapManager, and removed again when the manager is
	 * replaced or cleared.
	 */
	protected class HeapManagerChangeHandler 
	implements javax.swing.event.ChangeListener {

		/**
		 * Every event queues its own run of the shared RefreshLater; invokeLater does not merge
		 * them, so a burst of events gives the same number of full rebuilds.
		 */
		@Override
		public void stateChanged(javax.swing.event.ChangeEvent e) {
			// Must update UI on the event dispatch thread.
			SwingUtilities.invokeLater(refreshLater);
		}
	}
	
	/**
	 * One shared instance is reused for every queued refresh, so it carries no per-event data.
	 */
	protected class RefreshLater implements Runnable {

		@Override
		public void run() {
			refresh();
		}
	}
	
	protected class HeapInfoListCellRenderer 
	extends javax.swing.DefaultListCellRenderer {
		
		/**
		 * Serial version uid. 
		 */
		private static final long serialVersionUID = 1358354755873274484L;

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus) {
			// The base renderer returns itself, so setting this renderer's text below changes the
			// returned component.
			Component comp =
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			String text = null;
			if (value != null &&
					value instanceof HeapInfo) {
				HeapInfo heapInfo = (HeapInfo)value;
				if (heapInfo != null) {
					text = heapInfo.getName();
				}
			}
			// Reached when the value is not a HeapInfo or its name is null; the value's own string
			// form is shown instead, and a null value shows as "null".
			if (text == null) {
				text = String.valueOf(value);
			}
			this.setText(text);
			
			return comp;
		}

	}

	/**
	 * Create the panel.
	 */
	public HeapManagerPanel() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		JPanel panelHeaps = new JPanel();
		panelHeaps.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Heaps", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagConstraints gbc_panelHeaps = new GridBagConstraints();
		gbc_panelHeaps.weightx = 1.0;
		gbc_panelHeaps.insets = new Insets(4, 4, 4, 5);
		gbc_panelHeaps.fill = GridBagConstraints.BOTH;
		gbc_panelHeaps.gridx = 0;
		gbc_panelHeaps.gridy = 0;
		add(panelHeaps, gbc_panelHeaps);
		GridBagLayout gbl_panelHeaps = new GridBagLayout();
		gbl_panelHeaps.columnWidths = new int[]{0, 0};
		gbl_panelHeaps.rowHeights = new int[]{0, 0};
		gbl_panelHeaps.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gbl_panelHeaps.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panelHeaps.setLayout(gbl_panelHeaps);
		
		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.weightx = 1.0;
		gbc_scrollPane.insets = new Insets(4, 4, 4, 4);
		gbc_scrollPane.weighty = 1.0;
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;
		panelHeaps.add(scrollPane, gbc_scrollPane);
		
		listHeaps = new JList();
		listHeaps.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// User clicks reach refreshHeapDetails directly; events fired while refresh clears the
		// model and reselects are dropped by the flag check.
		listHeaps.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (refreshing) {
					return;
				}
				refreshHeapDetails();
			}
		});
		
		scrollPane.setViewportView(listHeaps);
		
		JPanel panelDetails = new JPanel();
		GridBagConstraints gbc_panelDetails = new GridBagConstraints();
		gbc_panelDetails.weighty = 1.0;
		gbc_panelDetails.weightx = 1.0;
		gbc_panelDetails.fill = GridBagConstraints.BOTH;
		gbc_panelDetails.gridx = 1;
		gbc_panelDetails.gridy = 0;
		add(panelDetails, gbc_panelDetails);
		GridBagLayout gbl_panelDetails = new GridBagLayout();
		gbl_panelDetails.columnWidths = new int[]{0, 0};
		gbl_panelDetails.rowHeights = new int[]{0, 0};
		gbl_panelDetails.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gbl_panelDetails.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panelDetails.setLayout(gbl_panelDetails);
		
		heapInfoPanel = new HeapInfoPanel();
		GridBagConstraints gbc_heapInfoPanel = new GridBagConstraints();
		gbc_heapInfoPanel.weighty = 1.0;
		gbc_heapInfoPanel.weightx = 1.0;
		gbc_heapInfoPanel.fill = GridBagConstraints.BOTH;
		gbc_heapInfoPanel.gridx = 0;
		gbc_heapInfoPanel.gridy = 0;
		panelDetails.add(heapInfoPanel, gbc_heapInfoPanel);
		
		// Must run last: refresh reads listHeaps and heapInfoPanel, which are only assigned above.
		initHeapManagerPanel();
	}
	
	/**
	 * Creates the model before the first refresh. When called from the constructor no manager is
	 * set yet, so the list then holds at most the Java heap entry.
	 */
	protected void initHeapManagerPanel() {
		heapInfoListModel = new javax.swing.DefaultListModel();
		getListHeaps().setModel(heapInfoListModel);
		getListHeaps().setCellRenderer(new HeapInfoListCellRenderer());
		refresh();
	}

	/**
	 * Gets backing heap manager. 
	 * @return
	 */
	private HeapManager getHeapManager() {
		return heapManager;
	}

	/**
	 * Sets backing memory manager. 
	 * @pre If the memory manager is not thread safe, be sure to run this method on the AWT EDT. 
	 * @param heapManager
	 */
	public void setHeapManager(HeapManager heapManager) {
		// Only the field swap and the listener moves are locked; refresh runs after the lock is
		// released.
		synchronized (this) {
			HeapManager oldManager = this.heapManager;
			// Setting the same manager again does nothing, not even a refresh.
			if (heapManager == oldManager) {
				return;
			}
			this.heapManager = heapManager;
			// The listener moves from the old manager to the new one, so only the current manager
			// can trigger refreshes.
			if (oldManager != null) {
				oldManager.removeChangeListener(heapManagerChangeHandler);
			}
			if (heapManager != null) {
				heapManager.addChangeListener(heapManagerChangeHandler);
			}
		}
		refresh();
	}
	
	/**
	 * Refresh the list of heaps. 
	 */
	protected void refresh() {
		try {
			refreshing = true;
			// First read the memory data.
			// This is the data we are going to put in the list.
			HeapInfo[] heapInfos = null;
			HeapManager heapManager = getHeapManager();
			if (heapManager != null) {
				heapInfos = heapManager.getHeapInfo();
			}
			
			// Save the current selection.
	        int sel = getListHeaps().getSelectedIndex();
	
			// Clear the list of memory info.
			heapInfoListModel.removeAllElements();

			// Add the java memory info if we are supposed to.
			if (includeJavaHeapInfo) {
				// When enabled and available, the Java heap entry always sits at index 0, ahead of
				// the manager's entries.
				HeapInfo javaHeapInfo = 
						com.dravivik.util.heap.plugin.JavaHeapInfo.
						getInstance();
				if (javaHeapInfo != null) {
					heapInfoListModel.addElement(javaHeapInfo);
				}
			}
			// A null array or null elements are skipped, so an entry's list index can differ from
			// its array index.
			if (heapInfos != null) {
				// Add all of the memory info to the list.
				int num = heapInfos.length;
				for (int i = 0; i < num; ++i) {
					HeapInfo heapInfo = heapInfos[i];
					if (heapInfo != null) {
						heapInfoListModel.addElement(heapInfo);
					}
				}
			}
	        
			// Restore the selection, falling back to the first entry.
			if (sel < 0) {
				// If nothing was selected before, the first entry is chosen.
				sel = 0;
			}
			// Selection is restored by position, not by entry. For example, index 3 with a new
			// list of 2 entries becomes -1, so no entry is chosen. With 5 entries, index 3 stays
			// selected even if a different heap now sits there.
			if (sel >= heapInfoListModel.getSize()) {
				sel = -1;
			}
			// This fires the selection listener, which the refreshing flag suppresses.
			getListHeaps().setSelectedIndex(sel);
		} finally {
			// Reset even if getHeapInfo throws, so later user selections still update the details;
			// on an exception the refreshHeapDetails call below is skipped.
			refreshing = false;
		}
		
		refreshHeapDetails();
	}

	/**
	 * Shows an entry only when exactly one index is selected; otherwise the details panel gets
	 * null.
	 */
	protected void refreshHeapDetails() {
		int index = -1;
		int[] sel = getListHeaps().getSelectedIndices();
		if (sel != null && sel.length == 1) {
			index = sel[0];
		}
		HeapInfo heapInfo = null;
		if (index >= 0) {
			// The model only holds HeapInfo values added by refresh, so this cast holds.
			heapInfo = (HeapInfo)heapInfoListModel.get(index);
		}
		
		this.getHeapInfoPanel().setHeapInfo(heapInfo);
	}
	
	/**
	 * Builds a separate details panel already holding heapInfo; it is not added to this panel.
	 */
	protected HeapInfoPanel createHeapInfoPanel(HeapInfo heapInfo) {
		HeapInfoPanel heapInfoPanel = new HeapInfoPanel();
		heapInfoPanel.setHeapInfo(heapInfo);
		return heapInfoPanel;
	}
	
	/**
	 * True to include java memory info in the list. 
	 * @return
	 */
	public boolean isIncludeJavaHeapInfo() {
		return includeJavaHeapInfo;
	}
	
	/**
	 * True to include java memory info in the list. 
	 * @param includeJavaHeapInfo
	 */
	public void setIncludeJavaHeapInfo(boolean includeJavaHeapInfo) {
		// Takes effect at once: the list is rebuilt, and the Java entry is added or dropped at
		// index 0.
		this.includeJavaHeapInfo = includeJavaHeapInfo;
		refresh();
	}

	private JList getListHeaps() {
		return listHeaps;
	}
	private HeapInfoPanel getHeapInfoPanel() {
		return heapInfoPanel;
	}
}
