package com.tibco.installer.wizard.action;

import com.tibco.dialoglibrary.TIBCOEclipseSelectionPanel;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCODynamicSuiteProductObject;
import com.tibco.installer.util.TIBCOFileUtilities;
import com.tibco.installer.util.TIBCOInstallFeatureObject;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOMessage;
import com.tibco.installer.util.TIBCOMessageDialog;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.TIBCOUtils;
import com.tibco.installer.util.console.TIBCOConsoleUI;

import java.util.Iterator;
import java.util.Set;

/**
 * Shows the Eclipse Panel.
 *
 */
public class TIBCOEclipsePanelWizardAction extends TIBCOUniversalInstallerAction {


    /**
     * Constructor
     */

    public TIBCOEclipsePanelWizardAction() {
        super();
    }

    /**
     * Sets up and shows the Eclipse Panel
     *
     * @param dialogID The dialog ID of the panel as set in the installer XML
     * @return the String dialog ID of the next panel
     */

    public String run(String dialogID) {

        // Reset the button event until the panel reports one
        TIBCODialogUtils.buttonEvent = "WAIT";

        // Storing the ID of this dialog into a static string thats accessible and it'll be used later
        TIBCODialogUtils.eclipseSelectionPanelBeanID = dialogID;


        // GUI Mode
        if ( TIBCOInstaller.installerMode == 0 ) {
            _doGUI();
        }
        // Console Mode
        else if ( TIBCOInstaller.installerMode == 1 ) {
            _doConsole();
        }
        // Silent Mode
        else if ( TIBCOInstaller.installerMode == 2 ) {
            _doSilent();
        }


        // Runs after every mode, so eclipse.home follows whatever the chosen mode left in
        // useCustomerEclipse and customerEclipseDir. The ".esc" copy swaps backslashes for forward
        // slashes, e.g. C:\eclipse becomes C:/eclipse.
        if (TIBCOInstaller.useCustomerEclipse) {
            TIBCOInstaller.setVariable("eclipse.home", TIBCOInstaller.customerEclipseDir);
            TIBCOInstaller.setVariable("eclipse.home.esc", TIBCOInstaller.customerEclipseDir.replace('\\', '/'));
        }

        // If the back button was pressed, return the ID of the previous dialog - Persona Panel
        if (TIBCODialogUtils.buttonEvent.equals("BACK")) {
                // BACK goes to the dialog whose ID is stored in personaPanelBeanID, not to a fixed
                // ID.
                return TIBCODialogUtils.personaPanelBeanID;
        }

        // If the cancel button was pressed, exit the installer
        if (TIBCODialogUtils.buttonEvent.equals("CANCEL")) {
                TIBCOInstaller.installerExit(101, null);
        }
        // For any other event, the event string itself, e.g. "NEXT", is returned as the next
        // dialog ID.
        return TIBCODialogUtils.buttonEvent;
    }

    /**
     * Method to show the Eclipse Selection in the GUI mode
     *
     * @return void
     */

    private void _doGUI() {

        // A new selection panel is created on every run, after any visible progress panel is
        // hidden.
        if ( TIBCOInstaller.progressPanel.isVisible() ) {
            TIBCOInstaller.progressPanel.setVisible(false);
        }
        // Show the Eclipse selection panel
	TIBCODialogUtils.eclipseSelectionPanel = new TIBCOEclipseSelectionPanel();
	TIBCODialogUtils.eclipseSelectionPanel.setVisible(true);
    }

    /**
     * Method to show the Eclipse selection in the Console mode. The function also reads
     * the Eclipse home directory from the command line input.
     *
     * @return void
     */

    private void _doConsole() {

        String result;
        String eclipseHome = "";
        TIBCOConsoleUI console = new TIBCOConsoleUI();

        // Build the console output string
        console.printLine();
        console.printTitle("TIBCO Universal Installer - Eclipse Selection");
        console.printLine();

        // Answering "No" stores the strings "false" and "null" rather than Java null. It also
        // re-selects the bundled Eclipse Platform feature and its assemblies. Any other answer
        // enters the directory loop.
        result = console.askYesNo("Would you like to use your own Eclipse installation?");

        if (result.equals("No")) {
                TIBCOInstaller.setVariable("TIBCO_USE_CUSTOMER_ECLIPSE", "false");
                TIBCOInstaller.useCustomerEclipse = false;
                TIBCOInstaller.setVariable("TIBCO_CUSTOMER_ECLIPSE_DIR", "null");

                _enableEclipsePlatformFeature();
        }
        else {
                boolean done = false;
                // The loop ends only when a branch sets done. Answer 1 to either question records
                // the bundled choice but leaves done false, so the user is prompted again.
                while (!done) {
                        console.printLine();
                        String destinationCaption = TIBCOMessage.getMsg("TIBCOEclipsePanel.destinationDescription");
                        // The last entry is offered as the default, so a retry starts from the
                        // path typed before.
                        eclipseHome = console.promptString(destinationCaption, eclipseHome);
                        eclipseHome = TIBCOUtils.normalizePath(eclipseHome);

                        try {
                                if ( (eclipseHome == null) || (eclipseHome.length() < 1) ) {
                                        TIBCOMessageDialog.show("TIBINS417501");
                                        continue;
                                    }

                                else if ( ! TIBCOFileUtilities.isDirectoryWriteable(eclipseHome) ) {
                                     // Ask whether we should continue
                                        if (TIBCOMessageDialog.showYesNo("TIBINS427502") == 1) {
                                            // Answer 1 records the bundled choice and asks again.
                                            TIBCOInstaller.setVariable("TIBCO_USE_CUSTOMER_ECLIPSE", "false");
                                            TIBCOInstaller.setVariable("TIBCO_CUSTOMER_ECLIPSE_DIR", "null");
                                            TIBCOInstaller.useCustomerEclipse = false;
                                            continue;
                                        }
                                }
                        }
                        catch ( Exception se ) { }

                        // An entry that passed the checks above: a directory holding neither the
                        // launcher nor .eclipseproduct leads to the TIBINS427503 question.
                        boolean isValidEclipse = false;
                        // A backslash in fsp selects the launcher name eclipse.exe; any other
                        // separator checks for eclipse.
                        if (TIBCOInstaller.fsp == '\\') {
                                isValidEclipse = _validateEclipse(true, eclipseHome);
                        }
                        else {
                                isValidEclipse = _validateEclipse(false, eclipseHome);
                        }

                        if ( isValidEclipse == false ) {
                                // Answer 1 records the bundled choice without setting done, so the
                                // loop asks for another path.
                                if (TIBCOMessageDialog.showYesNo("TIBINS427503") == 1) {
                                    TIBCOInstaller.setVariable("TIBCO_USE_CUSTOMER_ECLIPSE", "false");
                                    TIBCOInstaller.setVariable("TIBCO_CUSTOMER_ECLIPSE_DIR", "null");
                                    TIBCOInstaller.useCustomerEclipse = false;
                                }
                                else {
                                    TIBCOInstaller.setVariable("TIBCO_USE_CUSTOMER_ECLIPSE", "true");
                                    TIBCOInstaller.setVariable("TIBCO_CUSTOMER_ECLIPSE_DIR", eclipseHome);
                                    TIBCOInstaller.useCustomerEclipse = true;
                                    // normalize the Customer Eclipse Dir here
                                    TIBCOInstaller.customerEclipseDir = TIBCOUtils.normalizePath(eclipseHome);
                                    _disableEclipsePlatformFeature();
                                    done = true;
                                }
                        }
                        else {
                                // An accepted directory deselects the bundled Eclipse Platform
                                // feature and disables its assemblies. The variable holds the path
                                // as normalized after the prompt, and customerEclipseDir
                                // normalizes it once more.
                                TIBCOInstaller.setVariable("TIBCO_USE_CUSTOMER_ECLIPSE", "true");
                                TIBCOInstaller.setVariable("TIBCO_CUSTOMER_ECLIPSE_DIR", eclipseHome);
                                TIBCOInstaller.useCustomerEclipse = true;
                                // normalize the Customer Eclipse Dir here
                                TIBCOInstaller.customerEclipseDir = TIBCOUtils.normalizePath(eclipseHome);
                                _disableEclipsePlatformFeature();
                                done = true;
                        }
                }
        }

        // Prompt for user input
        result = console.showNextBackCancel("1");
        // Console choice codes are 1 = NEXT, 2 = BACK and 3 = CANCEL. Any other result leaves
        // buttonEvent at WAIT.
        if (result.equals("1")) {
                TIBCODialogUtils.buttonEvent = "NEXT";
        }
        if (result.equals("3")) {
                TIBCODialogUtils.buttonEvent = "CANCEL";
        }
        if (result.equals("2")) {
                TIBCODialogUtils.buttonEvent = "BACK";
        }

        // Close the input stream
        console.closeConsole();
    }

    /**
     * Method to handle the Eclipse selection in the Silent mode. The function reads
     * the silent input and checks the Eclipse location.
     *
     *
     * @return void
     */

    private void _doSilent() {
        String installPath = "";
        String useCustomerEclipse = "";


        installPath = TIBCOInstaller.silentInstallation.props.getProperty("eclipseLocation");
        useCustomerEclipse = TIBCOInstaller.silentInstallation.props.getProperty("useCustomerProvidedEclipse");

        // Check the Eclipse location given in the silent input


        try {


            // Only an explicit "true", in any case, selects a customer Eclipse. Otherwise the
            // Eclipse feature selection is left as it is. Any exception in these checks is
            // discarded by the empty catch below.
            if (useCustomerEclipse.equalsIgnoreCase("true")) {
                if ( (installPath == null) || (installPath.length() < 1) ) {
                    TIBCOMessageDialog.show("TIBINS407501");
                    return;
                }
                else if ( ! TIBCOFileUtilities.isDirectoryWriteable(installPath) ) {
                        TIBCOMessageDialog.show("TIBINS407502");
                        return;
                }
                else {
                        boolean isValidEclipse = false;
                        if (TIBCOInstaller.fsp == '\\') {
                                isValidEclipse = _validateEclipse(true, installPath);
                        }
                        else {
                                isValidEclipse = _validateEclipse(false, installPath);
                        }

                        if ( isValidEclipse == false ) {
                                TIBCOMessageDialog.show("TIBINS407503");
                                return;
                        }

                        TIBCOInstaller.setVariable("TIBCO_USE_CUSTOMER_ECLIPSE", "true");
                        TIBCOInstaller.setVariable("TIBCO_CUSTOMER_ECLIPSE_DIR", installPath);
                        TIBCOInstaller.useCustomerEclipse = true;
                        // normalize the Customer Eclipse Dir here
                        TIBCOInstaller.customerEclipseDir = TIBCOUtils.normalizePath(installPath);
                        _disableEclipsePlatformFeature();
                }
            }
        }
        catch ( Exception se ) { }


        // Silent mode moves forward when the checks pass, when the flag is not true, or after a
        // discarded exception.
        TIBCODialogUtils.buttonEvent = "NEXT";
    }


	/**
	 * Unselect installation feature "Eclipse Platform" and disable its
	 * related assemblies.
	 */
	public static void _disableEclipsePlatformFeature() {
		// Features are matched by the exact name "Eclipse Platform", and every feature with that
		// name is handled. Each entry in assemblyObjects that equals one of its related units is
		// disabled.
		Iterator i0 = TIBCOInstaller.installFeatureObjects.iterator();

		while (i0.hasNext()) {
          TIBCOInstallFeatureObject installFeature = (TIBCOInstallFeatureObject) i0.next();
		   if (installFeature.getName().equals("Eclipse Platform")) {
		      installFeature.setIsSelected(false);

		      // Determine the related assemblies of the installation feature.
			Set<TIBCODynamicSuiteProductObject> mySet = installFeature.getRelUnits();
			Iterator<TIBCODynamicSuiteProductObject> itr0 = mySet.iterator();

			while(itr0.hasNext()) {
			   TIBCODynamicSuiteProductObject val = itr0.next();
				Iterator i1 = TIBCOInstaller.assemblyObjects.iterator();
				while (i1.hasNext()) {
				   TIBCODynamicSuiteProductObject dspo = (TIBCODynamicSuiteProductObject) i1.next();
					if (val.equals(dspo)) {
					   dspo.setIsEnabled(false);
					}
				}
			}
		   }
	   }
	}

	// Selects the Eclipse Platform feature and enables its related assemblies
	public static void _enableEclipsePlatformFeature() {
	   // This mirrors the disable method. The console "No" answer and the GUI panel call it; silent mode never
	   // re-enables the feature.
	   Iterator i0 = TIBCOInstaller.installFeatureObjects.iterator();
	   while (i0.hasNext()){
	      TIBCOInstallFeatureObject installFeature = (TIBCOInstallFeatureObject)i0.next();
		   if ((installFeature.getName()).equals("Eclipse Platform")){
		      installFeature.setIsSelected(true);

		      // Determine the related assemblies of the installation
			// feature.
			Set<TIBCODynamicSuiteProductObject> mySet = installFeature.getRelUnits();
			Iterator<TIBCODynamicSuiteProductObject> itr0 = mySet.iterator();

			while(itr0.hasNext()) {
			   TIBCODynamicSuiteProductObject val = itr0.next();
				Iterator i1 = TIBCOInstaller.assemblyObjects.iterator();
				while (i1.hasNext()){
				   TIBCODynamicSuiteProductObject dspo = (TIBCODynamicSuiteProductObject) i1.next();
					if (val.equals(dspo)) {
					   dspo.setIsEnabled(true);
					}
				}
			}
		   }
	   }
	}

	/**
	 * A directory counts as Eclipse if it holds the launcher or .eclipseproduct. For example,
	 * /opt/eclipse is accepted if /opt/eclipse/eclipse or /opt/eclipse/.eclipseproduct exists. Any
	 * exception yields false.
	 */
	public static boolean _validateEclipse(boolean isWindows, String path) {
		try {
	 	   if (isWindows) {
		      String exeFilename = path + TIBCOInstaller.fsp + "eclipse.exe";
			String eclipseProdFilename = path + TIBCOInstaller.fsp + ".eclipseproduct";

			return TIBCOFileUtilities.fileExists(exeFilename) || TIBCOFileUtilities.fileExists(eclipseProdFilename);
		   }
		   else {
		      String exeFilename = path + TIBCOInstaller.fsp + "eclipse";
			String eclipseProdFilename = path + TIBCOInstaller.fsp + ".eclipseproduct";

			return TIBCOFileUtilities.fileExists(exeFilename) || TIBCOFileUtilities.fileExists(eclipseProdFilename);
		   }
		}
		catch(Exception e) {
		   return false;
		}
	}

}
