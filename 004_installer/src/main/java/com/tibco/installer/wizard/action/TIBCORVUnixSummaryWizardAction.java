package com.tibco.installer.wizard.action;

import com.tibco.dialoglibrary.TIBCOGenericNoticePanelWithNoCancelButton;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCODynamicSuiteProductObject;
import com.tibco.installer.util.TIBCOHtmlToTextConverter;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOMessage;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.console.TIBCOConsoleUI;

/**
 * Shows the post-install summary naming the RV bin and lib directories. It returns at once on
 * non-Unix platforms.
 */
public class TIBCORVUnixSummaryWizardAction extends TIBCOUniversalInstallerAction {

    TIBCOGenericNoticePanelWithNoCancelButton noticePanel;

    public TIBCORVUnixSummaryWizardAction(){
    }

    /**
     * 		run method that represents an action offered by the
     * 		TIBCORVUnixSummaryWizardAction class
     */
    public void run(TIBCODynamicSuiteProductObject dspo) {
        if (!TIBCOInstaller.isUnixPlatform){
            return;
        }

        // "WAIT" means no choice has been made yet. Only a later "CANCEL" makes run end the
        // installer with exit code 101.
        TIBCODialogUtils.buttonEvent = "WAIT";

        if (TIBCOInstaller.installerMode == 0){
            noticePanel = new TIBCOGenericNoticePanelWithNoCancelButton();
            _doGUI();
        }
        else if (TIBCOInstaller.installerMode == 1){
            _doConsole();
        }
        else if (TIBCOInstaller.installerMode == 2){
            _doSilent();
        }

        // The notice panel is created only in GUI mode (0), so disposal is guarded by the same
        // mode check.
        if (TIBCOInstaller.installerMode == 0){
          noticePanel.dispose();
        }

        if (TIBCODialogUtils.buttonEvent.equals("CANCEL")){
            TIBCOInstaller.installerExit(101, null);
        }
    }

    /**
     * Builds HTML from three messages, each followed by two line breaks. The first two messages
     * take TIBCO_RV_HOME with "/bin" or "/lib" appended, so "/opt/rv" gives "/opt/rv/bin" and
     * "/opt/rv/lib".
     */
    private String getMessage(){
        String rvhome = TIBCOInstaller.getVariable("TIBCO_RV_HOME");

        String[] rvmessage1 = {rvhome + "/bin"};
        String[] rvmessage2 = {rvhome + "/lib"};

        String message1 = TIBCOMessage.getMsg("TIBCORVUnixSummary.message1", rvmessage1);
        String message2 = TIBCOMessage.getMsg("TIBCORVUnixSummary.message2", rvmessage2);
        String message3 = TIBCOMessage.getMsg("TIBCORVUnixSummary.message3");

        String htmlMessage = "<br><font color=\"black\"><b>";
        htmlMessage = htmlMessage + message1;
        htmlMessage = htmlMessage + "<br><br>";
        htmlMessage = htmlMessage + message2;
        htmlMessage = htmlMessage + "<br><br>";
        htmlMessage = htmlMessage + message3;
        htmlMessage = htmlMessage + "<br><br>";

        return htmlMessage;
    }

    private void _doGUI() {

        if (TIBCOInstaller.installProgressPanel.isVisible())
            TIBCOInstaller.installProgressPanel.setVisible(false);

        if (TIBCOInstaller.progressPanel.isVisible())
            TIBCOInstaller.progressPanel.setVisible(false);

        String htmlMessage = getMessage();
        // The content type is set before the text so the markup is rendered, not shown literally.
        noticePanel.getMainTextArea().setContentType("text/html");
        noticePanel.getMainTextArea().setText(htmlMessage);
        noticePanel.setVisible(true);
    }

    private void _doConsole() {

        TIBCOConsoleUI console = new TIBCOConsoleUI();
        console.printLine();
        console.printTitle("TIBCO Universal Installer");
        console.printLine();
        console.printLine();

        String htmlMessage = getMessage();
        TIBCOHtmlToTextConverter parser = new TIBCOHtmlToTextConverter(htmlMessage);
        String summaryText = parser.getText();
        // Trim drops leading and trailing whitespace from the converted text before printing.
        summaryText = summaryText.trim();
        console.printLine(summaryText);
        console.printLine();

        // Replies "1" and "3" both set "NEXT". Any other reply leaves buttonEvent at "WAIT", so
        // run does not exit.
        String result = console.showNextCancel("1");
        if (result.equals("1")) {
            TIBCODialogUtils.buttonEvent = "NEXT";
        }

        if (result.equals("3")) {
            TIBCODialogUtils.buttonEvent = "NEXT";
        }

        console.closeConsole();

    }

    private void _doSilent(){
        // Silent mode only logs the summary as plain text
        String htmlMessage = getMessage();
        TIBCOHtmlToTextConverter parser = new TIBCOHtmlToTextConverter(htmlMessage);
        String summaryText = parser.getText();
        summaryText = summaryText.trim();
        TIBCOLog.debug("::INFO::", summaryText, TIBCORVUnixSummaryWizardAction.class);

    }
}
