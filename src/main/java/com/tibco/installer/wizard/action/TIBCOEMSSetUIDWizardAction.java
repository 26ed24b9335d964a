/*
 * Decides whether the installed server binaries should be made setuid root, asks the user or reads
 * the silent-install properties, and runs chown and chmod to apply the change. run is the entry
 * point: it checks that the install location qualifies, then hands off to a GUI, console or silent
 * handler according to the installer mode. Each handler builds or reads the user's choice and
 * calls changeFileProperties (yes) or changeDefaultSetUIDProperties (no). All command execution is
 * funnelled through the static execCommand(String, String[]), which logs and swallows failures so
 * the installer never aborts here. The shared dialog state TIBCODialogUtils.buttonEvent carries a
 * console Cancel back to run.
 */
package com.tibco.installer.wizard.action;

import com.tibco.dialoglibrary.TIBCOGenericNoticeNewUIPanel;
import com.tibco.dialoglibrary.TIBCOGenericNoticePanel;
import com.tibco.dialoglibrary.utils.TIBCODialogUtils;
import com.tibco.installer.util.TIBCODynamicSuiteProductObject;
import com.tibco.installer.util.TIBCOExecAction;
import com.tibco.installer.util.TIBCOHtmlToTextConverter;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOMessage;
import com.tibco.installer.util.TIBCOMessageDialog;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.console.TIBCOConsoleUI;

import java.io.File;

/**
 * Runs as an installer action; instance state is limited to the two notice panels, and everything
 * that touches files is static so it can be called without an instance.
 */
public class TIBCOEMSSetUIDWizardAction extends TIBCOUniversalInstallerAction {
	/**
	 * Set only by _doGUI when the classic UI is active; run disposes it after the handler returns.
	 */
	TIBCOGenericNoticePanel noticePanel;
	/**
	 * Set only by _doGUI when the new UI is active.
	 */
	TIBCOGenericNoticeNewUIPanel noticeNewUIPanel;

	/**
	 * The dspo argument is not read; all inputs come from installer globals and the TIBCO_EMS_HOME
	 * variable.
	 */
	public void run(TIBCODynamicSuiteProductObject dspo) {
		String location = getLocation();
		// Returns early on non-Unix platforms or when neither mcd binary is present, so no notice
		// or question is ever shown in those cases.
		if (!canEnterEMSSetUID(location)) {
			return;
		}

		// Resets the shared button state so that a CANCEL left over from an earlier panel cannot
		// end the install below; only the console handler changes it again.
		TIBCODialogUtils.buttonEvent = "WAIT";

		// 0 = GUI, 1 = console, 2 = silent
		if (TIBCOInstaller.installerMode == 0) {
			_doGUI();
		}
		else if (TIBCOInstaller.installerMode == 1) {
			_doConsole();
		}
		else if (TIBCOInstaller.installerMode == 2) {
			_doSilent();
		}

		// In GUI mode only the classic panel is disposed here; the new-UI panel stays as created.
		if (TIBCOInstaller.installerMode == 0 && noticePanel != null) {
			noticePanel.dispose();
		}

		// Check for Cancel Button Event
		if (TIBCODialogUtils.buttonEvent.equals("CANCEL")) {
			// Only reached when the console handler recorded Cancel.
			TIBCOInstaller.installerExit(101, null);
		}
	}

	/**
	 * Sets the setuid-root bit on the mcd binaries only (32- and 64-bit, each when present); the
	 * "no" answer ends up here, so this runs whether or not the user agrees to the wider change.
	 */
	public static void changeDefaultSetUIDProperties(String location) {
		TIBCOLog.debug("::INFO::", "entering changeDefaultSetUIDProperties...", TIBCOEMSSetUIDWizardAction.class);
		// A non-root user cannot chown to root, so the method does nothing and the notice text
		// tells such users which commands to run.
		if (!TIBCOInstaller.isUnixPlatform || !TIBCOInstaller.isRootUser) {
			TIBCOLog.debug("::WARNING::", "cannot change properties since platform is not unix or user is not root", TIBCOEMSSetUIDWizardAction.class);
			return;
        }
		else {
			//unix
	    	try {
	    		String chownCommand = "/bin/chown";
	    		String chmodCommand = "/bin/chmod";
	    		String chmodarg = "u+s";

	    		// One two-element array is reused for every command; each call overwrites both
	    		// slots before executing, so the order owner-then-mode is kept per file.
	    		String [] args = new String [2];
				File tibemsmcdFile = new File (location + "/bin/tibemsmcd");
				if (tibemsmcdFile.exists()) {
					TIBCOLog.debug("::INFO::", "Path '" + tibemsmcdFile.getAbsolutePath()+ "'", TIBCOEMSSetUIDWizardAction.class);
					// Do chown
					args[0] = "root";
					args[1] = location + "/bin/tibemsmcd";
					// chown must precede chmod: changing the owner can clear the setuid bit on
					// many systems, so reversing these would leave the file without it.
					execCommand(chownCommand, args);
					// Do chmod
					args[0] = chmodarg;
					args[1] = location + "/bin/tibemsmcd";
					execCommand(chmodCommand, args);
				}
				File tibemsmcd64File = new File (location + "/bin/tibemsmcd64");
				if (tibemsmcd64File.exists()) {
					TIBCOLog.debug("::INFO::", "Path '" + tibemsmcd64File.getAbsolutePath()+ "'", TIBCOEMSSetUIDWizardAction.class);
					// Do chown
					args[0] = "root";
					args[1] = location + "/bin/tibemsmcd64";
					execCommand(chownCommand, args);
					// Do chmod
					args[0] = chmodarg;
					args[1] = location + "/bin/tibemsmcd64";
					execCommand(chmodCommand, args);
				}
    		}
    		catch (Exception e) {
    			TIBCOLog.debug("::ERROR::", "Exception encountered during changeDefaultSetUIDProperties: "+ e.getMessage(), TIBCOEMSSetUIDWizardAction.class);
				TIBCOLog.printStackTrace(e);
    		}
        	return;
        }
	} // End of changeDefaultSetUIDProperties

	/**
	 * The "yes" path: sets setuid root on the daemon binaries and then delegates to
	 * changeDefaultSetUIDProperties, so the mcd binaries are always covered as well.
	 */
	public static void changeFileProperties(String location) {
		TIBCOLog.debug("::INFO::", "entering changeFileProperties...", TIBCOEMSSetUIDWizardAction.class);

		if (!TIBCOInstaller.isUnixPlatform || !TIBCOInstaller.isRootUser) {
			TIBCOLog.debug("::WARNING::", "cannot change properties since platform is not unix or user is not root", TIBCOEMSSetUIDWizardAction.class);
			return;
        }
		else {
	    	try {
	    		String chownCommand = "/bin/chown";
	    		String chmodCommand = "/bin/chmod";
	    		String chmodarg = "u+s";

	    		String [] args = new String [2];

				// The existence check is made on bin/tibemsmcd64, but the chown and chmod below
				// target bin/tibemsd64; the daemon is only changed when the matching mcd binary
				// exists.
				File tibemsmcd64File = new File (location + "/bin/tibemsmcd64");
				if (tibemsmcd64File.exists()) {
					TIBCOLog.debug("::INFO::", "Path '" + tibemsmcd64File.getAbsolutePath()+ "'", TIBCOEMSSetUIDWizardAction.class);
					// Do chown
					args[0] = "root";
					args[1] = location + "/bin/tibemsd64";
					execCommand(chownCommand, args);
					// Do chmod
					args[0] = chmodarg;
					args[1] = location + "/bin/tibemsd64";
					execCommand(chmodCommand, args);
				}
				File tibemsmcdFile = new File (location + "/bin/tibemsmcd");
				if (tibemsmcdFile.exists()) {
					TIBCOLog.debug("::INFO::", "Path '" + tibemsmcdFile.getAbsolutePath()+ "'", TIBCOEMSSetUIDWizardAction.class);
					// Do chown
					args[0] = "root";
					args[1] = location + "/bin/tibemsd";
					execCommand(chownCommand, args);
					// Do chmod
					args[0] = chmodarg;
					args[1] = location + "/bin/tibemsd";
					execCommand(chmodCommand, args);
				}
				// Called inside the try so an exception in the daemon step skips the mcd step and
				// is logged by the catch below.
				changeDefaultSetUIDProperties(location);
    		}
    		catch (Exception e) {
    			TIBCOLog.debug("::ERROR::", "Exception encountered during changeFileProperties: "+ e.getMessage(), TIBCOEMSSetUIDWizardAction.class);
				TIBCOLog.printStackTrace(e);
    		}
        	return;
        }
	} // End of changeFileProperties

	/**
	 * Runs a single command string and waits for it; output is not redirected and the return value
	 * is not read.
	 */
	public void execCommand (String command) {

		TIBCOLog.debug("::INFO::", "command is "+ command, TIBCOEMSSetUIDWizardAction.class);

		try {

			TIBCOExecAction cmd = new TIBCOExecAction();
			cmd.setCommand(command);
			cmd.setWaitForCompletion(true);
			cmd.run();
		}
		catch (Exception e) {
			TIBCOLog.debug("::ERROR::", "Exception encountered during execCommand: "+ e.getMessage(), TIBCOEMSSetUIDWizardAction.class);
			TIBCOLog.printStackTrace(e);
		}
	}

	/**
	 * Static runner used by every ownership change; runs command with args, waits, logs the exit
	 * code, and never throws to the caller.
	 */
	public static void execCommand (String command, String [] args) {

		try {
			File commandFile = new File (command);
			// A missing executable is only logged; the caller continues as if the command had run.
			if (!commandFile.exists())
				TIBCOLog.debug("::WARNING::", "execCommand: Command does not exist: "+ command, TIBCOEMSSetUIDWizardAction.class);
			else {
				TIBCOExecAction cmd = new TIBCOExecAction();
				cmd.setCommand(command);
				cmd.setWaitForCompletion(true);
				TIBCOLog.debug("::INFO::", "execCommand: About to run command : "+ command, TIBCOEMSSetUIDWizardAction.class);
				for ( int i = 0; i < args.length; i++)
					TIBCOLog.debug("::INFO::", "execCommand: args : "+ args[i], TIBCOEMSSetUIDWizardAction.class);

				// Both stdout and stderr go to one temporary file so the child process cannot
				// block on an unread pipe; the file is deleted after the run and its contents are
				// never read.
				File tmpf = File.createTempFile("logCommand", ".txt");
				cmd.setStderrDestination(tmpf.getAbsolutePath());
				cmd.setStdoutDestination(tmpf.getAbsolutePath());
				cmd.setArguments(args);
				cmd.run();

				// The exit code is logged but not acted on, so a failing chown or chmod does not
				// stop the following commands.
				int return_value = cmd.getReturnValue();
				TIBCOLog.debug("::INFO::", "return value is: "+ return_value, TIBCOEMSSetUIDWizardAction.class);
				tmpf.delete();
			}
		}
		catch (Exception e) {
			TIBCOLog.debug("::ERROR::", "Exception encountered during execCommand: "+ e.getMessage(), TIBCOEMSSetUIDWizardAction.class);
			TIBCOLog.printStackTrace(e);
		}
	} // End of execCommand

	/**
	 * Checks to see whether we can enter this panel.
	 * We can enter if it is unix platform AND bin/tibemsmcd or bin/tibemsmcd64 exists under the location.
	 */
	public static boolean canEnterEMSSetUID(String location) {
		boolean canEnterEMSSetUID = false;
		if (!TIBCOInstaller.isUnixPlatform) {
			TIBCOLog.debug("::WARNING::", "cannot enter in panel EMSSetUID since platform is not unix", TIBCOEMSSetUIDWizardAction.class);
			return false;
		}
		File tibemsmcdFile = new File (location + "/bin/tibemsmcd");
		File tibemsmcd64File = new File (location + "/bin/tibemsmcd64");
		// Entering needs at least one of the two mcd binaries; for example, with only
		// bin/tibemsmcd64 present the condition is false and the method returns true.
		if ( (!tibemsmcdFile.exists())	&& (!tibemsmcd64File.exists()) ) {
					TIBCOLog.debug("::WARNING::", "cannot enter in panel EMSSetUID since neither '" + tibemsmcdFile.getAbsolutePath() + "' nor " + "' " + tibemsmcd64File.getAbsolutePath() + " exists", TIBCOEMSSetUIDWizardAction.class);
					return canEnterEMSSetUID;
		}
		else {

					TIBCOLog.debug("::INFO::", "Path '" + tibemsmcdFile.getAbsolutePath() + "' may exist. Can enter in panel EMSSetUID", TIBCOEMSSetUIDWizardAction.class);
					TIBCOLog.debug("::INFO::", "Path '" + tibemsmcd64File.getAbsolutePath() + "' may exist. Can enter in panel EMSSetUID", TIBCOEMSSetUIDWizardAction.class);
		}

		canEnterEMSSetUID = true;

		return canEnterEMSSetUID;
	}

	/**
	 * Reads the install root from TIBCO_EMS_HOME; on Unix backslashes become slashes, e.g.
	 * "opt\ems" becomes "opt/ems", so the "/bin/..." suffixes form valid paths.
	 */
	private String getLocation()
    {
		String location = TIBCOInstaller.getVariable("TIBCO_EMS_HOME");

		if (TIBCOInstaller.isUnixPlatform)
			location = location.replace("\\", "/");

		return location;
    }

	/**
	 * Builds the HTML notice shown to the user; non-root users get the commands to run themselves.
	 */
	private String getMessage()
    {
		boolean isRootUser = TIBCOInstaller.isRootUser;

		// The message starts with an empty grey bold span so the HTML pane applies that font
		// before the title.
		String htmlMessage ="<b><font face=Arial color=#808080> </font></b>";

		TIBCOLog.debug("::INFO::", "value of isRootUser: "+ isRootUser, TIBCOEMSSetUIDWizardAction.class);

		String location = getLocation();
		location = location.replace("\\", "/");
		File install32bitFile = new File (location + "/bin/tibemsmcd");
		File install64bitFile = new File (location + "/bin/tibemsmcd64");
    	//Retrieve messages from msg file.
    	String titleMessage = TIBCOMessage.getMsg("TIBCOEMSSetUID.TitleDesc");
    	TIBCOMessage.getMsg("TIBCOEMSSetUID.RootMessage1");
    	String nonRootMessage = TIBCOMessage.getMsg("TIBCOEMSSetUID.NonRootMessage1");

    	htmlMessage += "<br><b> <font face=Arial color=#808080>";

    	htmlMessage += titleMessage;


    	htmlMessage += "<br>";

		// Root users get only the title, because the actual choice is asked by a separate yes/no
		// prompt afterwards.
		if (TIBCOInstaller.isRootUser)
		{
				htmlMessage += "<br>";
		}
		else {
			// Not Root User

			htmlMessage += "<br>" + nonRootMessage + "<br><br>";
			// Commands are listed per architecture: the 32-bit mcd file triggers the four lines
			// for tibemsd and tibemsmcd, the 64-bit one those for tibemsd64 and tibemsmcd64; with
			// both present all eight appear.
			if (install32bitFile.exists()) {
    			htmlMessage += "chown root " + location + "/bin/tibemsd" + "<br>";
				htmlMessage += "chmod u+s " + location + "/bin/tibemsd" + "<br>";
				htmlMessage += "chown root " + location + "/bin/tibemsmcd" + "<br>";
				htmlMessage += "chmod u+s " + location + "/bin/tibemsmcd" + "<br>";
			}
			if (install64bitFile.exists()) {
				htmlMessage += "chown root " + location + "/bin/tibemsd64" + "<br>";
				htmlMessage += "chmod u+s " + location + "/bin/tibemsd64" + "<br>";
				htmlMessage += "chown root " + location + "/bin/tibemsmcd64" + "<br>";
				htmlMessage += "chmod u+s " + location + "/bin/tibemsmcd64" + "<br>";
			}
		}

		htmlMessage += "</font></b>";

		return htmlMessage;

	} // End of getMessage method

	/**
	 * Hides any of the four progress panels that are showing so the notice is not covered, shows
	 * the notice, and only asks root users to choose.
	 */
	private void _doGUI()
	{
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

		String htmlMessage = getMessage();

		if (TIBCOInstaller.newUI) {
			noticeNewUIPanel = new TIBCOGenericNoticeNewUIPanel();
			noticeNewUIPanel.getMainTextArea().setContentType("text/html");
			noticeNewUIPanel.getMainTextArea().setText(htmlMessage);
			noticeNewUIPanel.setVisible(true);

		} else {
			noticePanel = new TIBCOGenericNoticePanel();
			noticePanel.getMainTextArea().setContentType("text/html");
			noticePanel.getMainTextArea().setText(htmlMessage);
			noticePanel.setVisible(true);

		}

		// Non-root users just see the commands; no file is changed for them.
		if (!TIBCOInstaller.isRootUser)
		{
			return;
		}
		else {
	    	askQuestion();
		}
	} // End of _doGUI();


	/**
	 * A dialog result of 0 is taken as yes; any other value, including a closed dialog, is treated
	 * as no and applies only the default mcd change.
	 */
	private void askQuestion() {

		int n = TIBCOMessageDialog.showYesNo("TIBCOEMSSetUID.RootMessage1");
		String location = getLocation();
		if (n == 0) {
			TIBCOLog.debug("::INFO::", "queryExitEMSSetUID... User entered yes", TIBCOEMSSetUIDWizardAction.class);
			changeFileProperties(location);

		} else {
			TIBCOLog.debug("::INFO::", "queryExitEMSSetUID... User entered no", TIBCOEMSSetUIDWizardAction.class);
			changeDefaultSetUIDProperties(location);
		}
	}

	/**
	 * Renders the same HTML notice as plain text in pages of 80 columns by 40 lines, then a
	 * Next/Cancel prompt whose answer is stored in the shared button state.
	 */
	private void _doConsole() {

		TIBCOConsoleUI console = new TIBCOConsoleUI();

		console.printLine();
		console.printTitle("TIBCO Universal Installer");
		console.printLine();
		console.printLine();

		String htmlMessage = getMessage();

		//Convert html text and display it.
		TIBCOHtmlToTextConverter parser = new TIBCOHtmlToTextConverter(htmlMessage);
		String summaryText = parser.getText();
		summaryText = summaryText.trim();
    	console.printPage(80, 40, summaryText);
		console.printLine();

		// "1" maps to NEXT and "3" to CANCEL; any other answer leaves the state at WAIT, which run
		// treats as continuing.
		String result = console.showNextCancel("1");
		if (result.equals("1")) {
			TIBCODialogUtils.buttonEvent = "NEXT";
		}
		if (result.equals("3")) {
			TIBCODialogUtils.buttonEvent = "CANCEL";
		}

		// The root question is asked even after Cancel, so a root user who cancels still gets the
		// chosen change applied before run exits.
		if (!TIBCOInstaller.isRootUser)
		{
			return;
		}
		else {
			result = console.askYesNo(TIBCOMessage.getMsg("TIBCOEMSSetUID.RootMessage1"));
			String location = getLocation();

			if (result.equals("Yes")) {
				TIBCOLog.debug("::INFO::", "queryExitEMSSetUID... User entered yes", TIBCOEMSSetUIDWizardAction.class);
				changeFileProperties(location);
			} else {
				TIBCOLog.debug("::INFO::", "queryExitEMSSetUID... User entered no", TIBCOEMSSetUIDWizardAction.class);
				changeDefaultSetUIDProperties(location);
			}
			// The console is only closed on the root path; non-root users return with it still
			// open.
			console.closeConsole();
		}
	} // End of _doConsole

	/**
	 * Non-root silent installs do nothing; for root, the setUID property picks the path.
	 */
	private void _doSilent() {
		String setUID = null;
		if (!TIBCOInstaller.isRootUser)
		{
			return;
		}

		String location = getLocation();

		TIBCOLog.debug("::INFO::", "TIBCOEMSSetUIDWizardAction: In Silent Mode", TIBCOEMSSetUIDWizardAction.class);

		setUID = TIBCOInstaller.silentInstallation.props.getProperty("setUID");

		if (null == setUID) {
			changeDefaultSetUIDProperties(location);
			return;
		}

		// User has entered a setUID
		if (!setUID.equalsIgnoreCase("true")) {
				changeDefaultSetUIDProperties(location);
				return;
		}
		else {
			// User entered true
			TIBCOLog.debug("::INFO::", "setUID set to true... changing file properties", TIBCOEMSSetUIDWizardAction.class);
			changeFileProperties(location);
		}

	} // End of _doSilent

}// End of TIBCOEMSSetUIDWizardAction Class
