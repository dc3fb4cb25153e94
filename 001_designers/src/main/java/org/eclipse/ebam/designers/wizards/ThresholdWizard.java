/*
 * Hosts the one threshold page made in addPages. init ignores the workbench and selection, and
 * performFinish never reads the page, so closing the wizard stores nothing beyond what the page
 * already stored.
 */
package org.eclipse.ebam.designers.wizards;

import org.eclipse.ebam.designers.wizards.pages.thresholdwidgets.ThresholdWizardPage;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * The thresholds, from File > New. The page saves each change itself: Finish closes it.
 */
public class ThresholdWizard extends Wizard implements INewWizard {

	public ThresholdWizard() {
		setWindowTitle("Thresholds");
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	public void addPages() {
		addPage(new ThresholdWizardPage("thresholdWizardPage"));
	}

	public boolean performFinish() {
		return true;
	}
}
