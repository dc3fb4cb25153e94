/*
 * Tests the report handler and the report view. Report designs in a folder are listed by their
 * extension. The view renders them to HTML files in a temporary folder and shows them as browser
 * tabs. The tests also check that a bundle's folder URL becomes an absolute path ending in a
 * slash.
 */
package org.eclipse.ebam.designers.handlers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.eclipse.ebam.designers.Widgets;
import org.eclipse.ebam.designers.views.ReportView;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.Bundle;

class ExecReportHandlerTest {

	@TempDir
	Path dir;

	@Test
	void theReportDesignsAreRenderedAndShownInTabs() throws Exception {
		String reports = "src/main/resources/reports/";
		Shell shell = Widgets.shell();
		ReportView view = new ReportView();
		view.createPartControl(shell);
		// The output folder is passed with a trailing slash because the view puts each HTML file
		// name straight after it.
		view.executeReportOnBrowser(reports, new ExecReportHandler().getReports(reports), dir + "/");

		assertEquals(2, view.getTabFolder().getItemCount());
		for (String report : new String[] { "alarms", "thresholds" }) {
			assertTrue(Arrays.stream(view.getTabFolder().getItems()).anyMatch(tab -> tab.getText().equals(report + ".rptdesign")));
			// The extension is replaced: alarms.rptdesign must render to alarms.html, and the
			// design's label text must open a div there.
			assertTrue(Files.readString(dir.resolve(report + ".html")).contains("<div>" + (report.equals("alarms") ? "Alarms" : "Threshold types")));
		}
		// The first tab's browser must point at one of the rendered .html files.
		assertTrue(((Browser) view.getTabFolder().getItem(0).getControl()).getUrl().endsWith(".html"));
		shell.dispose();
	}

	@Test
	void onlyReportDesignsOfAFolderAreKept() throws Exception {
		// The match ignores case, keeps names with extra dots and drops a file named just
		// rptdesign. The list is sorted before comparing, so the order in which the folder is
		// listed does not matter.
		for (String name : new String[] { "a.rptdesign", "B.RPTDESIGN", "q1.sales.rptdesign", "c.txt", "rptdesign" }) {
			Files.createFile(dir.resolve(name));
		}
		String[] reports = new ExecReportHandler().getReports(dir.toString());
		Arrays.sort(reports);
		assertArrayEquals(new String[] { "B.RPTDESIGN", "a.rptdesign", "q1.sales.rptdesign" }, reports);
		// A path that names a file rather than a folder gives an empty array.
		assertEquals(0, new ExecReportHandler().getReports(dir.resolve("c.txt").toString()).length);
	}

	@Test
	void theReportsPathOfAnUnixFolderStaysAbsolute() throws Exception {
		// A dynamic proxy answers every Bundle method with the folder's URL, so whatever lookup
		// getReportsPath makes gets that location.
		Bundle bundle = (Bundle) Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] { Bundle.class },
				(proxy, method, args) -> dir.toUri().toURL());
		// The leading slash of a Unix path is kept and one trailing slash is added.
		assertEquals(dir + "/", new ExecReportHandler().getReportsPath(bundle));
	}
}
