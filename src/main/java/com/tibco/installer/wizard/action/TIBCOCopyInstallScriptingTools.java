/*
 * Places installer support files into subfolders of the install home, TIBCOInstaller.tibcoHome.
 * Each file is found by a key in the installer's setup-file database, resolved to a local runtime
 * path and then copied or unzipped. The "referencePoint" property picks one of two paths.
 * "pre-install" rebuilds only tools/installscripts/bw with build.xml and returns. Every other
 * value first deletes the old tools/scripts, tools/lib and PersistEnvVars.exe and then extracts
 * eight resources, each in its own try block, so a failure is logged and the later resources are
 * still handled.
 */
package com.tibco.installer.wizard.action;

import com.installshield.database.designtime.ISSetupFileDef;
import com.installshield.wizard.service.WizardServices;
import com.tibco.installer.util.TIBCOFileUtilities;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.TIBCOUtils;

public class TIBCOCopyInstallScriptingTools extends TIBCOUniversalInstallerAction
{
    public void run()
    {
		WizardServices ws = TIBCOInstaller.installerWizardServices;
		String absInstallLoc = TIBCOInstaller.tibcoHome;
		
    	TIBCOLog.debug("::INFO::", "removing old scripts and lib files", TIBCOCopyInstallScriptingTools.class);
    	
    	// props comes from the parent action, and the value must be present, since equals is
    	// called on it directly.
    	String referencePoint = props.getProperty("referencePoint");
    	// The match is exact and case-sensitive; any other value, "post-install" included, takes
    	// the post-install path below.
    	if (referencePoint.equals("pre-install")) {
    		TIBCOLog.debug("::INFO::", "reference point: pre-install", TIBCOCopyInstallScriptingTools.class);
    		try {
    			// The bw folder is removed first so that no file from an earlier install remains
    			// beside the new build.xml.
    			_removeBWScriptDir(absInstallLoc);
    	    	TIBCOLog.debug ("::INFO::", "extracting build.xml", TIBCOCopyInstallScriptingTools.class);
    			// Each step follows the same lookup: the setup-file definition by key, then
    			// getRuntimeFileResourceLocation on its storage key to get a readable local path.
    			ISSetupFileDef supportFile = ws.getISDatabase().getDatabaseDef().getSetupFile("BW_UPGRADE_SCRIPT");
    			String filePath = TIBCOInstaller.installerWizard.getRuntimeFileResourceLocation(supportFile.getStorageKey(),false,ws);

    			String destDir = absInstallLoc;

				// The separator from fsp is joined to a sub-path written with forward slashes, so
				// on Windows the path mixes both forms.
				destDir = destDir + TIBCOInstaller.fsp + "tools/installscripts/bw";
    			TIBCOFileUtilities.createDirectory(destDir);
				TIBCOFileUtilities.copyFile(filePath, destDir + "/build.xml", true);
    		}
    		catch(Exception se)
    		{
    			TIBCOLog.debug ("::ERROR::", "Exception encountered during extraction of taskdef script: " + se.getMessage(), TIBCOCopyInstallScriptingTools.class);
    			TIBCOLog.printStackTrace(se);
    		}
    		// Returning here keeps the pre-install run from deleting and rewriting the tools
    		// folders handled below.
    		return;
    	}
    	TIBCOLog.debug("::INFO::", "reference point: post-install", TIBCOCopyInstallScriptingTools.class);
    	// The deletion runs outside any try block and before every extraction, so each of the
    	// rewritten folders starts out empty.
    	_removeOldToolsFiles(absInstallLoc);
    	
    	try
    	{
    		TIBCOLog.debug ("::INFO::", "extracting XMLTOOLS", TIBCOCopyInstallScriptingTools.class);
			ISSetupFileDef supportFile = ws.getISDatabase().getDatabaseDef().getSetupFile("XMLTOOLS_ZIP");
			String filePath = TIBCOInstaller.installerWizard.getRuntimeFileResourceLocation(supportFile.getStorageKey(),false,ws);

			String destDir = absInstallLoc;
			destDir = destDir + TIBCOInstaller.fsp + "tools/lib";
			// The archive is unpacked into tools/lib before the two jars below are copied into the
			// same folder.
			TIBCOUtils.unzipFile(filePath, destDir);
		}
		catch(Exception se)
		{
			TIBCOLog.debug ("::ERROR::", "Exception encountered during extraction of xmltools.zip: " + se.getMessage(), TIBCOCopyInstallScriptingTools.class);
			TIBCOLog.printStackTrace(se);
		}
    	
    	try
    	{
    		// The executable is placed only when getIsUnixPlatform returns false; on Unix the
    		// deleted file is not replaced.
    		if (!TIBCOInstaller.getIsUnixPlatform()) {
	    		TIBCOLog.debug ("::INFO::", "extracting persist env exe", TIBCOCopyInstallScriptingTools.class);
				ISSetupFileDef supportFile = ws.getISDatabase().getDatabaseDef().getSetupFile("PERSIST_ENV_EXE");
				String filePath = TIBCOInstaller.installerWizard.getRuntimeFileResourceLocation(supportFile.getStorageKey(),false,ws);
	
				String destDir = absInstallLoc;
				destDir = destDir + TIBCOInstaller.fsp + "tools";
				// This restores the PersistEnvVars.exe that _removeOldToolsFiles deleted, at the
				// same tools path.
				TIBCOFileUtilities.copyFile(filePath, destDir + "/PersistEnvVars.exe", true);
    		}
		}
		catch(Exception se)
		{
			TIBCOLog.debug ("::ERROR::", "Exception encountered during extraction of persist env exe: " + se.getMessage(), TIBCOCopyInstallScriptingTools.class);
			TIBCOLog.printStackTrace(se);
		}
    	
		try
		{
			TIBCOLog.debug ("::INFO::", "extracting taskdef.xml", TIBCOCopyInstallScriptingTools.class);
			ISSetupFileDef supportFile = ws.getISDatabase().getDatabaseDef().getSetupFile("TASKDEF_SCRIPT");
			String filePath = TIBCOInstaller.installerWizard.getRuntimeFileResourceLocation(supportFile.getStorageKey(),false,ws);

			String destDir = absInstallLoc;

			destDir = destDir + TIBCOInstaller.fsp + "tools/scripts";
			// tools/scripts is shared by three steps, and each one calls createDirectory itself so
			// it still works if an earlier step failed.
			TIBCOFileUtilities.createDirectory(destDir);
			TIBCOFileUtilities.copyFile(filePath, destDir + "/taskdef.xml", true);
		}
		catch(Exception se)
		{
			TIBCOLog.debug ("::ERROR::", "Exception encountered during extraction of taskdef script: " + se.getMessage(), TIBCOCopyInstallScriptingTools.class);
			TIBCOLog.printStackTrace(se);
		}
		
    	try
		{
			TIBCOLog.debug ("::INFO::", "extracting install-support-taskdef.xml", TIBCOCopyInstallScriptingTools.class);
			ISSetupFileDef supportFile = ws.getISDatabase().getDatabaseDef().getSetupFile("INSTALL_SUPPORT_TASKDEF_SCRIPT");
			String filePath = TIBCOInstaller.installerWizard.getRuntimeFileResourceLocation(supportFile.getStorageKey(),false,ws);

			String destDir = absInstallLoc;

			destDir = destDir + TIBCOInstaller.fsp + "tools/scripts";
			TIBCOFileUtilities.createDirectory(destDir);
			TIBCOFileUtilities.copyFile(filePath, destDir + "/install-support-taskdef.xml", true);
		}
		catch(Exception se)
		{
			TIBCOLog.debug ("::ERROR::", "Exception encountered during extraction of install support taskdef script: " + se.getMessage(), TIBCOCopyInstallScriptingTools.class);
			TIBCOLog.printStackTrace(se);
		}
		
    	try
		{
			TIBCOLog.debug ("::INFO::", "extracting sync-machine-model.xml", TIBCOCopyInstallScriptingTools.class);
			ISSetupFileDef supportFile = ws.getISDatabase().getDatabaseDef().getSetupFile("SYNC_MACHINEMODEL_SCRIPT");
			String filePath = TIBCOInstaller.installerWizard.getRuntimeFileResourceLocation(supportFile.getStorageKey(),false,ws);

			String destDir = absInstallLoc;

			destDir = destDir + TIBCOInstaller.fsp + "tools/scripts";
			TIBCOFileUtilities.createDirectory(destDir);
			TIBCOFileUtilities.copyFile(filePath, destDir + "/sync-machine-model.xml", true);
		}
		catch(Exception se)
		{
			TIBCOLog.debug ("::ERROR::", "Exception encountered during extraction of sync machine model script: " + se.getMessage(), TIBCOCopyInstallScriptingTools.class);
			TIBCOLog.printStackTrace(se);
		}
				
		try
		{
			TIBCOLog.debug ("::INFO::", "extracting TIBCOInstallXMLParser.jar", TIBCOCopyInstallScriptingTools.class);
			// The setup-file key here is the bare jar name, unlike the upper-case keys of the
			// other steps.
			ISSetupFileDef supportFile = ws.getISDatabase().getDatabaseDef().getSetupFile("TIBCOInstallXMLParser");
			String filePath = TIBCOInstaller.installerWizard.getRuntimeFileResourceLocation(supportFile.getStorageKey(),false,ws);

			String destDir = absInstallLoc;

			destDir = destDir + TIBCOInstaller.fsp + "tools/lib";
			TIBCOFileUtilities.createDirectory(destDir);
			TIBCOFileUtilities.copyFile(filePath, destDir + "/TIBCOInstallXMLParser.jar", true);
		}
		catch(Exception se)
		{
			TIBCOLog.debug ("::ERROR::", "Exception encountered during extraction of taskdef script: " + se.getMessage(), TIBCOCopyInstallScriptingTools.class);
			TIBCOLog.printStackTrace(se);
		}

    	try
		{
			TIBCOLog.debug ("::INFO::", "extracting TIBCOInstallerInfoReader.jar", TIBCOCopyInstallScriptingTools.class);
			ISSetupFileDef supportFile = ws.getISDatabase().getDatabaseDef().getSetupFile("TIBCOInstallerInfoReader");
			String filePath = TIBCOInstaller.installerWizard.getRuntimeFileResourceLocation(supportFile.getStorageKey(),false,ws);

			String destDir = absInstallLoc;

			// This is the same tools/lib folder the XMLTOOLS archive was unpacked into, so the jar
			// sits beside those files.
			destDir = destDir + TIBCOInstaller.fsp + "tools/lib";
			TIBCOFileUtilities.createDirectory(destDir);
			TIBCOFileUtilities.copyFile(filePath, destDir + "/TIBCOInstallerInfoReader.jar", true);
		}
		catch(Exception se)
		{
			TIBCOLog.debug ("::ERROR::", "Exception encountered during extraction of taskdef script: " + se.getMessage(), TIBCOCopyInstallScriptingTools.class);
			TIBCOLog.printStackTrace(se);
		}
		try
		{
			TIBCOLog.debug ("::INFO::", "extracting bwpluginhotfix.xml", TIBCOCopyInstallScriptingTools.class);
			ISSetupFileDef supportFile = ws.getISDatabase().getDatabaseDef().getSetupFile("BW_PLUGIN_HOTFIX");
			String filePath = TIBCOInstaller.installerWizard.getRuntimeFileResourceLocation(supportFile.getStorageKey(),false,ws);

			String destDir = absInstallLoc;

			// The hotfix script goes into tools/installscripts itself, the parent of the bw folder
			// the pre-install path rebuilds.
			destDir = destDir + TIBCOInstaller.fsp + "tools/installscripts";
			TIBCOFileUtilities.createDirectory(destDir);
			TIBCOFileUtilities.copyFile(filePath, destDir + "/bwpluginhotfix.xml", true);
		}
		catch(Exception se)
		{
			TIBCOLog.debug ("::ERROR::", "Exception encountered during extraction of taskdef script: " + se.getMessage(), TIBCOCopyInstallScriptingTools.class);
			TIBCOLog.printStackTrace(se);
		}
    }

    /**
     * Only the bw subfolder is deleted; the rest of tools/installscripts is left in place.
     */
    private void _removeBWScriptDir(String dir) {
		TIBCOFileUtilities.deleteDir(dir + "/tools/installscripts/bw");
    }
    
    /**
     * Removes exactly the three targets the post-install path writes again: the scripts folder,
     * the lib folder and the Windows executable.
     */
    private void _removeOldToolsFiles(String dir) {
		TIBCOFileUtilities.deleteDir(dir + "/tools/scripts");
		TIBCOFileUtilities.deleteDir(dir + "/tools/lib");
		// remove PersistEnvVars.exe from old install location, if exists
		TIBCOFileUtilities.deleteFile(dir + "/tools/PersistEnvVars.exe");
    }
}
