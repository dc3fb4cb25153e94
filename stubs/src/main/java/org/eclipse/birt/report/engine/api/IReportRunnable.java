/* Stand-in of the report engine, a renderer that no registry serves in a form that runs here: only what ReportView calls. */
package org.eclipse.birt.report.engine.api;

/** An opened report design. */
public interface IReportRunnable {

	/** The design's root element. */
	Object getDesignHandle();
}
