package com.tibco.installer.wizard.action;

import com.tibco.dialoglibrary.TIBCOGenericNoticeNewUIPanelWithNoCancelButton;
import com.tibco.dialoglibrary.TIBCOGenericNoticePanelWithNoCancelButton;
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
import java.io.PrintWriter;
import java.io.StringWriter;

public class TIBCORVSetUIDWizardAction extends TIBCOUniversalInstallerAction {

	TIBCOGenericNoticePanelWithNoCancelButton noticePanel;
	TIBCOGenericNoticeNewUIPanelWithNoCancelButton noticeNewUIPanel;

	/**
	 * Runs only on Unix, and only when canEnterRVSetUID allows it. An installerMode outside 0, 1
	 * and 2 shows nothing but still reaches the CANCEL check below.
	 */
	public void run(TIBCODynamicSuiteProductObject dspo) {

		if (!TIBCOInstaller.isUnixPlatform)
			return;

		if (!TIBCORVSetUIDWizardAction.canEnterRVSetUID())
			return;

		// Reset to WAIT first, so a CANCEL left by an earlier panel cannot trigger the exit below.
		// Only an explicit CANCEL ends the install, with status 101.
		TIBCODialogUtils.buttonEvent = "WAIT";

		// 0 = GUI, 1 = console, 2 = silent
		if (TIBCOInstaller.installerMode == 0) {
			_doGUI();
		} else if (TIBCOInstaller.installerMode == 1) {
			_doConsole();
		} else if (TIBCOInstaller.installerMode == 2) {
			_doSilent();
		}

		// Only the classic panel is disposed here, and only in GUI mode.
		if (TIBCOInstaller.installerMode == 0 && noticePanel != null) {
			noticePanel.dispose();
		}

		if (TIBCODialogUtils.buttonEvent.equals("CANCEL")) {
			TIBCOInstaller.installerExit(101,
					null);
		}

	}

	// ask whether the user really wants to chown and chmod the files
	private void askQuestion() {
		// Zero means yes. Any other answer, including closing the dialog, leaves the files
		// unchanged.
		int n = TIBCOMessageDialog.showYesNo("TIBCORVSetUID.RootMessage1");
		if (n == 0) {
			TIBCOLog.debug("::INFO::", "queryExitRVSetUID... User entered yes", TIBCORVSetUIDWizardAction.class);
			String location = getLocation();
			changeFileProperties(location);
		} else {
			TIBCOLog.debug("::INFO::", "queryExitRVSetUID... User entered no", TIBCORVSetUIDWizardAction.class);
		}
	}

	/**
	 * Backslashes become forward slashes so the "/bin/..." suffixes join cleanly. For example,
	 * "/opt/tibco\rv" becomes "/opt/tibco/rv".
	 */
	private String getLocation() {

		String location = TIBCOInstaller.getVariable("TIBCO_RV_HOME");
		if (TIBCOInstaller.isUnixPlatform) {
			location = location.replace("\\", "/");
		}

		return location;
	}

	// show different messages based on mode
	private String getMessage(String installmode) {
		
		// Root users see only the title, because the installer applies the change itself. Other
		// users get the chown/chmod commands to run by hand, since changeFileProperties does
		// nothing unless root.
		boolean isRootUser = TIBCOInstaller.isRootUser;		
		TIBCOLog.debug("::INFO::", "value of isRootUser: " + isRootUser, TIBCORVSetUIDWizardAction.class);
		// Any exception while building the message is logged and terminates the JVM with status 1.
		String htmlMessage = "<b><font face=Arial color=#808080> </font></b>";
		try {

			String titleMessage = TIBCOMessage.getMsg("TIBCORVSetUID.TitleDesc");
			String nonRootMessage = TIBCOMessage
					.getMsg("TIBCORVSetUID.NonRootMessage1");

			String location = getLocation();
			
			String[] messageMain = new String[] { location };


			htmlMessage = htmlMessage + "<br>" + "<b> "
					+ "<font face=Arial color=#808080>";
			htmlMessage = htmlMessage + titleMessage;
			htmlMessage = htmlMessage + "<br>";

			if (isRootUser) {
				htmlMessage = htmlMessage + "<br><br>";
			} else {
				htmlMessage = htmlMessage + nonRootMessage + "<br><br>";
				
				// GUI output is indented with non-breaking spaces. The console branch below leaves
				// them out because the text goes through the HTML-to-text converter. Both lists
				// name the same eight binaries that changeFileProperties changes, so keep all
				// three lists in step.
				if (installmode.equals("gui")){
					htmlMessage = htmlMessage + "&nbsp;&nbsp&nbsp chown root "
					+ messageMain[0] + "/bin/rvd" + "<br>";
			htmlMessage = htmlMessage + "&nbsp;&nbsp&nbsp chmod u+s "
					+ messageMain[0] + "/bin/rvd" + "<br>";
			htmlMessage = htmlMessage + "&nbsp;&nbsp&nbsp chown root "
					+ messageMain[0] + "/bin/rvrd" + "<br>";
			htmlMessage = htmlMessage + "&nbsp;&nbsp&nbsp chmod u+s "
					+ messageMain[0] + "/bin/rvrd" + "<br>";
			htmlMessage = htmlMessage + "&nbsp;&nbsp&nbsp chown root "
					+ messageMain[0] + "/bin/rvsd" + "<br>";
			htmlMessage = htmlMessage + "&nbsp;&nbsp&nbsp chmod u+s "
					+ messageMain[0] + "/bin/rvsd" + "<br>";
			htmlMessage = htmlMessage + "&nbsp;&nbsp&nbsp chown root "
					+ messageMain[0] + "/bin/rvsrd" + "<br>";
			htmlMessage = htmlMessage + "&nbsp;&nbsp&nbsp chmod u+s "
					+ messageMain[0] + "/bin/rvsrd" + "<br>";
			htmlMessage = htmlMessage + "&nbsp;&nbsp&nbsp chown root "
					+ messageMain[0] + "/bin/rvd64" + "<br>";
			htmlMessage = htmlMessage + "&nbsp;&nbsp&nbsp chmod u+s "
					+ messageMain[0] + "/bin/rvd64" + "<br>";
			htmlMessage = htmlMessage + "&nbsp;&nbsp&nbsp chown root "
					+ messageMain[0] + "/bin/rvrd64" + "<br>";
			htmlMessage = htmlMessage + "&nbsp;&nbsp&nbsp chmod u+s "
					+ messageMain[0] + "/bin/rvrd64" + "<br>";
			htmlMessage = htmlMessage + "&nbsp;&nbsp&nbsp chown root "
					+ messageMain[0] + "/bin/rvsd64" + "<br>";
			htmlMessage = htmlMessage + "&nbsp;&nbsp&nbsp chmod u+s "
					+ messageMain[0] + "/bin/rvsd64" + "<br>";
			htmlMessage = htmlMessage + "&nbsp;&nbsp&nbsp chown root "
					+ messageMain[0] + "/bin/rvsrd64" + "<br>";
			htmlMessage = htmlMessage + "&nbsp;&nbsp&nbsp chmod u+s "
					+ messageMain[0] + "/bin/rvsrd64" + "<br>";
			
				}
				else {
					htmlMessage = htmlMessage + "chown root "
					+ messageMain[0] + "/bin/rvd" + "<br>";
			htmlMessage = htmlMessage + "chmod u+s "
					+ messageMain[0] + "/bin/rvd" + "<br>";
			htmlMessage = htmlMessage + "chown root "
					+ messageMain[0] + "/bin/rvrd" + "<br>";
			htmlMessage = htmlMessage + "chmod u+s "
					+ messageMain[0] + "/bin/rvrd" + "<br>";
			htmlMessage = htmlMessage + "chown root "
					+ messageMain[0] + "/bin/rvsd" + "<br>";
			htmlMessage = htmlMessage + "chmod u+s "
					+ messageMain[0] + "/bin/rvsd" + "<br>";
			htmlMessage = htmlMessage + "chown root "
					+ messageMain[0] + "/bin/rvsrd" + "<br>";
			htmlMessage = htmlMessage + "chmod u+s "
					+ messageMain[0] + "/bin/rvsrd" + "<br>";
			htmlMessage = htmlMessage + "chown root "
					+ messageMain[0] + "/bin/rvd64" + "<br>";
			htmlMessage = htmlMessage + "chmod u+s "
					+ messageMain[0] + "/bin/rvd64" + "<br>";
			htmlMessage = htmlMessage + "chown root "
					+ messageMain[0] + "/bin/rvrd64" + "<br>";
			htmlMessage = htmlMessage + "chmod u+s "
					+ messageMain[0] + "/bin/rvrd64" + "<br>";
			htmlMessage = htmlMessage + "chown root "
					+ messageMain[0] + "/bin/rvsd64" + "<br>";
			htmlMessage = htmlMessage + "chmod u+s "
					+ messageMain[0] + "/bin/rvsd64" + "<br>";
			htmlMessage = htmlMessage + "chown root "
					+ messageMain[0] + "/bin/rvsrd64" + "<br>";
			htmlMessage = htmlMessage + "chmod u+s "
					+ messageMain[0] + "/bin/rvsrd64" + "<br>";
			
				}
				
			}

			htmlMessage = htmlMessage + "</font></b>";

		} catch (Exception e) {
			StringWriter error = new StringWriter();
			e.printStackTrace(new PrintWriter(error));
			TIBCOLog.debug("::ERROR::", error.toString(),
					TIBCORVSetUIDWizardAction.class);
			System.exit(1);
		}
		return htmlMessage;

	}

	private void _doGUI() {
		// Progress panels are hidden so the notice is the only panel showing.
		if (TIBCOInstaller.installProgressPanel.isVisible())
			TIBCOInstaller.installProgressPanel.setVisible(false);
		if (TIBCOInstaller.installProgressNewUIPanel.isVisible())
			TIBCOInstaller.installProgressNewUIPanel.setVisible(false);

		if (TIBCOInstaller.progressPanel.isVisible())
			TIBCOInstaller.progressPanel.setVisible(false);
		if (TIBCOInstaller.progressNewUIPanel.isVisible())
			TIBCOInstaller.progressNewUIPanel.setVisible(false);

		// show gui style messages
		String htmlMessage = getMessage("gui");


		
		if (TIBCOInstaller.newUI)
		{
	  	   noticeNewUIPanel = new TIBCOGenericNoticeNewUIPanelWithNoCancelButton();
	  	   noticeNewUIPanel.getMainTextArea().setContentType("text/html");
	  	   noticeNewUIPanel.getMainTextArea().setText(htmlMessage);
	  	   noticeNewUIPanel.setVisible(true);
		}
		else {
		   noticePanel = new TIBCOGenericNoticePanelWithNoCancelButton();
		   noticePanel.getMainTextArea().setContentType("text/html");
		   noticePanel.getMainTextArea().setText(htmlMessage);
		   noticePanel.setVisible(true);
		 }
		
		// Non-root users only see the notice with the manual commands; the question is asked only
		// of root.
		if (TIBCOInstaller.isRootUser == false)
			return;
		askQuestion();

	}
	
	

	private void _doConsole() {

		TIBCOConsoleUI console = new TIBCOConsoleUI();
		console.printLine();
		console.printTitle("TIBCO Universal Installer");

		console.printLine();
		console.printLine();

		// show console style messages
		String htmlMessage = getMessage("console");
		TIBCOHtmlToTextConverter parser = new TIBCOHtmlToTextConverter(
				htmlMessage);
		String summaryText = parser.getText();
		summaryText = summaryText.trim();
		console.printPage(80, 40, summaryText);

		console.printLine();
		// "1" is Next and "3" is Cancel. Any other result leaves buttonEvent at WAIT.
		String result = console.showNextCancel("1");
		if (result.equals("1"))
			TIBCODialogUtils.buttonEvent = "NEXT";
		if (result.equals("3"))
			TIBCODialogUtils.buttonEvent = "CANCEL";

		// Non-root users are never asked, because the change needs root.
		if (TIBCOInstaller.isRootUser == false)
			return;

		// ask the question
		result = console.askYesNo(TIBCOMessage.getMsg("TIBCORVSetUID.RootMessage1"));
		if (result.equals("Yes")) {
			TIBCOLog.debug("::INFO::", "queryExitRVSetUID... User entered yes", TIBCORVSetUIDWizardAction.class);
			String location = getLocation();
			changeFileProperties(location);
		} else {
			TIBCOLog.debug("::INFO::", "queryExitRVSetUID... User entered no", TIBCORVSetUIDWizardAction.class);
		}

		console.closeConsole();

	}

	/**
	 * Silent mode never prompts: as root the change is applied directly, otherwise nothing
	 * happens.
	 */
	private void _doSilent() {
		if (TIBCOInstaller.isRootUser == false)
			return;
		String location = getLocation();
		TIBCOLog.debug("::INFO::", "Silent Mode", TIBCORVSetUIDWizardAction.class);
		changeFileProperties(location);
	}

	public static boolean canEnterRVSetUID() {
		// RVSetUID panel can only be seen on Unix platforms.
		if (!TIBCOInstaller.isUnixPlatform) {
			TIBCOLog.debug("::INFO::",
							"cannot enter in panel RVSetUID since platform is not unix",
							TIBCORVSetUIDWizardAction.class);
			return false;
		}

		return true;
	}

	public static void changeFileProperties(String location) {

		TIBCOLog.debug("::INFO::", "entering changeFileProperties...", TIBCORVSetUIDWizardAction.class);

		// Both conditions are checked again here because this public static method can be called
		// directly.
		if (TIBCOInstaller.isUnixPlatform && TIBCOInstaller.isRootUser) {

			try {
				// hard-coded values so the user cannot change them
				String chownCommand = "/bin/chown";
				
				String chmodCommand = "/bin/chmod";
				
				String chmodarg = "u+s";

				// One array is reused for every call; both slots are overwritten before each exec.
				String[] args = new String[2];

				// For each binary, chown runs before chmod because changing the owner clears the
				// setuid bit on common Unix systems. Reversing the order would lose u+s.
				args[0] = "root";
				args[1] = location + "/bin/rvd";
				// execCommand catches its own failures, so one missing or failing binary does not
				// stop the remaining ones.
				execCommand(chownCommand, args);
				args[0] = chmodarg;
				args[1] = location + "/bin/rvd";
				execCommand(chmodCommand, args);

				args[0] = "root";
				args[1] = location + "/bin/rvd64";
				execCommand(chownCommand, args);
				args[0] = chmodarg;
				args[1] = location + "/bin/rvd64";
				execCommand(chmodCommand, args);

				args[0] = "root";
				args[1] = location + "/bin/rvrd";
				execCommand(chownCommand, args);
				args[0] = chmodarg;
				args[1] = location + "/bin/rvrd";
				execCommand(chmodCommand, args);

				args[0] = "root";
				args[1] = location + "/bin/rvrd64";
				execCommand(chownCommand, args);
				args[0] = chmodarg;
				args[1] = location + "/bin/rvrd64";
				execCommand(chmodCommand, args);

				args[0] = "root";
				args[1] = location + "/bin/rvsd";
				execCommand(chownCommand, args);
				args[0] = chmodarg;
				args[1] = location + "/bin/rvsd";
				execCommand(chmodCommand, args);

				args[0] = "root";
				args[1] = location + "/bin/rvsd64";
				execCommand(chownCommand, args);
				args[0] = chmodarg;
				args[1] = location + "/bin/rvsd64";
				execCommand(chmodCommand, args);

				args[0] = "root";
				args[1] = location + "/bin/rvsrd";
				execCommand(chownCommand, args);
				args[0] = chmodarg;
				args[1] = location + "/bin/rvsrd";
				execCommand(chmodCommand, args);

				args[0] = "root";
				args[1] = location + "/bin/rvsrd64";
				execCommand(chownCommand, args);
				args[0] = chmodarg;
				args[1] = location + "/bin/rvsrd64";
				execCommand(chmodCommand, args);

			} catch (Exception e) {

				TIBCOLog.debug("::ERROR::", "Exception during changeFileProperties: "
						+ e.getMessage(), TIBCORVSetUIDWizardAction
						.canEnterRVSetUID());
				TIBCOLog.printStackTrace(e);
			}
		}

		else {

			TIBCOLog.debug("::INFO::",
					"cannot change properties since platform is not unix or user is not root",
					TIBCORVSetUIDWizardAction.class);
		}

	}

	/**
	 * Waits for the command to finish. Failures are logged and not rethrown.
	 */
	public void execCommand(String command) {

		TIBCOLog.debug("::INFO::", "command is " + command,
				TIBCORVSetUIDWizardAction.class);

		try {
			TIBCOExecAction cmd = new TIBCOExecAction();
			cmd.setCommand(command);
			cmd.setWaitForCompletion(true);
			cmd.run();
		} catch (Exception e) {
			TIBCOLog.printStackTrace(e);
		}
	}

	public static void execCommand(String command, String[] args) {

		try {

			File fReg = new File(command);

			// A missing tool is logged as a warning and nothing runs.
			if (fReg.exists()) {

				TIBCOExecAction cmd = new TIBCOExecAction();

				// Set command
				cmd.setCommand(command);
				cmd.setWaitForCompletion(true);

				TIBCOLog.debug("::INFO::", "execCommand: About to run command : " +
						command, TIBCORVSetUIDWizardAction.class);

				for (int i = 0; i < args.length; i++) {

					TIBCOLog.debug("::INFO::", "execCommand: args : " + args[i],
							TIBCORVSetUIDWizardAction.class);
				}

				// Stdout and stderr share one temp file that is deleted after the run, so command
				// output is not kept.
				File tmpf = File.createTempFile("logCommand", ".txt");

				cmd.setStderrDestination(tmpf.getAbsolutePath());
				cmd.setStdoutDestination(tmpf.getAbsolutePath());
				cmd.setArguments(args);

				cmd.run();

				// The return value is only logged; a nonzero exit does not stop the caller.
				int return_value = cmd.getReturnValue();

				TIBCOLog.debug("::INFO::", "return value is: " + return_value,
						TIBCORVSetUIDWizardAction.class);

				tmpf.delete();

			} else
				TIBCOLog.debug("::WARNING::",
						"execCommand: Command does not exist: " + command,
						TIBCORVSetUIDWizardAction.class);

		} catch (Exception e) {

			TIBCOLog.debug("::ERROR::", "Exception during execCommand: "
					+ e.getMessage(), TIBCORVSetUIDWizardAction
					.canEnterRVSetUID());
			TIBCOLog.printStackTrace(e);
		}

	}

}
