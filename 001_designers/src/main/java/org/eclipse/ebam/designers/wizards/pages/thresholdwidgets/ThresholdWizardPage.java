/*
 * Builds the threshold page, with the list composite on the left and the detail composite on the
 * right in two equal columns. Each composite is given the page so they can reach one another
 * through its getters. The detail's drawComp may throw DatabaseConnectionException. The page then
 * logs the error, shows a message and still sets its control, so the wizard opens with whatever
 * was drawn before the failure.
 */
package org.eclipse.ebam.designers.wizards.pages.thresholdwidgets;

import org.eclipse.ebam.designers.exception.DatabaseConnectionException;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The thresholds: their list beside the details and values of the one added or selected.
 */
public class ThresholdWizardPage extends WizardPage {

	private ThresholdsListComposite listComposite = null;
	private ThresholdsDetailComposite detailComposite = null;

	private static Logger logger = LoggerFactory.getLogger(ThresholdWizardPage.class);

	public ThresholdWizardPage(String pageName) {
		super(pageName);
		setTitle("Thresholds");
		setDescription("Add or change thresholds, their types and values");
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, true));

		listComposite = new ThresholdsListComposite(composite, SWT.NONE, this);
		listComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		listComposite.drawComp();

		detailComposite = new ThresholdsDetailComposite(composite, SWT.NONE, this);
		detailComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		try {
			detailComposite.drawComp();
		} catch (DatabaseConnectionException e) {
			logger.error("database connection exception", e);
			// The message appears in the wizard's title area.
			setErrorMessage("Error in retrieving the threshold types");
		}

		// This runs after success and failure alike, so the page always has a control.
		setControl(composite);
	}

	public ThresholdsListComposite getListComposite() {
		return listComposite;
	}

	public ThresholdsDetailComposite getDetailComposite() {
		return detailComposite;
	}
}
