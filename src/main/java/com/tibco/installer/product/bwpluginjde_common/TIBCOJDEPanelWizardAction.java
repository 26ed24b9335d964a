/*
 * Gets the directory of JDE third-party jars during installation and publishes it as installer
 * variables. run picks how to get the path from the installer mode: a GUI panel (old or new UI), a
 * console prompt loop, or the silent file's properties. Each of these writes the result into the
 * shared jdeJarDir field. run then acts on the shared button event, disposes the GUI panel, and
 * sets jde.jar.dir plus a forward-slash copy, jde.jar.dir.esc.
 */
package com.tibco.installer.product.bwpluginjde_common;

import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCOFileUtilities;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.console.TIBCOConsoleUI;

import java.util.ResourceBundle;

public class TIBCOJDEPanelWizardAction
    extends TIBCOUniversalInstallerAction {


  /**
   * Old-UI panel. It is only built by _doGUI, and run disposes it afterwards only in GUI mode
   * without the new UI.
   */
  private TIBCOJDEPanel appLibrariesPanel;
  private TIBCOJDENewUIPanel appLibrariesNewUIPanel;
  /**
   * Stays null until a mode method sets it. If it is still null at the end of run, no installer
   * variables are set.
   */
  private String jdeJarDir;
  private ResourceBundle bundle;


  public TIBCOJDEPanelWizardAction() {
    super();
  } //end of constructor

  public void run() {
    bundle = ResourceBundle.getBundle(
        "com.tibco.installer.product.bwpluginjde_common.TIBCOJDEPanelResources");

    // The button event is static and shared, so it is reset before any branch runs. A value left
    // by an earlier step is then not read as this panel's choice.
    TIBCODialogUtils.buttonEvent = "WAIT";

    // installer modes: 0 = GUI, 1 = console, 2 = silent
    if (TIBCOInstaller.installerMode == 0) {
      if (TIBCOInstaller.newUI) {
        _doNewUIGUI(false);
      }
      else {
        _doGUI();
      }
    }
    else if (TIBCOInstaller.installerMode == 1) {
      _doConsole();
    }
    else if (TIBCOInstaller.installerMode == 2) {
      // In silent mode, the silent file can ask for the new-UI panel to be shown anyway.
      String custompanelsInGUI = TIBCOInstaller.silentInstallation.props.getProperty(
          "showCustomPanelsInGUIMode");
      if (null != custompanelsInGUI) {
        TIBCOLog.debug("::DEBUG::",
                       "showCustomPanelsInGUIMode property is set in silent file",
                       TIBCOJDEPanelWizardAction.class);

        // The match is exact and case-sensitive. Any other value, including "false", runs
        // _doSilent.
        if (custompanelsInGUI.equals(
            "true")) {
          TIBCOLog.debug("::DEBUG::",
                         "showCustomPanelsInGUIMode property is set to true in silent file",
                         TIBCOJDEPanelWizardAction.class);

          appLibrariesNewUIPanel = new TIBCOJDENewUIPanel();
          // Passing true leaves the installer's progress panels as they are.
          _doNewUIGUI(true);
          appLibrariesNewUIPanel.dispose();
        }
        else {
          _doSilent();
        }
      }
      else {
        _doSilent();
      }
    }
    else {
      _doSilent();
    }

    // On BACK, the persona panel's bean ID is recorded as the panel to return to.
    if (TIBCODialogUtils.buttonEvent.equals("BACK")) {
      TIBCOInstaller.setVariable("TIBCO_PREVIOUS_PANEL",
                                 TIBCODialogUtils.personaPanelBeanID);
    }

    if (TIBCODialogUtils.buttonEvent.equals("CANCEL")) {
      // On cancel, the installer exits with code 101, so the jar-directory variables are never
      // set.
      TIBCOInstaller.installerExit(101, null);
    }

    // Only GUI mode disposes its panel here. The silent-with-GUI branch already disposed its panel
    // above.
    if (TIBCOInstaller.installerMode == 0) {
      if (TIBCOInstaller.newUI) {
        appLibrariesNewUIPanel.dispose();
      }
      else {
        appLibrariesPanel.dispose();
      }
    }

    if (jdeJarDir != null) {
      TIBCOInstaller.setVariable("jde.jar.dir",
                                 jdeJarDir);
      // The escaped copy swaps backslashes for forward slashes, so C:\jde\lib becomes C:/jde/lib.
      TIBCOInstaller.setVariable("jde.jar.dir.esc",
                                 jdeJarDir.replace('\\',
                                                   '/'));
    }
    TIBCOLog.debug("::INFO::",
                   "jde.jar.dir="+jdeJarDir,
                   this);

  } //end of run()

  private void _doNewUIGUI(boolean inSilentMode) {

    appLibrariesNewUIPanel = new TIBCOJDENewUIPanel();
    appLibrariesNewUIPanel.setVisible(
        true);

    // The progress panels are hidden only in real GUI mode, so the jar panel is the only one on
    // show.
    if (!inSilentMode) {
      if (TIBCOInstaller.installProgressPanel.isVisible()) {
        TIBCOInstaller.installProgressPanel.setVisible(
            false);
      }
      if (TIBCOInstaller.progressPanel.isVisible()) {
        TIBCOInstaller.progressPanel.setVisible(
            false);
      }
      if (TIBCOInstaller.progressNewUIPanel.isVisible()) {
        TIBCOInstaller.progressNewUIPanel.setVisible(
            false);
      }

    }
    // The text is read after setVisible returns, so the field holds whatever the panel shows at
    // that moment.
    jdeJarDir = appLibrariesNewUIPanel.getJDEJarDirectory().getText();
  }

  private void _doGUI() {
    appLibrariesPanel = new TIBCOJDEPanel();
    if (TIBCOInstaller.installProgressPanel.isVisible()) {
      TIBCOInstaller.installProgressPanel.setVisible(false);
    }
    if (TIBCOInstaller.progressPanel.isVisible()) {
      TIBCOInstaller.progressPanel.setVisible(false);
    }
    appLibrariesPanel.setVisible(true);
    jdeJarDir = appLibrariesPanel.getJDEJarDirectory().getText();
  }

  private void _doConsole() {
    TIBCOConsoleUI console = new TIBCOConsoleUI();

    boolean done = false;
    console.printLine();
    console.printTitle("TIBCO Universal Installer");
    console.printLine();

    console.printLine(bundle.getString("TIBCOJDEPanel.bannerLabel.text"));

    console.printLine();
    console.printLine(bundle.getString("TIBCOJDEPanel.consoleTopLabel.text"));
    console.printLine();
    console.printLine();

    done = false;

    // jdeJarDir
    while (!done) {
      // The current value is offered as the default. The loop repeats until the input is non-empty
      // and names an existing directory.
      jdeJarDir = console.promptString(bundle.getString(
          "TIBCOJDEPanel.labelJDEJarDirectory.text") + ":", jdeJarDir);
      if (jdeJarDir.equals("")) {
        console.printLine("Directory of JDE Third Party Jars cannot be empty.");
        console.printLine();
        continue;
      }
      else if (!TIBCOFileUtilities.directoryExists(jdeJarDir)) {
        console.printLine(
            "Directory of JDE Third Party Jars does not exist. Please provide a valid location.");
        console.printLine();
        continue;
      }
      done = true;
    }

    console.printLine();
    console.printLine();

    // A result of "1" means Next and "3" means Cancel. Any other result leaves the button event as
    // WAIT.
    String result = console.showNextCancel("1");
    if (result.equals("1")) { // Next
      TIBCODialogUtils.buttonEvent = "NEXT";
    }
    if (result.equals("3")) { // Cancel
      TIBCODialogUtils.buttonEvent = "CANCEL";
    }

    console.closeConsole();
  } //end of _doConsole()

  private void _doSilent() {
    try {
      jdeJarDir = TIBCOInstaller.silentInstallation.props.getProperty("jde.jar.dir");
      // A missing or empty property throws at once, and the catch below turns it into a logged
      // error.
      if (jdeJarDir == null || jdeJarDir.equals("")) {
        throw new IllegalArgumentException("jde.jar.dir not specified in .silent file");
      }
    }
    catch (IllegalArgumentException e) {
      TIBCOLog.debug(e.getMessage(), this);
      TIBCOLog.printStackTrace(e);
      // The process ends with status 1, so run never reaches the variable-setting steps.
      System.exit(1);

    }

  }

}//end of class
