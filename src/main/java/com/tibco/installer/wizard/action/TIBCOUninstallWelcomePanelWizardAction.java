package com.tibco.installer.wizard.action;

import com.tibco.dialoglibrary.TIBCOUninstallWelcomeNewUIPanel;
import com.tibco.dialoglibrary.TIBCOUninstallWelcomePanel;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.console.TIBCOConsoleUI;

/**
 * Action handler to display Wizard Uninstall Welcome Panel.
 *
 */

public class TIBCOUninstallWelcomePanelWizardAction extends TIBCOUniversalInstallerAction
{
    /*
     * (non-Javadoc)
     * 
     * @see com.tibco.installer.util.TIBCOUniversalInstallerAction#run(java.lang.String)
     * Display dialog and return user choice.
     * @return the user selected button. Possible return
     * values include NEXT, and CANCEL.
     */
    @Override
    public String run(
        String dialogID )
    {
        // Reset the shared button state before any dialog so a value left by an earlier panel is
        // not read back below.
        TIBCODialogUtils.buttonEvent = "WAIT";
        
        // Kept in shared static state so it is set before the panel is created.
        TIBCODialogUtils.uninstallWelcomePanelBeanID = dialogID;
        
        // Call the GUI interface of the installer
        if(TIBCOInstaller.installerMode == 0)
        {
            _doGUI();
        }
        // Call the console interface of the installer
        else if(TIBCOInstaller.installerMode == 1)
        {
            _doConsole();
        }else if(TIBCOInstaller.installerMode == 2)
        {
            // Silent mode: no dialog is shown
            return "NEXT";
        }
        
        
        // Silent mode has already returned NEXT without reaching this check. A mode other than 0,
        // 1 or 2 shows nothing and returns WAIT.
        if(TIBCODialogUtils.buttonEvent.equals("CANCEL"))
        {
            // Cancel ends the installer with exit code 101. If this call ever returns, CANCEL is
            // passed back to the caller.
            TIBCOInstaller.installerExit(101, null);
        }
        
        return TIBCODialogUtils.buttonEvent;
    }
    
    
    /*
     * _doGUI ()
     *
     * Handle the GUI installer mode
     */
    private void _doGUI()
    {
        // Only the new UI panel gets the about text. The older panel is shown as is.
        if(TIBCOInstaller.newUI)
        {
            TIBCODialogUtils.uninstallWelcomeNewUIPanel = new TIBCOUninstallWelcomeNewUIPanel();
            
            String aboutText = "TIBCO Universal Installer v" + TIBCOInstaller.installerVersion + " Copyright(c)2023, Example Vendor Ltd. All rights reserved.";
            // Text is set before the panel is made visible so it is present when first shown.
            TIBCODialogUtils.uninstallWelcomeNewUIPanel.getAboutTextPane().setText(aboutText);
            TIBCODialogUtils.uninstallWelcomeNewUIPanel.setVisible(true);
        }else
        {
            TIBCODialogUtils.uninstallWelcomePanel = new TIBCOUninstallWelcomePanel();
            
            TIBCODialogUtils.uninstallWelcomePanel.setVisible(true);
        }
    }
    
    
    /*
     * _doConsole ()
     *
     * Handle the console installer mode
     */
    private void _doConsole()
    {
        TIBCOConsoleUI console = new TIBCOConsoleUI();
        
        console.printLine();
        console.printTitle("TIBCO Universal UnInstaller - Welcome");
        console.printLine();
        console.printLine();
        
        String welcomeText = "Welcome to the TIBCO Universal UnInstaller\n\n" + "The installation wizard will remove TIBCO products installed on this system.\n"; 
        welcomeText = welcomeText + "\n\nExample Vendor Ltd.\nhttp://www.vendor.example";
        
        console.printLine(welcomeText);
        
        console.printLine();
        console.printLine();
        
        // Only results 1 and 3 change the button state. Any other result leaves WAIT, which run
        // then returns.
        String result = console.showNextCancel("1");
        if(result.equals("1"))
        {
            // Next Button selected.
            TIBCODialogUtils.buttonEvent = "NEXT";
        }
        if(result.equals("3"))
        {
            // Cancel Button selected.
            TIBCODialogUtils.buttonEvent = "CANCEL";
        }
        
        console.closeConsole();
    }
}
