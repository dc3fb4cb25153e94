/*
 * Left side of the threshold page: a label, an add button, and a one-column table of names loaded
 * from the database in drawComp. Pressing add clears the selection and both detail tabs for a new
 * threshold. Selecting a row reloads that threshold from the database and fills both tabs. Both
 * handlers reach the tabs through the page, so the detail composite must exist before either event
 * fires.
 */
package org.eclipse.ebam.designers.wizards.pages.thresholdwidgets;

import java.util.List;

import org.eclipse.ebam.designers.swtutils.ImageDescriptors;
import org.eclipse.ebam.designers.wizards.pages.thresholdwidgets.detailtabs.ThresholdDetailTabItem;
import org.eclipse.ebam.designers.wizards.pages.thresholdwidgets.detailtabs.ThresholdValueTabItem;
import org.eclipse.ebam.emf.SbiThresholdsTransactions;
import org.eclipse.ebam.model.entities.SbiThreshold;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * contains the thresholds table, whose rows carry the threshold ids
 */
public class ThresholdsListComposite extends Composite {

	/**
	 * Index of the only column, used both to look the column up and for each row's text.
	 */
	public final static int NAME = 0;

	private ThresholdWizardPage thresholdWizardPage = null;
	private Table thresholdsTable = null;

	private static Logger logger = LoggerFactory.getLogger(ThresholdsListComposite.class);

	public ThresholdsListComposite(Composite parent, int style, ThresholdWizardPage page) {
		super(parent, style);
		thresholdWizardPage = page;
	}

	public void drawComp() {
		logger.debug("IN");
		setLayout(new GridLayout(2, false));
		Label label = new Label(this, SWT.NONE);
		label.setText("Thresholds List: ");

		Button buttonAdd = new Button(this, SWT.PUSH);
		buttonAdd.setToolTipText("Add a threshold");
		buttonAdd.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.GRAB_HORIZONTAL));
		buttonAdd.setImage(ImageDescriptors.getAddIcon().createImage());
		// createImage allocates a system image that SWT does not free by itself. This listener
		// releases it when the button is disposed.
		buttonAdd.addListener(SWT.Dispose, e -> buttonAdd.getImage().dispose());
		buttonAdd.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				addButtonPush();
			}
		});

		// SINGLE allows at most one selected row, so getSelectionIndex names the only row the
		// handlers act on.
		thresholdsTable = new Table(this, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER | SWT.V_SCROLL);
		thresholdsTable.setLinesVisible(true);
		thresholdsTable.setHeaderVisible(true);
		GridData g = new GridData(GridData.FILL_BOTH);
		// Spanning both columns puts the table below the label and button.
		g.horizontalSpan = 2;
		thresholdsTable.setLayoutData(g);
		// The column must exist before rows can take text at index NAME.
		new TableColumn(thresholdsTable, SWT.NONE).setText("Name");
		try {
			// A failed load is only logged, so the table stays empty and the page still opens.
			List<SbiThreshold> thresholds = new SbiThresholdsTransactions().getSbiThresholdList();
			for (SbiThreshold sbiThreshold : thresholds) {
				TableItem item = new TableItem(thresholdsTable, SWT.NONE);
				// A null name shows as empty text, since TableItem.setText rejects null.
				item.setText(NAME, sbiThreshold.getName() != null ? sbiThreshold.getName() : "");
				item.setData(sbiThreshold.getId());
			}
		} catch (Exception e) {
			logger.error("error in retrieving thresholds list", e);
		}
		// A new TableColumn starts with zero width, so the name column needs a width set before it
		// can be seen.
		thresholdsTable.getColumn(NAME).setWidth(250);
		thresholdsTable.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				try {
					thresholdSelection();
				} catch (Exception ex) {
					logger.error("database connection exception", ex);
					MessageDialog.openError(getShell(), "Error", "Error in preparing page for selected threshold");
				}
			}
		});
		logger.debug("OUT");
	}

	/** Clears both tabs for a new threshold. */
	private void addButtonPush() {
		ThresholdsDetailComposite detailComposite = thresholdWizardPage.getDetailComposite();
		ThresholdDetailTabItem detailTabItem = detailComposite.getDetailTabItem();
		ThresholdValueTabItem valueTabItem = detailComposite.getThresholdValueTabItem();
		// Clearing the selection makes saveButtonPush insert a new threshold rather than update
		// the one selected last.
		thresholdsTable.setSelection(-1);
		detailTabItem.fillEmptyValues();
		valueTabItem.fillEmptyValues();
		// This runs after the detail tab is cleared, so it reads whatever type the combo shows at
		// that point.
		valueTabItem.getFunctions().fillValueDetailForType(detailTabItem.getTypeCombo().getText());
		detailTabItem.getButtonSave().setEnabled(true);
		detailComposite.getStatusLabel().setText("New threshold");
	}

	/** Fills both tabs from the stored threshold of the selected row. */
	private void thresholdSelection() throws Exception {
		// The threshold is reloaded by the row's id, so the tabs show stored values and drop any
		// unsaved edits.
		Integer id = (Integer) thresholdsTable.getItem(thresholdsTable.getSelectionIndex()).getData();
		SbiThreshold sbiThreshold = new SbiThresholdsTransactions().getSbiThresholdById(id);
		ThresholdsDetailComposite detailComposite = thresholdWizardPage.getDetailComposite();
		detailComposite.getDetailTabItem().fillThresholdValues(sbiThreshold);
		detailComposite.getThresholdValueTabItem().fillThresholdValues(sbiThreshold);
		// With a row selected, a save from here updates this threshold instead of inserting one.
		detailComposite.getDetailTabItem().getButtonSave().setEnabled(true);
		detailComposite.getStatusLabel().setText("Threshold " + sbiThreshold.getName());
	}

	public Table getThresholdsTable() {
		return thresholdsTable;
	}
}
