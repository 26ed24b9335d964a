/*
 * Lets the user supply the directory holding the product install packages, choosing the GUI panel,
 * console prompts or the silent-file property by TIBCOInstaller.installerMode. The default comes
 * from the remoteInstallLoc property. Each path ends by storing the chosen directory in
 * TIBCOInstaller.launchDirectory and setting isRemoteInstall. Afterwards run checks the shared
 * TIBCODialogUtils.buttonEvent, exits on CANCEL and returns "NEXT".
 */
package com.tibco.installer.wizard.action;

import com.tibco.dialoglibrary.TIBCORemoteInstallPanel;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOFileUtilities;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOMessageDialog;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.TIBCOUtils;
import com.tibco.installer.util.console.TIBCOConsoleUI;

import java.io.File;

public class TIBCORemoteInstallLocationPanelWizardAction extends TIBCOUniversalInstallerAction {
    /**
     * Created only in GUI mode, so it is null in console and silent modes.
     */
    private TIBCORemoteInstallPanel remoteInstallPanel;
    /**
     * Holds the current directory value: first the property default, then whatever the chosen mode
     * accepts.
     */
    private String remoteLoc;

    /**
     * Constructor for TIBCORemoteInstallLocationPanelWizardAction object
     */
    public TIBCORemoteInstallLocationPanelWizardAction() {
    }

    /**
     * 		run method that represents an action offered by the
     * 		TIBCORemoteInstallLocationPanelWizardAction class
     */
    public String run(String dialogID) {
        // This value is the starting default for the GUI field and the console prompt; silent mode
        // replaces it with its own property.
        remoteLoc = props.getProperty("remoteInstallLoc");

        // Resetting the shared button state before any dialog means the CANCEL check below only
        // reacts to a value set during this run.
        TIBCODialogUtils.buttonEvent = "WAIT";

        // Mode 0 builds the panel here because _doGUI uses it, and it must exist before the
        // dispose further down.
        if (TIBCOInstaller.installerMode == 0){
            remoteInstallPanel = new TIBCORemoteInstallPanel();
            _doGUI();
        }
        else if (TIBCOInstaller.installerMode == 1){
            _doConsole();
        }
        else if (TIBCOInstaller.installerMode == 2){
            _doSilent();
        }

        TIBCOLog.debug("::INFO::", "remoteLoc = " + remoteLoc, TIBCORemoteInstallLocationPanelWizardAction.class);

        // The installer ends with code 101 when the dialog left the shared state at CANCEL.
        if (TIBCODialogUtils.buttonEvent.equals("CANCEL")){
            TIBCOInstaller.installerExit(101, null);
        }

        // Only GUI mode created a panel, so the other modes skip dispose.
        if (TIBCOInstaller.installerMode == 0){
          remoteInstallPanel.dispose();
        }

        return "NEXT";
    }

    private void _doGUI() {

        // Any progress panels still showing are hidden so the location panel is not shown
        // alongside them.
        if (TIBCOInstaller.installProgressPanel.isVisible())
            TIBCOInstaller.installProgressPanel.setVisible(false);

        if (TIBCOInstaller.progressPanel.isVisible())
            TIBCOInstaller.progressPanel.setVisible(false);

        String defaultDir = TIBCOUtils.normalizePath(remoteLoc);
        remoteInstallPanel.getRemoteLoc().setText(defaultDir);
        remoteInstallPanel.setVisible(true);
        // The field's text is read back after setVisible returns, so it, not the default, becomes
        // the launch directory.
        remoteLoc = remoteInstallPanel.getRemoteLoc().getText();
        TIBCOInstaller.launchDirectory = remoteLoc;
        TIBCOInstaller.isRemoteInstall = true;
    }

    private void _doConsole(){
        TIBCOConsoleUI console = new TIBCOConsoleUI();
        console.printLine();
        console.printTitle("TIBCO Universal Installer - Product Installation");
        console.printLine();
        console.printLine("Please provide the directory where the product install packages are located.");
        console.printLine();

        // Prompt until a non-empty existing directory is given
        boolean done = false;
        // Each failed pass shows a message and prompts again, offering the previous entry as the
        // default.
        while(!done){
            remoteLoc = console.promptString("Product Install Package Directory:", remoteLoc);
            remoteLoc = TIBCOUtils.normalizePath(remoteLoc);

            File dir = new File(remoteLoc);

            // An empty entry is rejected before any file-system check.
            if ((remoteLoc == null) || (remoteLoc.length() < 1)){
                String[] args = {"Product Package Directory"};
                TIBCOMessageDialog.show("TIBINS5188032", args);
                done = false;
            }
            else{
                if (dir.exists() && dir.isDirectory()){

                    // An existing directory with no contents is still rejected, so the prompt
                    // continues.
                    if (TIBCOFileUtilities.isDirectoryEmpty(dir)) {
                        String[] args = {dir.toString()};
                        TIBCOMessageDialog.show("TIBINS5188051", args);
                        done = false;
                    } else{
                        done = true;
                    }
                } else {
                    // Paths that do not exist, or that name a plain file, get a message naming the
                    // path.
                    String[] args = {dir.toString()};
                    TIBCOMessageDialog.show("TIBINS5188020", args);
                    done = false;
                }
            }
        }

        TIBCOInstaller.launchDirectory = remoteLoc;
        TIBCOInstaller.isRemoteInstall = true;
    }

    private void _doSilent(){

        // Silent mode ignores the remoteInstallLoc default and reads installPackageDirectory from
        // the silent-file properties.
        remoteLoc = TIBCOInstaller.silentInstallation.props.getProperty("installPackageDirectory");

        // A missing property is logged and the installer exits with code 0.
        if (remoteLoc == null){
            TIBCOLog.debug("::ERROR::",
                           "installPackageDirectory = null. Please specify a valid directory value for the \"installPackageDirectory\" property in the .silent file.",
                           TIBCORemoteInstallLocationPanelWizardAction.class);
            TIBCOInstaller.installerExit(0, null);
        }

        File dir = new File(remoteLoc);
        // The path must exist and be a directory, or the installer logs the problem and exits.
        if (!dir.exists() || !dir.isDirectory()){
            TIBCOLog.debug("::ERROR::",
                           remoteLoc + " is not a valid directory. Please specify a valid directory value for the \"installPackageDirectory\" property in the .silent file.",
                           TIBCORemoteInstallLocationPanelWizardAction.class);
            TIBCOInstaller.installerExit(0, null);
        }

        // A directory with no contents also ends the install with code 0.
        if (TIBCOFileUtilities.isDirectoryEmpty(dir)) {
             TIBCOLog.debug("::ERROR::",
                            "The location: " + remoteLoc + " does not contain any valid product packages.\n" +
                            "Please specify a directory value for the \"installPackageDirectory\" property in the .silent file where TIBCO product packages are located.",
                            TIBCORemoteInstallLocationPanelWizardAction.class);
            TIBCOInstaller.installerExit(0, null);
        }

        TIBCOInstaller.launchDirectory = remoteLoc;
        TIBCOInstaller.isRemoteInstall = true;
    }
}
