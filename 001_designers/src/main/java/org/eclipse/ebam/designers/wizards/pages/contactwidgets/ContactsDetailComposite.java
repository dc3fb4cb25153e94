/*
 * An SWT composite that puts a save button above a tab folder holding one detail tab for an alarm
 * contact, and works with the contacts table on the wizard page's list composite. On save it looks
 * at the table's selected row. With no selection it creates a new contact and adds it as a row.
 * Otherwise it loads the contact whose id is stored in the row's data, merges the changes and
 * updates the row's text. drawComp must run after construction and before any save, because it
 * creates the button and tab folder that saving uses.
 */
package org.eclipse.ebam.designers.wizards.pages.contactwidgets;

import org.eclipse.ebam.designers.exception.DatabaseConnectionException;
import org.eclipse.ebam.designers.swtutils.ImageDescriptors;
import org.eclipse.ebam.designers.wizards.pages.contactwidgets.detailtabs.ContactDetailTabItem;
import org.eclipse.ebam.emf.SbiAlarmContactsTransactions;
import org.eclipse.ebam.model.entities.SbiAlarmContact;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ContactsDetailComposite extends Composite {

	private ContactWizardPage contactWizardPage = null;
	private ContactDetailTabItem detailTabItem = null;
	private CTabFolder tabFolder = null;
	private Button buttonSave = null;

	// logger component
	private static Logger logger = LoggerFactory.getLogger(ContactsDetailComposite.class);

	public ContactsDetailComposite(Composite parent, int style, ContactWizardPage page) {
		super(parent, style);
		contactWizardPage = page;
	}

	public void drawComp() {

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		this.setLayout(gridLayout);

		buttonSave = new Button(this, SWT.PUSH);
		buttonSave.setToolTipText("Save contact details");
		buttonSave.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		Image saveImage = ImageDescriptors.getSaveIcon().createImage();
		buttonSave.setImage(saveImage);
		// The composite creates this image itself, so it is disposed together with the button to
		// free the native resource.
		buttonSave.addListener(SWT.Dispose, e -> saveImage.dispose());
		buttonSave.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// Database failures while loading or saving are logged and shown in an error
				// dialog, so they do not escape the listener.
				try {
					saveButtonPush();
				} catch (DatabaseConnectionException e) {
					logger.error("database connection exception");
					MessageDialog.openError(getShell(), "Error", "Error in removing contact");

				}
			}
		});

		tabFolder = new CTabFolder(this, SWT.BORDER);
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_FILL));
		tabFolder.setEnabled(false);

		detailTabItem = new ContactDetailTabItem(tabFolder, SWT.NONE, this);
		detailTabItem.setText("Detail");
		detailTabItem.drawComp(tabFolder);

		buttonSave.setEnabled(false);

	}

	/**
	 * The detail tab copies its field values into the contact before the contact is persisted; the
	 * table is then updated to match.
	 */
	private void saveButtonPush() throws DatabaseConnectionException {

		logger.debug("IN");

		Table contactsTable = getContactWizardPage().getListComposite().getContactsTable();
		int index = contactsTable.getSelectionIndex();
		SbiAlarmContact sbiContact = null;

		// index = -1 means nothing selected
		if (index == -1) {
			// The tab fills in this new, empty entity, and it is then created in the database.
			sbiContact = new SbiAlarmContact();
		} else {
			TableItem item = contactsTable.getItem(index);
			Object data = item.getData();
			// Row data must hold an Integer id, as set when a row is added below; any other type
			// throws ClassCastException here.
			Integer id = (Integer) data;
			try {
				sbiContact = new SbiAlarmContactsTransactions().getSbiAlarmContactById(id);
			} catch (Exception e) {
				logger.error("error in getting sbiContact with id " + id, e);
				throw new DatabaseConnectionException(e, "error in getting sbiContact with id " + id);
			}
		}
		// Item 0 is the one detail tab created in drawComp.
		ContactDetailTabItem contactDetailTabItem = (ContactDetailTabItem) tabFolder.getItem(0);
		contactDetailTabItem.recoverSavingInformations(sbiContact);
		// A null or empty name stops the save without a message: nothing is persisted and the form
		// keeps its values.
		if (sbiContact.getName() == null || sbiContact.getName().equalsIgnoreCase("")) {
			return;
		}
		SbiAlarmContactsTransactions sbiACT = new SbiAlarmContactsTransactions();
		try {
			if (index == -1) {
				sbiACT.createNewSbiAlarmContact(sbiContact);
				// The new row stores the contact's id as data, so selecting it later reloads the
				// same contact.
				TableItem tableItem = new TableItem(contactsTable, SWT.NONE);
				tableItem.setText(0, sbiContact.getName());
				tableItem.setData(sbiContact.getAlarmContactId());
				contactsTable.redraw();
			} else {
				sbiACT.mergeSbiAlarmContact(sbiContact);
				TableItem item = contactsTable.getItem(index);
				item.setText(0, sbiContact.getName());

			}

		} catch (Exception e) {
			logger.error("Error in inserting o updating contact ", e);
			throw new DatabaseConnectionException(e, "Error in inserting or updating contact");
		}
		// After a successful save the form is emptied, the selection is cleared and the button is
		// disabled. The next save therefore creates a new contact unless a row is selected first.
		contactDetailTabItem.fillEmptyValues();
		contactsTable.setSelection(-1);
		buttonSave.setEnabled(false);
		logger.debug("OUT");
	}

	/**
	 * Returns null when no row is selected or the row has no data; otherwise returns the Integer
	 * id kept in the selected row.
	 */
	public Integer getListSelectedContactId() {
		logger.debug("IN");
		ContactsListComposite listComp = getContactWizardPage().getListComposite();
		int selectedIndex = listComp.getContactsTable().getSelectionIndex();
		if (selectedIndex == -1) {
			return null;
		}
		TableItem item = listComp.getContactsTable().getItem(selectedIndex);
		if (item == null) {
			return null;
		}
		Object o = item.getData();
		if (o == null) {
			return null;
		}
		Integer id = (Integer) o;
		logger.debug("OUT");
		return id;
	}

	public ContactWizardPage getContactWizardPage() {
		return contactWizardPage;
	}

	public void setContactWizardPage(ContactWizardPage contactWizardPage) {
		this.contactWizardPage = contactWizardPage;
	}

	public ContactDetailTabItem getDetailTabItem() {
		return detailTabItem;
	}

	public void setDetailTabItem(ContactDetailTabItem detailTabItem) {
		this.detailTabItem = detailTabItem;
	}

	public CTabFolder getTabFolder() {
		return tabFolder;
	}

	public void setTabFolder(CTabFolder tabFolder) {
		this.tabFolder = tabFolder;
	}

	public Button getButtonSave() {
		return buttonSave;
	}

	public void setButtonSave(Button buttonSave) {
		this.buttonSave = buttonSave;
	}

}
