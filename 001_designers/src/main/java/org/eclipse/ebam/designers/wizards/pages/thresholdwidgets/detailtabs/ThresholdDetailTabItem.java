/*
 * Builds and runs one tab of a threshold editor that shows and edits a threshold's code, name,
 * description and type. drawComp must run before the other methods, because it creates the
 * controls they read and write; until then those fields are null. The type combo is filled from
 * the THRESHOLD_TYPE domain, and each type change is passed to the value tab of the owning
 * ThresholdsDetailComposite, which is shared through the constructor. fillEmptyValues prepares the
 * tab for a new threshold, fillThresholdValues loads an existing one and locks its type, and
 * recoverSavingInformations copies the edited fields back into a threshold entity.
 */
package org.eclipse.ebam.designers.wizards.pages.thresholdwidgets.detailtabs;

import java.util.List;

import org.eclipse.ebam.designers.exception.DatabaseConnectionException;
import org.eclipse.ebam.designers.swtutils.ImageDescriptors;
import org.eclipse.ebam.designers.wizards.pages.thresholdwidgets.ThresholdsDetailComposite;
import org.eclipse.ebam.emf.SbiDomainTransactions;
import org.eclipse.ebam.model.entities.SbiDomain;
import org.eclipse.ebam.model.entities.SbiThreshold;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ThresholdDetailTabItem extends CTabItem {

	private ThresholdsDetailComposite thresholdsDetailComposite = null;

	private Text nameText = null;

	private Text codeText = null;

	private Text descrText = null;

	private Combo typeCombo = null;

	public static final int tabIndex = 0;

	/**
	 * Created disabled in drawComp and disabled again after each successful save; within this
	 * class it is only ever disabled.
	 */
	Button buttonSave = null;

	private static Logger logger = LoggerFactory.getLogger(ThresholdDetailTabItem.class);

	public ThresholdDetailTabItem(CTabFolder parent, int style, final ThresholdsDetailComposite detailComposite) {
		super(parent, style);
		thresholdsDetailComposite = detailComposite;
	}

	/**
	 * Draw the graphic component
	 * 
	 * @param folder
	 * @throws DatabaseConnectionException
	 */
	public void drawComp(CTabFolder folder) throws DatabaseConnectionException {

		logger.debug("IN");

		// creates controls
		Composite detailComposite = new Composite(folder, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		// Three columns: each label takes one column and its field spans the other two, while the
		// save button spans all three so it sits alone on the top row, aligned right.
		gridLayout.numColumns = 3;
		detailComposite.setLayout(gridLayout);

		// Save button creation
		buttonSave = new Button(detailComposite, SWT.PUSH);
		buttonSave.setToolTipText("Save threshold details");
		GridData grid = new GridData(GridData.HORIZONTAL_ALIGN_END);
		grid.horizontalSpan = 3;
		buttonSave.setLayoutData(grid);
		Image saveImage = ImageDescriptors.getSaveIcon().createImage();
		buttonSave.setImage(saveImage);
		// The image is an operating system resource that the button does not free, so it is
		// disposed together with the button.
		buttonSave.addListener(SWT.Dispose, e -> saveImage.dispose());
		// Save Listener
		buttonSave.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				try {
					// If saveButtonPush throws, the status label is left as is and the button
					// stays enabled, so the user can try the save again.
					thresholdsDetailComposite.saveButtonPush();
					thresholdsDetailComposite.getStatusLabel().setText(ThresholdsDetailComposite.EMPTY);
					thresholdsDetailComposite.getStatusLabel().redraw();
					buttonSave.setEnabled(false);
				} catch (DatabaseConnectionException e) {
					logger.error("database connection exception");
					MessageDialog.openError(buttonSave.getShell(), "Error", "Error in removing threshold");
				}

			}
		});
		buttonSave.setEnabled(false);

		// code label
		Label codeLabel = new Label(detailComposite, SWT.NONE);
		codeLabel.setText("Code: ");
		GridData gCode = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		codeLabel.setLayoutData(gCode);
		codeText = new Text(detailComposite, SWT.BORDER);
		GridData gCodeText = new GridData(GridData.FILL_HORIZONTAL);
		gCodeText.horizontalSpan = 2;
		codeText.setLayoutData(gCodeText);

		// name label
		Label nameLabel = new Label(detailComposite, SWT.NONE);
		nameLabel.setText("Name ");
		GridData gName = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		nameLabel.setLayoutData(gName);
		nameText = new Text(detailComposite, SWT.BORDER);
		GridData gNameText = new GridData(GridData.FILL_HORIZONTAL);
		gNameText.horizontalSpan = 2;
		nameText.setLayoutData(gNameText);

		// Description Label
		Label descrLabel = new Label(detailComposite, SWT.NONE);
		descrLabel.setText("Description ");
		GridData gDescr = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		descrLabel.setLayoutData(gDescr);
		descrText = new Text(detailComposite, SWT.BORDER);
		GridData gDescrText = new GridData(GridData.FILL_HORIZONTAL);
		gDescrText.horizontalSpan = 2;
		descrText.setLayoutData(gDescrText);

		// Threshold type
		Label typeLabel = new Label(detailComposite, SWT.NONE);
		typeLabel.setText("Threshold Type: ");
		GridData gType = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		typeLabel.setLayoutData(gType);
		typeCombo = new Combo(detailComposite, SWT.NONE);
		try {
			// Each item added is a domain's value code, which recoverSavingInformations later uses
			// to look the domain up again.
			List<SbiDomain> domains = new SbiDomainTransactions().getDomainByDomainCd("THRESHOLD_TYPE");
			for (int i = 0; i < domains.size(); i++) {
				SbiDomain domain = domains.get(i);
				typeCombo.add(domain.getValueCd());
			}
			// Selecting the first item gives the combo a selection. If the domain has no rows, the
			// combo stays empty and has no selection.
			if (typeCombo.getItems().length > 0) {
				typeCombo.select(0);
			}
			// react when a combo value is changed
			typeCombo.addListener(SWT.Selection, new Listener() {
				@Override
				public void handleEvent(Event event) {
					String type = typeCombo.getText();
					// SWT fires Selection only for user changes, not for select() calls, which is
					// why fillThresholdValues refreshes the value tab itself.
					thresholdsDetailComposite.getThresholdValueTabItem().getFunctions().fillValueDetailForType(type);
				}
			});
		} catch (Exception e) {
			logger.error("error in retrieving domain", e);
			// Any failure while loading the domain ends drawComp here, before setControl, so the
			// tab is left without content.
			throw new DatabaseConnectionException(e, "error in retrieving domain");
		}

		// Makes the composite the content shown when this tab is active.
		setControl(detailComposite);

		logger.debug("OUT");

	}

	/**
	 * Fill the fields for a new threshold
	 */
	public void fillEmptyValues() {
		nameText.setText("");
		codeText.setText("");
		descrText.setText("");
		// A new threshold may choose its type, while fillThresholdValues disables the combo for an
		// existing one.
		typeCombo.setEnabled(true);
		if (typeCombo.getItemCount() > 0)
			typeCombo.select(0);
	}

	/**
	 * Fill all the value in Threshold Tab
	 * 
	 * @param sbiThreshold
	 * @throws DatabaseConnectionException
	 */
	public void fillThresholdValues(SbiThreshold sbiThreshold) throws DatabaseConnectionException {

		logger.debug("IN");

		// Null entity fields become empty strings, since SWT Text.setText rejects null.
		String name = (sbiThreshold.getName() != null) ? sbiThreshold.getName() : "";
		nameText.setText(name);

		String descr = (sbiThreshold.getDescription() != null) ? sbiThreshold.getDescription() : "";
		descrText.setText(descr);

		String code = (sbiThreshold.getCode() != null) ? sbiThreshold.getCode() : "";
		codeText.setText(code);

		typeCombo.setEnabled(false);

		try {
			SbiDomain domain = sbiThreshold.getSbiDomain();
			String[] domains = typeCombo.getItems();
			boolean found = false;
			// Matching ignores case, so a stored value code of "Range" selects the item "RANGE".
			// Every matching item is selected and refreshes the value tab. If nothing matches, the
			// combo keeps its earlier selection. A null domain fails here when the combo has at
			// least one item, and that failure is rethrown below as DatabaseConnectionException.
			for (int i = 0; i < domains.length; i++) {
				String lab = domains[i];
				if (lab.equalsIgnoreCase(domain.getValueCd())) {
					typeCombo.select(i);
					thresholdsDetailComposite.getThresholdValueTabItem().getFunctions().fillValueDetailForType(lab);
				}
			}
		} catch (Exception e) {
			logger.error("Error in filling with details of  selected threshold the detail tab ", e);
			throw new DatabaseConnectionException(e, "Error in filling with details of selected threshold the detail tab");
		}
		logger.debug("OUT");
	}

	/**
	 * Recover the saving informations
	 * 
	 * @throws DatabaseConnectionException
	 */
	public void recoverSavingInformations(SbiThreshold sbiThreshold) throws DatabaseConnectionException {

		logger.debug("IN");

		String name = nameText.getText();
		String descr = descrText.getText();
		String code = codeText.getText();

		// recovering of threshold type (domain)
		int indexSel = typeCombo.getSelectionIndex();
		String valueCdDomain = typeCombo.getItem(indexSel);
		SbiDomain sbiDomain = null;

		try {
			// The domain is looked up by the selected value code within THRESHOLD_TYPE, the same
			// domain that filled the combo.
			sbiDomain = new SbiDomainTransactions().getSbiDomainByCodeAndDomainCd(valueCdDomain, "THRESHOLD_TYPE");
		} catch (Exception e) {
			logger.error("Error in recovering domain informations", e);
			throw new DatabaseConnectionException(e, "Error in recovering domain informations");
		}

		// The entity is changed only after the lookup succeeds, so a failed lookup leaves it
		// untouched.
		sbiThreshold.setName(name);
		sbiThreshold.setDescription(descr);
		sbiThreshold.setCode(code);
		sbiThreshold.setSbiDomain(sbiDomain);

	}

	// ============================================================
	// GETTER METHODS
	// ============================================================

	public ThresholdsDetailComposite getThresholdsDetailComposite() {
		// Returns the composite passed to the constructor or to the setter; it is used for saving,
		// for the status label and for the value tab.
		return thresholdsDetailComposite;
	}

	public Text getNameText() {
		return nameText;
	}

	public Text getDescrText() {
		return descrText;
	}

	public Text getCodeText() {
		return codeText;
	}

	public Combo getTypeCombo() {
		return typeCombo;
	}

	// ============================================================
	// SETTER METHODS AND SAVE BUTTON ACCESSORS
	// ============================================================

	public void setThresholdsDetailComposite(ThresholdsDetailComposite thresholdsDetailComposite) {
		// Replacing the composite redirects later saves and type changes, but it does not touch
		// listeners that were already registered, because those read this field each time they
		// run.
		this.thresholdsDetailComposite = thresholdsDetailComposite;
	}

	public void setNameText(Text nameText) {
		// The setters below only swap the stored reference. The new control is not laid out or
		// filled, and the fill and recover methods use whatever control is stored when they are
		// called.
		this.nameText = nameText;
	}

	public void setDescrText(Text descrText) {
		this.descrText = descrText;		
	}

	public void setCodeText(Text codeText) {
		this.codeText = codeText;
	}

	public void setTypeCombo(Combo typeCombo) {
		this.typeCombo = typeCombo;		
	}

	public Button getButtonSave() {
		return buttonSave;
	}

	public void setButtonSave(Button buttonSave) {
		this.buttonSave = buttonSave;		
	}
	
	
}
