/* Stand-in of the report engine, a renderer that no registry serves in a form that runs here: only what ReportView calls. */
package org.eclipse.birt.report.engine.api;

public class EngineException extends Exception {

	public EngineException(Throwable cause) {
		super(cause);
	}
}
