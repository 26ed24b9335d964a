/*
 * Shows the installer's welcome step and returns the user's choice as a button string. run resets
 * the shared TIBCODialogUtils.buttonEvent, records the dialog ID, then branches on
 * TIBCOInstaller.installerMode: 0 opens a panel, 1 prints a console welcome listing the products
 * and reads Next or Cancel, and 2 sets NEXT without showing anything. After the branch, run reads
 * buttonEvent back from the shared field and exits the installer with code 101 on CANCEL.
 */
package com.tibco.installer.wizard.action;

import com.tibco.dialoglibrary.TIBCOWelcomeNewUIPanel;
import com.tibco.dialoglibrary.TIBCOWelcomePanel;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOProductObject;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.console.TIBCOConsoleUI;

/*
 * TIBCOWelcomePanelWizardAction
 *
 * Action handler to display Wizard Welcome Panel.
 */

public class TIBCOWelcomePanelWizardAction extends TIBCOUniversalInstallerAction
{    
    /*
     * (non-Javadoc) 
     * @see com.tibco.installer.util.TIBCOUniversalInstallerAction#run(java.lang.String) 
     * Display dialog and return user choice. 
     * @return the user selected button. Possible return 
     * values include NEXT, and CANCEL.
     */
    public String run(
        String dialogID )
    {
        // Resetting to WAIT keeps a choice left by an earlier panel from being returned; if
        // installerMode matches no branch, or the console answer is neither "1" nor "3", run
        // returns "WAIT".
        TIBCODialogUtils.buttonEvent = "WAIT";
        
        TIBCODialogUtils.welcomePanelBeanID = dialogID;
        
        // Call the GUI interface of the installer
        if(TIBCOInstaller.installerMode == 0)
        {
            _doGUI();
        }
        // Call the console interface of the installer
        else if(TIBCOInstaller.installerMode == 1)
        {
            _doConsole();
        }
        else if(TIBCOInstaller.installerMode == 2)
        {
            // Silent mode: no dialog is shown
            TIBCODialogUtils.buttonEvent = "NEXT";
        }
        
        // Whatever the mode branch left in the shared field is checked here, so a CANCEL ends the
        // installer with code 101 before any value is returned.
        if(TIBCODialogUtils.buttonEvent.equals("CANCEL"))
        {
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
        if(TIBCOInstaller.newUI)
        {
            // A new panel is built on every call and kept in the shared TIBCODialogUtils field,
            // replacing any earlier one.
            TIBCODialogUtils.welcomeNewUIPanel = new TIBCOWelcomeNewUIPanel();
            
            String aboutText = "TIBCO Universal Installer v" + TIBCOInstaller.installerVersion + " Copyright (c)2023, Example Vendor Ltd. All rights reserved.";
            TIBCODialogUtils.welcomeNewUIPanel.getAboutTextPane().setText(aboutText);
            TIBCODialogUtils.welcomeNewUIPanel.setVisible(true);
        }else
        {
            TIBCODialogUtils.welcomePanel = new TIBCOWelcomePanel();
            
            TIBCODialogUtils.welcomePanel.setVisible(true);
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
        console.printTitle("TIBCO Universal Installer - Welcome");
        console.printLine();
        console.printLine();
        
        String welcomeText = "Welcome to the TIBCO Universal Installer\n\n" + "The installation wizard will install the following products on your system.\n"; 
        
        // Products whose type is contributor, contributor-servicepack or contributor-hotfix are
        // skipped; every other product adds one line to the welcome text.
        for(TIBCOProductObject prodObj : TIBCOInstaller.productObjects)
        {
            if(prodObj.getProductType().equals("contributor"))
            {
                continue;
            }else if(prodObj.getProductType().equals("contributor-servicepack"))
            {
                continue;
            }else if(prodObj.getProductType().equals("contributor-hotfix"))
            {
                continue;
            }else
            {
                String testInfo = "";
                String buildType = prodObj.getProductBuildType();
                // The null check comes before equals so that a product without a build type does
                // not throw. For example, product "X" with build type "test" and build number "12"
                // adds the line "X(Test Installer 12)", and a null build number gives "X(Test
                // Installer )".
                if (null != buildType && buildType.equals("test"))
                {
                    String buildNum = "";
                    if (null != prodObj.getProductBuildNumber())
                    {
                        buildNum = prodObj.getProductBuildNumber();
                    }
                    testInfo = "(Test Installer " + buildNum + ")";
                }
                
                welcomeText = welcomeText + "\n" + prodObj.getProductName() + testInfo;
            }
        }
        welcomeText = welcomeText + "\n\nExample Vendor Ltd.\nhttp://www.vendor.example";
        
        console.printLine(welcomeText);
        
        console.printLine();
        console.printLine();
        
        // The answer "1" maps to NEXT and "3" maps to CANCEL; any other answer leaves buttonEvent
        // at WAIT.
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
        
        // The console is closed only after the answer has been stored in buttonEvent.
        console.closeConsole();
    }
}
