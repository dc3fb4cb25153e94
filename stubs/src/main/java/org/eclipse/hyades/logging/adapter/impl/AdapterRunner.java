/* Stand-in of the log adapter runtime's host part: runs one outputter over the lines of a file. */
package org.eclipse.hyades.logging.adapter.impl;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.hyades.logging.events.cbe.CommonBaseEvent;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Usage: AdapterRunner outputterClass configuration.xml input.txt. The configuration's root element
 * is the outputter's configuration; its property children (name, value) become its properties.
 */
public class AdapterRunner {

	public static void main(String[] args) throws Exception {
		Outputter outputter = (Outputter) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(args[1])).getDocumentElement();
		Hashtable<String, String> properties = new Hashtable<>();
		NodeList children = root.getElementsByTagName("property");
		for (int i = 0; i < children.getLength(); i++) {
			Element property = (Element) children.item(i);
			properties.put(property.getAttribute("name"), property.getAttribute("value"));
		}
		outputter.setParent(new Context());
		outputter.setName(outputter.getClass().getSimpleName());
		outputter.setConfiguration(root);
		if (!properties.isEmpty()) {
			outputter.setProperties(properties);
		}
		outputter.update();

		List<String> lines = Files.readAllLines(Paths.get(args[2]));
		CommonBaseEvent[] events = new CommonBaseEvent[lines.size()];
		for (int i = 0; i < events.length; i++) {
			events[i] = new CommonBaseEvent();
			events[i].setMsg(lines.get(i));
		}
		outputter.testProcessEventItems(events);
		outputter.processEventItems(events);
		outputter.stop();
	}
}
