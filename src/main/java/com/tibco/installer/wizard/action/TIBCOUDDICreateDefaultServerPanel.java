/*
 * Decides whether a default UDDI server is created and, from that answer, selects or deselects
 * every install feature named Tomcat and enables or disables its related units. run gets the
 * yes/no answer from one of three mode methods, exits with code 101 on CANCEL, then writes
 * tibco.uddi.create.server and calls the matching feature method. isCreateServer starts true, so
 * if installerMode is none of 0, 1 or 2, the server is created. The enable and disable methods
 * differ only in the boolean they write.
 */
package com.tibco.installer.wizard.action;

import com.tibco.dialoglibrary.TIBCOUDDIDefaultServerPanel;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCODynamicSuiteProductObject;
import com.tibco.installer.util.TIBCOInstallFeatureObject;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.console.TIBCOConsoleUI;

import java.util.Iterator;
import java.util.Set;

public class TIBCOUDDICreateDefaultServerPanel extends TIBCOUniversalInstallerAction
{
	/**
	 * Each mode method overwrites this, so the true default only holds when no mode branch runs.
	 */
	private boolean isCreateServer = true;  // default to yes

	/* (non-Javadoc)
	 * @see com.tibco.installer.util.TIBCOUniversalInstallerAction#run(com.tibco.installer.util.TIBCODynamicSuiteProductObject)
	 */
	public void run(TIBCODynamicSuiteProductObject dspo) {
		TIBCODialogUtils.buttonEvent = "WAIT";
        if (TIBCOInstaller.installerMode == 0)
        {
            _doGUI();
        }
        else if (TIBCOInstaller.installerMode == 1)
        {
            _doConsole();
        }
        else if (TIBCOInstaller.installerMode == 2)
        {
            _doSilent();
        }

        if (TIBCODialogUtils.buttonEvent.equals("CANCEL")) {
            TIBCOInstaller.installerExit(101, null);
        }

        // The variable is written as the text true or false, and the Tomcat feature follows the
        // same choice.
        if ( isCreateServer ) {
				TIBCOInstaller.setVariable("tibco.uddi.create.server","true");
				_enableTomcatFeature();
        }
        else {
				TIBCOInstaller.setVariable("tibco.uddi.create.server","false");
				_disableTomcatFeature();
        }
	}

    /**
     * Method to execute GUI mode
     */
    private void _doGUI()
    {
        // Hide the current InstallProgressPanel
        if (TIBCOInstaller.installProgressPanel.isVisible())
        {
            TIBCOInstaller.installProgressPanel.setVisible(false);
        }
        if (TIBCOInstaller.progressPanel.isVisible())
        {
            TIBCOInstaller.progressPanel.setVisible(false);
        }

        // Show the TIBCOUDDIDefaultServerPanel
        TIBCOUDDIDefaultServerPanel uddiServerPanel = new TIBCOUDDIDefaultServerPanel();
        uddiServerPanel.setVisible(true);

		// Only the YES radio button is checked; any other state of the panel counts as no.
		isCreateServer = uddiServerPanel.getRadioButtonYES().isSelected();

        uddiServerPanel.dispose();
    }

	/**
	 * Method to execute Console mode
	 */
	private void _doConsole() {
		// Allocate a new ConsoleUI
		TIBCOConsoleUI console = new TIBCOConsoleUI();
		String result = null;

		// Show Heading
		console.printLine();
		console.printTitle("TIBCO Universal Installer - UDDI Server");
		console.printLine();
		
		// Prompt for default server creation
		result = console.askYesNo("Do you want to create a default server?", "No");
        // Only the exact answer Yes turns creation on; the default answer No turns it off.
        isCreateServer = (result.equals("Yes"));		
		
		// Prompt for Next or Cancel
		console.printLine();
		// 1 sets NEXT and 3 sets CANCEL; any other answer leaves buttonEvent at WAIT, which run
		// does not treat as cancel.
		result = console.showNextCancel("1");
		
		// Set buttonEvent to NEXT since this is always forward movement
		// unless cancelling out
		if (result.equals("1")) {
			TIBCODialogUtils.buttonEvent = "NEXT";
		}

		if (result.equals("3")) {
			TIBCODialogUtils.buttonEvent = "CANCEL";
		}

		// Close the console
		console.closeConsole();
	}
	
    /**
     * Method to execute Silent mode
     */
    private void _doSilent()
    {
		// Case is ignored; any value other than true, or none, turns server creation off.
		isCreateServer = "true".equalsIgnoreCase(TIBCOInstaller.silentInstallation.props.getProperty("createDefaultServer"));
    }

	private void _disableTomcatFeature() {
		// Every feature whose name is exactly Tomcat (case matters) is deselected, and for each of
		// its related units every equal assembly object is disabled. Related units that do not
		// appear among the assembly objects are left alone.
		for (TIBCOInstallFeatureObject installFeature : TIBCOInstaller.installFeatureObjects) {
			if ( installFeature.getName().equals("Tomcat") ){
				installFeature.setIsSelected(false);
				Set<TIBCODynamicSuiteProductObject> mySet = installFeature.getRelUnits();
				for( Iterator<TIBCODynamicSuiteProductObject> iter2 = mySet.iterator(); iter2.hasNext();){
					TIBCODynamicSuiteProductObject val = iter2.next();
					for (TIBCODynamicSuiteProductObject dspo : TIBCOInstaller.assemblyObjects) {
						if ( val.equals(dspo) ) {
							dspo.setIsEnabled(false);	
						}
					}
				}			
			}
		}
	}

	/**
	 * Mirrors the disable method step for step, writing true instead of false to the feature
	 * selection and to each matching assembly object.
	 */
	private void _enableTomcatFeature() {
		for (TIBCOInstallFeatureObject installFeature : TIBCOInstaller.installFeatureObjects) {
			if ( installFeature.getName().equals("Tomcat") ){
				installFeature.setIsSelected(true);
				Set<TIBCODynamicSuiteProductObject> mySet = installFeature.getRelUnits();
				for( Iterator<TIBCODynamicSuiteProductObject> iter2 = mySet.iterator(); iter2.hasNext();){
					TIBCODynamicSuiteProductObject val = iter2.next();
					for (TIBCODynamicSuiteProductObject dspo : TIBCOInstaller.assemblyObjects) {
						if ( val.equals(dspo) ) {
							dspo.setIsEnabled(true);	
						}
					}
				}			
			}
		}
	}	
}
