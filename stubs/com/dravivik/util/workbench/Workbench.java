// Stand-in for the host workbench window, so that this plug-in can run without the host.
package com.dravivik.util.workbench;

import com.dravivik.util.DefaultConfigNode;
import com.dravivik.util.DefaultExtension;
import com.dravivik.util.DefaultPluginDescriptor;
import com.dravivik.util.Platform;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * One window with a tab for each view and preferences page that the platform's descriptors
 * contribute. Closing it shuts the platform down and ends the program.
 */
public class Workbench extends JFrame {
	private static final long serialVersionUID = 1L;

	private final JTabbedPane tabbedPane = new JTabbedPane();

	public Workbench() throws Exception {
		super("Workbench");
		for (DefaultPluginDescriptor descriptor : Platform.getInstance().getPluginDescriptors()) {
			for (DefaultExtension extension : descriptor.getExtensions()) {
				DefaultConfigNode node = extension.getConfigNode();
				if ("com.dravivik.util.workbench.ViewProvider".equals(extension.getExtensionPointId())) {
					DefaultViewProvider provider = (DefaultViewProvider) node.getClassName()
							.getDeclaredConstructor().newInstance();
					provider.setConfigNode(node);
					View view = provider.createView();
					tabbedPane.addTab(view.getTitle(), view.getIcon(), view.getComponent(), view.getTooltip());
				} else if ("com.dravivik.util.workbench.PreferencesPage".equals(extension.getExtensionPointId())) {
					AbstractPreferencesPage page = (AbstractPreferencesPage) node.getClassName()
							.getDeclaredConstructor().newInstance();
					tabbedPane.addTab((String) node.getChildValue("name"), createPageComponent(page));
				}
			}
		}
		getContentPane().add(tabbedPane);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				Platform.getInstance().shutdown();
			}
		});
	}

	public void addTab(String title, Component component) {
		tabbedPane.addTab(title, component);
	}

	private Component createPageComponent(final AbstractPreferencesPage page) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(page.createComponent(), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton save = new JButton("Save");
		save.addActionListener(e -> run(() -> page.savePreferences(null)));
		buttons.add(save);
		JButton reset = new JButton("Reset");
		reset.addActionListener(e -> run(() -> page.resetPreferences(null)));
		buttons.add(reset);
		panel.add(buttons, BorderLayout.SOUTH);
		run(() -> page.refreshPreferences(null));
		return panel;
	}

	private interface Action {
		void run() throws Exception;
	}

	private void run(Action action) {
		try {
			action.run();
		} catch (Exception x) {
			JOptionPane.showMessageDialog(this, String.valueOf(x), "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
