// Stand-in for the host platform's plug-in base class, so that this plug-in can run without the host.
package com.dravivik.util;

/**
 * Base of a plug-in. The platform creates it from its descriptor and starts and stops it.
 */
public class Plugin {

	protected void startup() {
	}

	protected void shutdown() {
	}
}
