/*
 * Hosts the one contact page made in addPages. init ignores the workbench and selection, and
 * performFinish reads nothing from the page, so closing the wizard writes nothing of its own.
 */
package org.eclipse.ebam.designers.wizards;

import org.eclipse.ebam.designers.wizards.pages.contactwidgets.ContactWizardPage;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * The alarm contacts, from File > New. The page saves each change itself: Finish closes it.
 */
public class ContactWizard extends Wizard implements INewWizard {

	public ContactWizard() {
		setWindowTitle("Alarm Contacts");
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	public void addPages() {
		addPage(new ContactWizardPage("contactWizardPage"));
	}

	public boolean performFinish() {
		return true;
	}
}
