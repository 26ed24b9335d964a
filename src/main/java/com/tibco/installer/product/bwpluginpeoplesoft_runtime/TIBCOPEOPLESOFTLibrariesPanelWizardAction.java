package com.tibco.installer.product.bwpluginpeoplesoft_runtime;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOFileUtilities;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.console.TIBCOConsoleUI;

import java.io.File;
import java.util.ResourceBundle;

/**
 * Class TIBCOUniversalInstallerAction TIBCOPEOPLESOFTLibrariesPanelWizardAction
 * is an action that asks for the location of the PeopleSoft psjoa.jar. A panel
 * is displayed in GUI mode, a prompt in console mode, and in silent mode the
 * location is read from the silent file. The jar's directory and name are
 * bound to installer variables.
 */
public class TIBCOPEOPLESOFTLibrariesPanelWizardAction extends
		TIBCOUniversalInstallerAction {

	/**
	 * The panel displayed to the user that allows him/her to enter the
	 * location of psjoa.jar.
	 */
	private TIBCOPEOPLESOFTLibrariesNewUIPanel basicNewUIPanel;

	private String PSJOALoc;

	private String PSJOAJar;
  private ResourceBundle bundle;

	public static char fsp = File.separatorChar;
	private String plat ;


	public void run() {

		bundle = ResourceBundle
				.getBundle("com.tibco.installer.product.bwpluginpeoplesoft_runtime.TIBCOPEOPLESOFTLibrariesNewUIPanelResources");

		// Reset so that a button event left over from an earlier panel is not read as BACK or
		// CANCEL by the checks after the mode dispatch.
		TIBCODialogUtils.buttonEvent = "WAIT";

		// installer modes: 0 = GUI, 1 = console, 2 = silent
		if (TIBCOInstaller.installerMode == 0) {

			if (TIBCOInstaller.newUI) {

				_doNewUIGUI(false);

			}

		}

		else if (TIBCOInstaller.installerMode == 1) {

			_doConsole();

		}

		else if (TIBCOInstaller.installerMode == 2) {

			if (null != TIBCOInstaller.silentInstallation.props
					.getProperty("showCustomPanelsInGUIMode")) {

				TIBCOLog
						.debug(
								"::DEBUG::",
								"showCustomPanelsInGUIMode property is set in silent file",
								TIBCOPEOPLESOFTLibrariesPanelWizardAction.class);

				String custompanelsInGUI = TIBCOInstaller.silentInstallation.props
						.getProperty("showCustomPanelsInGUIMode");

				// Only the exact, case-sensitive value "true" shows the panel; any other value
				// falls through to silent handling.
				if (custompanelsInGUI.equals("true")) {

					TIBCOLog
							.debug(
									"::DEBUG::",
									"showCustomPanelsInGUIMode property is set to true in silent file",
									TIBCOPEOPLESOFTLibrariesPanelWizardAction.class);

					basicNewUIPanel = new TIBCOPEOPLESOFTLibrariesNewUIPanel();

					_doNewUIGUI(true);

					basicNewUIPanel.dispose();

				}

				else{
                    _doSilent();
                }			
			}

			else{
                _doSilent();
            }

		}

		if (TIBCODialogUtils.buttonEvent.equals("BACK")) {
            TIBCOInstaller.setVariable(
                    "TIBCO_PREVIOUS_PANEL",
                    TIBCODialogUtils.personaPanelBeanID);
        }
			

		if (TIBCODialogUtils.buttonEvent.equals("CANCEL")) {
            // Cancel ends the installer with status 101.
            TIBCOInstaller.installerExit(
                    101,
                    null);
        }
			
		 
		if (TIBCOInstaller.installerMode == 0
				&& TIBCOInstaller.newUI) {
            basicNewUIPanel.dispose();
        }
           

       // save this property, its used for the rest of the UI installer 

     	TIBCOInstaller.setVariable("peoplesoft.psjoa.jar",PSJOAJar);

        // On Windows, "C:\PS\lib\psjoa.jar" gives the directory "C:\PS\lib" and the name
        // "psjoa.jar". The classic UI has no panel, so PSJOAJar stays null there and so do both.
        String PSJOADir = PSJOAJar != null ? new File(this.PSJOAJar).getParent() : null;

        String PSJOAJarName = PSJOAJar != null ? new File(this.PSJOAJar).getName() : null;

 		TIBCOInstaller.setVariable("peoplesoft.psjoa.dir", PSJOADir);

		// This replaces the full path stored above with the bare jar name.
		TIBCOInstaller.setVariable("peoplesoft.psjoa.jar", PSJOAJarName);

		// The .esc variables hold forward-slash forms, e.g. "C:/PS/lib/psjoa.jar" and "C:/PS/lib"; a path
		// without a directory (nothing typed before Back) sets none.
		if (PSJOADir != null) {
            TIBCOInstaller.setVariable("peoplesoft.psjoa.jar.esc",
                    PSJOAJar.replace('\\', '/'));
            TIBCOInstaller.setVariable(
                    "peoplesoft.psjoa.dir.esc",
                    PSJOADir.replace('\\', '/'));
        }

		TIBCOLog.debug("::INFO::", "peoplesoft.psjoa.dir=" + PSJOADir, this);

		TIBCOLog.debug("::INFO::", "peoplesoft.psjoa.jar=" + PSJOAJarName,
				this);

	}

	private void _doNewUIGUI(boolean inSilentMode) {

		basicNewUIPanel = new TIBCOPEOPLESOFTLibrariesNewUIPanel();

		basicNewUIPanel.setVisible(true);

		if (!inSilentMode) {

			// In plain GUI mode the progress panels are hidden so that only this panel is showing.
			if (TIBCOInstaller.installProgressPanel.isVisible())

				TIBCOInstaller.installProgressPanel.setVisible(false);

			if (TIBCOInstaller.progressPanel.isVisible())

				TIBCOInstaller.progressPanel.setVisible(false);

			if (TIBCOInstaller.progressNewUIPanel.isVisible())

				TIBCOInstaller.progressNewUIPanel.setVisible(false);

		}

		// The text field value becomes the jar path as entered; no emptiness or existence check is
		// made here, unlike console and silent modes.
		PSJOAJar = basicNewUIPanel.getPSJOALocation().getText();

	}

	private void _doConsole() {

		TIBCOConsoleUI console = new TIBCOConsoleUI();

		boolean done = false;

		console.printLine();

		console.printTitle("TIBCO Universal Installer");

		console.printLine();

		console.printLine(bundle
				.getString("TIBCOPEOPLESOFTLibrariesNewUIPanel.bannerLabel.text"));

		console.printLine();

		console.printLine(bundle
				.getString("TIBCOPEOPLESOFTLibrariesNewUIPanel.topLabel.text"));

		console.printLine();
		console.printLine();

		done = false;
		// Repeats until the entry is non-empty and names an existing file; each prompt offers the
		// previous entry as its default.
		while (!done) {
			PSJOAJar = console.promptString(
					bundle.getString("TIBCOPEOPLESOFTLibrariesNewUIPanel.labelPSJOALocation.text") + ":",
					PSJOAJar);


            if (PSJOAJar.equals("")) {

                console.printLine("Location of PeopleSoft psjoa.jar cannot be empty.");
                console.printLine();
            } else if (!TIBCOFileUtilities.fileExists(PSJOAJar)) {
                console.printLine("PeopleSoft psjoa.jar does not exist. Please provide a valid location.");
                console.printLine();
            } else {
                done = true;
            }

		}
		console.printLine();

		// "1" is the default choice; 1 maps to NEXT, 2 to BACK and 3 to CANCEL.
		String result = console.showNextBackCancel("1");

		if (result.equals("1")) {
            TIBCODialogUtils.buttonEvent = "NEXT";
        }
			
		if (result.equals("3")) {
            TIBCODialogUtils.buttonEvent = "CANCEL";
        }
			
		if (result.equals("2")) {
            TIBCODialogUtils.buttonEvent = "BACK";
        }
			

		console.closeConsole();

	}

	/**
	 * This method is invoked when we run in SILENT mode. Reads the psjoa.jar
	 * location from the silent file and exits if it is missing or invalid.
	 */
	
	private void _doSilent() {
		
		try {

			PSJOAJar = TIBCOInstaller.silentInstallation.props
					.getProperty("peoplesoft.psjoa.jar");

            if (PSJOAJar == null || PSJOAJar.equals("")) {
                throw new IllegalArgumentException(
                        "peoplesoft.psjoa.jar not specified in .silent file");
            } 
            else if (!TIBCOFileUtilities.fileExists(PSJOAJar)) {
                throw new IllegalArgumentException(PSJOAJar + " does not exist.");
            }

           		}

		catch (IllegalArgumentException e) {

			TIBCOLog.debug(e.getMessage(), this);
			TIBCOLog.printStackTrace(e);
			// A missing or nonexistent path stops the process with status 1, so run never goes on
			// to derive variables from it.
			System.exit(1);
		}



	}
}
