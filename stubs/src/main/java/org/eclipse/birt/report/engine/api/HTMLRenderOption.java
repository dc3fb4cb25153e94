/* Stand-in of the report engine, a renderer that no registry serves in a form that runs here: only what ReportView calls. */
package org.eclipse.birt.report.engine.api;

/**
 * The output format given to this class is ignored, unlike BIRT, where it selects the emitter;
 * every render here is HTML.
 */
public class HTMLRenderOption {

	private String outputFileName;

	public String getOutputFileName() {
		return outputFileName;
	}

	public void setOutputFileName(String outputFileName) {
		this.outputFileName = outputFileName;
	}

	/** HTML is the only format that the stand-in renders. */
	public void setOutputFormat(String format) {
	}
}
