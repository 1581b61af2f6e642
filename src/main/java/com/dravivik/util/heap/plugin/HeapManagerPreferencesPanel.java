/*
 * A Swing panel that shows a restart note and three checkboxes, for fair locking, JNA memory and
 * unsafe memory, inside a titled, etched frame. Each checkbox has an ItemListener that copies its
 * selected state into a boolean field. Each setter writes both the field and the checkbox, and the
 * getters return the fields, so the page can load values through the setters and read the user's
 * choices through the getters.
 */
package com.dravivik.util.heap.plugin;

import com.dravivik.util.heap.plugin.icons.Resources;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * Panel holding the heap manager preference checkboxes.
 */
public class HeapManagerPreferencesPanel extends JPanel {
    /**
     * Fixed serialization id, as JPanel is Serializable.
     */
    private static final long serialVersionUID = -4736442937214566126L;

    // props
    private boolean useFairLocking, useJnaMemory, useUnsafeMemory;
    /**
     * Held as fields so the listeners, setters and protected getters can reach them after
     * construction.
     */
    private JCheckBox chckbxFairLocking;
    private JCheckBox chckbxUnsafeMemory;
    private JCheckBox chckbxJnaMemory;

    // ctor
    public HeapManagerPreferencesPanel() {
        // The outer grid uses only cell (0,0). The extra trailing entries in these arrays describe
        // an unused slot, and Double.MIN_VALUE is the smallest positive double, giving that slot a
        // near-zero weight.
        GridBagLayout gridBagLayout = new GridBagLayout();
        gridBagLayout.columnWidths = new int[]{
            0,
            0,
            0
        };
        gridBagLayout.rowHeights = new int[]{
            0,
            0
        };
        gridBagLayout.columnWeights =
            new double[]{
                0.0,
                0.0,
                Double.MIN_VALUE
            };
        gridBagLayout.rowWeights =
            new double[]{
                0.0,
                Double.MIN_VALUE
            };
        setLayout(gridBagLayout);

        JPanel panelHeapManager = new JPanel();
        // A lowered etched line with the title at the leading top edge. The title text is drawn in
        // the RGB colour (51, 51, 51).
        panelHeapManager.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null,
                    null), "Heap Manager", TitledBorder.LEADING, TitledBorder.TOP, null, new Color(51, 51, 51)));
        GridBagConstraints gbc_panelHeapManager = new GridBagConstraints();
        // Together with fill BOTH, a weightx of 1.0 lets the framed panel take up all extra width.
        gbc_panelHeapManager.weightx = 1.0;
        // Insets are top 4, left 4, bottom 0 and right 5 pixels.
        gbc_panelHeapManager.insets = new Insets(4, 4, 0, 5);
        gbc_panelHeapManager.fill = GridBagConstraints.BOTH;
        gbc_panelHeapManager.gridx = 0;
        gbc_panelHeapManager.gridy = 0;
        add(panelHeapManager, gbc_panelHeapManager);
        GridBagLayout gbl_panelHeapManager = new GridBagLayout();
        gbl_panelHeapManager.columnWidths = new int[]{
            0,
            0
        };
        gbl_panelHeapManager.rowHeights = new int[]{
            0,
            0
        };
        gbl_panelHeapManager.columnWeights =
            new double[]{
                0.0,
                Double.MIN_VALUE
            };
        gbl_panelHeapManager.rowWeights =
            new double[]{
                0.0,
                Double.MIN_VALUE
            };
        panelHeapManager.setLayout(gbl_panelHeapManager);

        // The inner panel has a 4-pixel margin on each side. It holds the note in row 0 and the
        // checkboxes in rows 1 to 3.
        JPanel panel_1 = new JPanel();
        GridBagConstraints gbc_panel_1 = new GridBagConstraints();
        gbc_panel_1.weightx = 1.0;
        gbc_panel_1.insets = new Insets(4, 4, 4, 4);
        gbc_panel_1.fill = GridBagConstraints.BOTH;
        gbc_panel_1.gridx = 0;
        gbc_panel_1.gridy = 0;
        panelHeapManager.add(panel_1, gbc_panel_1);
        GridBagLayout gbl_panel_1 = new GridBagLayout();
        gbl_panel_1.columnWidths = new int[]{
            0,
            0
        };
        // There are five row entries: four rows are in use (0 to 3) and the last is the unused
        // trailing slot.
        gbl_panel_1.rowHeights = new int[]{
            0,
            0,
            0,
            0,
            0
        };
        gbl_panel_1.columnWeights =
            new double[]{
                0.0,
                Double.MIN_VALUE
            };
        gbl_panel_1.rowWeights =
            new double[]{
                0.0,
                0.0,
                0.0,
                0.0,
                Double.MIN_VALUE
            };
        panel_1.setLayout(gbl_panel_1);

        JLabel lblHeapinfo = new JLabel("Note: Changes require a restart to take effect.");
        // getResource resolves a path against this class's package unless the path starts with a
        // slash. If the resource is not found it returns null, and the ImageIcon URL constructor
        // then throws.
        lblHeapinfo.setIcon(new ImageIcon(HeapManagerPreferencesPanel.class.getResource(
                    Resources.CRATE_REFRESH_ICON16_PNG)));
        GridBagConstraints gbc_lblHeapinfo = new GridBagConstraints();
        gbc_lblHeapinfo.weightx = 1.0;
        gbc_lblHeapinfo.insets = new Insets(4, 4, 8, 4);
        gbc_lblHeapinfo.anchor = GridBagConstraints.FIRST_LINE_START;
        // The note row is the only row with vertical weight, so any extra height goes to it. Its
        // FIRST_LINE_START anchor keeps the text at the top left, and the checkboxes sit below
        // that space.
        gbc_lblHeapinfo.weighty = 1.0;
        gbc_lblHeapinfo.gridx = 0;
        gbc_lblHeapinfo.gridy = 0;
        panel_1.add(lblHeapinfo, gbc_lblHeapinfo);

        chckbxFairLocking = new JCheckBox("Fair Locking Support");
        chckbxFairLocking.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    // This runs on user clicks and also when setSelected changes the state, so the
                    // field always follows the box.
                    useFairLocking = chckbxFairLocking.isSelected();
                }
            });
        chckbxFairLocking.setToolTipText("Use fair locking strategy ?");
        GridBagConstraints gbc_chckbxFairLocking = new GridBagConstraints();
        gbc_chckbxFairLocking.anchor = GridBagConstraints.WEST;
        // A 5-pixel bottom inset separates this row from the next; the last checkbox has none.
        gbc_chckbxFairLocking.insets = new Insets(0, 0, 5, 0);
        gbc_chckbxFairLocking.gridx = 0;
        gbc_chckbxFairLocking.gridy = 1;
        panel_1.add(chckbxFairLocking, gbc_chckbxFairLocking);

        // This box is created here but added only after the JNA box, in row 3, so the on-screen
        // order is fair locking, JNA, unsafe.
        chckbxUnsafeMemory = new JCheckBox("Unsafe Memory Support");
        chckbxUnsafeMemory.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    useUnsafeMemory = chckbxUnsafeMemory.isSelected();
                }
            });

        chckbxJnaMemory = new JCheckBox("JNA Memory Support");
        chckbxJnaMemory.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    useJnaMemory = chckbxJnaMemory.isSelected();
                }
            });
        GridBagConstraints gbc_chckbxJnaMemory = new GridBagConstraints();
        gbc_chckbxJnaMemory.anchor = GridBagConstraints.WEST;
        gbc_chckbxJnaMemory.insets = new Insets(0, 0, 5, 0);
        gbc_chckbxJnaMemory.gridx = 0;
        // The JNA box sits in row 2, between fair locking and unsafe memory.
        gbc_chckbxJnaMemory.gridy = 2;
        panel_1.add(chckbxJnaMemory, gbc_chckbxJnaMemory);
        // Only the fair locking and unsafe boxes get tooltips.
        chckbxUnsafeMemory.setToolTipText("Use unsafe direct memory ? (faster)");
        GridBagConstraints gbc_chckbxUnsafeMemory = new GridBagConstraints();
        gbc_chckbxUnsafeMemory.anchor = GridBagConstraints.WEST;
        gbc_chckbxUnsafeMemory.gridx = 0;
        gbc_chckbxUnsafeMemory.gridy = 3;
        panel_1.add(chckbxUnsafeMemory, gbc_chckbxUnsafeMemory);

        // init
        initHeapManagerPreferencesPanel();
    }

    // init hook for subclasses
    protected void initHeapManagerPreferencesPanel() {
    }

    /**
     * Protected access so subclasses, for example in initHeapManagerPreferencesPanel, can reach
     * the checkboxes directly.
     */
    protected JCheckBox getChckbxFairLocking() {
        return (chckbxFairLocking);
    }

    protected JCheckBox getChckbxJnaMemory() {
        return (chckbxJnaMemory);
    }

    protected JCheckBox getChckbxUnsafeMemory() {
        return (chckbxUnsafeMemory);
    }

    /**
     * @return the useFairLocking
     */
    public boolean isUseFairLocking() {
        // Returns the field, not the checkbox state. The listener keeps the two equal after each
        // change.
        return (useFairLocking);
    }

    /**
     * @param useFairLocking the useFairLocking to set
     */
    public void setUseFairLocking(boolean useFairLocking) {
        this.useFairLocking = useFairLocking;
        // The field is written first. If setSelected changes the box, the listener then stores the
        // same value again; if the box already matches, no event fires.
        chckbxFairLocking.setSelected(useFairLocking);
    }

    /**
     * @return the useUnsafeMemory
     */
    public boolean isUseUnsafeMemory() {
        return (useUnsafeMemory);
    }

    /**
     * @param useUnsafeMemory the useUnsafeMemory to set
     */
    public void setUseUnsafeMemory(boolean useUnsafeMemory) {
        this.useUnsafeMemory = useUnsafeMemory;
        // Same pattern as setUseFairLocking: the field is written and the checkbox is updated to
        // match.
        chckbxUnsafeMemory.setSelected(useUnsafeMemory);
    }

    /**
     * @return the useJnaMemory
     */
    public boolean isUseJnaMemory() {
        return (useJnaMemory);
    }

    /**
     * @param useJnaMemory the useJnaMemory to set
     */
    public void setUseJnaMemory(boolean useJnaMemory) {
        this.useJnaMemory = useJnaMemory;
        // Same pattern again, so after any setter the field and its box agree.
        chckbxJnaMemory.setSelected(useJnaMemory);
    }
}
