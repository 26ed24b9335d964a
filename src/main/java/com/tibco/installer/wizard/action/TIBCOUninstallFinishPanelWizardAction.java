/*
 * Builds and shows the summary at the end of an uninstall, then logs a result code. run first
 * marks the dialog state as waiting and records this panel's bean id. When TIBCO_INSTALL_ERRORS
 * resolves to true, the summary is the product service's error summary. Otherwise run builds an
 * HTML list of the enabled, non-contributor products plus the log location, styled for the new UI
 * in GUI mode or kept plain elsewhere. It then writes the installed products file, shows the
 * message as a GUI panel (mode 0) or console text (mode 1), logs RESULT=1 or RESULT=0 from
 * isInstallerFailed, and returns NEXT.
 */
package com.tibco.installer.wizard.action;

import com.installshield.product.service.product.ProductService;
import com.installshield.wizard.service.ServiceException;
import com.tibco.dialoglibrary.TIBCOPostUninstallSummaryNewUIPanel;
import com.tibco.dialoglibrary.TIBCOPostUninstallSummaryPanel;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOHtmlToTextConverter;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOProductObject;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.console.TIBCOConsoleUI;

import java.util.Properties;

public class TIBCOUninstallFinishPanelWizardAction extends TIBCOUniversalInstallerAction {

    public String run(String dialogID) {

        // These static dialog fields are set before any panel is shown, so the shared dialog state
        // refers to this summary panel.
        TIBCODialogUtils.buttonEvent = "WAIT";
        TIBCODialogUtils.postUninstallSummaryPanelBeanID = dialogID;
        String sumMessage = "";
        // If there are uninstall errors then show the error log summary
        // produced by SI.
        try {
            // The flag arrives as a resolved string; only a case-insensitive "true" selects the
            // product service summary, and any other value builds the product list below.
            String isErrors = TIBCOInstaller.installerWizardServices.resolveString("$J(TIBCO_INSTALL_ERRORS)");
            if (isErrors.equalsIgnoreCase("true")) {
                ProductService service = (ProductService) TIBCOInstaller.installerWizardServices.getService("productService");
                // The summary is requested for /product.xml in HTML form, and only its
                // "summary.msg" property is kept as the message.
                Properties summary = service.getProductSummary("/product.xml", 2, "html");
                sumMessage = summary.getProperty("summary.msg");
            } else {
                // The styled text is built only for the new UI in GUI mode; the console and the
                // old UI get the plain markup, which _doConsole turns into text anyway.
                if (TIBCOInstaller.newUI && TIBCOInstaller.installerMode == 0) {
                	// Only this styled branch changes its wording on a failed run, and the failed
                	// case also adds the log location before the product list as well as after it.
                	if (TIBCOInstaller.isInstallerFailed){
                		sumMessage = "<b> <font face=Arial color=#808080>&nbsp;&nbsp&nbsp;&nbsp Post-UnInstall Summary </font> </b><p><font face=Arial color=#808080>&nbsp;&nbsp&nbsp;&nbsp The following products have been uninstalled with <b>errors</b>: </font> <br>";
                    	sumMessage = sumMessage + "<p><font face=Arial color=#808080>&nbsp;&nbsp&nbsp;&nbsp<b>For more details, refer to the uninstallation log located at: </b> </font>";
                 		sumMessage = sumMessage + "<br><font face=Arial color=#808080>&nbsp;&nbsp&nbsp;&nbsp" + TIBCOInstaller.logFile + " </font><br>";
                 	} else {
                 		sumMessage = "<b> <font face=Arial color=#808080>&nbsp;&nbsp&nbsp;&nbsp Post-UnInstall Summary </font> </b><p><font face=Arial color=#808080>&nbsp;&nbsp&nbsp;&nbsp The following products have been uninstalled: </font> <br>";
                 	}
                    
                    // Only enabled products are listed, and contributor, contributor-servicepack
                    // and contributor-hotfix types are left out. The loop below uses the same
                    // filter, so keep the two in step.
                    for (TIBCOProductObject productObject : TIBCOInstaller.productObjects) {
                        // if the product is enabled, and the product is of valid
                        // types
                        if (productObject.getIsEnabled() && !productObject.getProductType().equals("contributor")
                                && !productObject.getProductType().equals("contributor-servicepack") && !productObject.getProductType().equals("contributor-hotfix")) {

                             sumMessage = sumMessage + "<br><b><font face=Arial color=#808080>&nbsp;&nbsp&nbsp;&nbsp;&nbsp&nbsp;&nbsp;&nbsp&nbsp;&nbsp;&nbsp " + productObject.getProductName();
                             sumMessage = sumMessage + "</font></b>";
                        }
                    }

                    sumMessage = sumMessage + "<p><b><font face=Arial color=#808080>&nbsp;&nbsp&nbsp;&nbsp For more details, refer to the uninstallation log located at: </font></b>";
                    sumMessage = sumMessage + "<br><font face=Arial color=#808080>&nbsp;&nbsp&nbsp;&nbsp;&nbsp&nbsp;&nbsp;&nbsp&nbsp;&nbsp;&nbsp " + TIBCOInstaller.logFile + " </font>";

                } else {
                    sumMessage = "<b><u>Post-UnInstall Summary</b></u><p>The following products have been uninstalled:<br>";

                    for (TIBCOProductObject productObject : TIBCOInstaller.productObjects) {
                        // if the product is enabled, and the product is of valid
                        // types
                        if (productObject.getIsEnabled() && !productObject.getProductType().equals("contributor")
                                && !productObject.getProductType().equals("contributor-servicepack") && !productObject.getProductType().equals("contributor-hotfix")) {

                            sumMessage = sumMessage + "<br><b>" + productObject.getProductName();
                            sumMessage = sumMessage + "</b>";
                        }
                    }

                    sumMessage = sumMessage + "<p><b>For more details, refer to the uninstallation log located at:</b>";
                    sumMessage = sumMessage + "<br>" + TIBCOInstaller.logFile;
                }

            }

            // Any ServiceException raised earlier in the try skips this write, and the summary
            // shown below is whatever was built before the exception, which is empty if it failed
            // on the first call.
            TIBCOInstaller.createInstalledProductsFile("afteruninstall");
        } catch (ServiceException e) {
            e.printStackTrace();
        }

        // we need to show the finish panel so the user knows how uninstall
        // went.
        if (TIBCOInstaller.installerMode == 0) {
            _doGUI(sumMessage);
        } else if (TIBCOInstaller.installerMode == 1) {
            _doConsole(sumMessage);
        }

        // The logged result follows isInstallerFailed, not the TIBCO_INSTALL_ERRORS variable that
        // chose the summary text.
        if (TIBCOInstaller.isInstallerFailed) {
            TIBCOLog.debug("::INFO::", "The uninstallation has completed with errors in either the uninstall or configuration tasks. Please check the log file for additional information.", TIBCOUninstallFinishPanelWizardAction.class);
            TIBCOLog.debug("RESULT=1");
        } else {
            TIBCOLog.debug("::INFO::", "The uninstallation has completed. Please check the log file for additional information.", TIBCOUninstallFinishPanelWizardAction.class);
            TIBCOLog.debug("RESULT=0");
        }

        // NEXT is returned whether or not the uninstall had errors.
        return "NEXT";

    }

    /**
     * Hides each of the four progress panels that is currently visible, so that only the summary
     * remains, then creates a fresh summary panel of the current UI style and puts the HTML
     * message in its text area.
     */
    private void _doGUI(String message) {

        if (TIBCOInstaller.installProgressPanel.isVisible()) {
            TIBCOInstaller.installProgressPanel.setVisible(false);
        }
        
        if (TIBCOInstaller.installProgressNewUIPanel.isVisible()) {
            TIBCOInstaller.installProgressNewUIPanel.setVisible(false);
        }
                
        if (TIBCOInstaller.progressPanel.isVisible()) {
            TIBCOInstaller.progressPanel.setVisible(false);
        }

        if (TIBCOInstaller.progressNewUIPanel.isVisible()) {
            TIBCOInstaller.progressNewUIPanel.setVisible(false);
        }

        if (TIBCOInstaller.newUI) {
        	TIBCODialogUtils.postUninstallSummaryNewUIPanel = new TIBCOPostUninstallSummaryNewUIPanel();
            TIBCODialogUtils.postUninstallSummaryNewUIPanel.getTextArea1().setText(message);
            TIBCODialogUtils.postUninstallSummaryNewUIPanel.setVisible(true);
        } else {
            TIBCODialogUtils.postUninstallSummaryPanel = new TIBCOPostUninstallSummaryPanel();
            TIBCODialogUtils.postUninstallSummaryPanel.getTextArea1().setText(message);
            TIBCODialogUtils.postUninstallSummaryPanel.setVisible(true);
        }

        TIBCOInstaller.installerWizard.getUI();

        if (TIBCOInstaller.installerMode == 0) {
        }

    }

    private void _doConsole(String message) {
    	
        // Prints the summary under a title as plain text, then waits for the user before
        // returning.
        TIBCOConsoleUI console = new TIBCOConsoleUI();
        console.printLine();
        console.printTitle("TIBCO Universal UnInstaller - Post UnInstall Summary");
        console.printLine();
        console.printLine();

        // convert the html summary to plain text for the console
        TIBCOHtmlToTextConverter parser = new TIBCOHtmlToTextConverter(message);
        message = parser.getText();
        message = message.trim();
        console.printLine(message);

        console.printLine();
        // This blocks until the user answers the prompt, so the uninstaller does not finish behind
        // the user's back.
        console.promptString("Press 'Enter' to exit the uninstaller.", " ");

    }

}
