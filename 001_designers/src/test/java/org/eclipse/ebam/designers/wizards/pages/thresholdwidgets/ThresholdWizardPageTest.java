/*
 * Drives the threshold page. A threshold is filled through both detail tabs, stored, listed and
 * read back. The chosen type turns the minimum and maximum spinners on or off, and saving a
 * selected row renames it. BeforeEach builds a fresh page on a fresh shell and keeps its tabs and
 * table in fields. The helpers choose a type through the combo and add a complete threshold.
 */
package org.eclipse.ebam.designers.wizards.pages.thresholdwidgets;

import static org.eclipse.ebam.designers.Widgets.button;
import static org.eclipse.ebam.designers.Widgets.click;
import static org.eclipse.ebam.designers.Widgets.select;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.ebam.designers.Widgets;
import org.eclipse.ebam.designers.exception.DatabaseConnectionException;
import org.eclipse.ebam.designers.wizards.pages.thresholdwidgets.detailtabs.ThresholdDetailTabItem;
import org.eclipse.ebam.designers.wizards.pages.thresholdwidgets.detailtabs.ThresholdValueTabItem;
import org.eclipse.ebam.emf.SbiThresholdsTransactions;
import org.eclipse.ebam.model.entities.SbiThreshold;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ThresholdWizardPageTest {

	/**
	 * JUnit makes a new instance for each test method, so every test gets its own shell.
	 */
	private final Shell shell = Widgets.shell();
	private ThresholdWizardPage page;
	private ThresholdDetailTabItem detail;
	private ThresholdValueTabItem values;
	private Table table;

	@BeforeEach
	void open() {
		page = new ThresholdWizardPage("thresholds");
		page.createControl(shell);
		detail = page.getDetailComposite().getDetailTabItem();
		values = page.getDetailComposite().getThresholdValueTabItem();
		table = page.getListComposite().getThresholdsTable();
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	private void chooseType(String type) {
		Combo combo = detail.getTypeCombo();
		// Combo.select fires no event, so the click is what makes the page react to the type. A
		// type that is not listed gives index -1, which select ignores.
		combo.select(combo.indexOf(type));
		click(combo);
	}

	/** Add, fill both tabs and Save; returns the new row. */
	private int addThreshold(String name, String type) {
		click(button(shell, "Add a threshold"));
		detail.getCodeText().setText("C-" + name);
		detail.getNameText().setText(name);
		detail.getDescrText().setText("about " + name);
		chooseType(type);
		// The spinner holds the value times 100: 1250 is stored as 12.5, as the test below
		// asserts.
		values.getMinSpinner().setSelection(1250);
		click(detail.getButtonSave());
		// This assumes the saved threshold is appended as the last row.
		return table.getItemCount() - 1;
	}

	@Test
	void aThresholdIsStoredListedAndShownAgain() throws Exception {
		// The combo offers the three types in this fixed order.
		assertArrayEquals(new String[] { "RANGE", "MINIMUM", "MAXIMUM" }, detail.getTypeCombo().getItems());
		int row = addThreshold("Low stock", "MINIMUM");
		assertEquals("Low stock", table.getItem(row).getText());
		// A successful save leaves the status label at EMPTY.
		assertEquals(ThresholdsDetailComposite.EMPTY, page.getDetailComposite().getStatusLabel().getText());
		SbiThreshold stored = new SbiThresholdsTransactions().getSbiThresholdById((Integer) table.getItem(row).getData());
		assertEquals("C-Low stock", stored.getCode());
		assertEquals("about Low stock", stored.getDescription());
		assertEquals("MINIMUM", stored.getSbiDomain().getValueCd());
		assertEquals(12.5, stored.getMinValue());

		// Add clears the form first, so the values checked next must come from selecting the row,
		// not from what was typed before.
		click(button(shell, "Add a threshold"));
		select(table, row);
		assertEquals("Low stock", detail.getNameText().getText());
		assertEquals("MINIMUM", detail.getTypeCombo().getText());
		// Once a saved row is shown, its type can no longer be changed. For MINIMUM only the
		// minimum spinner is live.
		assertFalse(detail.getTypeCombo().isEnabled());
		assertEquals(1250, values.getMinSpinner().getSelection());
		assertTrue(values.getMinSpinner().isEnabled());
		assertFalse(values.getMaxSpinner().isEnabled());
		assertTrue(detail.getButtonSave().isEnabled());
	}

	@Test
	void theTypeEnablesTheValuesItUses() {
		chooseType("RANGE");
		assertTrue(values.getMinSpinner().isEnabled() && values.getMaxSpinner().isEnabled());
		chooseType("MAXIMUM");
		assertTrue(!values.getMinSpinner().isEnabled() && values.getMaxSpinner().isEnabled());
	}

	@Test
	void savingTheSelectedThresholdRenamesIt() throws Exception {
		int row = addThreshold("High load", "RANGE");
		int rows = table.getItemCount();
		select(table, row);
		detail.getNameText().setText("Very high load");
		click(detail.getButtonSave());
		// The row count is unchanged: Save with a row selected updates that threshold instead of
		// inserting one.
		assertEquals(rows, table.getItemCount());
		assertEquals("Very high load", table.getItem(row).getText());
		assertEquals("Very high load", new SbiThresholdsTransactions().getSbiThresholdById((Integer) table.getItem(row).getData()).getName());
	}

	@Test
	void savingAThresholdThatIsGoneFails() {
		// A row whose data is -1 matches no stored threshold, and saving it must throw
		// DatabaseConnectionException.
		TableItem gone = new TableItem(table, SWT.NONE);
		gone.setData(-1);
		table.setSelection(gone);
		assertThrows(DatabaseConnectionException.class, () -> page.getDetailComposite().saveButtonPush());
	}
}
