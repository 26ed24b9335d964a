package com.tibco.installer.wizard.action;

import com.tibco.dialoglibrary.TIBCOUninstallWelcomeNewUIPanel;
import com.tibco.dialoglibrary.TIBCOUninstallWelcomePanel;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.console.TIBCOConsoleUI;

/** 
 * Creates and displays the uninstaller Welcome panel.
 */
public class TIBCOUninstallWelcomePanelWizardAction extends TIBCOUniversalInstallerAction 
{
	
	/**
	 * The run(String dialogID) method for the Welcome panel.
	 * Used by the controller to get user input.
     * If running GUI based the Welcome panel (Weclome to the Installer) panel is displayed
     * If running Console based the Welcome panel (Weclome to the Installer) panel is displayed
     * If running silent Next is returned
	 * @param dialogID id of the bean for this panel.
	 * @return String - return user clicked Next - or Cancel
	 */
	public String run(String dialogID)
	{

	    // Reset because buttonEvent is shared between panels. An unmatched console answer or an
	    // unknown installerMode leaves WAIT, and WAIT is returned.
	    TIBCODialogUtils.buttonEvent = "WAIT";

	    // Stored before the mode check, so it is recorded even in silent mode.
	    TIBCODialogUtils.uninstallWelcomePanelBeanID = dialogID;
	    
	    // Modes: 0 is GUI, 1 is console, 2 is silent.
	    if (TIBCOInstaller.installerMode == 0)
        {
            // do the GUI panel
	        _doGUI();
        } else if (TIBCOInstaller.installerMode == 1)
	    {
	        // do the console based gui
	        _doConsole();

	    } else if (TIBCOInstaller.installerMode == 2)
	    {
	        // Returns before the cancel check without setting buttonEvent, so the shared field
	        // still holds WAIT.
	        return "NEXT";
	    }
	    
	    // exit the installer if the user cancelled
	    if (TIBCODialogUtils.buttonEvent.equals("CANCEL"))
	    {
	        // need to exit the installer
	        TIBCOInstaller.installerExit(101,null);
	    }
		
		// In GUI mode this is whatever value the panel left in buttonEvent.
		return TIBCODialogUtils.buttonEvent;
	}

    /**
     * Run the dialog in GUI mode
     */
    private void _doGUI()
    {
        if (TIBCOInstaller.newUI)
        {
            TIBCODialogUtils.uninstallWelcomeNewUIPanel = new TIBCOUninstallWelcomeNewUIPanel();
            
            // add in the about text
            String aboutText = "TIBCO Universal Installer v" + TIBCOInstaller.installerVersion + " Copyright(c)2021, TIBCO Software Inc. All rights reserved.";
            
            TIBCODialogUtils.uninstallWelcomeNewUIPanel.getAboutTextPane().setText(aboutText);

            TIBCODialogUtils.uninstallWelcomeNewUIPanel.setVisible(true);
        } else
        {
            TIBCODialogUtils.uninstallWelcomePanel = new TIBCOUninstallWelcomePanel();
            TIBCODialogUtils.uninstallWelcomePanel.setVisible(true);
        }
    }

    /**
     * Run the dialog in console mode
     */
    private void _doConsole()
    {
        TIBCOConsoleUI console = new TIBCOConsoleUI();
        
        console.printLine();
        console.printTitle("TIBCO Universal UnInstaller - Welcome");
        console.printLine();
        console.printLine();
    
        String welcomeText = "Welcome to the TIBCO Universal UnInstaller\n\n" +
                             "The installation wizard will remove TIBCO products installed on this system.\n";
        
        welcomeText = welcomeText + "\n\nTIBCO Software Inc.\nhttp://www.tibco.com";
        console.printLine(welcomeText);
        console.printLine();
        console.printLine();
        
        // Answer 1 maps to NEXT and 3 maps to CANCEL. Any other answer keeps WAIT.
        String result = console.showNextCancel("1");
        
        if (result.equals("1"))
        {
            TIBCODialogUtils.buttonEvent = "NEXT";

        }
        
        if (result.equals("3"))
        {
            TIBCODialogUtils.buttonEvent = "CANCEL";

        }
        
        
        // close the console
        console.closeConsole();
    }
	
}
