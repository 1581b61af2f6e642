// Stand-in for the host workbench's view, so that this plug-in can run without the host.
package com.dravivik.util.workbench;

import java.awt.Component;

import javax.swing.Icon;

/**
 * A view of the workbench: a titled component, created once.
 */
public abstract class View {
	private Component component;
	private String title;
	private String tooltip;
	private Icon icon;

	protected abstract Component createComponent();

	public Component getComponent() {
		if (component == null) {
			component = createComponent();
		}
		return component;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTooltip() {
		return tooltip;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	public Icon getIcon() {
		return icon;
	}

	public void setIcon(Icon icon) {
		this.icon = icon;
	}
}
