/*
 * A Swing panel that edits a HeapConfig in place. setHeapConfig stores the config, and refresh()
 * copies its name, page size, preference flag and three area configs into the widgets. Each text
 * edit and each check box toggle calls apply(), which writes the widget state back, but only when
 * the config is a DefaultHeapConfig. The shared refreshing flag keeps refresh()'s own setText and
 * setSelected calls from starting apply() partway through. checkEnable() keeps each area sub-panel
 * enabled only while the panel is enabled and that area's check box is selected.
 */
package com.dravivik.util.heap.view;

import com.dravivik.util.heap.AreaConfig;
import com.dravivik.util.heap.DefaultAreaConfig;
import com.dravivik.util.heap.DefaultHeapConfig;
import com.dravivik.util.heap.HeapConfig;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DefaultHeapConfigPanel extends JPanel {
	private static final long serialVersionUID = 4638703242724834140L;
	/**
	 * One megabyte in bytes: the page size field shows megabytes while the config holds bytes.
	 * Being a long, it also makes pageSize * MB a long product, so overflow can be detected.
	 */
	private static final long MB = 1024 * 1024;
	/**
	 * The config being edited; when null, the widgets show blanks and apply() writes nothing.
	 */
	private HeapConfig heapConfig;
	/**
	 * True only inside refresh(). Without it, refresh()'s setText on the name field would fire the
	 * document listener, and apply() would write half-loaded widgets, such as the previous page
	 * size, into the new config.
	 */
	private boolean refreshing;
	private JTextField textFieldName;
	private JTextField textFieldPageSize;
	private JCheckBox chckbxJavaHeapPreferred;
	private JCheckBox chckbxJavaHeap;
	private JCheckBox chckbxDirectHeap;
	private JCheckBox chckbxSwapFile;
	private DefaultAreaConfigPanel defaultAreaConfigPanelJavaHeap;
	private DefaultAreaConfigPanel defaultAreaConfigPanelDirectHeap;
	private DefaultAreaConfigPanel defaultAreaConfigPanelSwapFile;

	/**
	 * Create the panel.
	 */
	public DefaultHeapConfigPanel() {
		// Two columns and ten rows: name and page size in rows 0 and 1, a heading in row 2, the
		// preferred check box in row 3, then each area check box followed by its indented
		// sub-panel in rows 4 to 9.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		JLabel lblHeapName = new JLabel("Heap Name:");
		GridBagConstraints gbc_lblHeapName = new GridBagConstraints();
		gbc_lblHeapName.anchor = GridBagConstraints.WEST;
		gbc_lblHeapName.insets = new Insets(0, 0, 5, 5);
		gbc_lblHeapName.gridx = 0;
		gbc_lblHeapName.gridy = 0;
		add(lblHeapName, gbc_lblHeapName);

		textFieldName = new JTextField();
		GridBagConstraints gbc_textFieldName = new GridBagConstraints();
		// Only the name field has weightx, so it takes any extra width the panel is given.
		gbc_textFieldName.weightx = 1.0;
		gbc_textFieldName.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldName.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldName.gridx = 1;
		gbc_textFieldName.gridy = 0;
		add(textFieldName, gbc_textFieldName);
		textFieldName.setColumns(15);

		JLabel lblPageSize = new JLabel("Page Size:");
		GridBagConstraints gbc_lblPageSize = new GridBagConstraints();
		gbc_lblPageSize.anchor = GridBagConstraints.WEST;
		gbc_lblPageSize.insets = new Insets(0, 0, 5, 5);
		gbc_lblPageSize.gridx = 0;
		gbc_lblPageSize.gridy = 1;
		add(lblPageSize, gbc_lblPageSize);

		textFieldPageSize = new JTextField();
		GridBagConstraints gbc_textFieldPageSize = new GridBagConstraints();
		gbc_textFieldPageSize.insets = new Insets(0, 0, 5, 0);
		gbc_textFieldPageSize.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldPageSize.gridx = 1;
		gbc_textFieldPageSize.gridy = 1;
		add(textFieldPageSize, gbc_textFieldPageSize);
		textFieldPageSize.setColumns(10);

		JLabel lblHeapArea = new JLabel("Heap Area(s)...");
		GridBagConstraints gbc_lblHeapArea = new GridBagConstraints();
		gbc_lblHeapArea.gridwidth = 2;
		gbc_lblHeapArea.anchor = GridBagConstraints.WEST;
		gbc_lblHeapArea.insets = new Insets(0, 0, 5, 5);
		gbc_lblHeapArea.gridx = 0;
		gbc_lblHeapArea.gridy = 2;
		add(lblHeapArea, gbc_lblHeapArea);

		chckbxJavaHeapPreferred = new JCheckBox("Java Heap Preferred");
		// Toggling writes the whole config at once unless refresh() is filling the widgets.
		chckbxJavaHeapPreferred.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (!refreshing)
					apply();
			}
		});
		GridBagConstraints gbc_chckbxJavaHeapPreferred = new GridBagConstraints();
		gbc_chckbxJavaHeapPreferred.gridwidth = 2;
		gbc_chckbxJavaHeapPreferred.anchor = GridBagConstraints.WEST;
		gbc_chckbxJavaHeapPreferred.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxJavaHeapPreferred.gridx = 0;
		gbc_chckbxJavaHeapPreferred.gridy = 3;
		add(chckbxJavaHeapPreferred, gbc_chckbxJavaHeapPreferred);

		chckbxJavaHeap = new JCheckBox("Java Heap:");
		chckbxJavaHeap.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (!refreshing)
					apply();
			}
		});
		GridBagConstraints gbc_chckbxJavaHeap = new GridBagConstraints();
		gbc_chckbxJavaHeap.gridwidth = 2;
		gbc_chckbxJavaHeap.anchor = GridBagConstraints.WEST;
		gbc_chckbxJavaHeap.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxJavaHeap.gridx = 0;
		gbc_chckbxJavaHeap.gridy = 4;
		add(chckbxJavaHeap, gbc_chckbxJavaHeap);

		chckbxDirectHeap = new JCheckBox("Direct Heap:");
		chckbxDirectHeap.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (!refreshing)
					apply();
			}
		});

		// Added before the Direct Heap check box, but the explicit gridy values decide the rows,
		// not the add order.
		defaultAreaConfigPanelJavaHeap = new DefaultAreaConfigPanel();
		GridBagConstraints gbc_defaultAreaConfigPanelJavaHeap = new GridBagConstraints();
		gbc_defaultAreaConfigPanelJavaHeap.insets = new Insets(0, 30, 0, 0);
		gbc_defaultAreaConfigPanelJavaHeap.gridwidth = 2;
		gbc_defaultAreaConfigPanelJavaHeap.fill = GridBagConstraints.BOTH;
		gbc_defaultAreaConfigPanelJavaHeap.gridx = 0;
		gbc_defaultAreaConfigPanelJavaHeap.gridy = 5;
		add(defaultAreaConfigPanelJavaHeap, gbc_defaultAreaConfigPanelJavaHeap);
		GridBagConstraints gbc_chckbxDirectHeap = new GridBagConstraints();
		gbc_chckbxDirectHeap.gridwidth = 2;
		gbc_chckbxDirectHeap.anchor = GridBagConstraints.WEST;
		gbc_chckbxDirectHeap.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxDirectHeap.gridx = 0;
		gbc_chckbxDirectHeap.gridy = 6;
		add(chckbxDirectHeap, gbc_chckbxDirectHeap);

		chckbxSwapFile = new JCheckBox("Swap File:");
		chckbxSwapFile.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (!refreshing)
					apply();
			}
		});

		defaultAreaConfigPanelDirectHeap = new DefaultAreaConfigPanel();
		GridBagConstraints gbc_defaultAreaConfigPanelDirectHeap = new GridBagConstraints();
		gbc_defaultAreaConfigPanelDirectHeap.insets = new Insets(0, 30, 0, 0);
		gbc_defaultAreaConfigPanelDirectHeap.gridwidth = 2;
		gbc_defaultAreaConfigPanelDirectHeap.fill = GridBagConstraints.BOTH;
		gbc_defaultAreaConfigPanelDirectHeap.gridx = 0;
		gbc_defaultAreaConfigPanelDirectHeap.gridy = 7;
		add(defaultAreaConfigPanelDirectHeap, gbc_defaultAreaConfigPanelDirectHeap);
		GridBagConstraints gbc_chckbxSwapFile = new GridBagConstraints();
		gbc_chckbxSwapFile.gridwidth = 2;
		gbc_chckbxSwapFile.anchor = GridBagConstraints.WEST;
		gbc_chckbxSwapFile.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxSwapFile.gridx = 0;
		gbc_chckbxSwapFile.gridy = 8;
		add(chckbxSwapFile, gbc_chckbxSwapFile);

		defaultAreaConfigPanelSwapFile = new DefaultAreaConfigPanel();
		GridBagConstraints gbc_defaultAreaConfigPanelSwapFile = new GridBagConstraints();
		gbc_defaultAreaConfigPanelSwapFile.insets = new Insets(0, 30, 0, 0);
		gbc_defaultAreaConfigPanelSwapFile.gridwidth = 2;
		gbc_defaultAreaConfigPanelSwapFile.fill = GridBagConstraints.BOTH;
		gbc_defaultAreaConfigPanelSwapFile.gridx = 0;
		gbc_defaultAreaConfigPanelSwapFile.gridy = 9;
		add(defaultAreaConfigPanelSwapFile, gbc_defaultAreaConfigPanelSwapFile);

		// Text listeners are attached last, once both fields exist; subclasses may override this
		// hook.
		initDefaultHeapConfigPanel();
	}

	protected void initDefaultHeapConfigPanel() {
		// One listener serves both fields, and every insert or removal rewrites the whole config.
		// Typing "12" calls apply() twice, first with "1" and then with "12".
		DocumentListener docHandler = new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				if (!refreshing)
					apply();
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				if (!refreshing)
					apply();
			}

			@Override
			public void changedUpdate(DocumentEvent e) {
				if (!refreshing)
					apply();
			}

		};
		textFieldName.getDocument().addDocumentListener(docHandler);
		textFieldPageSize.getDocument().addDocumentListener(docHandler);
	}

	/**
	 * Subclasses get the widgets directly. A setText or setSelected through these outside
	 * refresh() fires the listeners and writes into the config at once.
	 */
	protected JTextField getTextFieldName() {
		return textFieldName;
	}

	protected JCheckBox getChckbxJavaHeapPreferred() {
		return chckbxJavaHeapPreferred;
	}

	protected JCheckBox getChckbxJavaHeap() {
		return chckbxJavaHeap;
	}

	protected JCheckBox getChckbxDirectHeap() {
		return chckbxDirectHeap;
	}

	protected JCheckBox getChckbxSwapFile() {
		return chckbxSwapFile;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		checkEnable();
	}

	protected void checkEnable() {
		// Reads the panel's own flag. A sub-panel is enabled only when the panel is enabled and
		// its check box is selected: with the panel enabled and Direct Heap unchecked, the Direct
		// Heap check box stays clickable while its sub-panel stays disabled.
		boolean enabled = super.isEnabled();
		textFieldName.setEnabled(enabled);
		textFieldPageSize.setEnabled(enabled);
		chckbxJavaHeapPreferred.setEnabled(enabled);
		chckbxJavaHeap.setEnabled(enabled);
		chckbxDirectHeap.setEnabled(enabled);
		chckbxSwapFile.setEnabled(enabled);
		defaultAreaConfigPanelJavaHeap.setEnabled(enabled && chckbxJavaHeap.isSelected());
		defaultAreaConfigPanelDirectHeap.setEnabled(enabled && chckbxDirectHeap.isSelected());
		defaultAreaConfigPanelSwapFile.setEnabled(enabled && chckbxSwapFile.isSelected());
	}

	public HeapConfig getHeapConfig() {
		return heapConfig;
	}

	/**
	 * Replaces the edited config and reloads every widget; the reload itself never calls apply().
	 */
	public void setHeapConfig(HeapConfig heapConfig) {
		this.heapConfig = heapConfig;
		refresh();
	}

	/**
	 * Shares this panel's monitor with apply(). The defaults below are what a null config shows: a
	 * blank name, page size -1 (an empty field) and no boxes selected.
	 */
	protected synchronized void refresh() {
		// The finally block clears refreshing even if a getter throws; otherwise the listeners
		// would stop writing edits back.
		try {
			refreshing = true;
			String name = null;
			int pageSize = -1;
			boolean javaHeapPreferred = false;
			boolean javaHeapEnabled = false;
			boolean directHeapEnabled = false;
			boolean swapFileEnabled = false;
			AreaConfig javaHeapAreaConfig = null;
			AreaConfig directHeapAreaConfig = null;
			AreaConfig swapFileAreaConfig = null;
			HeapConfig config = getHeapConfig();
			if (config != null) {
				name = config.getName();
				pageSize = config.getDefaultPageSize();
				javaHeapPreferred = config.isJavaHeapPreferred();
				javaHeapAreaConfig = config.getJavaHeapAreaConfig();
				if (javaHeapAreaConfig != null)
					javaHeapEnabled = javaHeapAreaConfig.isAreaEnabled();
				directHeapAreaConfig = config.getDirectHeapAreaConfig();
				if (directHeapAreaConfig != null)
					directHeapEnabled = directHeapAreaConfig.isAreaEnabled();
				swapFileAreaConfig = config.getSwapFileAreaConfig();
				if (swapFileAreaConfig != null)
					swapFileEnabled = swapFileAreaConfig.isAreaEnabled();
			}
			// A null name is shown as empty, so the next apply() writes "" rather than null.
			textFieldName.setText(name == null ? "" : name);
			textFieldPageSize.setText(toPageSizeText(pageSize));
			chckbxJavaHeapPreferred.setSelected(javaHeapPreferred);
			chckbxJavaHeap.setSelected(javaHeapEnabled);
			chckbxDirectHeap.setSelected(directHeapEnabled);
			chckbxSwapFile.setSelected(swapFileEnabled);
			// A missing area config is swapped for a new DefaultAreaConfig so each sub-panel has
			// something to edit. apply() later passes whatever the sub-panel returns to the heap
			// config's setter.
			if (javaHeapAreaConfig == null)
				javaHeapAreaConfig = new DefaultAreaConfig();
			defaultAreaConfigPanelJavaHeap.setAreaConfig(javaHeapAreaConfig);
			if (directHeapAreaConfig == null)
				directHeapAreaConfig = new DefaultAreaConfig();
			defaultAreaConfigPanelDirectHeap.setAreaConfig(directHeapAreaConfig);
			if (swapFileAreaConfig == null)
				swapFileAreaConfig = new DefaultAreaConfig();
			defaultAreaConfigPanelSwapFile.setAreaConfig(swapFileAreaConfig);
			// Runs after the check boxes are set, so the sub-panels match the loaded selection.
			checkEnable();
		} finally {
			refreshing = false;
		}
	}

	/**
	 * The page size field's text for a page size in bytes, as refresh() shows it and apply()
	 * compares it.
	 */
	private static String toPageSizeText(int pageSize) {
		// Integer division truncates: 4194304 gives "4", 1500000 gives "1" and 4096 gives "0",
		// while 0 or -1 give "".
		return pageSize < 1 ? "" : String.valueOf(pageSize / MB);
	}

	/**
	 * Writes every widget into the config, whichever widget changed. Null or any HeapConfig other
	 * than DefaultHeapConfig returns with nothing written.
	 */
	protected synchronized void apply() {
		DefaultHeapConfig config = null;
		HeapConfig hc = getHeapConfig();
		if (hc != null && hc instanceof DefaultHeapConfig) {
			config = (DefaultHeapConfig) hc;
		}
		if (config == null)
			return;
		// Name and preference are written before the page size is parsed, so a bad page size entry
		// does not block them. The catch below does not block the area writes either.
		config.setJavaHeapPreferred(chckbxJavaHeapPreferred.isSelected());
		config.setName(textFieldName.getText());
		try {
			int pageSize = -1;
			String text = textFieldPageSize.getText().trim();
			int current = config.getDefaultPageSize();
			// While the field still shows what refresh() made of the config's page size, that
			// exact byte count is kept, as whole megabytes may not hold it.
			if (text.equals(toPageSizeText(current))) {
				// For example, a config holding 1500000 bytes shows "1". Editing the name
				// re-applies "1", which matches, so 1500000 is kept rather than becoming 1048576.
				pageSize = current;
			} else if (text.length() > 0) {
				// The field is read as megabytes and scaled to bytes, so "4" is stored as 4194304.
				// Zero or negative input is stored unscaled, and an empty field stores -1. Entries
				// of 2048 or more do not fit an int in bytes and, like text that is no number,
				// leave the page size as it was.
				pageSize = Integer.parseInt(text);
				// The long product lets Math.toIntExact throw instead of wrapping: 2047 * MB =
				// 2146435072 fits an int, but 2048 * MB = 2147483648 does not.
				if (pageSize > 0)
					pageSize = Math.toIntExact(pageSize * MB);
			}
			// Skipped when parsing or scaling throws, so the config keeps its previous page size.
			config.setDefaultPageSize(pageSize);
		} catch (NumberFormatException | ArithmeticException nfe) {
		}
		// For each area, the check box state is copied onto the sub-panel's DefaultAreaConfig. The
		// area config is then handed to the heap config even when it is null or of another type,
		// in which case its enabled flag is left as it was.
		AreaConfig areaConfig = defaultAreaConfigPanelJavaHeap.getAreaConfig();
		if (areaConfig != null && areaConfig instanceof DefaultAreaConfig) {
			((DefaultAreaConfig) areaConfig).setAreaEnabled(chckbxJavaHeap.isSelected());
		}
		config.setJavaHeapAreaConfig(areaConfig);
		areaConfig = defaultAreaConfigPanelDirectHeap.getAreaConfig();
		if (areaConfig != null && areaConfig instanceof DefaultAreaConfig) {
			((DefaultAreaConfig) areaConfig).setAreaEnabled(chckbxDirectHeap.isSelected());
		}
		config.setDirectHeapAreaConfig(areaConfig);
		areaConfig = defaultAreaConfigPanelSwapFile.getAreaConfig();
		if (areaConfig != null && areaConfig instanceof DefaultAreaConfig) {
			((DefaultAreaConfig) areaConfig).setAreaEnabled(chckbxSwapFile.isSelected());
		}
		config.setSwapFileAreaConfig(areaConfig);
		// Rerun so that checking or unchecking an area immediately enables or disables its
		// sub-panel.
		checkEnable();
	}

	/**
	 * The sub-panels are exposed to subclasses like the other widgets; refresh() replaces their
	 * area configs whenever a new heap config is set.
	 */
	protected DefaultAreaConfigPanel getDefaultAreaConfigPanelJavaHeap() {
		return defaultAreaConfigPanelJavaHeap;
	}

	protected DefaultAreaConfigPanel getDefaultAreaConfigPanelDirectHeap() {
		return defaultAreaConfigPanelDirectHeap;
	}

	protected DefaultAreaConfigPanel getDefaultAreaConfigPanelSwapFile() {
		return defaultAreaConfigPanelSwapFile;
	}
}
