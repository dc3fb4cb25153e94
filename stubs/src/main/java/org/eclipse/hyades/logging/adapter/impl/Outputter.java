/* Stand-in of the log adapter runtime, which no registry serves: only what the outputters and AdapterRunner call. */
package org.eclipse.hyades.logging.adapter.impl;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.UUID;

import org.eclipse.hyades.logging.adapter.AdapterInvalidConfig;
import org.eclipse.hyades.logging.adapter.IComponent;
import org.eclipse.hyades.logging.adapter.IOutputter;
import org.eclipse.hyades.logging.events.cbe.CommonBaseEvent;
import org.eclipse.hyades.logging.events.cbe.EventFactory;
import org.w3c.dom.Element;

/** Base class of the outputters: their configuration, place in the tree, counters and own log. */
public abstract class Outputter implements IOutputter {

	private static final EventFactory EVENT_FACTORY = new EventFactory();

	private Element configuration;
	private Hashtable<String, String> properties;
	private IComponent parent;
	private String name;
	private final String uniqueID = UUID.randomUUID().toString();
	private long itemsProcessedCount;

	/** Called by the host after the configuration is handed in; subclasses read it here. */
	public void update() throws AdapterInvalidConfig {
	}

	/** Called by the host when it stops its components. */
	public void stop() {
	}

	protected void log(CommonBaseEvent event) {
		System.err.println("LOG severity=" + event.getSeverity() + " " + event.getMsgDataElement().getMsgCatalogId()
				+ " " + Arrays.toString(event.getMsgDataElement().getMsgCatalogTokensAsStrings()));
	}

	protected void trace(String key, String... values) {
		System.err.println("TRACE " + key + " " + Arrays.toString(values));
	}

	protected EventFactory getEventFactory() {
		return EVENT_FACTORY;
	}

	protected void incrementItemsProcessedCount() {
		itemsProcessedCount++;
	}

	public long getItemsProcessedCount() {
		return itemsProcessedCount;
	}

	public Element getConfiguration() {
		return configuration;
	}

	public void setConfiguration(Element configuration) {
		this.configuration = configuration;
	}

	public Hashtable<String, String> getProperties() {
		return properties;
	}

	public void setProperties(Hashtable<String, String> properties) {
		this.properties = properties;
	}

	public IComponent getParent() {
		return parent;
	}

	public void setParent(IComponent parent) {
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUniqueID() {
		return uniqueID;
	}
}
