package com.tibco.installer.wizard.action;

import com.tibco.dialoglibrary.TIBCOWelcomeNewUIPanel;
import com.tibco.dialoglibrary.TIBCOWelcomePanel;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOProductObject;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.console.TIBCOConsoleUI;

/** 
 * <code>com/tibco/installer/wizard/action/TIBCOWelcomePanelWizardAction</code> is the action
 * creates and displays the Welcome panel (Welcome to the installer) panel.
 */
public class TIBCOWelcomePanelWizardAction extends TIBCOUniversalInstallerAction 
{
	
	/**
	 * The run(String dialogID) method for the Welcome panel.
	 * Used by the controller to get user input.
     * If running GUI based the Welcome panel (Weclome to the Installer) panel is displayed
     * If running Console based the Welcome panel (Weclome to the Installer) panel is displayed
     * If running silent Next is selected
	 * @param dialogID id of the bean for this panel.
	 * @return String - return user clicked Next - or Cancel
	 */
	public String run(String dialogID)
	{

	    // Reset because buttonEvent is shared between panels. An unmatched console answer or an
	    // unknown installerMode leaves WAIT, and WAIT is returned.
	    TIBCODialogUtils.buttonEvent = "WAIT";
	    
	    // Stored before the mode check, so it is recorded even in silent mode.
	    TIBCODialogUtils.welcomePanelBeanID = dialogID;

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
	        // Written to the shared field rather than returned directly, so the value returned
	        // below and later readers of buttonEvent both see NEXT.
	        TIBCODialogUtils.buttonEvent = "NEXT";
	    }
	    
	    // exit the installer if the user cancelled
	    if (TIBCODialogUtils.buttonEvent.equals("CANCEL"))
	    {
	        // need to exit the installer
	        TIBCOInstaller.installerExit(101,null);
	    }
		
		return TIBCODialogUtils.buttonEvent;
	}

    /**
     * Run the dialog in GUI mode, using the new UI panel or the old one
     */
    private void _doGUI()
    {
        if (TIBCOInstaller.newUI)
        {
            TIBCODialogUtils.welcomeNewUIPanel = new TIBCOWelcomeNewUIPanel();
            
            // add in the about text
            String aboutText = "TIBCO Universal Installer v" + TIBCOInstaller.installerVersion + 
                                " Copyright (c)2021," +
                                " TIBCO Software Inc. All rights reserved.";
            
            TIBCODialogUtils.welcomeNewUIPanel.getAboutTextPane().setText(aboutText);

            TIBCODialogUtils.welcomeNewUIPanel.setVisible(true);
        } else
        {
            TIBCODialogUtils.welcomePanel = new TIBCOWelcomePanel();
            TIBCODialogUtils.welcomePanel.setVisible(true);
        }
    }

    /**
     * Run the dialog in console mode
     */
    private void _doConsole()
    {
        TIBCOConsoleUI console = new TIBCOConsoleUI();
        
        console.printLine();
        console.printTitle("TIBCO Universal Installer - Welcome");
        console.printLine();
        console.printLine();
    
        String welcomeText = "Welcome to the TIBCO Universal Installer\n\n" +
                             "The installation wizard will install the following products on your system.\n";
        // now add in the name of each product to be installed
        for(TIBCOProductObject prodObj: TIBCOInstaller.productObjects)
        {
            // only add the primary products in so it is easier to read
            if (prodObj.getProductType().equals("contributor") || 
                prodObj.getProductType().equals("contributor-servicepack") ||
                prodObj.getProductType().equals("contributor-hotfix"))
            {
                // Contributors and their service packs and hotfixes are left out of the list.
                // getProductType must not return null, or the equals call above throws.
                continue;
            }
                        
            String testInfo = "";
            String buildType = prodObj.getProductBuildType();
            
            // A null build type counts as a non-test build and gets no label.
            if (null != buildType && buildType.equals("test"))
            {
                String buildNum = "";
                if (null != prodObj.getProductBuildNumber())
                {
                    buildNum = prodObj.getProductBuildNumber();
                }
                
                // A null build number still adds the label, as "(Test Installer )".
                testInfo = "(Test Installer " + buildNum + ")";
            }
            // No space comes before the label: product Foo from test build 42 prints as "Foo(Test
            // Installer 42)".
            welcomeText = welcomeText + "\n" + prodObj.getProductName() + testInfo;
        }
        
        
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
