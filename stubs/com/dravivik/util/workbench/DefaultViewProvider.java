// Stand-in for the host workbench's view provider, so that this plug-in can run without the host.
package com.dravivik.util.workbench;

import com.dravivik.util.DefaultConfigNode;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Creates the view that a ViewProvider extension names. The host hands it the extension's config
 * node.
 */
public class DefaultViewProvider {
	private DefaultConfigNode configNode;

	public void setConfigNode(DefaultConfigNode configNode) {
		this.configNode = configNode;
	}

	public String getName() {
		return (String) configNode.getChildValue("name");
	}

	public String getTooltip() {
		return (String) configNode.getChildValue("tooltip");
	}

	/**
	 * @return the icon at the node's "icon" resource path, or null when there is none.
	 */
	public Icon getIcon() {
		Object path = configNode.getChildValue("icon");
		URL url = path == null ? null : getClass().getResource((String) path);
		return url == null ? null : new ImageIcon(url);
	}

	/**
	 * Instantiates the class named by the node's "viewClassName" and initialises it.
	 */
	public View createView() throws Exception {
		String className = (String) configNode.getChildValue("viewClassName");
		View view = (View) Class.forName(className).getDeclaredConstructor().newInstance();
		initView(view);
		return view;
	}

	protected void initView(View view) {
	}
}
