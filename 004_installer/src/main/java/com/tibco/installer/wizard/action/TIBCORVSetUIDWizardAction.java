package com.tibco.installer.wizard.action;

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

/**
 * On Unix, makes the RV daemons root-owned set-user-ID programs. It does this directly when the
 * installer runs as root, and otherwise shows the commands for the user to run.
 */
public class TIBCORVSetUIDWizardAction extends TIBCOUniversalInstallerAction {
	TIBCOGenericNoticePanelWithNoCancelButton noticePanel;

	public void run(TIBCODynamicSuiteProductObject dspo) {

		//If the platform is not unix do nothing
		if (!TIBCOInstaller.isUnixPlatform) {
			return;
		}

		//If this installation may not enter the rvsetuid panel then return
		if (! canEnterRVSetUID()) {
			return;
		}

		//Reset the button event to be WAIT
		TIBCODialogUtils.buttonEvent = "WAIT"; //$NON-NLS-1$

		//Show the different panels depending on the installation mode
		if (TIBCOInstaller.installerMode == 0) {
			noticePanel = new TIBCOGenericNoticePanelWithNoCancelButton();
			_doGUI();
		}
		else if (TIBCOInstaller.installerMode == 1) {
			_doConsole();
		}
		else if (TIBCOInstaller.installerMode == 2) {
			_doSilent();
		}

		// noticePanel is created only in GUI mode, so dispose is guarded by the same check.
		if (TIBCOInstaller.installerMode == 0) {
			noticePanel.dispose();
		}

		if (TIBCODialogUtils.buttonEvent.equals("CANCEL")) { //$NON-NLS-1$
			TIBCOInstaller.installerExit(101,null);
		}
	}
		
	private void askQuestion() {
		int n = TIBCOMessageDialog.showYesNo("TIBCORVSetUID.RootMessage1");  //$NON-NLS-1$
		// showYesNo returns 0 for Yes. Any other value leaves the files unchanged.
		if (n == 0) {
			TIBCOLog.debug("::INFO::", "queryExitRVSetUID... User entered yes",TIBCORVSetUIDWizardAction.class); //$NON-NLS-1$
			
			//Get the location where the files are installed
			String location = getLocation();
			
			//change the properties
			changeFileProperties(location);
		} else {
			TIBCOLog.debug("::INFO::", "queryExitRVSetUID... User entered no",TIBCORVSetUIDWizardAction.class); //$NON-NLS-1$
		}					
	}

	private String getLocation() {
		String rvhome = TIBCOInstaller.getVariable("TIBCO_RV_HOME"); //$NON-NLS-1$
		String location = rvhome;
		
		// Backslashes become forward slashes, so the "/bin/..." suffixes join cleanly. For
		// example, "/opt/tibco\rv" gives "/opt/tibco/rv". A null TIBCO_RV_HOME throws here.
		if (TIBCOInstaller.isUnixPlatform) {
			location = location.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return location;
	}

	private String getMessage() {
		
		boolean isRootUser = TIBCOInstaller.isRootUser;
		TIBCOLog.debug("::INFO::", "value of isRootUser: "+isRootUser,TIBCORVSetUIDWizardAction.class); //$NON-NLS-1$ 
		
		String htmlMessage = "<b><font color=\"black\"> </font></b>"; //$NON-NLS-1$
		
		String message1,message3;
				
		try {
			
			message1 = TIBCOMessage.getMsg("TIBCORVSetUID.TitleDesc"); //$NON-NLS-1$
			message3 = TIBCOMessage.getMsg("TIBCORVSetUID.NonRootMessage1"); //$NON-NLS-1$

			//Get the location where the files are installed
			String location = getLocation();

			htmlMessage += "<br><font color=\"black\"><b>"; //$NON-NLS-1$
			htmlMessage += message1;

			htmlMessage += "<br>"; //$NON-NLS-1$
			
			// Root gets only a blank line, because the installer changes the files itself.
			// Non-root users get the commands instead.
			if (isRootUser) {
				htmlMessage += "<br>"; //$NON-NLS-1$
			} else {
				//A non-root user has to run these commands manually
				htmlMessage += message3 +"<br>"; //$NON-NLS-1$
				// This list must match the eight daemons handled in changeFileProperties, each
				// with chown before chmod.
				htmlMessage += "chown root "+location+"/bin/rvd"+"<br>";
				htmlMessage += "chmod u+s "+location+"/bin/rvd"+"<br>";
				htmlMessage += "chown root "+location+"/bin/rvrd"+"<br>";
				htmlMessage += "chmod u+s "+location+"/bin/rvrd"+"<br>";
				htmlMessage += "chown root "+location+"/bin/rvsd"+"<br>";
				htmlMessage += "chmod u+s "+location+"/bin/rvsd"+"<br>";
				htmlMessage += "chown root "+location+"/bin/rvsrd"+"<br>";
				htmlMessage += "chmod u+s "+location+"/bin/rvsrd"+"<br>";
				htmlMessage += "chown root "+location+"/bin/rvd64"+"<br>";
				htmlMessage += "chmod u+s "+location+"/bin/rvd64"+"<br>";
				htmlMessage += "chown root "+location+"/bin/rvrd64"+"<br>";
				htmlMessage += "chmod u+s "+location+"/bin/rvrd64"+"<br>";
				htmlMessage += "chown root "+location+"/bin/rvsd64"+"<br>";
				htmlMessage += "chmod u+s "+location+"/bin/rvsd64"+"<br>";
				htmlMessage += "chown root "+location+"/bin/rvsrd64"+"<br>";
				htmlMessage += "chmod u+s "+location+"/bin/rvsrd64"+"<br>";
			}
			htmlMessage += "</font></b>"; //$NON-NLS-1$
		}
		catch (Exception e) {
			StringWriter error = new StringWriter();			 
			e.printStackTrace(new PrintWriter(error));
			TIBCOLog.debug("::ERROR::",error.toString(),TIBCORVSetUIDWizardAction.class); //$NON-NLS-1$
			// Exits the JVM directly with status 1, skipping installerExit.
			System.exit(1);
		}
	    return htmlMessage;
	}

	private void _doGUI() {
		//Hide all of the panels that will not be used
		if (TIBCOInstaller.installProgressPanel.isVisible()) {
			TIBCOInstaller.installProgressPanel.setVisible(false);
		}
		if (TIBCOInstaller.progressPanel.isVisible()) {
			TIBCOInstaller.progressPanel.setVisible(false);
		}

	    //Set the message in the panel
		String htmlMessage = getMessage();
	    noticePanel.getMainTextArea().setContentType("text/html");  //$NON-NLS-1$
	    noticePanel.getMainTextArea().setText(htmlMessage); 
	    
	    //Show the panel
	    noticePanel.setVisible(true);
	
	    //If the user is root and is performing the action as GUI, then ask the question to change the properties
	    if (! TIBCOInstaller.isRootUser) {		
	        return;
	    }
	    
	    askQuestion();
	}
	
	private void _doConsole() {
		//Print the message
		TIBCOConsoleUI console = new TIBCOConsoleUI();
		console.printLine();
		console.printTitle("TIBCO Universal Installer");
		console.printLine();
		console.printLine();
		
		String htmlMessage = getMessage();
		TIBCOHtmlToTextConverter parser = new TIBCOHtmlToTextConverter(htmlMessage);
		String summaryText = parser.getText();
		summaryText = summaryText.trim();
		console.printPage(80,40,summaryText);
		
		console.printLine();

		String result = console.showNextCancel("1"); //$NON-NLS-1$
		if (result.equals("1")) { //$NON-NLS-1$
			TIBCODialogUtils.buttonEvent = "NEXT"; //$NON-NLS-1$
		}
		// Result "3" also counts as NEXT. Other results leave buttonEvent at WAIT.
		if (result.equals("3")) { //$NON-NLS-1$
			TIBCODialogUtils.buttonEvent = "NEXT"; //$NON-NLS-1$

		}

		 //If the user is root and is performing the action in console mode, then ask the question to change the properties
	    if (! TIBCOInstaller.isRootUser) {		
	        return;
	    }
	    
		result = console.askYesNo(TIBCOMessage.getMsg("TIBCORVSetUID.RootMessage1")); //$NON-NLS-1$
		// The match on "Yes" is exact and case-sensitive. Anything else leaves the files
		// unchanged.
		if (result.equals("Yes")) { //$NON-NLS-1$
			TIBCOLog.debug("::INFO::", "queryExitRVSetUID... User entered yes",TIBCORVSetUIDWizardAction.class); //$NON-NLS-1$ 

			//Get the location where the files are installed
			String location = getLocation();
			
			//change the properties
			changeFileProperties(location);
		} else {
			TIBCOLog.debug("::INFO::", "queryExitRVSetUID... User entered no",TIBCORVSetUIDWizardAction.class); //$NON-NLS-1$ 
		}				

		console.closeConsole();
	}
	
	private void _doSilent() {
		//If the user is not root and is performing the action as silent then do nothing
		if (! TIBCOInstaller.isRootUser) {		
			return;
		}
		//Get the location where the files are installed
		String location = getLocation();
		TIBCOLog.debug("::INFO::", "Silent Mode",TIBCORVSetUIDWizardAction.class);  //$NON-NLS-1$
		
		//change the properties
		changeFileProperties(location);
	}

	
	/**
	 * Only the platform is checked here. Root status is checked later by each mode and again by
	 * changeFileProperties.
	 */
	public static boolean canEnterRVSetUID() {
		//O/S not unix 
		if(!TIBCOInstaller.isUnixPlatform) {
			//cannot enter in panel if platform is not unix
			TIBCOLog.debug("::INFO::", "cannot enter in panel RVSetUID since platform is not unix",TIBCORVSetUIDWizardAction.class); //$NON-NLS-1$
			return false;
		}
		
		return true;
	}
	
	public static void changeFileProperties(String location) {
		TIBCOLog.debug("::INFO::", "entering changeFileProperties...",TIBCORVSetUIDWizardAction.class); //$NON-NLS-1$

		// Checked again because this method is public and static. If either condition is false, it
		// only logs.
		if (TIBCOInstaller.isUnixPlatform && TIBCOInstaller.isRootUser) {			
			try {

				// These are fixed paths. If a tool is not at its path, execCommand logs a warning
				// and skips that step.
				String id_chownRvd 		= "/bin/chown"; //$NON-NLS-1$
				String id_chmodRvd 		= "/bin/chmod"; //$NON-NLS-1$
				String chmodarg 		= "u+s"; //$NON-NLS-1$
				// One array is overwritten before every call, so both entries must be set each
				// time.
				String[] args = new String[2];
				
				//For rvd
				args[0] = "root"; //$NON-NLS-1$ //root
				args[1] = location + "/bin/rvd"; //full path to rvd //$NON-NLS-1$
				execCommand(id_chownRvd,args);
				//chmod u+s filename 
				args[0] = chmodarg;
				args[1] = location + "/bin/rvd"; //full path to rvd //$NON-NLS-1$
				execCommand(id_chmodRvd, args);

				//For rvd64
				args[0] = "root"; //$NON-NLS-1$ //root
				args[1] = location + "/bin/rvd64"; //full path to rvd64 //$NON-NLS-1$
				execCommand(id_chownRvd,args);
				//chmod u+s filename 
				args[0] = chmodarg;
				args[1] = location + "/bin/rvd64"; //full path to rvd64 //$NON-NLS-1$
				execCommand(id_chmodRvd, args);

				//For rvrd
				args[0] = "root"; 		 //root //$NON-NLS-1$
				args[1] = location + "/bin/rvrd"; // /full/path/to/rvrd //$NON-NLS-1$
				execCommand(id_chownRvd, args);
				//chmod u+s filename 
				args[0] = chmodarg;
				args[1] = location + "/bin/rvrd"; //full/path/to/rvrd //$NON-NLS-1$
				execCommand(id_chmodRvd, args);

				
				//For rvrd64
				args[0] = "root"; //$NON-NLS-1$ //root
				args[1] = location + "/bin/rvrd64"; //full path to rvrd64 //$NON-NLS-1$
				execCommand(id_chownRvd,args);
				//chmod u+s filename 
				args[0] = chmodarg;
				args[1] = location + "/bin/rvrd64"; //full path to rvrd64 //$NON-NLS-1$
				execCommand(id_chmodRvd, args);

				//For rvsd
				args[0] = "root"; //$NON-NLS-1$ //root
				args[1] = location + "/bin/rvsd"; //full path to rvsd //$NON-NLS-1$
				execCommand(id_chownRvd,args);
				//chmod u+s filename 
				args[0] = chmodarg;
				args[1] = location + "/bin/rvsd"; //full path to rvsd //$NON-NLS-1$
				execCommand(id_chmodRvd, args);

				//For rvsd64
				args[0] = "root"; //$NON-NLS-1$ //root
				args[1] = location + "/bin/rvsd64"; //full path to rvsd64 //$NON-NLS-1$
				execCommand(id_chownRvd,args);
				//chmod u+s filename 
				args[0] = chmodarg;
				args[1] = location + "/bin/rvsd64"; //full path to rvsd64 //$NON-NLS-1$
				execCommand(id_chmodRvd, args);

				//For rvsrd
				args[0] = "root"; 		 //root //$NON-NLS-1$
				args[1] = location + "/bin/rvsrd"; // /full/path/to/rvsrd //$NON-NLS-1$
				execCommand(id_chownRvd, args);
				//chmod u+s filename 
				args[0] = chmodarg;
				args[1] = location + "/bin/rvsrd"; //full/path/to/rvsrd //$NON-NLS-1$
				execCommand(id_chmodRvd, args);

				//For rvsrd64
				args[0] = "root"; //$NON-NLS-1$ //root
				args[1] = location + "/bin/rvsrd64"; //full/path/to/rvsrd64 //$NON-NLS-1$
				execCommand(id_chownRvd,args);
				//chmod u+s filename 
				args[0] = chmodarg;
				args[1] = location + "/bin/rvsrd64"; //full/path/to/rvsrd64 //$NON-NLS-1$
				execCommand(id_chmodRvd, args);
				
			} catch (Exception e) {
				TIBCOLog.debug("::ERROR::", "Exception during changeFileProperties: " + e.getMessage(),canEnterRVSetUID()); //$NON-NLS-1$ //$NON-NLS-2$
				TIBCOLog.printStackTrace(e);
			}
		} else {
			TIBCOLog.debug("::INFO::", "cannot change properties since platform is not unix or user is not root",TIBCORVSetUIDWizardAction.class); //$NON-NLS-1$
		}
	}
	
	/**
	 * Runs the given command and waits for it to complete.
	 * @param command
	 */
	public void execCommand(String command) {
		TIBCOLog.debug("::INFO::", "command is "+command, TIBCORVSetUIDWizardAction.class); //$NON-NLS-1$
		try {
			TIBCOExecAction cmd = new TIBCOExecAction();
			cmd.setCommand(command);
			cmd.setWaitForCompletion(true);
			cmd.run();
		}
		catch (Exception e) {
			TIBCOLog.printStackTrace(e);
		}
	}
	
	
	/**
	 * Runs command with args and waits for completion. A nonzero return value is only logged, so
	 * callers go on to the next step.
	 */
	public static void execCommand(String command, String args[]) {
		try {
			//First check that file exists, don't want to run non-existent command
			File fReg = new File( command );
			// Only the command path is checked for existence, not the files named in args.
			if (!fReg.exists()) {
				TIBCOLog.debug("::WARNING::", "execCommand: Command does not exist: "+command,TIBCORVSetUIDWizardAction.class); //$NON-NLS-1$
				
			}else {		
				TIBCOExecAction cmd = new TIBCOExecAction();
				cmd.setCommand(command);
				cmd.setWaitForCompletion(true);
				
				TIBCOLog.debug("::INFO::", "execCommand: About to run command : "+ command,TIBCORVSetUIDWizardAction.class); //$NON-NLS-1$
				for (int i = 0; i < args.length;i++) {
					TIBCOLog.debug("::INFO::", "execCommand: args : "+args[i] ,TIBCORVSetUIDWizardAction.class); //$NON-NLS-1$
				}
				// stdout and stderr both go to one temporary file, which is deleted after the run.
				// Its content is never read.
				File tmpf = File.createTempFile("logCommand", ".txt");
				cmd.setStderrDestination(tmpf.getAbsolutePath());
				cmd.setStdoutDestination(tmpf.getAbsolutePath());
				cmd.setArguments(args);
				cmd.run();
	
				int return_value = cmd.getReturnValue();

				TIBCOLog.debug("::INFO::", "return value is: "+return_value,TIBCORVSetUIDWizardAction.class); //$NON-NLS-1$
				
				tmpf.delete();
			}

		}catch( Exception e ) {
			TIBCOLog.debug("::ERROR::", "Exception during execCommand: " + e.getMessage(),canEnterRVSetUID()); //$NON-NLS-1$ //$NON-NLS-2$
			TIBCOLog.printStackTrace(e);		
		}
	}
}
