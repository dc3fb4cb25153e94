/*
 * Helpers that let tests drive real SWT widgets: a shell on the default display, selection events
 * sent to listeners, and a search for buttons by tooltip.
 */
package org.eclipse.ebam.designers;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Widget;

/** Drives the real widgets as a user would: the tests run under a display (Xvfb). */
public class Widgets {

	public static Shell shell() {
		return new Shell(Display.getDefault());
	}

	public static void click(Widget widget) {
		// Only the widget's own listeners run, and the event carries no item, so handlers must
		// read the current state from the widget itself.
		widget.notifyListeners(SWT.Selection, new Event());
	}

	public static void select(Table table, int row) {
		// SWT's setSelection fires no event, so the click afterwards is what lets the table's
		// listeners react to the new row.
		table.setSelection(row);
		click(table);
	}

	/** The button under root with that tooltip. */
	public static Button button(Composite root, String toolTip) {
		for (Control child : root.getChildren()) {
			if (child instanceof Button && toolTip.equals(child.getToolTipText())) {
				return (Button) child;
			}
			// The search is depth-first, so a match inside an earlier child's subtree wins over
			// later siblings; null means no button anywhere has that tooltip.
			Button inner = (child instanceof Composite) ? button((Composite) child, toolTip) : null;
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}
}
