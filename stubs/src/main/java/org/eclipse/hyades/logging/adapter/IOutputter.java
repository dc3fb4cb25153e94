/* Stand-in of the log adapter runtime, which no registry serves: only what the outputters and AdapterRunner call. */
package org.eclipse.hyades.logging.adapter;

public interface IOutputter extends IComponent {

	Object[] processEventItems(Object[] msgs);

	Object[] testProcessEventItems(Object[] msgs) throws AdapterInvalidConfig;
}
