/*
 * Builds the end-of-install summary as HTML, shows it, then logs the outcome. run resets the
 * shared button event, stores the dialog ID and reads installer.verification to choose between a
 * verification report and a product summary. It then sends the message from _createMessage to the
 * GUI panel or the console. In the GUI, a finish-task checkbox appears only for a normal summary
 * when some selected feature has an active "finish" action, and its state sets
 * TIBCO_LAUNCH_FINISH_TASK; the console path always sets that variable to "false". Any other
 * installer mode builds no message but still runs the VPD and RESULT steps.
 */
package com.tibco.installer.wizard.action;

import com.tibco.dialoglibrary.TIBCOPostInstallSummaryPanel;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOHtmlToTextConverter;
import com.tibco.installer.util.TIBCOInstallFeatureObject;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOPostInstallActionObject;
import com.tibco.installer.util.TIBCOProductObject;
import com.tibco.installer.util.TIBCOStringUtilities;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.console.TIBCOConsoleUI;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

/**
 * Shows the post-install summary panel at the end of the installation.
 * 
 */

public class TIBCOFinishPanelWizardAction extends TIBCOUniversalInstallerAction {

	/**
	 * Set to true only when a verification report is shown, and never reset to false afterwards,
	 * so later calls on the same object also hide the checkbox.
	 */
	private boolean disableCheckbox = false;
	/**
	 * Recomputed on every run; _doGUI reads it to relabel the banner.
	 */
	private boolean isEnvReport = false;
    /**
     * Constructor
     */

    public TIBCOFinishPanelWizardAction() {
        super();
    }
    
    /**
     * Sets up and shows the post-install summary.
     * 
     * @param dialogID The dialog ID of the panel as set in the installer XML
     * @return the String dialog ID of the next panel
     */
     
    public String run(String dialogID) {
		
		String sumMessage;
		// Reset the button event until the panel reports one
		TIBCODialogUtils.buttonEvent = "WAIT";

		TIBCODialogUtils.postInstallSummaryPanelBeanID = dialogID;
		
		// Determine if we should show verification summary report
		isEnvReport = TIBCOStringUtilities.resolveString("${installer.verification}").equalsIgnoreCase("true");

		// GUI Mode 
		if ( TIBCOInstaller.installerMode == 0 ) {
			// A verification report hides the finish-task checkbox, so no finish task can be
			// requested from this panel.
			if(isEnvReport) {
				sumMessage = _createMessage( false, true, "gui");
				disableCheckbox = true;
			}
			else {
				sumMessage = _createMessage( false, false, "gui");
			}
			_doGUI(sumMessage);
		}
		// Console Mode
		else if ( TIBCOInstaller.installerMode == 1 )
		{
			if(isEnvReport) {
				sumMessage = _createMessage( false, true, "console");
				disableCheckbox = true;
			}
			else {
				sumMessage = _createMessage(false, false, "console");
			}
			_doConsole(sumMessage);
		}

		// Runs after either UI path has returned, and also in modes that show nothing.
		if (TIBCOInstaller.touch5XVPD) {
			TIBCOInstaller.touch5XVPDFile();
		}

		// The RESULT=1 or RESULT=0 log line mirrors isInstallerFailed and is written whatever
		// button the user pressed.
		if ( TIBCOInstaller.isInstallerFailed ) {
			TIBCOLog.debug("::INFO::", "The installation has completed with errors in either the install or configuration tasks. Please check the log file for additional information.", TIBCOUninstallFinishPanelWizardAction.class);
                TIBCOLog.debug("RESULT=1");
		} 
		else {
			TIBCOLog.debug("::INFO::", "The installation has completed. Please check the log file for additional information.", TIBCOUninstallFinishPanelWizardAction.class);
                TIBCOLog.debug("RESULT=0");
		}		
		
        // Always "NEXT", so the button event recorded by the panel or console never changes the
        // next dialog here.
        return "NEXT";
    }
    
    /**
     * Method to determine if this installation has an active finish task on a selected feature.
     * 
     */
     
     private boolean _checkForFinishTask() {
        // Returns true at the first match: a selected feature of any product that has an active
        // action whose sequence is "finish". Actions on unselected features are ignored, and no
        // products gives false.
        for(TIBCOProductObject prodObject : TIBCOInstaller.productObjects) {
            Set<TIBCOInstallFeatureObject> featureSet = prodObject.getInstallationFeatures();
            Iterator<TIBCOInstallFeatureObject> featureIterator = featureSet.iterator();
            while (featureIterator.hasNext()) {
                TIBCOInstallFeatureObject featureObj = featureIterator.next();
		        if (featureObj.getIsSelected()) {
                    if (featureObj.getPostInstallActions().size() > 0) {
                        Iterator postIteraton = featureObj.getPostInstallActions().iterator();
                        while (postIteraton.hasNext()) {
                            TIBCOPostInstallActionObject actionObject = 
                                (TIBCOPostInstallActionObject) postIteraton.next();
                            if ((actionObject.getSequence().equals("finish")) && (actionObject.getIsActive())) {
                                return true;
                            }
                        }
			
                    }
                }
            }
	       }
	    return false;
     }
     
    /**
     * Method to show the Post Install message summary report in GUI mode.
     * 
     */
     
    private void _doGUI(String message) {

       // Either progress panel may never have been created in this run, hence the null checks
       // before hiding.
       if ( TIBCOInstaller.installProgressPanel != null ) {
            if ( TIBCOInstaller.installProgressPanel.isVisible() ) {
                TIBCOInstaller.installProgressPanel.setVisible(false);
            }
        }
        if ( TIBCOInstaller.progressPanel != null ) {
            if ( TIBCOInstaller.progressPanel.isVisible() ) {
                TIBCOInstaller.progressPanel.setVisible(false);
            }
        }

        // Show the post-install summary panel
		TIBCODialogUtils.postInstallSummaryPanel = new TIBCOPostInstallSummaryPanel();
		if(isEnvReport) {
			TIBCODialogUtils.postInstallSummaryPanel.getPostInstallSummaryPanelBannerLabel().setText("Verification Summary");
		}
		
		TIBCODialogUtils.postInstallSummaryPanel.getMainTextArea().setText(message);        
        
        // The box shows only when it is not disabled and a finish task exists; in every other case
        // it is hidden.
        if(!disableCheckbox) {
	        if(_checkForFinishTask()) {
	        	TIBCODialogUtils.postInstallSummaryPanel.getConfigCheckBox().setVisible(true);
	        }
	        else {
	        	TIBCODialogUtils.postInstallSummaryPanel.getConfigCheckBox().setVisible(false);	
	     	}
	    }
	    else {
			TIBCODialogUtils.postInstallSummaryPanel.getConfigCheckBox().setVisible(false);	
	    }
		TIBCODialogUtils.postInstallSummaryPanel.setVisible(true);
		
		// A ticked but hidden box still gives "false", because both selection and visibility are
		// required.
		if (TIBCODialogUtils.postInstallSummaryPanel.getConfigCheckBox().isSelected() &&
			TIBCODialogUtils.postInstallSummaryPanel.getConfigCheckBox().isVisible()) {
				TIBCOInstaller.setVariable("TIBCO_LAUNCH_FINISH_TASK", "true");
		}
		else {
			TIBCOInstaller.setVariable("TIBCO_LAUNCH_FINISH_TASK", "false");
		}
	
    	if (TIBCOInstaller.installerMode == 0) {
		}
		   
    }

    /**
     * Method to show the Post Install message summary report in Console mode.
     * 
     */

    private void _doConsole(String message) {

        TIBCOConsoleUI console = new TIBCOConsoleUI();
        console.printLine();
        console.printTitle("TIBCO Universal Installer - Post Install Summary");
        console.printLine();
        console.printLine();
        
        // Parse the console summary HTML text
        TIBCOHtmlToTextConverter parser = new TIBCOHtmlToTextConverter(message);
        // The HTML is turned into text and trimmed so the console gets no markup or surrounding
        // blank space.
        String summaryText = parser.getText();
        summaryText = summaryText.trim();
        
        console.printLine(summaryText);
        
        console.printLine();
		
		// Wait for the user before exiting
		console.promptString("Press 'Enter' to exit the installer.", " ");

        // The console offers no way to launch the finish task.
        TIBCOInstaller.setVariable("TIBCO_LAUNCH_FINISH_TASK", "false");
    }

    /**
     * Method to generate the post summary report message.
     * 
     */

    private String _createMessage(boolean isError, boolean isReport, String installmode) {

        // Stays empty when isError is true but isReport is false, since only the report branch
        // appends text. On an exception the text built so far is returned.
        String sumMessage = "";
        
        try {
	        if ( isError || isReport ) {
	        	if (isReport) {
	        		// The report location is the parent directory of the log file; the file name
	        		// is fixed as product-summary.txt.
	        		sumMessage = "<b><u>Product Verification</b></u><p>The product verification report can be found in the following location:<br>";
	        		sumMessage += "<br>Path: " + new File(TIBCOInstaller.logFile).getParent();        	
		        	sumMessage += "<br><br>Filename: product-summary.txt";
	        	}
	}
	else {
		sumMessage = "<b><u>Post-Install Summary</b></u><p>The following products and features have been installed:<br>";
		for (Iterator it1 = TIBCOInstaller.productObjects.iterator(); it1.hasNext();) {
			TIBCOProductObject prodObj = (TIBCOProductObject) it1.next();
			
			// Skip contributor products
			if ( ( prodObj.getProductType().equals("contributor") ) ||
				( prodObj.getProductType().equals("contributor-servicepack") ) ||
				( prodObj.getProductType().equals("contributor-hotfix") ) ) {
				// Products of the three contributor types never appear in the summary, even with
				// selected features.
				continue;
			}
			
			// Prints the product heading at most once, and only when a feature qualifies. A
			// product with three features of which one is selected and visible gets one heading
			// and one feature line; one with none gets nothing.
			boolean nameShown = false;		
			
		    Set<TIBCOInstallFeatureObject> featureSet = prodObj.getInstallationFeatures();
		            
		    Iterator<TIBCOInstallFeatureObject> featureIterator = featureSet.iterator();
		    while (featureIterator.hasNext()) {
		    	TIBCOInstallFeatureObject featureObj = featureIterator.next();
		        // Hidden features are left out even when selected.
		        if (featureObj.getIsSelected()&& featureObj.getIsVisible()) {
		        	if ( ! nameShown ) {
					sumMessage += "<br><b>" + prodObj.getProductName();			
						sumMessage += "</b>";
		        		
					// Console output gets an underline and a plain-space indent because the HTML
					// is turned into text there. GUI output uses &nbsp; so the indent survives
					// HTML whitespace collapsing.
					if (installmode.equals("console")) {
						sumMessage += "<br>----------------------------------------------------------";
					}
					nameShown = true;
				}
				
				// "gui" indents with &nbsp; entities; any other mode value takes the plain-space
				// branch.
				if (installmode.equals("gui")){
		                sumMessage += "<br>&nbsp;&nbsp;&nbsp;" + featureObj.getName();
		            }
		        else {
		        		sumMessage += "<br>   " + featureObj.getName();		        		
				}		            
		        }
		    }			
		}
    	    
        	// The environment section follows the product list and uses the name and location held
        	// by the installer.
        	sumMessage += "<br><p><b>Installation Environment Details:</b>";
        	sumMessage += "<p>Environment Name:";
        	sumMessage += "<br>" + TIBCOInstaller.tibcoHomeName;
        	sumMessage += "<p>Environment Location:";
        	sumMessage += "<br>" + TIBCOInstaller.tibcoHome;
        	
		// The configuration directory line appears only when both the directory exists and its use
		// is enabled.
		if (TIBCOInstaller.hasTibcoHomeConfigDir && TIBCOInstaller.isEnableTibcoHomeConfigDirectory) {
	        	sumMessage += "<p>Configuration Directory Location:";
	        	sumMessage += "<br>" + TIBCOInstaller.tibcoHomeCfgmgmtDir;
	        }

        	sumMessage += "<p><b>For more details, refer to the installation log file located at:</b>";
		
		// The log location printed is the directory of the log file, not the file itself.
		sumMessage += "<br>" + new File(TIBCOInstaller.logFile).getParent();
	}
	return sumMessage;
	
	}catch(Exception se) {
            // Errors are logged rather than thrown, so the panel still opens with whatever partial
            // message was built.
            TIBCOLog.debug("::ERROR::", "Exception encountered while generating summary message: " + se.getMessage(), TIBCOFinishPanelWizardAction.class);
            TIBCOLog.printStackTrace(se);
        }
        return sumMessage;
    }
}
