// Stand-in for the host platform's plug-in descriptor, so that this plug-in can run without the host.
package com.dravivik.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describes a plug-in: its metadata, its plug-in class and its extensions.
 */
public class DefaultPluginDescriptor implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String version;
	private String name;
	private String tooltip;
	private String description;
	private boolean autostart;
	private Class<?> pluginClassName;
	private final List<DefaultExtension> extensions = new ArrayList<DefaultExtension>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAutostart(boolean autostart) {
		this.autostart = autostart;
	}

	public Class<?> getPluginClassName() {
		return pluginClassName;
	}

	public void setPluginClassName(Class<?> pluginClassName) {
		this.pluginClassName = pluginClassName;
	}

	public List<DefaultExtension> getExtensions() {
		return extensions;
	}

	public void addExtension(DefaultExtension extension) {
		extensions.add(extension);
	}
}
