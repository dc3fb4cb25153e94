/*
 * Eclipse command handler that refreshes the report view by hiding any open instance, then
 * reopening it to run every BIRT design in the bundle's reports folder. execute resolves the
 * folder with getReportsPath and the temp folder with getTempPath, then lists the design file
 * names with getReports. It passes all three to ReportView.executeReportOnBrowser. Any exception
 * along that path is printed and shown to the user as an error dialog, and the handler returns
 * null.
 */
package org.eclipse.ebam.designers.handlers;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ebam.designers.views.ReportView;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.osgi.framework.Bundle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExecReportHandler extends AbstractHandler {

	private static Logger logger = LoggerFactory.getLogger(ExecReportHandler.class);
	
	public static final String BIRT_EXTENSION=".rptdesign";

	/**
	 * The constructor.
	 */
	public ExecReportHandler() {
		super();
	}

	/**
	 * Closes the report view if it is open, then reopens it and runs the
	 * reports found in the bundle's reports folder.
	 */
	public Object execute(ExecutionEvent event) throws ExecutionException {

		logger.debug("IN");

		try {

			//if the report is already opened, close it

			IWorkbenchPage myWorkBenchPage=PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

			// Hiding first means the check below normally finds no view, so the report view is
			// recreated and the reports rerun on every execution.
			if (myWorkBenchPage.findView(ReportView.ID) != null){
				IViewReference myReport=myWorkBenchPage.findViewReference(ReportView.ID);
				myWorkBenchPage.hideView(myReport);
			}

			//now open the report in a new page
			IViewPart myView=null;



			if (myWorkBenchPage.findView(ReportView.ID) == null){

				//open the view into a new page
				Bundle eBAMbundle = Platform.getBundle("org.eclipse.ebam.designers");

				String bundlePath=null;
				String[] myreportNames=null;
				String tmpdirPath=null;

				bundlePath=getReportsPath(eBAMbundle);
				logger.debug("reports folder path is " + bundlePath);

				tmpdirPath=getTempPath(eBAMbundle); 
				logger.debug("temp folder path is " + tmpdirPath);

				// When the reports folder cannot be turned into a file path, no view is opened and
				// no error dialog appears.
				if (bundlePath != null){					
					myreportNames=getReports(bundlePath);
					// getReports returns an empty array rather than null for a path that is not a
					// directory, so this count can be 0.
					logger.debug("found reports # "+myreportNames.length);
					myView = myWorkBenchPage.showView(ReportView.ID);
					ReportView reportView = (ReportView)myView;
					reportView.executeReportOnBrowser(bundlePath, myreportNames,tmpdirPath);

				}
			}
		} catch (Exception e) {
			// Reached as well when the shown view is not a ReportView, since the cast then throws.
			e.printStackTrace();
			MessageDialog.openError(HandlerUtil.getActiveShell(event), "Error", "Error in executing reports");
		}

		logger.debug("OUT");

		return null;
	}


	/**
	 * search the path for the reports folder
	 * @param eBAMBundle
	 * @return
	 */
	protected String getReportsPath(Bundle eBAMBundle){

		logger.debug("IN");

		String urlPath = null;
		String bundlePath = null;

		// FileLocator.toFileURL turns the bundle entry URL into a local file: URL, so getPath
		// gives a file-system path.
		URL myUrl = eBAMBundle.getEntry("/reports");
		try {
			urlPath = FileLocator.toFileURL(myUrl).getPath() ; 
		} catch (IOException e) {
			logger.error("error in getting the bundle path, return null");
			return null;
		}

		if (urlPath == null){
			return null;
		}

		//drop the slash before a Windows drive letter: "/C:/x/reports/" becomes "C:/x/reports/"
		bundlePath = urlPath.matches("/[A-Za-z]:.*") ? urlPath.substring(1) : urlPath;

		logger.debug("OUT");

		return bundlePath;
	}


	/**
	 * search the path for the tmp folder
	 * @param bundle
	 * @return
	 */
	protected String getTempPath(Bundle bundle){

		logger.debug("IN");

		String tmpdirPath = System.getProperty("java.io.tmpdir");
		// A path that already ends in either separator is kept; otherwise the platform separator
		// is appended, so "/tmp" becomes "/tmp/".
		if (tmpdirPath.endsWith("/") || tmpdirPath.endsWith("\\")){				
		}
		else{
			tmpdirPath +=System.getProperty("file.separator");
		}
		logger.debug("OUT");

		return tmpdirPath;
	}



	protected String[] getReports (String bundlePath){

		File f= new File(bundlePath);
		// A missing path or a plain file gives an empty array.
		if (!f.isDirectory()){
			String[] myreportNames=new String[0];
			return myreportNames;
		}

		File[] containedFile = f.listFiles();
		Vector<String> reportNames=new Vector<String>();

		for (int k=0; k<containedFile.length;k++){
			File currentFile = containedFile[k];
			String currentName = currentFile.getName();
			// The extension is taken from the last dot, so "sales.v2.rptdesign" yields
			// ".rptdesign" and matches, while a name with no dot is skipped. The comparison
			// ignores case, so ".RPTDESIGN" also matches.
			int point = currentName.lastIndexOf('.');
			if (point < 0)
				continue;
			String currentExtension = currentName.substring(point);
			if (currentExtension.equalsIgnoreCase(BIRT_EXTENSION))
				reportNames.add(currentName);
		}

		// The array holds bare file names, not paths, in the order listFiles returned them.
		String[] myreportNames=new String[reportNames.size()];

		int k=0;
		for (Iterator<String> iterator = reportNames.iterator(); iterator.hasNext();) {
			String name = iterator.next();
			myreportNames[k]=name;
			k++;
		}
		return myreportNames;
	}

}
