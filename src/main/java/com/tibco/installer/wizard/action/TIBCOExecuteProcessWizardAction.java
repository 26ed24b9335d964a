package com.tibco.installer.wizard.action;

import com.tibco.installer.util.TIBCODynamicSuiteProductObject;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOStringUtilities;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.TIBCOUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Executes the exec command
 * 
 */

public class TIBCOExecuteProcessWizardAction extends TIBCOUniversalInstallerAction {

	private String command;
	private String arguments;
	private String workingDir;
	private boolean waitForCompletion;

	/**
	 * Constructor
	 */

	public TIBCOExecuteProcessWizardAction() {
		super();
	}

	public String getCommand() {
		return command;
	}
	public void setCommand( String value ) {
		this.command = value;
	}

	public String getArguments() {
		return arguments;
	}
	public void setArguments( String value ) {
		this.arguments = value;
	}

	public String getWorkingDir() {
		return workingDir;
	}
	public void setWorkingDir( String value ) {
		this.workingDir = value;
	}

	public boolean isWaitForCompletion() {
		return waitForCompletion;
	}
	public void setWaitForCompletion( String value ) {
		// Anything other than "true", in any case, or no value means do not wait.
		this.waitForCompletion = "true".equalsIgnoreCase(value);
	}

        /**
         * Executes the external process
         * 
         * @param dspo Dynamic Suite product object of the product for which the post installation action will run 
         * @return void
         */
         
	public void run(TIBCODynamicSuiteProductObject dspo) {
		
		TIBCOLog.debug("::INFO::", "calling run method", TIBCOExecuteProcessWizardAction.class);
		
		setCommand(this.props.getProperty("command"));
		setArguments(this.props.getProperty("arguments"));
		setWorkingDir(this.props.getProperty("workingDir"));
		setWaitForCompletion(this.props.getProperty("waitForCompletion"));
		
		TIBCOLog.debug("::INFO::", "command = " + getCommand(), TIBCOExecuteProcessWizardAction.class);
		TIBCOLog.debug("::INFO::", "arguments = " + getArguments(), TIBCOExecuteProcessWizardAction.class);
		TIBCOLog.debug("::INFO::", "workingDir = " + getWorkingDir(), TIBCOExecuteProcessWizardAction.class);
		TIBCOLog.debug("::INFO::", "waitForCompletion = " + isWaitForCompletion(), TIBCOExecuteProcessWizardAction.class);
		
		try {
			
			// The command and each argument are resolved separately into one argument list, so a
			// resolved path with spaces stays one argument. Arguments form a comma-separated list,
			// e.g. "-a,${x}" gives the arguments "-a" and <resolved x>.
			List<String> cmd = new ArrayList<String>();
			cmd.add(TIBCOStringUtilities.resolveString(getCommand()));
			
			if ( (getArguments() != null) && (getArguments().length() > 0) ) {
	                 String[] args = TIBCOStringUtilities.split( getArguments(), "," );
			   
			   for (int i=0; i < args.length; i++) {
			      cmd.add(TIBCOStringUtilities.resolveString( args[i] ));
			   }
			}

			TIBCOLog.debug("::INFO::", "Running exec command: " + cmd, TIBCOExecuteProcessWizardAction.class);

			File wd = null;
			// The working directory is resolved and normalized only when the property is set. With
			// no directory, the child process runs in the installer's current directory.
			if (this.workingDir != null) {
			   this.workingDir = TIBCOUtils.normalizePath( TIBCOStringUtilities.resolveString(this.workingDir) );
				wd = new File(this.workingDir);
			}
			
			Process p = null;
			
			// The error output joins the output, which is read below while waiting.
			if (wd == null) {
			   p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			}
			else {
			   TIBCOLog.debug("::INFO::", "Working Directory is " + this.workingDir, TIBCOExecuteProcessWizardAction.class);
			   p = new ProcessBuilder(cmd).directory(wd).redirectErrorStream(true).start();
			}
			
			TIBCOLog.debug("::INFO::", "End Running exec command: " + cmd, TIBCOExecuteProcessWizardAction.class);
			
			// Without waiting, the process is started and left running, and its output is never
			// read.
			if ( isWaitForCompletion() ) {
				TIBCOLog.debug("::INFO::", "Waiting for completion of command: " + cmd, TIBCOExecuteProcessWizardAction.class);
			
				InputStream is = p.getInputStream();
				StringBuffer ib = new StringBuffer();
				int data;
			
				while ((data = is.read()) != -1) {
					// Each byte becomes one char, so multi-byte output is not decoded.
					ib.append((char)data);
				}
				// Waiting after the output is read, so a child never blocks on a full pipe.
				p.waitFor();
			
				TIBCOLog.debug("::INFO::", "Command out: " + ib.toString(), TIBCOExecuteProcessWizardAction.class);
			}
		}
		catch (Exception e) {
			// Failures are only logged; the caller is not told that the command failed.
			TIBCOLog.debug("::ERROR::", "Exception encountered while running exec command: " + e.getMessage(), TIBCOExecuteProcessWizardAction.class);
                        TIBCOLog.printStackTrace(e);
		}

	} // end of run method

} // end of class
