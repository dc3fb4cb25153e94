/*
 * Tab item whose control is a two-column grid with a name label and a text field. It moves a
 * contact's name between that field and an SbiAlarmContact. A caller fills the field from a
 * contact or blanks it, lets the user edit, then recovers the text onto the same contact or a new
 * one.
 */
package org.eclipse.ebam.designers.wizards.pages.contactwidgets.detailtabs;

import org.eclipse.ebam.designers.swtutils.SWTUtils;
import org.eclipse.ebam.designers.wizards.pages.contactwidgets.ContactsDetailComposite;
import org.eclipse.ebam.model.entities.SbiAlarmContact;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Tab with a contact's name. drawComp must run before any fill or recover method.
 */
public class ContactDetailTabItem extends CTabItem {

	private ContactsDetailComposite contactsDetailComposite = null;

	private Text nameText = null;

	public ContactDetailTabItem(CTabFolder parent, int style, ContactsDetailComposite detailComposite) {
		super(parent, style);
		contactsDetailComposite = detailComposite;
	}

	/**
	 * The folder passed must be this item's parent, because CTabItem.setControl rejects a control
	 * that is not a child of the item's own folder.
	 */
	public void drawComp(CTabFolder folder) {
		Composite detailComposite = new Composite(folder, SWT.NONE);
		detailComposite.setLayout(new GridLayout(2, false));
		SWTUtils.drawLabel(detailComposite, "Name: ", SWT.NONE, null);
		nameText = SWTUtils.drawText(detailComposite, SWT.BORDER, new GridData(GridData.FILL_HORIZONTAL));
		setControl(detailComposite);
	}

	public void fillContactValues(SbiAlarmContact sbiContact) {
		// A null name shows as an empty field, since Text.setText rejects null.
		nameText.setText(sbiContact.getName() != null ? sbiContact.getName() : "");
	}

	public void fillEmptyValues() {
		nameText.setText("");
	}

	public void recoverSavingInformations(SbiAlarmContact sbiContact) {
		// An empty field is stored as an empty string, not as null.
		sbiContact.setName(nameText.getText());
	}

	public Text getNameText() {
		return nameText;
	}
}
