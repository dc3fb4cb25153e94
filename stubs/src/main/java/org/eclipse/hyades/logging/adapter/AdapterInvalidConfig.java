/* Stand-in of the log adapter runtime, which no registry serves: only what the outputters and AdapterRunner call. */
package org.eclipse.hyades.logging.adapter;

public class AdapterInvalidConfig extends AdapterException {

	public AdapterInvalidConfig(String message) {
		super(message);
	}

	public AdapterInvalidConfig(Throwable cause) {
		super(cause);
	}
}
