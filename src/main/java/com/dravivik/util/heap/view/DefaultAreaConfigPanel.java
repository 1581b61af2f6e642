/*
 * A Swing panel edits a heap area config through three fields: the size limit in whole megabytes
 * and the minimum and maximum free space in percent. setAreaConfig stores the config and calls
 * refresh(), which fills the fields from it. Every later edit in any field runs apply(), which
 * parses all three fields and writes them back to the config, but only when that config is a
 * DefaultAreaConfig. Negative values mean unset: apply() stores -1 for an empty field, and
 * refresh() shows any negative value as an empty field.
 */
package com.dravivik.util.heap.view;

import com.dravivik.util.heap.AreaConfig;
import com.dravivik.util.heap.DefaultAreaConfig;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Panel für Konfiguration des DefaultArea-Speicherbereichs.
 * 
 */
public class DefaultAreaConfigPanel extends JPanel {


	/** Serial Version UID */
	private static final long	serialVersionUID	= 2427248341404638703L;
	
	/** Bytes pro Megabyte */
	private static final long MB = 1024 * 1024;

	/** AreaConfig */
	private AreaConfig areaConfig;


	/** Refreshing Flag */
	private boolean refreshing;
	
	/** Max Size TextField */
	private JTextField textFieldMaxSize;
	
	/** Min Free TextField */
	private JTextField textFieldMinFree;
	
	/** Max Free TextField */
	private JTextField textFieldMaxFree;
	
	/** Label Max Size */
	private JLabel lblMaxSize;
	
	/** Label Min Free */
	private JLabel lblMinFree;
	
	/** Label Max Free */
	private JLabel lblMaxFree;

	/**
	 * Konstruktor.
	 */
	public DefaultAreaConfigPanel() {
		// Six components share row 0, in columns 0 to 5, each label right-aligned before its
		// field; only the max size field has a weightx, so it takes all the extra width.
		GridBagLayout gridBagLayout = new GridBagLayout();
		setLayout(gridBagLayout);
		
		lblMaxSize = new JLabel("Limit MB:");
		lblMaxSize.setToolTipText("Maximum area size in MB");
		GridBagConstraints gbc_lblMaxSize = new GridBagConstraints();
		gbc_lblMaxSize.insets = new Insets(0, 0, 0, 5);
		gbc_lblMaxSize.anchor = GridBagConstraints.EAST;
		gbc_lblMaxSize.gridx = 0;
		gbc_lblMaxSize.gridy = 0;
		add(lblMaxSize, gbc_lblMaxSize);
		
		textFieldMaxSize = new JTextField();
		textFieldMaxSize.setToolTipText("Maximum area size in MB");
		GridBagConstraints gbc_textFieldMaxSize = new GridBagConstraints();
		gbc_textFieldMaxSize.weightx = 1.0;
		gbc_textFieldMaxSize.insets = new Insets(0, 0, 0, 5);
		gbc_textFieldMaxSize.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldMaxSize.gridx = 1;
		gbc_textFieldMaxSize.gridy = 0;
		add(textFieldMaxSize, gbc_textFieldMaxSize);
		textFieldMaxSize.setColumns(6);
		
		lblMinFree = new JLabel("Min. Free: %");
		lblMinFree.setToolTipText("Minimum free space in percent");
		GridBagConstraints gbc_lblMinFree = new GridBagConstraints();
		gbc_lblMinFree.anchor = GridBagConstraints.EAST;
		gbc_lblMinFree.insets = new Insets(0, 0, 0, 5);
		gbc_lblMinFree.gridx = 2;
		gbc_lblMinFree.gridy = 0;
		add(lblMinFree, gbc_lblMinFree);
		
		textFieldMinFree = new JTextField();
		textFieldMinFree.setToolTipText("Minimum free space in percent");
		GridBagConstraints gbc_textFieldMinFree = new GridBagConstraints();
		gbc_textFieldMinFree.insets = new Insets(0, 0, 0, 5);
		gbc_textFieldMinFree.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldMinFree.gridx = 3;
		gbc_textFieldMinFree.gridy = 0;
		add(textFieldMinFree, gbc_textFieldMinFree);
		textFieldMinFree.setColumns(4);
		
		lblMaxFree = new JLabel("Max. Free: %");
		lblMaxFree.setToolTipText("Maximum free space in percent");
		GridBagConstraints gbc_lblMaxFree = new GridBagConstraints();
		gbc_lblMaxFree.insets = new Insets(0, 0, 0, 5);
		gbc_lblMaxFree.anchor = GridBagConstraints.EAST;
		gbc_lblMaxFree.gridx = 4;
		gbc_lblMaxFree.gridy = 0;
		add(lblMaxFree, gbc_lblMaxFree);
		
		textFieldMaxFree = new JTextField();
		textFieldMaxFree.setToolTipText("Maximum free space in percent");
		GridBagConstraints gbc_textFieldMaxFree = new GridBagConstraints();
		gbc_textFieldMaxFree.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldMaxFree.gridx = 5;
		gbc_textFieldMaxFree.gridy = 0;
		add(textFieldMaxFree, gbc_textFieldMaxFree);
		textFieldMaxFree.setColumns(4);

		// The listeners can only be attached here, after all three fields exist, because the
		// listener setup reads each field.
		initDefaultAreaConfigPanel();
	}

	/**
	 * Initialisiert Panel und die Document Listener.
	 */
	protected void initDefaultAreaConfigPanel() {
		// One listener serves all three documents, so an insert, removal or attribute change in
		// any field makes apply() write back all three values. It does nothing while refresh()
		// runs, because setText first removes the old text; without that check, apply() would see
		// an empty field and store -1 in the config.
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
		textFieldMaxSize.getDocument().addDocumentListener(docHandler);
		textFieldMinFree.getDocument().addDocumentListener(docHandler);
		textFieldMaxFree.getDocument().addDocumentListener(docHandler);
	}

	/**
	 * @return the textFieldMaxSize
	 */
	protected JTextField getTextFieldMaxSize() {
		return textFieldMaxSize;
	}

	/**
	 * @return the textFieldMinFree
	 */
	protected JTextField getTextFieldMinFree() {
		return textFieldMinFree;
	}

	/**
	 * @return the textFieldMaxFree
	 */
	protected JTextField getTextFieldMaxFree() {
		return textFieldMaxFree;
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Disabling a Swing container does not disable its children, so each label and field is
		// switched here as well.
		super.setEnabled(enabled);
		textFieldMaxSize.setEnabled(enabled);
		textFieldMinFree.setEnabled(enabled);
		textFieldMaxFree.setEnabled(enabled);
		lblMaxSize.setEnabled(enabled);
		lblMinFree.setEnabled(enabled);
		lblMaxFree.setEnabled(enabled);
	}

	/**
	 * @return the areaConfig
	 */
	public AreaConfig getAreaConfig() {
		return areaConfig;
	}

	/**
	 * Setzt den AreaConfig Wert.
	 * 
	 * @param areaConfig
	 *            AreaConfig Wert
	 */
	public void setAreaConfig(AreaConfig areaConfig) {
		this.areaConfig = areaConfig;
		// The fields are filled from the new config at once, and a null config clears all three.
		refresh();
	}

	/**
	 * Aktualisiert die Anzeige.
	 */
	protected synchronized void refresh() {
		try {
			// The flag is set inside the try and cleared in the finally, so an exception from a
			// config getter still leaves the listeners active afterwards.
			refreshing = true;
			
			// These -1 defaults leave every field empty when no config is set.
			long maxAreaSize = -1;
			double minFreeFactor = -1.0;
			double maxFreeFactor = -1.0;
			
			AreaConfig config = getAreaConfig();
			if (config != null) {
				maxAreaSize = config.getMaxAreaSize();
				minFreeFactor = config.getMinFreeFactor();
				maxFreeFactor = config.getMaxFreeFactor();
			}
			// Integer division drops any remainder below one MB, e.g. 1572864 bytes shows as 1;
			// apply() keeps the exact size until the field is changed.
			textFieldMaxSize.setText(toMaxSizeText(maxAreaSize));
			// Factors are stored as fractions and shown as percent, so 0.25 shows as "25.0".
			textFieldMinFree.setText(minFreeFactor < 0.0 ? "" : String.valueOf(minFreeFactor * 100.0D));
			textFieldMaxFree.setText(maxFreeFactor < 0.0 ? "" : String.valueOf(maxFreeFactor * 100.0D));
		} finally {
			refreshing = false;
		}
	}

	/**
	 * The max size field's text for a size in bytes, as refresh() shows it and apply() compares it.
	 */
	private static String toMaxSizeText(long maxAreaSize) {
		// A negative size gives an empty field; 0 gives "0", and 1048575 bytes also gives "0".
		return maxAreaSize < 0 ? "" : String.valueOf(maxAreaSize / MB);
	}

	/**
	 * Uebernimmt die geänderten Daten.
	 */
	protected synchronized void apply() {

		// The instanceof check also rules out null, so apply() returns without writing whenever
		// there is no DefaultAreaConfig, and the typed text stays only in the fields.
		DefaultAreaConfig config = null;
		AreaConfig currentConfig = getAreaConfig();
		if (currentConfig != null && currentConfig instanceof DefaultAreaConfig)
			config = (DefaultAreaConfig)currentConfig;
		if (config == null)
			return;
		
		try {
			long maxAreaSize = -1;
			// Worked case: the config holds 1572864 bytes, so the field shows "1". While the field
			// still reads "1", the 1572864 is kept. Typing "2" stores 2 * 1048576 = 2097152. An
			// unset size shows as "" and stays -1.
			String text = textFieldMaxSize.getText().trim();
			long current = config.getMaxAreaSize();
			// While the field still shows what refresh() made of the config's size, that exact
			// byte count is kept, as whole megabytes may not hold it.
			if (text.equals(toMaxSizeText(current))) {
				maxAreaSize = current;
			} else if (text.length() > 0) {
				maxAreaSize = Long.parseLong(text);
				// Only positive entries are scaled. "0" stores 0 and "-3" stores -3 bytes as
				// typed.
				if (maxAreaSize > 0)
					maxAreaSize *= MB;
			}
			// Text that is not a number throws before this setter runs, so the config keeps its
			// old size. The two percent fields are still processed because each one has its own
			// try.
			config.setMaxAreaSize(maxAreaSize);
		} catch (NumberFormatException e) {
			// nop
		}
		try {
			double minFreeFactor = -1.0;
			String text = textFieldMinFree.getText().trim();
			// An empty field stores -1. "25" becomes 0.25, "0" stays 0, and text that cannot be
			// parsed leaves the old factor in place.
			if (text.length() > 0) {
				minFreeFactor = Double.parseDouble(text);
				if (minFreeFactor > 0)
					minFreeFactor = minFreeFactor / 100.0D;
			}
			config.setMinFreeFactor(minFreeFactor);
		} catch (NumberFormatException e) {
			// nop
		}
		try {
			double maxFreeFactor = -1.0;
			String text = textFieldMaxFree.getText().trim();
			if (text.length() > 0) {
				maxFreeFactor = Double.parseDouble(text);
				if (maxFreeFactor > 0)
					maxFreeFactor = maxFreeFactor / 100.0D;
			}
			// The maximum free value follows the same percent-to-fraction rule as the minimum
			// above.
			config.setMaxFreeFactor(maxFreeFactor);
		} catch (NumberFormatException e) {
			// nop
		}
	}

	/**
	 * @return the lblMaxSize
	 */
	protected JLabel getLblMaxSize() {
		return lblMaxSize;
	}

	/**
	 * @return the lblMinFree
	 */
	protected JLabel getLblMinFree() {
		return lblMinFree;
	}

	/**
	 * @return the lblMaxFree
	 */
	protected JLabel getLblMaxFree() {
		return lblMaxFree;
	}


}
