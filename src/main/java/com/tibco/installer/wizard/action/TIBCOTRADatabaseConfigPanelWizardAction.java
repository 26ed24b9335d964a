/*
 * Records whether a vendor-supplied database driver is used, which driver type was chosen, the
 * driver path and, for OracleThick only, the OCI path, all as installer variables. run picks the
 * input source from the static installer mode: 0 shows a panel and reads its controls, 1 asks on
 * the console, 2 reads silent-install properties, and any other value sets nothing. The choices
 * are kept in fields so that run can log them after the mode method returns.
 * TIBCODialogUtils.buttonEvent is shared state: run sets it to WAIT first and exits the installer
 * with code 101 if it ends as CANCEL.
 */
package com.tibco.installer.wizard.action;

import com.tibco.dialoglibrary.TIBCOTRADatabaseConfigPanel;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCODynamicSuiteProductObject;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOMessageDialog;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.console.TIBCOConsoleSelection;
import com.tibco.installer.util.console.TIBCOConsoleUI;

public class TIBCOTRADatabaseConfigPanelWizardAction extends
		TIBCOUniversalInstallerAction
{
	/**
	 * Only run creates this, and only in mode 0, right before _doGUI; in the other modes it stays
	 * null.
	 */
	TIBCOTRADatabaseConfigPanel databaseConfigPanel;

	private boolean isUseVendorDriver;
	private String database_type;
	private String driver_directory;
	private String oci_directory;

    public TIBCOTRADatabaseConfigPanelWizardAction()
    {
    }

    /**
     * Method to perform action
     *
     * @param dspo a <code>TIBCODynamicSuiteProductObject</code>
     * @see TIBCODynamicSuiteProductObject
     */
    public void run(TIBCODynamicSuiteProductObject dspo)
    {
        // Reset before any mode runs, so a CANCEL left over from an earlier step cannot end the
        // installer at the check below.
        TIBCODialogUtils.buttonEvent = "WAIT";
        if (TIBCOInstaller.installerMode == 0)
        {
            databaseConfigPanel = new TIBCOTRADatabaseConfigPanel();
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

        // In console mode, answering No leaves the type and directory fields unset, so these lines
        // log null for them.
        TIBCOLog.debug("::INFO::", "\tuse vendor driver = " + isUseVendorDriver,
                       TIBCOTRADatabaseConfigPanelWizardAction.class);
        TIBCOLog.debug("::INFO::", "\tdriver_directory = " + driver_directory,
                       TIBCOTRADatabaseConfigPanelWizardAction.class);
        TIBCOLog.debug("::INFO::", "\tdatabase_type = " + database_type,
                       TIBCOTRADatabaseConfigPanelWizardAction.class);
        TIBCOLog.debug("::INFO::", "\toci_directory = " + oci_directory,
                       TIBCOTRADatabaseConfigPanelWizardAction.class);

        // Uses the same condition as the creation above, because in modes 1 and 2 the panel field
        // is null.
        if (TIBCOInstaller.installerMode == 0)
        {
            // Dispose the dialog when finished
            databaseConfigPanel.dispose();
        }

        // Only an exact CANCEL exits, with code 101; WAIT, NEXT or any other value lets the action
        // return normally.
        if (TIBCODialogUtils.buttonEvent.equals("CANCEL"))
        {
            TIBCOInstaller.installerExit(101, null);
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

        // Show the DatabaseConfigPanel
        databaseConfigPanel.setVisible(true);

        // Capture user input
        isUseVendorDriver = databaseConfigPanel.getCheckBoxUseVendorDriver().
                            isSelected();
        // The flag is stored as the text true or false, not as a boolean.
        if (isUseVendorDriver)
        {
            TIBCOInstaller.setVariable("TIBCO_USE_VENDOR_NATIVE_DRIVER", "true");
        }
        else
        {
        	TIBCOInstaller.setVariable("TIBCO_USE_VENDOR_NATIVE_DRIVER", "false");
        }

        // The driver type and path are stored whether or not the vendor driver box is checked.
        driver_directory = databaseConfigPanel.getDriverDirectory().getText();

        database_type = (String)databaseConfigPanel.getComboBoxDriverType().
                        getSelectedItem();
        TIBCOInstaller.setVariable("TIBCO_DRIVER_TYPE", database_type);

        TIBCOInstaller.setVariable("TIBCO_DRIVER_PATH", driver_directory);

        // For any type other than OracleThick, this method leaves the three OCI variables
        // untouched.
        if (database_type.equals("OracleThick")) {

            oci_directory = databaseConfigPanel.getOciDirectory().getText();

            TIBCOInstaller.setVariable("TIBCO_OCI_PATH", oci_directory);
            // The OCI directory is stored three ways: as the path, and as an option name plus
            // argument pair, -ociPath followed by the same directory.
            TIBCOInstaller.setVariable("TIBCO_OCI_PATH_OPTION", "-ociPath");
            TIBCOInstaller.setVariable("TIBCO_OCI_PATH_ARG", oci_directory);
        }

    }

    /**
     * Method to execute Console mode
     */
    private void _doConsole()
    {
        // Allocate a new ConsoleUI
        TIBCOConsoleUI console = new TIBCOConsoleUI();

        String result  = null;
        boolean done = false;

        // Show Heading
        console.printLine();
        console.printTitle("TIBCO Universal Installer - TRA Database Config");
        console.printLine();

		// The default answer is No.
		result = console.askYesNo("Do you want to use a vendor supplied database driver?", "No");

        // Answering No stores false and returns at once, skipping the type, path and Next/Cancel
        // prompts, so buttonEvent stays WAIT and run does not exit.
        if (result.equals("No")) {
        	TIBCOInstaller.setVariable("TIBCO_USE_VENDOR_NATIVE_DRIVER", "false");
			return;
		} else {
            TIBCOInstaller.setVariable("TIBCO_USE_VENDOR_NATIVE_DRIVER", "true");
        }

        console.printLine();

        TIBCOConsoleSelection consoleSelection = new TIBCOConsoleSelection(
            console);

        consoleSelection.addOption("SQLServer");
        consoleSelection.addOption("DB2");
        consoleSelection.addOption("OracleThin");
        consoleSelection.addOption("OracleThick");
		consoleSelection.setDescription("Please select the database driver type from the list below.");
		consoleSelection.setMultiSelection(false);
		// With the index mapping below, the default choice of 1 means SQLServer.
		consoleSelection.setDefaultSelection(1);
		consoleSelection.setSelectionRequired(true);

		consoleSelection.showSingleChoiceList();

        // Indices 1 to 3 map to SQLServer, DB2 and OracleThin; every other index, such as 4 or 0,
        // falls through to OracleThick.
        int sel = consoleSelection.getSelectedIndex();

		if (sel == 1) {
		   database_type = "SQLServer";
		}
		else if (sel == 2)
		{
		   database_type = "DB2";
		}
		else if (sel == 3)
		{
		   database_type = "OracleThin";
		} else { // default is OracleThick
		   database_type = "OracleThick";
		}
		
		// Re-prompts while the answer is empty.
		while (!done) {
			done = true;
			console.printLine();
			driver_directory = console.promptString("Specify Driver Directory or File:");
			// A null or empty answer shows message TIBINS5188032, naming the field, and asks
			// again; a single space has length 1 and is accepted.
			if ((null == driver_directory) || (driver_directory.length() < 1)) {
				String[] args = {"Driver Directory or File"};
				TIBCOMessageDialog.show("TIBINS5188032", args);
				done = false;
			}
		}
		
		done = false;
		// For a type other than OracleThick the first pass sets done and ends the loop without
		// prompting.
		while (!done) {
        	if (database_type.equals("OracleThick")) {
        		done = true;
				console.printLine();
				oci_directory = console.promptString("Specify OCI directory (Oracle Call Interface):");
				if ((null == oci_directory) || (oci_directory.length() < 1)) {
					String[] args = {"OCI Directory"};
					TIBCOMessageDialog.show("TIBINS5188032", args);
					done = false;
				}
        	} else {
        		done = true;
        	}
		}

        // The variables are written before the Next/Cancel prompt, so they are already set even if
        // the user then cancels.
        TIBCOInstaller.setVariable("TIBCO_DRIVER_TYPE", database_type);
        TIBCOInstaller.setVariable("TIBCO_DRIVER_PATH", driver_directory);
        if (database_type.equals("OracleThick")) {
            TIBCOInstaller.setVariable("TIBCO_OCI_PATH", oci_directory);
			TIBCOInstaller.setVariable("TIBCO_OCI_PATH_OPTION", "-ociPath");
			TIBCOInstaller.setVariable("TIBCO_OCI_PATH_ARG", oci_directory);
		}


        // Prompt for Next or Cancel
        console.printLine();
        // Passes 1 as the default; 1 sets NEXT and 3 sets CANCEL, and any other answer leaves
        // buttonEvent at WAIT.
        result = console.showNextCancel("1");

        // Set buttonEvent to NEXT since this is always forward movement
        // unless cancelling out
        if (result.equals("1"))
        {
            TIBCODialogUtils.buttonEvent = "NEXT";
        }

        if (result.equals("3"))
        {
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
        // Case is ignored, so "TRUE" also counts; any other value, or none, means no vendor driver.
        isUseVendorDriver = "true".equalsIgnoreCase(TIBCOInstaller.silentInstallation.props.getProperty("useVendorDriver"));
        if (isUseVendorDriver)
        {
            // get the database type
            database_type = TIBCOInstaller.silentInstallation.props.getProperty("databaseType");
            // Silent mode never changes buttonEvent, so it stays WAIT and run does not exit.
            TIBCOInstaller.setVariable("TIBCO_USE_VENDOR_NATIVE_DRIVER", "true");

            // get the database drivers directory
            driver_directory = TIBCOInstaller.silentInstallation.props.getProperty("databaseDriver");
            // If the databaseType or databaseDriver property is absent, getProperty returns null
            // and that null is passed on here.
            TIBCOInstaller.setVariable("TIBCO_DRIVER_TYPE", database_type);

            TIBCOInstaller.setVariable("TIBCO_DRIVER_PATH", driver_directory);

            // The constant comes first so a missing databaseType property skips the OCI branch
            // instead of failing on null.
            if ("OracleThick".equals(database_type)) {
                // get the OCI directory path if thick driver specified
                oci_directory = TIBCOInstaller.silentInstallation.props.getProperty("ociDirectory");

                TIBCOInstaller.setVariable("TIBCO_OCI_PATH", oci_directory);
                TIBCOInstaller.setVariable("TIBCO_OCI_PATH_OPTION", "-ociPath");
                TIBCOInstaller.setVariable("TIBCO_OCI_PATH_ARG", oci_directory);
            }
            
        }
        
        else
        {
        	TIBCOInstaller.setVariable("TIBCO_USE_VENDOR_NATIVE_DRIVER", "false");
        }
    }


}
