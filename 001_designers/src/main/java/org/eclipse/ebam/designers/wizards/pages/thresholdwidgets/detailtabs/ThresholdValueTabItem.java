/*
 * Edits a threshold's minimum, maximum and colour in a tab. The spinners hold whole numbers of
 * hundredths: filling turns a stored Double into a selection through SWTUtils, and saving divides
 * the selection by SCALE. The colour is kept twice, as the label's background for display and as a
 * hex string in the label's data, and only the string is saved. The inner Functions class, reached
 * through getFunctions, turns the spinners on or off for a threshold type.
 */
package org.eclipse.ebam.designers.wizards.pages.thresholdwidgets.detailtabs;

import org.eclipse.ebam.designers.swtutils.SWTUtils;
import org.eclipse.ebam.designers.wizards.pages.thresholdwidgets.ThresholdsDetailComposite;
import org.eclipse.ebam.model.entities.SbiThreshold;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

/**
 * Tab with a threshold's values: its minimum and maximum, with two digits, and its colour. drawComp
 * must run before any other method.
 */
public class ThresholdValueTabItem extends CTabItem {

	/** Spinners count hundredths: two digits after the point. */
	private static final int DIGITS = 2;
	/**
	 * Divisor from spinner selection to stored value. It must equal 10 to the power DIGITS, which
	 * is 100 here.
	 */
	private static final double SCALE = 100.0;
	private static final String DEFAULT_COLOUR = "#00ff00";

	private ThresholdsDetailComposite thresholdsDetailComposite = null;
	private Spinner minSpinner = null;
	private Spinner maxSpinner = null;
	private Label colourLabel = null;
	/**
	 * One instance per tab. Its method uses this tab's spinners, so drawComp must have run first.
	 */
	private final Functions functions = new Functions();

	/**
	 * Enables the values that a threshold type uses.
	 */
	public class Functions {
		public void fillValueDetailForType(String type) {
			// Case is ignored, and the constant comes first, so a null type is allowed. RANGE
			// enables both spinners, MINIMUM only the minimum, MAXIMUM only the maximum, and any
			// other value, null included, disables both.
			minSpinner.setEnabled("MINIMUM".equalsIgnoreCase(type) || "RANGE".equalsIgnoreCase(type));
			maxSpinner.setEnabled("MAXIMUM".equalsIgnoreCase(type) || "RANGE".equalsIgnoreCase(type));
		}
	}

	public ThresholdValueTabItem(CTabFolder parent, int style, ThresholdsDetailComposite detailComposite) {
		super(parent, style);
		thresholdsDetailComposite = detailComposite;
	}

	public void drawComp(CTabFolder folder) {
		Composite valueComposite = new Composite(folder, SWT.NONE);
		valueComposite.setLayout(new GridLayout(2, false));
		SWTUtils.drawLabel(valueComposite, "Minimum: ", SWT.NONE, null);
		minSpinner = SWTUtils.drawSpinner(valueComposite, SWT.BORDER, null, 0, 99999999, DIGITS);
		SWTUtils.drawLabel(valueComposite, "Maximum: ", SWT.NONE, null);
		maxSpinner = SWTUtils.drawSpinner(valueComposite, SWT.BORDER, null, 0, 99999999, DIGITS);
		SWTUtils.drawLabel(valueComposite, "Colour: ", SWT.NONE, null);
		colourLabel = SWTUtils.drawColorPicker(valueComposite, new GridData());
		setControl(valueComposite);
	}

	public void fillEmptyValues() {
		// Zero in both spinners, which a save stores as 0.0 rather than null.
		minSpinner.setSelection(0);
		maxSpinner.setSelection(0);
		setColour(DEFAULT_COLOUR);
	}

	public void fillThresholdValues(SbiThreshold sbiThreshold) {
		minSpinner.setSelection(toSpinner(sbiThreshold.getMinValue()));
		maxSpinner.setSelection(toSpinner(sbiThreshold.getMaxValue()));
		// A threshold with no colour shows the default, and the next save stores that default
		// through the label data.
		setColour(sbiThreshold.getColour() != null ? sbiThreshold.getColour() : DEFAULT_COLOUR);
	}

	public void recoverSavingInformations(SbiThreshold sbiThreshold) {
		// SCALE is a double, so a selection of 1234 gives 12.34 rather than 12.
		sbiThreshold.setMinValue(minSpinner.getSelection() / SCALE);
		sbiThreshold.setMaxValue(maxSpinner.getSelection() / SCALE);
		// Saves the hex string held in the label's data, not the background colour.
		sbiThreshold.setColour((String) colourLabel.getData());
	}

	private static int toSpinner(Double value) {
		// A null stored value shows as 0.
		return value != null ? SWTUtils.convertValueForSpinner(value) : 0;
	}

	/** Shows the colour, and keeps its hexadecimal form in the label's data. */
	private void setColour(String hexadecimal) {
		// The background and the data are set together, so what is shown and what is saved agree.
		colourLabel.setBackground(new Color(colourLabel.getDisplay(), SWTUtils.convertHexadecimalToRGB(hexadecimal)));
		colourLabel.setData(hexadecimal);
	}

	public Functions getFunctions() {
		return functions;
	}

	public Spinner getMinSpinner() {
		return minSpinner;
	}

	public Spinner getMaxSpinner() {
		return maxSpinner;
	}
}
