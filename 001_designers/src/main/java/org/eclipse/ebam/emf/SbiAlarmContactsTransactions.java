/*
 * Reads and writes alarm contacts in SBI_ALARM_CONTACT through EbamDatabase, one connection per
 * call. read maps a row's id and name onto a new SbiAlarmContact and serves both the list and the
 * lookup by id. An insert lets the database generate the id and copies it back onto the contact.
 * Update and delete find the row by the contact's id and change nothing when no row has it.
 */
package org.eclipse.ebam.emf;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.eclipse.ebam.model.entities.SbiAlarmContact;

public class SbiAlarmContactsTransactions {

	/**
	 * Shared column list; callers append ORDER BY or WHERE to it.
	 */
	private static final String SELECT = "SELECT ALARM_CONTACT_ID, NAME FROM SBI_ALARM_CONTACT";

	private static SbiAlarmContact read(ResultSet rs) throws SQLException {
		SbiAlarmContact contact = new SbiAlarmContact();
		contact.setAlarmContactId(rs.getInt("ALARM_CONTACT_ID"));
		contact.setName(rs.getString("NAME"));
		return contact;
	}

	public List<SbiAlarmContact> getSbiAlarmContactList() throws Exception {
		// Ordering by id keeps the list in the same order between calls.
		return EbamDatabase.query(SELECT + " ORDER BY ALARM_CONTACT_ID", SbiAlarmContactsTransactions::read);
	}

	/** Null when no contact has that id. */
	public SbiAlarmContact getSbiAlarmContactById(Integer id) throws Exception {
		return EbamDatabase.queryOne(SELECT + " WHERE ALARM_CONTACT_ID = ?", SbiAlarmContactsTransactions::read, id);
	}

	/** Stores the contact and sets its new id on it. */
	public void createNewSbiAlarmContact(SbiAlarmContact contact) throws Exception {
		// The id set here is whatever update returns, which is null when no key came back.
		contact.setAlarmContactId(EbamDatabase.update("INSERT INTO SBI_ALARM_CONTACT (NAME) VALUES (?)", contact.getName()));
	}

	public void mergeSbiAlarmContact(SbiAlarmContact contact) throws Exception {
		EbamDatabase.update("UPDATE SBI_ALARM_CONTACT SET NAME = ? WHERE ALARM_CONTACT_ID = ?", contact.getName(),
				contact.getAlarmContactId());
	}

	public void deleteSbiAlarmContact(SbiAlarmContact contact) throws Exception {
		EbamDatabase.update("DELETE FROM SBI_ALARM_CONTACT WHERE ALARM_CONTACT_ID = ?", contact.getAlarmContactId());
	}
}
