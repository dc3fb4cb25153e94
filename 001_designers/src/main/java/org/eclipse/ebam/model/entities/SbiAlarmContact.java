/*
 * Mutable bean of a contact's id and name. The id stays null until SbiAlarmContactsTransactions
 * inserts the contact and sets the generated key.
 */
package org.eclipse.ebam.model.entities;

/**
 * A contact to be told of alarms; table SBI_ALARM_CONTACT.
 */
public class SbiAlarmContact {

	private Integer alarmContactId = null;
	private String name = null;

	public Integer getAlarmContactId() {
		return alarmContactId;
	}

	public void setAlarmContactId(Integer alarmContactId) {
		this.alarmContactId = alarmContactId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
