/* Stand-in of the log adapter runtime, which no registry serves: only what the outputters and AdapterRunner call. */
package org.eclipse.hyades.logging.events.cbe;

public class MsgDataElement {

	private String msgCatalogId;
	private String[] msgCatalogTokens = new String[0];

	public String getMsgCatalogId() {
		return msgCatalogId;
	}

	public void setMsgCatalogId(String msgCatalogId) {
		this.msgCatalogId = msgCatalogId;
	}

	public String[] getMsgCatalogTokensAsStrings() {
		return msgCatalogTokens;
	}

	public void setMsgCatalogTokensAsStrings(String[] tokens) {
		msgCatalogTokens = tokens;
	}
}
