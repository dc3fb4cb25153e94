/* Stand-in of the log adapter runtime, which no registry serves: only what the outputters and AdapterRunner call. */
package org.eclipse.hyades.logging.events.cbe;

public class CommonBaseEvent {

	private String msg;
	private short severity;
	/**
	 * This element is never null here, unlike the library's event, where it stays null until one
	 * is set.
	 */
	private final MsgDataElement msgDataElement = new MsgDataElement();

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public short getSeverity() {
		return severity;
	}

	public void setSeverity(short severity) {
		this.severity = severity;
	}

	public MsgDataElement getMsgDataElement() {
		return msgDataElement;
	}
}
