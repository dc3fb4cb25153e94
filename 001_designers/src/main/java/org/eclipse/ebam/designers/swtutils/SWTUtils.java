package org.eclipse.ebam.designers.swtutils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * SWT Utility
 * 
 *
 */
public class SWTUtils {
	
	public static final int COLORDIALOG_WIDTH = 222;
	public static final int COLORDIALOG_HEIGHT = 306;
	
	/**
	 * draw a SWT Label
	 * @param section the section where the widget has to be put
	 * @param title label title or text
	 * @param type label style (ignored)
	 * @param layoutData layout data (size, position and so on) to set to the widget
	 * @return the object widget created
	 */
	public static Label drawLabel(Composite section, String title, int type, Object layoutData){
		Label tmpWidget;
		tmpWidget = new Label(section, SWT.NONE);
		tmpWidget.setText(title);
		if (layoutData != null){
			tmpWidget.setLayoutData(layoutData);
		}
		return tmpWidget;
	}
	
	/**
	 * draw a SWT Text field
	 * @param section the section where the widget has to be put
	 * @param type text style
	 * @param layoutData layout data (size, position and so on) to set to the widget
	 * @return the object widget created
	 */
	public static Text drawText(Composite section, int type, Object layoutData){
		Text tmpWidget;
		tmpWidget = new Text(section, type);
		if (layoutData != null)
			tmpWidget.setLayoutData(layoutData);
		return tmpWidget;
	}
	
	/**
	 * draw a SWT Combo field
	 * @param section the section where the widget has to be put
	 * @param type combo style (ignored, a bordered combo is always created)
	 * @param layoutData layout data (size, position and so on) to set to the widget
	 * @return the object widget created
	 */
	public static Combo drawCombo(Composite section, int type, Object layoutData){
		Combo tmpWidget;
		tmpWidget = new Combo(section, SWT.BORDER);
		if (layoutData != null)
			tmpWidget.setLayoutData(layoutData);
		return tmpWidget;
	}
	
	/**
	 * draw a SWT Button field
	 * @param section the section where the widget has to be put
	 * @param type button style
	 * @param title button title or text
	 * @param layoutData layout data (size, position and so on) to set to the widget
	 * @return the object widget created
	 */
	public static Button drawButton(Composite section, int type, String title, Object layoutData){
		Button tmpWidget = new Button(section, type);
		if (title != null){
			tmpWidget.setText(title);
		}
		if(layoutData != null){
			tmpWidget.setLayoutData(layoutData);
		}
		return tmpWidget;
	}

	/**
	 * draw a SWT Color picker
	 * @param section the section where the widget has to be put
	 * @param layoutData layout data (size, position and so on) to set to the widget
	 * @return the object widget created
	 */
	public static Label drawColorPicker(Composite section, Object layoutData){
		
		// Inner two-column grid puts the color swatch and its button side by side.
		Composite innerSection = new Composite(section, SWT.NONE);
		GridLayout colorGd = new GridLayout();
		colorGd.numColumns = 2;
		colorGd.marginHeight = 0;
		colorGd.marginBottom = 0;
		innerSection.setLayout(colorGd);
		if (layoutData != null)
			innerSection.setLayoutData(layoutData);
		
		final Label colorLabel = new Label(innerSection, SWT.BORDER);	
		// The blank spaces give the swatch its width.
		colorLabel.setText("          ");
		RGB rgb = new RGB(0,255,0);
		final Color color = new Color(section.getDisplay(), rgb);
		colorLabel.setBackground(color);
		String newHexadecimal = convertRGBToHexadecimal(rgb);
		// The label's data always holds the hex string of its background, e.g. "#00ff00" here, so
		// the returned label alone carries the chosen color.
		colorLabel.setData(newHexadecimal);
		
		Button button = new Button(innerSection, SWT.PUSH);
		button.setText("Color...");
		
		final Shell parentShell = section.getShell();
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				Shell centerShell = new Shell(parentShell, SWT.NO_TRIM);
				//center the color dialog on the parent shell
				centerShell.setLocation(parentShell.getLocation().x+(parentShell.getSize().x-COLORDIALOG_WIDTH)/2, parentShell.getLocation().y+(parentShell.getSize().y-COLORDIALOG_HEIGHT)/2);
				
				ColorDialog colorDg = new ColorDialog(centerShell, SWT.APPLICATION_MODAL);
				RGB rgb;
				colorDg.setRGB(colorLabel.getBackground().getRGB());
				rgb = colorDg.open();
				// A null result means the dialog was cancelled, and the current color is kept.
				if (rgb != null) {
					color.dispose();
					final Color newColor = new Color(parentShell.getDisplay(), rgb);
					colorLabel.setBackground(newColor);
					String newHexadecimal = convertRGBToHexadecimal(rgb);
					colorLabel.setData(newHexadecimal);
				}
				centerShell.dispose();				
			}

		});
		
		return colorLabel;
	}
	
	/**
	 * draw a SWT Spinner field
	 * @param section the section where the widget has to be put
	 * @param type spinner style
	 * @param layoutData layout data (size, position and so on) to set to the widget
	 * @param minimum minimum spin's value
	 * @param maximum maximum spin's value
	 * @param digits number of digits after the dot
	 * @return the object widget created
	 */
	public static Spinner drawSpinner(Composite section, int type, Object layoutData, int minimum, int maximum, int digits){
		Spinner tmpWidget;
		tmpWidget = new Spinner(section, type);
		if (layoutData != null)
			tmpWidget.setLayoutData(layoutData);
		// Passing a negative value keeps the spinner's default digits.
		if (digits > -1)
			tmpWidget.setDigits(digits);
		// Maximum is set before minimum so that a minimum above the default maximum is not
		// rejected.
		tmpWidget.setMaximum(maximum);	
		tmpWidget.setMinimum(minimum);
		return tmpWidget;
	}
	
	/**
	 * Builds GridData with the given style. A position above 0 becomes the horizontal span,
	 * otherwise the default span is kept.
	 */
	public static GridData setGridLayoutData(int type, int position){
		
		GridData gName = new GridData(type);
		if (position > 0){
			gName.horizontalSpan = position;
		}
		return gName;
		
	}
	
	/**
	 * Fills one grid cell with nothing, to keep the following widgets aligned in their columns.
	 */
	public static void drawEmptyLabel(Composite composite){
		Label emptyLabel = new Label(composite, SWT.NONE);
		emptyLabel.setText("");
	}

	/**
	 * creates a String with 6 digits that rapresents a RGB color in hexadecimal form
	 * 
	 * @param rgb
	 *            represents the color in rgb format
	 * @return pretty_hexadecimal
	 */
	public static String convertRGBToHexadecimal(RGB rgb) {
		int red = rgb.red;
		int green = rgb.green;
		int blue = rgb.blue;

		String redHexadecimal = Integer.toHexString(red);
		String greenHexadecimal = Integer.toHexString(green);
		String blueHexadecimal = Integer.toHexString(blue);

		// toHexString drops leading zeros, so single-digit values are padded. Example:
		// RGB(0,255,0) gives "#00ff00", in lowercase.
		if (redHexadecimal.length()==1){
			redHexadecimal="0"+redHexadecimal;
		}
		if (greenHexadecimal.length()==1){
			greenHexadecimal="0"+greenHexadecimal;
		}
		if (blueHexadecimal.length()==1){
			blueHexadecimal="0"+blueHexadecimal;
		}
		String pretty_hexadecimal = "#" + redHexadecimal + greenHexadecimal+ blueHexadecimal;

		return pretty_hexadecimal;
	}
	
	
	/**
	 * Gets the rgb object from an hexadecimal string.
	 * 
	 * @param hexadecimal
	 *            hexadecimal string value
	 * 
	 * @return rgb object.
	 */
	public static RGB convertHexadecimalToRGB(String hexadecimal) throws NumberFormatException {
		java.awt.Color col = null;
		try {
			// Color.decode accepts forms such as "#00ff00" or "0x00FF00".
			col = java.awt.Color.decode(hexadecimal);
		} catch (Exception e) {
			// in case of nullpointerexception or what else
			col = java.awt.Color.WHITE;
		}
		int red = col.getRed();
		int blue = col.getBlue();
		int green = col.getGreen();
		return new RGB(red, green, blue);
	}
	
	
	/**
	 * Conversion method
	 * Spinner controls just the positive integer numbers. So if we want to use the decimals is needed to convert the double value
	 * into a integer value that is the original value multiplied by 10^(number of digits after the decimal)
	 * @param d Value to convert in a integer value
	 * @return the converted value (a Integer object)
	 */
	public static Integer convertValueForSpinner(double d){
		// Two digits after the point are kept, rounding any more, in plain notation. Example: 12.5
		// becomes "12.50", then 1250. 3.0 becomes "3.00", then 300. 1.236 becomes "1.24", then 124.
		String doubleString = new BigDecimal(Double.toString(d)).setScale(2, RoundingMode.HALF_UP).toPlainString();	//double to string
		int indexPoint = doubleString.indexOf('.');									//search for the index of the point
		String afterPoint = doubleString.substring(indexPoint+1, doubleString.length());	//extract the string
		if(afterPoint.length() == 1){
			doubleString += 0;														//add 0 if is needed
		} else if (afterPoint.length() == 0){
			doubleString += 0;														//add 0 if is needed
		}
		doubleString = removeChar(doubleString, '.');								//remove the decimal separator
		return Integer.valueOf(doubleString);											//return the new value with no decimal
	}
	
	/**
	 * Returns s with every occurrence of c removed.
	 */
	private static String removeChar(String s, char c) {
	     String r = "";
	     for (int i = 0; i < s.length(); i ++)
	        if (s.charAt(i) != c) r += s.charAt(i);
	     return r;
	}
}
