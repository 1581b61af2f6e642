/*
 * Runs the default view setup, then gives memory views this provider's name as their title, plus
 * its tooltip and icon.
 */
package com.dravivik.util.heap.view;

import com.dravivik.util.workbench.DefaultViewProvider;
import com.dravivik.util.workbench.View;

public class MemoryViewProvider extends DefaultViewProvider {

	/**
	 * @see DefaultViewProvider#initView(View)
	 */
	@Override
	protected void initView(View view) {
		super.initView(view);
		// Views of any other type get only the default setup.
		if(view instanceof MemoryView) {
			view.setTitle(getName());
			view.setTooltip(getTooltip());
			view.setIcon(getIcon());
		}
	}
}
