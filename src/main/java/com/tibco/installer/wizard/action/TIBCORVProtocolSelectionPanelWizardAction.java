/*
 * Asks which RV protocol to install, TRDP or PGM, and records the answer in the installer variable
 * RV_PROTOCOL_SELECTION. run dispatches on TIBCOInstaller.installerMode to a panel (0), a console
 * list (1) or the silent properties (2). After the handler returns, the 64-bit daemon check in
 * TIBCORVProtocolSelectionPanelUtlity runs. The shared TIBCODialogUtils.buttonEvent flag starts at
 * WAIT and is set by the console path, and a CANCEL makes run exit with code 101.
 */
package com.tibco.installer.wizard.action;

import com.tibco.dialoglibrary.TIBCORVProtocolSelectionPanel;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCODynamicSuiteProductObject;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.console.TIBCOConsoleSelection;
import com.tibco.installer.util.console.TIBCOConsoleUI;
import com.tibco.installer.wizard.action.utility.TIBCORVProtocolSelectionPanelUtlity;

import java.io.PrintWriter;
import java.io.StringWriter;

public class TIBCORVProtocolSelectionPanelWizardAction extends TIBCOUniversalInstallerAction {
	
	TIBCORVProtocolSelectionPanel protocolSelectionPanel;
	/**
	 * Stays null until a protocol is chosen, and the GUI loop repeats while it is null.
	 */
	private String protocol_selection;
	
	public void run(TIBCODynamicSuiteProductObject dspo) {
		TIBCODialogUtils.buttonEvent = "WAIT"; //$NON-NLS-1$
		
		if (TIBCOInstaller.installerMode == 0) {
			protocolSelectionPanel = new TIBCORVProtocolSelectionPanel();
			_doGUI();
		}
		else if (TIBCOInstaller.installerMode == 1) {
			_doConsole();
		}
		else if (TIBCOInstaller.installerMode == 2) {
			_doSilent();
		}
		
		//check 64 bit daemons
		TIBCOLog.debug("::INFO::", "Checking for 64bit daemons", TIBCORVProtocolSelectionPanelWizardAction.class); //$NON-NLS-1$
		// Runs for every mode once that mode's handler returns, unless the silent handler has
		// already exited.
		TIBCORVProtocolSelectionPanelUtlity._check64bitdaemon();
		
		if (TIBCOInstaller.installerMode == 0) {
			protocolSelectionPanel.dispose();
		}
		
		if (TIBCODialogUtils.buttonEvent.equals("CANCEL")) { //$NON-NLS-1$
			TIBCOInstaller.installerExit(101,null);
		}
	}
		
	private void _doGUI() {
		// The panel is shown again on each pass until one radio button reports selected.
		do {
			//Hide all of the panels that will not be used
			if (TIBCOInstaller.installProgressPanel.isVisible()) {
				TIBCOInstaller.installProgressPanel.setVisible(false);
			}
			if (TIBCOInstaller.progressPanel.isVisible()) {
				TIBCOInstaller.progressPanel.setVisible(false);
			}
			
			protocolSelectionPanel.setVisible(true);
			
			if (protocolSelectionPanel.getRadioButtonTRDP().isSelected()) {
				protocol_selection = "TRDP"; //$NON-NLS-1$
			}
			
			// Checked after TRDP, so if both report selected, PGM wins. Once set, the field keeps
			// its value on later passes.
			if (protocolSelectionPanel.getRadioButtonPGM().isSelected()) {
				protocol_selection = "PGM"; //$NON-NLS-1$
			}
			
			TIBCOLog.debug("::INFO::", "\tprotocol_selection = " + protocol_selection, TIBCORVProtocolSelectionPanelWizardAction.class); //$NON-NLS-1$
		}while(null == protocol_selection);
		
		//Set the variable value
		TIBCOInstaller.setVariable("RV_PROTOCOL_SELECTION", protocol_selection); //$NON-NLS-1$
	}
	
	private void _doConsole() {
		TIBCOConsoleUI console = new TIBCOConsoleUI();

		boolean done 			= false;

		console.printLine();	
		console.printTitle("TIBCO Universal Installer - RV Protocol Selection");
		console.printLine();	

		TIBCOConsoleSelection consoleSelection = new TIBCOConsoleSelection(console);
		consoleSelection.addOption(TIBCODialogUtils.getMessage("TIBCORVProtocolSelectionPanel.radioButtonTRDP.text")); //$NON-NLS-1$
		consoleSelection.addOption(TIBCODialogUtils.getMessage("TIBCORVProtocolSelectionPanel.radioButtonPGM.text")); //$NON-NLS-1$
		consoleSelection.setDescription("Please select the RV Protocol type from the list below.");
		consoleSelection.setMultiSelection(false);
		// Default 1 is the same index that maps to TRDP below.
		consoleSelection.setDefaultSelection(1);
		consoleSelection.setSelectionRequired(true);
		consoleSelection.showSingleChoiceList();

		int sel = consoleSelection.getSelectedIndex();
		// Index 1 maps to TRDP, and any other index gives PGM.
		if (sel == 1) {
			protocol_selection="TRDP"; //$NON-NLS-1$
		}
		else {
			protocol_selection="PGM"; //$NON-NLS-1$
		}
		
		//Set the variable value as selected for protocol
		TIBCOInstaller.setVariable("RV_PROTOCOL_SELECTION", protocol_selection); //$NON-NLS-1$

		// The variable is already written at this point, so it stays set even when the user
		// cancels.
		String result = console.showNextCancel("1"); //$NON-NLS-1$
		if (result.equals("1")) { //$NON-NLS-1$
			TIBCODialogUtils.buttonEvent = "NEXT"; //$NON-NLS-1$
		}
		// Result "3" is CANCEL. Any other result leaves buttonEvent at WAIT.
		if (result.equals("3")) { //$NON-NLS-1$
			TIBCODialogUtils.buttonEvent = "CANCEL"; //$NON-NLS-1$

		}

		console.closeConsole();

	}


	private void _doSilent() {
		try {
			String protocolDaemon = null;
			String daemons64bitOnly = null;
			
			//Read the daemon to be installed
			protocolDaemon = TIBCOInstaller.silentInstallation.props.getProperty("protocolDaemon");		

			// A missing protocolDaemon property leaves this null, and the call throws into the
			// catch below, which exits with code 1.
			if (protocolDaemon.equalsIgnoreCase("trdp")) { //$NON-NLS-1$
				//set the protocol selected to TRDP
				TIBCOInstaller.setVariable("RV_PROTOCOL_SELECTION", "TRDP"); //$NON-NLS-1$

				//If platform is unix, then check if only 64bit daemons are requested
				if(TIBCOInstaller.isUnixPlatform) {
					daemons64bitOnly = TIBCOInstaller.silentInstallation.props.getProperty("daemons64bitOnly");	//$NON-NLS-1$
					// Only the value true, in any letter case, sets the flag. A missing or other
					// value leaves RV_PROTOCOL_COPY_64BIT_DAEMONS untouched, and the property is
					// never read for PGM or on non-Unix platforms.
					if ( null!=daemons64bitOnly && daemons64bitOnly.equalsIgnoreCase("true") ) { //$NON-NLS-1$
						TIBCOInstaller.setVariable("RV_PROTOCOL_COPY_64BIT_DAEMONS", "true"); //$NON-NLS-1$
					}
				}

			}
			else {
				//Any other value selects PGM
				TIBCOInstaller.setVariable("RV_PROTOCOL_SELECTION", "PGM"); //$NON-NLS-1$
			}

		} catch (Exception e) {
			StringWriter error = new StringWriter();			 
			e.printStackTrace(new PrintWriter(error));
			TIBCOLog.debug("::ERROR::",error.toString(), TIBCORVProtocolSelectionPanelWizardAction.class); //$NON-NLS-1$	
			// Ends the JVM directly, so run's 64-bit daemon check and CANCEL check are never
			// reached.
			System.exit(1);
		}
	}

	
}
