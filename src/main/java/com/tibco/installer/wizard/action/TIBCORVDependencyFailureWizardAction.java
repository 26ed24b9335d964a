/*
 * Reports a failed RV dependency, naming the file held in RV_FILELOCKED_FILENAME, and then stops
 * the installer. run picks a path from TIBCOInstaller.installerMode. Mode 0 shows the HTML message
 * in a notice panel, mode 1 prints it as plain text on the console, and mode 2 logs it and exits
 * with code 1. Each path gets its text from getMessage. The shared TIBCODialogUtils.buttonEvent
 * flag decides afterwards whether run exits with code 101.
 */
package com.tibco.installer.wizard.action;

import com.tibco.dialoglibrary.TIBCOGenericNoticePanel;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCODynamicSuiteProductObject;
import com.tibco.installer.util.TIBCOHtmlToTextConverter;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOMessage;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.console.TIBCOConsoleUI;

public class TIBCORVDependencyFailureWizardAction extends TIBCOUniversalInstallerAction {
	/**
	 * Built only in mode 0, so it stays null in the other modes.
	 */
	TIBCOGenericNoticePanel noticePanel;

	public void run(TIBCODynamicSuiteProductObject dspo) {
		// Reset so the CANCEL check at the end reflects only what this action sets.
		TIBCODialogUtils.buttonEvent = "WAIT"; //$NON-NLS-1$
		
		if (TIBCOInstaller.installerMode == 0) {
			noticePanel = new TIBCOGenericNoticePanel();
			_doGUI();
		}
		else if (TIBCOInstaller.installerMode == 1) {
			_doConsole();
		}
		else if (TIBCOInstaller.installerMode == 2) {
			_doSilent();
		}
		
		// Guarded by the same mode test because noticePanel is never built in the other modes.
		if (TIBCOInstaller.installerMode == 0) {
			noticePanel.dispose();
		}
		
		if (TIBCODialogUtils.buttonEvent.equals("CANCEL")) { //$NON-NLS-1$
			TIBCOInstaller.installerExit(101,null);
		}
	}
	
	/**
	 * Wraps the localized failure text, with the locked file name filled in, in a red font block
	 * under a bold black header. On an exception, what was built so far is returned, at least the
	 * header.
	 */
	private String getMessage() {
		String[] filename = {TIBCOInstaller.getVariable("RV_FILELOCKED_FILENAME")}; //$NON-NLS-1$
		String message = TIBCOMessage.getMsg("TIBCORVDependencyFailure.message1",filename); //$NON-NLS-1$

		//Collect info about what went wrong
		String htmlMessage = "<b><font color=\"black\">Errors found:</font></b>"; //$NON-NLS-1$
	    try {
			htmlMessage += "<br>"; //$NON-NLS-1$
			htmlMessage += "<font color=\"red\">"; //$NON-NLS-1$
			htmlMessage += message;
			htmlMessage += "</font>"; //$NON-NLS-1$
		}
		catch(Exception e) {
			TIBCOLog.debug("::ERROR::","Exception encountered while executing getMessage: " + e.getMessage(), TIBCORVDependencyFailureWizardAction.class); //$NON-NLS-1$
    		TIBCOLog.printStackTrace(e);
		}
	    
	    return htmlMessage;
	}
		
	private void _doGUI() {
		//Hide all of the panels that will not be used
		if (TIBCOInstaller.installProgressPanel.isVisible()) {
			TIBCOInstaller.installProgressPanel.setVisible(false);
		}
		if (TIBCOInstaller.progressPanel.isVisible()) {
			TIBCOInstaller.progressPanel.setVisible(false);
		}

	    //Set the message in the panel
		String htmlMessage = getMessage();
	    // Set before the text so the markup from getMessage is read as HTML.
	    noticePanel.getMainTextArea().setContentType("text/html");  //$NON-NLS-1$
	    noticePanel.getMainTextArea().setText(htmlMessage); 
	    
	    //Show the panel
	    noticePanel.setVisible(true);
	}
	
		
	private void _doConsole() {
		//Print the message
		TIBCOConsoleUI console = new TIBCOConsoleUI();
		console.printLine();
		console.printTitle("TIBCO Universal Installer");
		console.printLine();
		console.printLine();
		
		String htmlMessage = getMessage();
		// Console output is plain text, so the tags are stripped and surrounding whitespace
		// trimmed before printing.
		TIBCOHtmlToTextConverter parser = new TIBCOHtmlToTextConverter(htmlMessage);
		String summaryText = parser.getText();
		summaryText = summaryText.trim();
		console.printLine(summaryText);
		
		console.printLine();

		// After Enter, run ends the installer through its CANCEL check.
		console.promptString("Press 'Enter' to exit the installer.", " "); //$NON-NLS-1$ //$NON-NLS-2$
		TIBCODialogUtils.buttonEvent = "CANCEL"; //$NON-NLS-1$
	}
	
	private void _doSilent() {
		try {
			//Print to the log file
			String message = getMessage();
			TIBCOLog.debug("::ERROR::", message); //$NON-NLS-1$

			// Code 1 here differs from the 101 that run uses after a CANCEL.
			TIBCOInstaller.installerExit(1,null);
		}
		catch(Exception e) {
			TIBCOLog.printStackTrace(e);
		}
	}

}
