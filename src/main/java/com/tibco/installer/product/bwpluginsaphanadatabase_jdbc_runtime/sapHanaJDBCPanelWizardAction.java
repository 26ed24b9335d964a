/*
 * Collects the file path of the SAP HANA Database ngdbc jar through the front end that
 * TIBCOInstaller.installerMode selects, then publishes it as installer variables split into
 * directory and file name. GUI modes show a dialog whose button handlers leave the user's choice
 * in the shared TIBCODialogUtils.buttonEvent. Console mode prompts until an existing file is
 * named. Silent mode reads the path from the silent file and ends the process if the path is
 * missing or the file does not exist. Every mode that returns then passes through the same tail of
 * run, which acts on buttonEvent, disposes any GUI dialog and writes the variables.
 */
package com.tibco.installer.product.bwpluginsaphanadatabase_jdbc_runtime;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOFileUtilities;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.console.TIBCOConsoleUI;

import java.io.File;
import java.util.ResourceBundle;

/**
 * Installer action that asks for the location of the SAP HANA Database ngdbc jar
 * and stores it in installer variables.
 */
public class sapHanaJDBCPanelWizardAction extends TIBCOUniversalInstallerAction {

        private sapHanaJDBCPanel basicPanel;
        private sapHanaJDBCNewUIPanel basicNewUIPanel;
        private String myValue;
        private ResourceBundle bundle;
        
        /**
         * The jar path from the user or the silent file; it stays null until a mode step sets it,
         * and run derives every ngdbc variable from it.
         */
        private String jcoLoc;
        private String jcoJar;
        private String jcoLib;
        public static char fsp = File.separatorChar;
        
        public void run() {
               
                // Resetting to WAIT means a value left by an earlier panel cannot trigger the BACK
                // or CANCEL branches below; the silent steps never change it, so silent runs skip
                // both branches.
                TIBCODialogUtils.buttonEvent = "WAIT"; // default value of the Run method
                if (TIBCOInstaller.installerMode == 0) {
                        if (TIBCOInstaller.newUI) {
                                _doNewUIGUI(false); //false represents we are not in silent mode.
                        } else {
                                _doGUI();
                        }
                } else if (TIBCOInstaller.installerMode == 1) {
                        _doConsole();
                } else if (TIBCOInstaller.installerMode == 2) {
                        String custompanelsInGUI = TIBCOInstaller.silentInstallation.props.getProperty("showCustomPanelsInGUIMode");
                        if (null != custompanelsInGUI){
                                TIBCOLog.debug("::DEBUG::","showCustomPanelsInGUIMode property is set in silent file", sapHanaJDBCPanelWizardAction.class);
                                // The custom panel is shown in silent mode only when the property
                                // is exactly "true" (case-sensitive); any other value, like a
                                // missing property, falls back to _doSilent.
                                if (custompanelsInGUI.equals("true")){
                                        TIBCOLog.debug("::DEBUG::","showCustomPanelsInGUIMode property is set to true in silent file", sapHanaJDBCPanelWizardAction.class);
                                        basicNewUIPanel = new sapHanaJDBCNewUIPanel();
                                        _doNewUIGUI(true); // true represents we are in silent mode.
                                        basicNewUIPanel.dispose();
                                }else{
                                        _doSilent();
                                }
                        }else{
                                _doSilent();
                        }
                }
                
                if (TIBCODialogUtils.buttonEvent.equals("BACK")) {
                      // Records the panel to return to in the installer's TIBCO_PREVIOUS_PANEL
                      // variable.
                      TIBCOInstaller.setVariable("TIBCO_PREVIOUS_PANEL", TIBCODialogUtils.personaPanelBeanID);
                }
                if (TIBCODialogUtils.buttonEvent.equals("CANCEL")) {
                        // A cancelled panel ends the installer with status 101.
                        TIBCOInstaller.installerExit(101, null);
                }

                // exit gui mode
                if (TIBCOInstaller.installerMode == 0) {
                        if (TIBCOInstaller.newUI) {
                                basicNewUIPanel.dispose();
                        }else{
                                basicPanel.dispose();
                        }
                }
                
               // Set installer framework variables here if there are any 

                TIBCOInstaller.setVariable("saphanadatabase.ngdbc.jar", jcoLoc );
          
                // Example: "/opt/hana/ngdbc.jar" gives dir "/opt/hana" and jar "ngdbc.jar". A null
                // jcoLoc sets both variables to null and skips the .esc variants, as does a path
                // without a directory (nothing typed before Back).
                String jcoDir = jcoLoc != null ? new File(jcoLoc).getParent() : null;
                String jcoJarName = jcoLoc != null ? new File(jcoLoc).getName() : null;

                //Set installer.variables
                TIBCOInstaller.setVariable("saphanadatabase.ngdbc.dir",jcoDir);
                // This replaces the full path stored under the same name above, so afterwards the
                // variable holds only the file name.
                TIBCOInstaller.setVariable("saphanadatabase.ngdbc.jar",jcoJarName);

                // replace backslashes with forward slashes
                if (jcoDir != null) {
                    TIBCOInstaller.setVariable("saphanadatabase.ngdbc.jar.esc", jcoJarName.replace('\\','/'));
                    TIBCOInstaller.setVariable("saphanadatabase.ngdbc.dir.esc",  jcoDir.replace('\\','/'));
                }
                TIBCOLog.debug("::INFO::","saphanadatabase.ngdbc.dir="+jcoDir, this);
                TIBCOLog.debug("::INFO::","saphanadatabase.ngdbc.jar="+jcoJarName, this);

              
        }

        /**
         * Builds a new-style panel and hides any visible progress panel unless in silent mode,
         * then shows the panel and reads jcoLoc from its location field once setVisible returns.
         */
        private void _doNewUIGUI(boolean inSilentMode) {
                basicNewUIPanel = new sapHanaJDBCNewUIPanel();
                if (!inSilentMode) {
                        if (TIBCOInstaller.installProgressPanel.isVisible()) {
                                TIBCOInstaller.installProgressPanel.setVisible(false);
                        }
                        if (TIBCOInstaller.progressPanel.isVisible()) {
                                TIBCOInstaller.progressPanel.setVisible(false);
                        }
                        if (TIBCOInstaller.progressNewUIPanel.isVisible()) {
                                TIBCOInstaller.progressNewUIPanel.setVisible(false);
                        }
                }
                basicNewUIPanel.setVisible(true);
                jcoLoc = basicNewUIPanel.getTextFieldJcoLocation().getText();
        
        }

        /**
         * Hides any visible progress panel, then shows the modal classic dialog; its handlers set
         * buttonEvent before setVisible returns here.
         */
        private void _doGUI() {
                basicPanel = new sapHanaJDBCPanel();
                if (TIBCOInstaller.installProgressPanel.isVisible()) {
                        TIBCOInstaller.installProgressPanel.setVisible(false);
                }
                if (TIBCOInstaller.progressPanel.isVisible()) {
                        TIBCOInstaller.progressPanel.setVisible(false);
                }
                basicPanel.setVisible(true);
        }

        private void _doConsole() {
                TIBCOConsoleUI console = new TIBCOConsoleUI();
                boolean done = false;

                console.printLine();
                console.printTitle("TIBCO Universal Installer");
                console.printLine();
                console.printLine("SAP HANA Database ngdbc Jar");
                console.printLine();
                console.printLine("Please specify absolute location of SAP HANA Database ngdbc Jar");
                console.printLine();
                console.printLine();

                done = false;
                // Repeats until the entry is non-empty and names an existing file; the previous
                // entry is offered as the default on each new prompt.
                while(!done){
                        jcoLoc = console.promptString("Location of SAP HANA Database ngdbc Jar:",jcoLoc);

                        if (jcoLoc.equals("")){
                                console.printLine("Location of SAP HANA Database JDBC ngdbc.jar cannot be empty.");
                                console.printLine();
                                continue;
                        }else if (!TIBCOFileUtilities.fileExists(jcoLoc)){
                                console.printLine("SAP HANA Database JDBC ngdbc.jar does not exist. Please provide a valid location.");
                                console.printLine();
                                continue;
                        } else{
                                done = true;
                        }
                }
                console.printLine();
                // "1" = Next, "2" = Back, "3" = Cancel
                String result = console.showNextBackCancel("1");
                // Any result other than 1, 2 or 3 leaves buttonEvent at WAIT.
                if(result.equals("1"))
                  TIBCODialogUtils.buttonEvent = "NEXT";
                if(result.equals("3"))
                  TIBCODialogUtils.buttonEvent = "CANCEL";
                if(result.equals("2"))
                  TIBCODialogUtils.buttonEvent = "BACK";

                console.closeConsole();
        }

        /**
         * Checks the jar path from the silent file. A missing, empty or non-existent path is
         * logged with its stack trace and the process exits with status 1, so in that case run
         * never continues past this call.
         */
        private void _doSilent() {
                try {
                        jcoLoc = TIBCOInstaller.silentInstallation.props.getProperty("saphanadatabase.ngdbc.jar");

                        if (jcoLoc == null || jcoLoc.equals("")) {
                                // The exception only carries the message to the catch below, which
                                // handles both failures the same way.
                                throw new IllegalArgumentException("saphanadatabase.ngdbc.jar not specified in .silent file");
                        }else if (!TIBCOFileUtilities.fileExists(jcoLoc)) {
                                throw new IllegalArgumentException(jcoLoc + " does not exist.");
                        }
                } catch (IllegalArgumentException e) {
                        TIBCOLog.debug(e.getMessage(), this);
                        TIBCOLog.printStackTrace(e);
                        System.exit(1);
                }
        }
}
