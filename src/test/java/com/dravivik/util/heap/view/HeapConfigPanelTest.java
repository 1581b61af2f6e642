/*
 * Checks that DefaultHeapConfigPanel edits the config it is given in place. Sizes show in whole
 * megabytes and factors as percentages, typing writes the converted value straight back, and an
 * area's fields are enabled only with its checkbox. The second test checks that sizes which are
 * not whole megabytes survive edits to other fields.
 */
package com.dravivik.util.heap.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dravivik.util.heap.DefaultAreaConfig;
import com.dravivik.util.heap.DefaultHeapConfig;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class HeapConfigPanelTest {
	/**
	 * Bytes per megabyte, the unit the panel shows and reads sizes in.
	 */
	private static final long MB = 1024 * 1024;

	@Test
	void heapConfigPanelShowsConfigAndWritesTypedValuesBack() {
		DefaultAreaConfig javaHeap = new DefaultAreaConfig();
		javaHeap.setMaxAreaSize(64 * MB);
		javaHeap.setMinFreeFactor(0.25);
		javaHeap.setAreaEnabled(true);
		DefaultHeapConfig config = new DefaultHeapConfig();
		config.setName("Cache");
		config.setDefaultPageSize(4 * (int) MB);
		config.setJavaHeapAreaConfig(javaHeap);

		DefaultHeapConfigPanel panel = new DefaultHeapConfigPanel();
		panel.setHeapConfig(config);
		// the page size field follows the name's label, field and the page size label
		JTextField pageSize = (JTextField) panel.getComponent(3);
		DefaultAreaConfigPanel javaPanel = panel.getDefaultAreaConfigPanelJavaHeap();
		assertEquals("Cache", panel.getTextFieldName().getText());
		assertEquals("4", pageSize.getText());
		assertEquals("64", javaPanel.getTextFieldMaxSize().getText());
		// The factor 0.25 shows as the percentage 25.0, and the unset -1 max factor shows as an
		// empty field.
		assertEquals("25.0", javaPanel.getTextFieldMinFree().getText());
		assertEquals("", javaPanel.getTextFieldMaxFree().getText());
		assertTrue(javaPanel.getTextFieldMaxSize().isEnabled());

		pageSize.setText("8");
		// Typing "8" is stored at once as 8 MB in bytes, with no separate save step.
		assertEquals(8 * MB, config.getDefaultPageSize());
		javaPanel.getTextFieldMaxFree().setText("50");
		// 50 per cent becomes the factor 0.5.
		assertEquals(0.5, javaHeap.getMaxFreeFactor());
		javaPanel.getTextFieldMaxSize().setText("");
		// An empty field writes back -1, meaning unset.
		assertEquals(-1, javaHeap.getMaxAreaSize());

		DefaultAreaConfigPanel directPanel = panel.getDefaultAreaConfigPanelDirectHeap();
		assertFalse(directPanel.getTextFieldMaxSize().isEnabled());
		panel.getChckbxDirectHeap().setSelected(true);
		assertTrue(directPanel.getTextFieldMaxSize().isEnabled());
		// Ticking the box enables the direct heap fields and gives the config an enabled
		// direct-heap area, though the test never set one.
		assertTrue(config.getDirectHeapAreaConfig().isAreaEnabled());
	}

	@Test
	void sizesThatAreNotWholeMegabytesSurviveEditsOfOtherFields() {
		DefaultAreaConfig javaHeap = new DefaultAreaConfig();
		javaHeap.setMaxAreaSize(MB + MB / 2);
		DefaultHeapConfig config = new DefaultHeapConfig();
		config.setDefaultPageSize(512 * 1024);
		config.setJavaHeapAreaConfig(javaHeap);

		DefaultHeapConfigPanel panel = new DefaultHeapConfigPanel();
		panel.setHeapConfig(config);
		panel.getTextFieldName().setText("Cache");
		panel.getChckbxJavaHeap().setSelected(true);
		panel.getDefaultAreaConfigPanelJavaHeap().getTextFieldMinFree().setText("10");
		assertEquals(512 * 1024, config.getDefaultPageSize());
		// 1.5 MB and 512 kB keep their exact byte values, so the size fields are not written back
		// from their megabyte text when other fields change.
		assertEquals(MB + MB / 2, javaHeap.getMaxAreaSize());
	}
}
