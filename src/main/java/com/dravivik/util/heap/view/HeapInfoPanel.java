/*
 * Shows a heap source in a Swing panel: a text summary and a vertical bar for the whole heap on
 * top, and a list of areas below with details for the selected one. setHeapInfo stores the source,
 * refreshes at once and starts or stops a Swing timer whose ticks call refresh again. A hierarchy
 * listener reruns the start/stop check whenever the panel's showing state changes, so the timer
 * only runs while the panel is on screen. The refreshing flag keeps the list's selection listener
 * quiet while refresh rebuilds the list, and refresh then updates the details panel itself.
 */
package com.dravivik.util.heap.view;

import com.dravivik.util.heap.AreaInfo;
import com.dravivik.util.heap.HeapInfo;
import com.dravivik.util.heap.HeapSummary;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HeapInfoPanel extends JPanel {
	private static final long serialVersionUID = 2876087222479246996L;

	private static final Logger logger = Logger.getLogger(HeapInfoPanel.class.getName());
	
	/**
	 * Source of all displayed data; while null, refresh clears every view and startStopTimer keeps
	 * the timer stopped.
	 */
	private HeapInfo heapInfo;
	
	/**
	 * Holds the AreaInfo objects from the last rebuild; refresh compares them by identity with the
	 * newest array to decide whether to rebuild.
	 */
	private DefaultListModel areaInfoListModel;
	/**
	 * Passed as the argument to getHeapSummary on every refresh.
	 */
	private HeapSummary heapSummary;
	
	private Timer refreshTimer;
	/**
	 * Milliseconds, used as both the initial and the repeat delay of the timer.
	 */
	private int refreshDelay = 1000;
	private boolean refreshTimerEnabled = true;
	
	/**
	 * True only inside refresh's try block, while the list model and selection are being
	 * rewritten.
	 */
	private boolean refreshing;
	private HeapSummaryInfoPanel heapSummaryPanel;
	private HeapSummaryBarPanel heapSummaryBarPanel;
	private JList listAreas;
	private AreaInfoPanel areaInfoPanel;
	
	/**
	 * Create the panel.
	 */
	public HeapInfoPanel() {
		// Row 0 holds the heap details and row 1 the areas; only row 1 gets weighty 1.0, so extra
		// height goes to the area list and details.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0};
		gridBagLayout.rowHeights = new int[]{0, 0, 0};
		gridBagLayout.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		setLayout(gridBagLayout);
		
		JPanel panelHeapDetails = new JPanel();
		panelHeapDetails.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Heap Details", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagConstraints gbc_panelHeapDetails = new GridBagConstraints();
		gbc_panelHeapDetails.insets = new Insets(4, 4, 4, 4);
		gbc_panelHeapDetails.weightx = 1.0;
		gbc_panelHeapDetails.fill = GridBagConstraints.BOTH;
		gbc_panelHeapDetails.gridx = 0;
		gbc_panelHeapDetails.gridy = 0;
		add(panelHeapDetails, gbc_panelHeapDetails);
		GridBagLayout gbl_panelHeapDetails = new GridBagLayout();
		gbl_panelHeapDetails.columnWidths = new int[]{0, 0};
		gbl_panelHeapDetails.rowHeights = new int[]{0, 0};
		gbl_panelHeapDetails.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gbl_panelHeapDetails.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panelHeapDetails.setLayout(gbl_panelHeapDetails);
		
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.insets = new Insets(4, 4, 4, 4);
		gbc_panel.weightx = 1.0;
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		panelHeapDetails.add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0, 0};
		gbl_panel.rowHeights = new int[]{0, 0};
		gbl_panel.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		JPanel panelHeapMonitor = new JPanel();
		panelHeapMonitor.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		GridBagConstraints gbc_panelHeapMonitor = new GridBagConstraints();
		gbc_panelHeapMonitor.fill = GridBagConstraints.BOTH;
		gbc_panelHeapMonitor.gridx = 1;
		gbc_panelHeapMonitor.gridy = 0;
		panel.add(panelHeapMonitor, gbc_panelHeapMonitor);
		GridBagLayout gbl_panelHeapMonitor = new GridBagLayout();
		gbl_panelHeapMonitor.columnWidths = new int[]{0, 0};
		gbl_panelHeapMonitor.rowHeights = new int[]{0, 0};
		gbl_panelHeapMonitor.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gbl_panelHeapMonitor.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panelHeapMonitor.setLayout(gbl_panelHeapMonitor);
		
		heapSummaryBarPanel = new HeapSummaryBarPanel();
		GridBagConstraints gbc_heapSummaryBarPanel = new GridBagConstraints();
		gbc_heapSummaryBarPanel.weighty = 1.0;
		gbc_heapSummaryBarPanel.weightx = 1.0;
		gbc_heapSummaryBarPanel.fill = GridBagConstraints.BOTH;
		gbc_heapSummaryBarPanel.gridx = 0;
		gbc_heapSummaryBarPanel.gridy = 0;
		panelHeapMonitor.add(heapSummaryBarPanel, gbc_heapSummaryBarPanel);
		heapSummaryBarPanel.setReverse(true);
		heapSummaryBarPanel.setOrientation(JProgressBar.VERTICAL);
		
		heapSummaryPanel = new HeapSummaryInfoPanel();
		GridBagConstraints gbc_heapSummaryPanel = new GridBagConstraints();
		gbc_heapSummaryPanel.weightx = 1.0;
		gbc_heapSummaryPanel.insets = new Insets(0, 0, 0, 5);
		gbc_heapSummaryPanel.fill = GridBagConstraints.BOTH;
		gbc_heapSummaryPanel.gridx = 0;
		gbc_heapSummaryPanel.gridy = 0;
		panel.add(heapSummaryPanel, gbc_heapSummaryPanel);
		
		JPanel panelAreas = new JPanel();
		GridBagConstraints gbc_panelAreas = new GridBagConstraints();
		gbc_panelAreas.insets = new Insets(4, 4, 4, 4);
		gbc_panelAreas.weighty = 1.0;
		gbc_panelAreas.weightx = 1.0;
		gbc_panelAreas.fill = GridBagConstraints.BOTH;
		gbc_panelAreas.gridx = 0;
		gbc_panelAreas.gridy = 1;
		add(panelAreas, gbc_panelAreas);
		GridBagLayout gbl_panelAreas = new GridBagLayout();
		gbl_panelAreas.columnWidths = new int[]{0, 0, 0};
		gbl_panelAreas.rowHeights = new int[]{0, 0};
		gbl_panelAreas.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		gbl_panelAreas.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panelAreas.setLayout(gbl_panelAreas);
		
		JPanel panelAreaList = new JPanel();
		GridBagConstraints gbc_panelAreaList = new GridBagConstraints();
		gbc_panelAreaList.weighty = 1.0;
		gbc_panelAreaList.weightx = 1.0;
		gbc_panelAreaList.fill = GridBagConstraints.BOTH;
		gbc_panelAreaList.insets = new Insets(0, 0, 0, 5);
		gbc_panelAreaList.gridx = 0;
		gbc_panelAreaList.gridy = 0;
		panelAreas.add(panelAreaList, gbc_panelAreaList);
		panelAreaList.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Areas", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagLayout gbl_panelAreaList = new GridBagLayout();
		gbl_panelAreaList.columnWidths = new int[]{0, 0};
		gbl_panelAreaList.rowHeights = new int[]{0, 0};
		gbl_panelAreaList.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gbl_panelAreaList.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panelAreaList.setLayout(gbl_panelAreaList);
		
		JPanel panel_2 = new JPanel();
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.weighty = 1.0;
		gbc_panel_2.weightx = 1.0;
		gbc_panel_2.fill = GridBagConstraints.BOTH;
		gbc_panel_2.gridx = 0;
		gbc_panel_2.gridy = 0;
		panelAreaList.add(panel_2, gbc_panel_2);
		GridBagLayout gbl_panel_2 = new GridBagLayout();
		gbl_panel_2.columnWidths = new int[]{0, 0};
		gbl_panel_2.rowHeights = new int[]{0, 0};
		gbl_panel_2.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gbl_panel_2.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_2.setLayout(gbl_panel_2);
		
		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.weighty = 1.0;
		gbc_scrollPane.weightx = 1.0;
		gbc_scrollPane.insets = new Insets(4, 4, 4, 4);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 0;
		panel_2.add(scrollPane, gbc_scrollPane);
		
		// Single selection means refreshAreaDetails sees at most one selected index.
		listAreas = new JList();
		listAreas.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listAreas.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Rebuilding the model fires several selection events; skipping them avoids
				// redundant detail updates, since refresh calls refreshAreaDetails once after it
				// finishes.
				if (refreshing) {
					return;
				}
				refreshAreaDetails();
			}
		});
		scrollPane.setViewportView(listAreas);
		
		JPanel panelAreaDetails = new JPanel();
		GridBagConstraints gbc_panelAreaDetails = new GridBagConstraints();
		gbc_panelAreaDetails.fill = GridBagConstraints.BOTH;
		gbc_panelAreaDetails.weighty = 1.0;
		gbc_panelAreaDetails.weightx = 1.0;
		gbc_panelAreaDetails.gridx = 1;
		gbc_panelAreaDetails.gridy = 0;
		panelAreas.add(panelAreaDetails, gbc_panelAreaDetails);
		panelAreaDetails.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), "Area Details", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		GridBagLayout gbl_panelAreaDetails = new GridBagLayout();
		gbl_panelAreaDetails.columnWidths = new int[]{0, 0};
		gbl_panelAreaDetails.rowHeights = new int[]{0, 0};
		gbl_panelAreaDetails.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gbl_panelAreaDetails.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panelAreaDetails.setLayout(gbl_panelAreaDetails);
		
		areaInfoPanel = new AreaInfoPanel();
		GridBagConstraints gbc_areaInfoPanel = new GridBagConstraints();
		gbc_areaInfoPanel.insets = new Insets(4, 4, 4, 4);
		gbc_areaInfoPanel.weighty = 1.0;
		gbc_areaInfoPanel.weightx = 1.0;
		gbc_areaInfoPanel.fill = GridBagConstraints.BOTH;
		gbc_areaInfoPanel.gridx = 0;
		gbc_areaInfoPanel.gridy = 0;
		panelAreaDetails.add(areaInfoPanel, gbc_areaInfoPanel);
		
		// Must run after all widgets exist, because it installs the model and renderer on
		// listAreas.
		initHeapInfoPanel();
	}
	
    /**
     * Creates the shared summary object, the list model, the refresh timer and the listeners; the
     * timer is only created here, and startStopTimer starts it.
     */
    protected void initHeapInfoPanel() {
		heapSummary = new HeapSummary();
		areaInfoListModel = new DefaultListModel();
		getListAreas().setModel(areaInfoListModel);
		
		int delay = getRefreshDelay();
		refreshTimer = new Timer(delay, new Refresher());
		
		// Lets showing and hiding the panel start and stop the timer.
		addHierarchyListener(new HierarchyHandler());
		getListAreas().setCellRenderer(new AreaInfoListCellRenderer());
	}

    private HeapInfo getHeapInfo() {
		return heapInfo;
	}

    /**
     * Refreshes right away so the new source appears without waiting for a tick; passing null
     * clears the views and stops the timer.
     */
    public void setHeapInfo(HeapInfo heapInfo) {
		this.heapInfo = heapInfo;
		
		refresh();
		
		startStopTimer();
	}

	/**
	 * Pushes the current summary to both summary views and syncs the area list, then updates the
	 * details for whatever row is selected.
	 */
	public void refresh() {
    	try {
    		refreshing = true;
    		
			HeapSummary heapSummary = null;
			AreaInfo[] areaInfos = null;
			HeapInfo heapInfo = getHeapInfo();
			if (heapInfo != null) {
				heapSummary = heapInfo.getHeapSummary(this.heapSummary);
				areaInfos = heapInfo.getAreaInfo();
			}
			getHeapSummaryPanel().setHeapSummary(heapSummary);
			getHeapSummaryBarPanel().setHeapSummary(heapSummary);
	    	
	    	// A null area array counts as zero areas, so a missing source empties the list.
	    	int num = areaInfos == null ? 0 : areaInfos.length;
	    	
	    	// The list is kept as is only when the length matches and every slot holds the same
	    	// object; for example, the same three AreaInfo instances in the same order leave the
	    	// model and selection untouched.
	    	boolean changed = true;
	    	if (num == areaInfoListModel.getSize()) {
	    		changed = false;
	    		for (int i = 0 ; i < num ; i++) {
	    			if (areaInfos[i] != areaInfoListModel.getElementAt(i)) {
	    				changed = true;
	    				break;
	    			}
	    		}
	    	}
	    	if (changed) {
	    		// Taken before clearing, because removeAllElements drops the selection.
	    		int sel = getListAreas().getSelectedIndex();
	    		areaInfoListModel.removeAllElements();
	    		for (int i = 0 ; i < num ; i++) {
	    			AreaInfo areaInfo = areaInfos[i];
	    			// Null entries are skipped, so the model can end up shorter than the array.
	    			if (areaInfo != null) {
	    				areaInfoListModel.addElement(areaInfo);
	    			}
	    		}
	    		// No previous selection picks the first row; an index past the new end clears the
	    		// selection. Example: sel 4 with three rows gives -1, and an empty list turns sel
	    		// 0 into -1.
	    		if (sel < 0) {
	    			sel = 0;
	    		}
	    		if (sel >= areaInfoListModel.getSize()) {
	    			sel = -1;
	    		}
	    		getListAreas().setSelectedIndex(sel);
	    	}
    	}
    	finally {
    		// Cleared in finally so an exception from the heap source cannot leave selection
    		// events suppressed for good.
    		refreshing = false;
    	}
    	// Runs after the flag is cleared and on every refresh, even when the list did not change,
    	// so the details of the selected area are refreshed on each tick.
    	refreshAreaDetails();
	}

	/**
	 * Reads the single selected row and shows its AreaInfo, or null when nothing is selected.
	 */
	protected void refreshAreaDetails() {
    	int index = -1;
		int sel[] = getListAreas().getSelectedIndices();
    	if ((sel != null) && (sel.length == 1)) {
    		index = sel[0];
		}
    	
    	AreaInfo areaInfo = null;
    	
    	if (index >= 0) {
    		// The cast holds because refresh only ever adds AreaInfo objects to this model.
    		areaInfo = (AreaInfo) areaInfoListModel.get(index);
		}
    	getAreaInfoPanel().setAreaInfo(areaInfo);
    }

	protected HeapSummaryInfoPanel getHeapSummaryPanel() {
		return heapSummaryPanel;
	}

	protected HeapSummaryBarPanel getHeapSummaryBarPanel() {
		return heapSummaryBarPanel;
	}

	public int getRefreshDelay() {
		return refreshDelay;
	}

	/**
	 * Also updates a timer that already exists, setting both the initial and the repeat delay.
	 */
	public void setRefreshDelay(int refreshDelay) {
		this.refreshDelay = refreshDelay;
		if (refreshTimer != null) {
			refreshTimer.setDelay(refreshDelay);
			refreshTimer.setInitialDelay(refreshDelay);
		}
	}

	public boolean isRefreshTimerEnabled() {
		return refreshTimerEnabled;
	}

	/**
	 * Only stores the flag; the timer is started or stopped on the next startStopTimer call, which
	 * comes from setHeapInfo or a change in showing state.
	 */
	public void setRefreshTimerEnabled(boolean refreshTimerEnabled) {
		this.refreshTimerEnabled = refreshTimerEnabled;
	}

	/**
	 * Runs the refresh timer only while a heap is set, refreshing is enabled and the panel is showing.
	 */
	protected void startStopTimer() {
		Timer timer = refreshTimer;
		if (timer == null) {
			return;
		}
		if ((heapInfo != null) && isRefreshTimerEnabled() && isShowing()) {
			// Start and stop happen only on a real change of state, so repeated calls do nothing
			// and log at most once per change.
			if (!timer.isRunning()) {

				if (logger.isLoggable(Level.FINER)) {
					logger.finer("Starting HeapMonitor update timer: " + timer);
				}
			
				timer.start();
			}
		}
		else if (timer.isRunning()) {
			if (logger.isLoggable(Level.FINER)) {
				logger.finer("Stopping HeapMonitor update timer: " + timer);
			}
			
			timer.stop();
		}
	}
	
	/**
	 * An ActionListener that refreshes the display
	 */
	protected class Refresher implements ActionListener {
		/**
		 * Each tick of the Swing timer runs on the event dispatch thread, so refresh can touch the
		 * widgets directly.
		 */
		public void actionPerformed(
				ActionEvent e) {
			refresh();
		}
	};
	
	protected class HierarchyHandler implements HierarchyListener {
		public void hierarchyChanged(
				HierarchyEvent e) {
			// Only the SHOWING_CHANGED bit matters here; for example, hiding the panel makes
			// isShowing false, and startStopTimer then stops the timer.
			long flags = e.getChangeFlags();
			if ((flags & HierarchyEvent.SHOWING_CHANGED) != 0) {
				startStopTimer();
			}
		}
	};

	protected JList getListAreas() {
		return listAreas;
	}

	protected AreaInfoPanel getAreaInfoPanel() {
		return areaInfoPanel;
	}

    /**
     * A ListCellRenderer that only puts the name of an {@link AreaInfo} in the list.
     */
    protected class AreaInfoListCellRenderer extends DefaultListCellRenderer {
        
		private static final long serialVersionUID = -3361021669003541204L;

		/**
		 * Calls the superclass first to get the selection colours and focus border, then replaces
		 * only the text with the area name.
		 */
		public Component getListCellRendererComponent(
                JList list, 
                Object value, 
                int index, 
                boolean isSelected, 
                boolean cellHasFocus) {
        	
            Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            
            String text = null;
            // A null value or a non-AreaInfo value leaves text null, so it falls back to
            // String.valueOf, which shows "null" for a null value; the same happens when getName
            // returns null.
            if ((value != null) && (value instanceof AreaInfo)) {
            	AreaInfo areaInfo = (AreaInfo) value;
            	if (areaInfo != null) {
                	text = areaInfo.getName();
            	}
            }
            if (text == null) {
            	text = String.valueOf(value);
            }
            // Setting the text on this changes the returned component, because
            // DefaultListCellRenderer returns itself from the superclass call.
            this.setText(text);
            
            return comp;
        }
    }

}
