/*
 * Lays out the contact list and the contact detail side by side in two grid columns. Each
 * composite gets this page, so it can reach the other through the getters. The list is made and
 * drawn before the detail exists, so getDetailComposite returns null while the list's drawComp
 * runs.
 */
package org.eclipse.ebam.designers.wizards.pages.contactwidgets;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The alarm contacts: their list beside the details of the one added or selected.
 */
public class ContactWizardPage extends WizardPage {

	private ContactsListComposite listComposite = null;
	private ContactsDetailComposite detailComposite = null;

	public ContactWizardPage(String pageName) {
		super(pageName);
		setTitle("Alarm contacts");
		setDescription("Add, change or erase the contacts to be told of alarms");
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// true gives both columns the same width.
		composite.setLayout(new GridLayout(2, true));

		listComposite = new ContactsListComposite(composite, SWT.NONE, this);
		listComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		listComposite.drawComp();

		detailComposite = new ContactsDetailComposite(composite, SWT.NONE, this);
		detailComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		detailComposite.drawComp();

		// The wizard shows nothing for this page until setControl hands it the composite.
		setControl(composite);
	}

	public ContactsListComposite getListComposite() {
		return listComposite;
	}

	public ContactsDetailComposite getDetailComposite() {
		return detailComposite;
	}
}
