/* Stand-in of the report engine, a renderer that no registry serves in a form that runs here: only what ReportView calls. */
package org.eclipse.birt.report.engine.api;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Renders the labels and text items of a design, in their order, into HTML. */
public class ReportEngine {

	/**
	 * The settings are ignored here, while BIRT's engine reads its configuration from them.
	 */
	public ReportEngine(EngineConfig config) {
	}

	public IReportRunnable openReportDesign(String designName) throws EngineException {
		try {
			Element report = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(designName)).getDocumentElement();
			return () -> report;
		} catch (Exception e) {
			throw new EngineException(e);
		}
	}

	public IRunAndRenderTask createRunAndRenderTask(IReportRunnable runnable) {
		return new IRunAndRenderTask() {
			private HTMLRenderOption option;

			public void setRenderOption(HTMLRenderOption option) {
				this.option = option;
			}

			// Only label and text items become HTML here, in document order. BIRT runs the
			// design's data sets and renders every kind of item.
			public void run() throws EngineException {
				StringBuilder html = new StringBuilder("<html><body>\n");
				NodeList items = ((Element) runnable.getDesignHandle()).getElementsByTagName("*");
				for (int i = 0; i < items.getLength(); i++) {
					Element item = (Element) items.item(i);
					if (item.getTagName().equals("label")) {
						html.append("<div>").append(escape(property(item, "text-property", "text"))).append("</div>\n");
					} else if (item.getTagName().equals("text")) {
						String content = property(item, "text-property", "content");
						html.append("html".equals(property(item, "property", "contentType")) ? content : "<pre>" + escape(content) + "</pre>").append('\n');
					}
				}
				try {
					Files.writeString(Paths.get(option.getOutputFileName()), html.append("</body></html>\n"));
				} catch (Exception e) {
					throw new EngineException(e);
				}
			}

			public void close() {
			}
		};
	}

	public void destroy() {
	}

	/** The text of the item's child element of that tag whose name attribute is given, or "". */
	private static String property(Element item, String tag, String name) {
		NodeList children = item.getElementsByTagName(tag);
		for (int i = 0; i < children.getLength(); i++) {
			Element child = (Element) children.item(i);
			if (child.getParentNode() == item && name.equals(child.getAttribute("name"))) {
				return child.getTextContent();
			}
		}
		return "";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
