/*
 * Holds the editing side of the threshold page and writes thresholds to the database. drawComp
 * builds the status label and the tab folder, then sets the value spinners for the type the detail
 * tab starts with. The list composite later fills and clears both tabs through the getters.
 * saveButtonPush reads the list's table selection to choose between insert and update.
 */
package org.eclipse.ebam.designers.wizards.pages.thresholdwidgets;

import org.eclipse.ebam.designers.exception.DatabaseConnectionException;
import org.eclipse.ebam.designers.swtutils.SWTUtils;
import org.eclipse.ebam.designers.wizards.pages.thresholdwidgets.detailtabs.ThresholdDetailTabItem;
import org.eclipse.ebam.designers.wizards.pages.thresholdwidgets.detailtabs.ThresholdValueTabItem;
import org.eclipse.ebam.emf.SbiThresholdsTransactions;
import org.eclipse.ebam.model.entities.SbiThreshold;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A status label over the tabs of the threshold added or selected: its details (tab 0), with the
 * save button, and its values (tab 1).
 */
public class ThresholdsDetailComposite extends Composite {

	/**
	 * Starting text of the status label.
	 */
	public static final String EMPTY = "";

	private ThresholdWizardPage thresholdWizardPage = null;
	private Label statusLabel = null;
	private CTabFolder tabFolder = null;
	private ThresholdDetailTabItem detailTabItem = null;
	private ThresholdValueTabItem thresholdValueTabItem = null;

	private static Logger logger = LoggerFactory.getLogger(ThresholdsDetailComposite.class);

	public ThresholdsDetailComposite(Composite parent, int style, ThresholdWizardPage page) {
		super(parent, style);
		thresholdWizardPage = page;
	}

	public void drawComp() throws DatabaseConnectionException {
		setLayout(new GridLayout(1, false));
		// The label fills the row's width, so status texts set later have the whole width to show
		// in.
		statusLabel = SWTUtils.drawLabel(this, EMPTY, SWT.NONE, new GridData(GridData.FILL_HORIZONTAL));

		tabFolder = new CTabFolder(this, SWT.BORDER);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));

		detailTabItem = new ThresholdDetailTabItem(tabFolder, SWT.NONE, this);
		detailTabItem.setText("Detail");
		// The folder is passed in because the tab's control must be a child of that same folder.
		detailTabItem.drawComp(tabFolder);

		thresholdValueTabItem = new ThresholdValueTabItem(tabFolder, SWT.NONE, this);
		thresholdValueTabItem.setText("Values");
		thresholdValueTabItem.drawComp(tabFolder);
		// This must come after both tabs exist, since it reads the detail tab's type combo to set
		// the value spinners. For example, RANGE enables both spinners and MINIMUM only the
		// minimum.
		thresholdValueTabItem.getFunctions().fillValueDetailForType(detailTabItem.getTypeCombo().getText());

		tabFolder.setSelection(0);
	}

	/**
	 * Stores the threshold that both tabs hold: a new one when no row is selected, which adds its
	 * row, else the selected one, which renames its row.
	 */
	public void saveButtonPush() throws DatabaseConnectionException {
		logger.debug("IN");
		Table thresholdsTable = thresholdWizardPage.getListComposite().getThresholdsTable();
		// -1 means no row is selected, which addButtonPush forces by clearing the selection.
		int index = thresholdsTable.getSelectionIndex();
		SbiThresholdsTransactions transactions = new SbiThresholdsTransactions();
		try {
			// A row's data is the Integer id set when the row was made, here or in the list
			// composite, so the cast holds.
			SbiThreshold sbiThreshold = (index == -1) ? new SbiThreshold()
					: transactions.getSbiThresholdById((Integer) thresholdsTable.getItem(index).getData());
			detailTabItem.recoverSavingInformations(sbiThreshold);
			// Both tabs write into the same object before it is stored, so one insert or update
			// carries the whole form.
			thresholdValueTabItem.recoverSavingInformations(sbiThreshold);
			if (index == -1) {
				// The insert sets the generated id on sbiThreshold, and the new row keeps that id
				// as its data for later selections and saves.
				transactions.createNewSbiThreshold(sbiThreshold);
				TableItem item = new TableItem(thresholdsTable, SWT.NONE);
				item.setText(ThresholdsListComposite.NAME, sbiThreshold.getName());
				item.setData(sbiThreshold.getId());
			} else {
				transactions.mergeSbiThreshold(sbiThreshold);
				thresholdsTable.getItem(index).setText(ThresholdsListComposite.NAME, sbiThreshold.getName());
			}
		} catch (Exception e) {
			logger.error("Error in inserting or updating threshold", e);
			throw new DatabaseConnectionException(e, "Error in inserting or updating threshold");
		}
		logger.debug("OUT");
	}

	public Label getStatusLabel() {
		return statusLabel;
	}

	public ThresholdDetailTabItem getDetailTabItem() {
		return detailTabItem;
	}

	public ThresholdValueTabItem getThresholdValueTabItem() {
		return thresholdValueTabItem;
	}
}
