/*
 * Drives the contact page through its buttons, table and name field, and checks the rows against
 * what SbiAlarmContactsTransactions stores. Each test builds a fresh page on its own shell, which
 * is disposed afterwards. The last test points the database URL at a broken setting. It then
 * expects loading the list to open one dialog titled Error.
 */
package org.eclipse.ebam.designers.wizards.pages.contactwidgets;

import static org.eclipse.ebam.designers.Widgets.button;
import static org.eclipse.ebam.designers.Widgets.click;
import static org.eclipse.ebam.designers.Widgets.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ebam.designers.Widgets;
import org.eclipse.ebam.emf.EbamDatabase;
import org.eclipse.ebam.emf.SbiAlarmContactsTransactions;
import org.eclipse.ebam.model.entities.SbiAlarmContact;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ContactWizardPageTest {

	private final SbiAlarmContactsTransactions transactions = new SbiAlarmContactsTransactions();
	/**
	 * JUnit makes a new instance for each test method, so every test gets its own shell.
	 */
	private final Shell shell = Widgets.shell();

	@AfterEach
	void close() {
		shell.dispose();
	}

	private ContactWizardPage open() {
		ContactWizardPage page = new ContactWizardPage("contacts");
		page.createControl(shell);
		return page;
	}

	private Text nameText(ContactWizardPage page) {
		return page.getDetailComposite().getDetailTabItem().getNameText();
	}

	@Test
	void contactsAreListedAddedShownRenamedAndErased() throws Exception {
		SbiAlarmContact stored = new SbiAlarmContact();
		stored.setName("Ada");
		transactions.createNewSbiAlarmContact(stored);
		ContactWizardPage page = open();
		Table table = page.getListComposite().getContactsTable();
		// The database may already hold contacts from earlier tests, so positions are taken
		// relative to this count, and the newest contact is expected in the last row.
		int rows = table.getItemCount();
		assertEquals("Ada", table.getItem(rows - 1).getText());
		// Each row's data is the contact's id, which the lookups below use.
		assertEquals(stored.getAlarmContactId(), table.getItem(rows - 1).getData());

		click(button(shell, "Add an contact"));
		nameText(page).setText("Grace");
		click(page.getDetailComposite().getButtonSave());
		// After Add, Save inserts a new contact: the table gains one row, appended at index rows.
		assertEquals(rows + 1, table.getItemCount());
		Integer id = (Integer) table.getItem(rows).getData();
		assertEquals("Grace", transactions.getSbiAlarmContactById(id).getName());

		// Selecting the row fills the name field from the stored contact, and Save then updates
		// that contact in place instead of adding a row.
		select(table, rows);
		assertEquals("Grace", nameText(page).getText());
		nameText(page).setText("Grace Hopper");
		click(page.getDetailComposite().getButtonSave());
		assertEquals("Grace Hopper", table.getItem(rows).getText());
		assertEquals("Grace Hopper", transactions.getSbiAlarmContactById(id).getName());

		select(table, rows);
		click(button(shell, "Erase selected contact"));
		assertEquals(rows, table.getItemCount());
		// Erasing removes both the row and the stored contact, so looking up the id gives null.
		assertNull(transactions.getSbiAlarmContactById(id));
	}

	@Test
	void anEmptyNameSavesNothing() throws Exception {
		ContactWizardPage page = open();
		int stored = transactions.getSbiAlarmContactList().size();
		click(button(shell, "Add an contact"));
		click(page.getDetailComposite().getButtonSave());
		assertEquals(stored, transactions.getSbiAlarmContactList().size());
		assertEquals(stored, page.getListComposite().getContactsTable().getItemCount());
		// The refused save leaves Save enabled.
		assertTrue(page.getDetailComposite().getButtonSave().isEnabled());
	}

	@Test
	void aContactsListThatCannotBeLoadedIsReported() {
		String url = System.getProperty(EbamDatabase.URL_PROPERTY);
		// H2 rejects an unknown connection setting, so every connection fails while createControl
		// loads the list.
		System.setProperty(EbamDatabase.URL_PROPERTY, "jdbc:h2:mem:;NO_SUCH_SETTING=1");
		List<String> dialogs = new ArrayList<>();
		// This is queued before open. The modal error dialog runs its own event loop, which runs
		// this code. It records and closes every child shell of the test shell, so open can
		// return.
		shell.getDisplay().asyncExec(() -> {
			for (Shell open : shell.getDisplay().getShells()) {
				if (open.getParent() == shell) {
					dialogs.add(open.getText());
					open.close();
				}
			}
		});
		try {
			open();
		} finally {
			// The URL is restored even when open throws, so later tests reach the working
			// database.
			System.setProperty(EbamDatabase.URL_PROPERTY, url);
		}
		assertEquals(List.of("Error"), dialogs);
	}
}
