// Stand-in for the host workbench's preferences page, so that this plug-in can run without the host.
package com.dravivik.util.workbench;

import java.awt.Component;

/**
 * A page of the workbench's preferences. The workbench shows its component, refreshes it on
 * opening and saves or resets it on the user's request.
 */
public abstract class AbstractPreferencesPage {

	public abstract Component createComponent();

	public abstract void refreshPreferences(View view) throws Exception;

	public abstract void resetPreferences(View view) throws Exception;

	public abstract void savePreferences(View view) throws Exception;
}
