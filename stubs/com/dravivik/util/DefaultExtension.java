// Stand-in for the host platform's extension, so that this plug-in can run without the host.
package com.dravivik.util;

import java.io.Serializable;

/**
 * An extension of a plug-in: what it contributes to an extension point, configured by a node.
 */
public class DefaultExtension implements Serializable {
	private static final long serialVersionUID = 1L;

	private String extensionPointId;
	private String id;
	private DefaultConfigNode configNode;

	public String getExtensionPointId() {
		return extensionPointId;
	}

	public void setExtensionPointId(String extensionPointId) {
		this.extensionPointId = extensionPointId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public DefaultConfigNode getConfigNode() {
		return configNode;
	}

	public void setConfigNode(DefaultConfigNode configNode) {
		this.configNode = configNode;
	}
}
