/*
 * Runs report designs through the BIRT engine into HTML files, and shows each file in a browser
 * tab of one tab folder. createPartControl must run before executeReportOnBrowser or setFocus,
 * since both use the folder it creates. Each call adds its tabs after any tabs already there, then
 * selects the first tab in the folder.
 */
package org.eclipse.ebam.designers.views;

import java.io.File;

import org.eclipse.birt.report.engine.api.EngineConfig;
import org.eclipse.birt.report.engine.api.EngineException;
import org.eclipse.birt.report.engine.api.HTMLRenderOption;
import org.eclipse.birt.report.engine.api.IRunAndRenderTask;
import org.eclipse.birt.report.engine.api.ReportEngine;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shows reports, a tab each, as the HTML that the report engine renders from their designs.
 */
public class ReportView extends ViewPart {

	public static final String ID = "org.eclipse.ebam.designers.views.ReportView";

	private CTabFolder tabFolder = null;

	private static Logger logger = LoggerFactory.getLogger(ReportView.class);

	public void createPartControl(Composite parent) {
		tabFolder = new CTabFolder(parent, SWT.BORDER);
	}

	/**
	 * Runs each named design of the bundlePath folder into an HTML file of the tmpdirPath folder,
	 * and shows that file in a tab. A design that fails is logged and gets no tab.
	 */
	public void executeReportOnBrowser(String bundlePath, String[] reportNames, String tmpdirPath) {
		// One engine serves every report of the call and is destroyed once, after the loop.
		ReportEngine engine = new ReportEngine(new EngineConfig());
		for (String reportName : reportNames) {
			// The text after the last dot is replaced by .html, so sales.rptdesign with folder out
			// gives out/sales.html, and a.b.rptdesign gives a.b.html.
			File html = new File(tmpdirPath, reportName.substring(0, reportName.lastIndexOf('.')) + ".html");
			try {
				// Opening the design and running it share one try, so a bad path and a failed run
				// both end in the log.
				IRunAndRenderTask task = engine.createRunAndRenderTask(engine.openReportDesign(new File(bundlePath, reportName).getPath()));
				HTMLRenderOption options = new HTMLRenderOption();
				options.setOutputFileName(html.getPath());
				options.setOutputFormat("html");
				task.setRenderOption(options);
				task.run();
				task.close();
			} catch (EngineException e) {
				logger.error("error in running report " + reportName, e);
				// Skipping here means no tab is made for an HTML file that may not exist.
				continue;
			}
			CTabItem item = new CTabItem(tabFolder, SWT.NONE);
			item.setText(reportName);
			Browser browser = new Browser(tabFolder, SWT.NONE);
			// The browser loads the output through a file: URI built from its path.
			browser.setUrl(html.toURI().toString());
			item.setControl(browser);
		}
		engine.destroy();
		// The check keeps setSelection off an empty folder when no report of any call has
		// succeeded.
		if (tabFolder.getItemCount() > 0) {
			tabFolder.setSelection(0);
		}
	}

	public void setFocus() {
		tabFolder.setFocus();
	}

	public CTabFolder getTabFolder() {
		return tabFolder;
	}
}
