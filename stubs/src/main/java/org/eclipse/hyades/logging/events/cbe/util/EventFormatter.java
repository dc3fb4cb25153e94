/* Stand-in of the log adapter runtime, which no registry serves: only what the outputters and AdapterRunner call. */
package org.eclipse.hyades.logging.events.cbe.util;

import org.eclipse.hyades.logging.events.cbe.CommonBaseEvent;
import org.eclipse.hyades.logging.events.cbe.MsgDataElement;

public class EventFormatter {

	/** The event as one line of XML; the stand-in does not indent, so format is not read. */
	public static String toCanonicalXMLString(CommonBaseEvent event, boolean format) {
		MsgDataElement data = event.getMsgDataElement();
		// Only severity, msg, the catalog id and the tokens are written, whereas the library's
		// formatter writes every property that is set on the event.
		StringBuilder xml = new StringBuilder("<CommonBaseEvent severity=\"").append(event.getSeverity()).append('"');
		if (event.getMsg() != null) {
			xml.append(" msg=\"").append(escape(event.getMsg())).append('"');
		}
		xml.append("><msgDataElement");
		if (data.getMsgCatalogId() != null) {
			xml.append(" msgCatalogId=\"").append(escape(data.getMsgCatalogId())).append('"');
		}
		xml.append('>');
		for (String token : data.getMsgCatalogTokensAsStrings()) {
			xml.append("<msgCatalogTokens value=\"").append(escape(token)).append("\"/>");
		}
		return xml.append("</msgDataElement></CommonBaseEvent>").toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}
}
