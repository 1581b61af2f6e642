// Stand-in for the host platform's config node, so that this plug-in can run without the host.
package com.dravivik.util;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The configuration of an extension: the class that serves it and named child values.
 */
public class DefaultConfigNode implements Serializable {
	private static final long serialVersionUID = 1L;

	private Class<?> className;
	private final Map<String, Object> children = new LinkedHashMap<String, Object>();

	public Class<?> getClassName() {
		return className;
	}

	public void setClassName(Class<?> className) {
		this.className = className;
	}

	public void addChild(String name, Object value) {
		children.put(name, value);
	}

	/**
	 * The type tells the host how to read the value, e.g. "icon" for a resource path; the value is
	 * kept as it is given.
	 */
	public void addChild(String name, Object value, String type) {
		addChild(name, value);
	}

	public Object getChildValue(String name) {
		return children.get(name);
	}
}
