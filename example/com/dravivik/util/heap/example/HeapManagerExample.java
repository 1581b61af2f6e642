/*
 * Registers the heap manager plug-in's descriptor with the Platform, then builds and shows the
 * workbench on the Swing event thread with a single tab. The tab pairs a config panel with a
 * button, and each press creates a heap through the plug-in's shared manager from the panel's
 * current config.
 */
package com.dravivik.util.heap.example;

import com.dravivik.util.Platform;
import com.dravivik.util.heap.DefaultHeapConfig;
import com.dravivik.util.heap.plugin.HeapManagerPlugin;
import com.dravivik.util.heap.plugin.HeapManagerPluginDescriptor;
import com.dravivik.util.heap.view.DefaultHeapConfigPanel;
import com.dravivik.util.workbench.Workbench;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Does the host's part: loads the heap manager plug-in into the platform and opens the
 * workbench, with a tab that creates heaps from a {@link DefaultHeapConfigPanel}.
 */
public class HeapManagerExample {

	public static void main(String[] args) {
		Platform.getInstance().addPluginDescriptor(new HeapManagerPluginDescriptor());
		// Any failure while building the window prints its stack trace and ends the process with
		// status 1.
		SwingUtilities.invokeLater(() -> {
			try {
				Workbench workbench = new Workbench();
				workbench.addTab("Create Heap", createHeapConfigTab());
				workbench.pack();
				workbench.setVisible(true);
			} catch (Exception x) {
				x.printStackTrace();
				System.exit(1);
			}
		});
	}

	private static JPanel createHeapConfigTab() {
		DefaultHeapConfigPanel configPanel = new DefaultHeapConfigPanel();
		configPanel.setHeapConfig(new DefaultHeapConfig());
		JButton button = new JButton("Create Heap");
		button.addActionListener(e -> {
			try {
				HeapManagerPlugin.getInstance().getHeapManager().createHeap(configPanel.getHeapConfig());
				// The panel gets a new config only after a successful create, so a failed create
				// keeps the typed values, and later edits no longer go into the config the new
				// heap was made from.
				configPanel.setHeapConfig(new DefaultHeapConfig());
			} catch (Exception x) {
				JOptionPane.showMessageDialog(configPanel, String.valueOf(x));
			}
		});
		JPanel tab = new JPanel(new BorderLayout());
		tab.add(configPanel, BorderLayout.NORTH);
		tab.add(button, BorderLayout.SOUTH);
		return tab;
	}
}
