package com.tibco.installer.wizard.action;

import com.installshield.database.designtime.ISSetupFileDef;
import com.installshield.wizard.service.WizardServices;
import com.tibco.installer.util.TIBCOFileUtilities;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.TIBCOUtils;

/**
 * <b>Copy install scripting tools</b>
 * <p>
 * Copies build.xml,taskdef.xml to install location.
 *
 * If reference pt = pre-install, it will only copy
 * build.xml.
 */
public class TIBCOCopyInstallScriptingTools
        extends TIBCOUniversalInstallerAction {

    /**
     * Class Constructor.
     */
    public TIBCOCopyInstallScriptingTools() {
        super();
    }

    /**
     * Runs in one of two modes, chosen by the "referencePoint" property. In pre-install mode it
     * only places the upgrade build.xml and returns. In every other mode it first deletes the old
     * tools files and then extracts each resource. Each resource has its own try block, so a
     * failure is logged and the remaining resources are still attempted. No exception leaves this
     * method.
     */
    public void run() {

        WizardServices ws = TIBCOInstaller.installerWizardServices;
        String absInstallLoc = TIBCOInstaller.tibcoHome;

        TIBCOLog.debug("::INFO::",
                       "removing old scripts and lib files",
                       TIBCOCopyInstallScriptingTools.class);
        // Only the exact, case-sensitive value "pre-install" selects the early path. Any other
        // value is handled as post-install.
        String referencePoint = props.getProperty("referencePoint");

        if(referencePoint.equals("pre-install")) {
            TIBCOLog.debug("::INFO::",
                           "reference point: pre-install",
                           TIBCOCopyInstallScriptingTools.class);
            try {
                TIBCOLog.debug("::INFO::", 
                               "extracting build.xml",
                               TIBCOCopyInstallScriptingTools.class);

                ISSetupFileDef supportFile = null;
                String        filePath    = null;

                // The setup file is looked up by its key name in the installer database, so this
                // string must match the key used when the installer was built.
                supportFile =
                        ws.getISDatabase().getDatabaseDef()
                                .getSetupFile("BW_UPGRADE_SCRIPT");
                
                filePath = TIBCOInstaller.installerWizard.
                        getRuntimeFileResourceLocation(supportFile
                                .getStorageKey(), false, ws);
                String destDir = absInstallLoc;
                destDir += TIBCOInstaller.fsp + "tools/installscripts/bw";
                // Creates tools/installscripts/bw before the copy, because nothing else in this
                // mode creates it.
                TIBCOFileUtilities.createDirectory(destDir);
                TIBCOFileUtilities.copyFile(filePath, destDir +
                        "/build.xml", true);
            } catch(Exception e) {
                TIBCOLog.debug("::ERROR::", 
                               "Exception encountered during extraction of " + 
                               "taskdef script: " + e.getMessage(),
                               TIBCOCopyInstallScriptingTools.class);
                TIBCOLog.printStackTrace(e);
            }
            
            // Returning here keeps the pre-install pass from deleting tools/scripts, tools/lib and
            // PersistEnvVars.exe, and from running the post-install extractions.
            return;
        }
        TIBCOLog.debug("::INFO::",
		                   "reference point: post-install",
		                   TIBCOCopyInstallScriptingTools.class);

        // Deletion must come before every extraction below. If it ran later, it would wipe the
        // files just written into tools/scripts and tools/lib. tools/installscripts is not among
        // the deleted paths, so files placed there earlier stay in place.
        _removeOldToolsFiles(absInstallLoc);

        try {
            TIBCOLog.debug("::INFO::",
                           "extracting XMLTOOLS",
                           TIBCOCopyInstallScriptingTools.class);

            ISSetupFileDef supportFile = null;
            String         filePath    = null;

            supportFile =
                    ws.getISDatabase().getDatabaseDef().getSetupFile("XMLTOOLS_ZIP");

            filePath = TIBCOInstaller.installerWizard.
                       getRuntimeFileResourceLocation(supportFile
                .getStorageKey(), false, ws);
            // The XMLTOOLS archive is unpacked into tools/lib. This runs before the two jar copies
            // below, which also write into tools/lib.
            String destDir = absInstallLoc;
            destDir += TIBCOInstaller.fsp + "tools/lib";
            TIBCOUtils.unzipFile(filePath,
                               destDir);
            
        } catch(Exception e) {
            TIBCOLog.debug("::ERROR::", 
                           "Exception encountered during extraction of " + 
                           "xmltools.zip: " + e.getMessage(),
                           TIBCOCopyInstallScriptingTools.class);
            TIBCOLog.printStackTrace(e);
        }

        try {
            // PersistEnvVars.exe is only placed on non-Unix platforms. The removal step above
            // deletes any existing copy on every platform, so on Unix no copy remains after this
            // action.
            if (!TIBCOInstaller.getIsUnixPlatform()) {
                TIBCOLog.debug("::INFO::",
                               "extracting persist env exe",
                               TIBCOCopyInstallScriptingTools.class);

                ISSetupFileDef supportFile = null;
                String        filePath    = null;

                supportFile =
                        ws.getISDatabase().getDatabaseDef().getSetupFile("PERSIST_ENV_EXE");

                filePath = TIBCOInstaller.installerWizard.
                           getRuntimeFileResourceLocation(supportFile
                    .getStorageKey(), false, ws);
                String destDir = absInstallLoc;
                destDir += TIBCOInstaller.fsp + "tools";
                TIBCOFileUtilities.copyFile(filePath,
                                          destDir +
                                          "/PersistEnvVars.exe",
                                          true);
                
            }
        } catch(Exception e) {
            TIBCOLog.debug("::ERROR::", 
                           "Exception encountered during extraction of " + 
                           "persist env exe: " + e.getMessage(),
                           TIBCOCopyInstallScriptingTools.class);
            TIBCOLog.printStackTrace(e);
        }

        try {
            TIBCOLog.debug("::INFO::",
                           "extracting taskdef.xml",
                           TIBCOCopyInstallScriptingTools.class);

            ISSetupFileDef supportFile = null;
            String        filePath    = null;

            supportFile =
                    ws.getISDatabase().getDatabaseDef()
                    .getSetupFile("TASKDEF_SCRIPT");
            
            filePath = TIBCOInstaller.installerWizard.
                       getRuntimeFileResourceLocation(supportFile
                    .getStorageKey(), false, ws);
            // Each block builds its own destination and calls createDirectory again. That way the
            // block still works if an earlier block failed before creating the directory, or if
            // the removal step deleted it.
            String destDir = absInstallLoc;
            destDir += TIBCOInstaller.fsp + "tools/scripts";
            TIBCOFileUtilities.createDirectory(destDir);
            TIBCOFileUtilities.copyFile(filePath, destDir +
                    "/taskdef.xml", true);
        } catch(Exception e) {
            TIBCOLog.debug("::ERROR::", 
                           "Exception encountered during extraction of " + 
                           "taskdef script: " + e.getMessage(),
                           TIBCOCopyInstallScriptingTools.class);
            TIBCOLog.printStackTrace(e);
		}

        try {
            TIBCOLog.debug("::INFO::",
                           "extracting install-support-taskdef.xml",
                           TIBCOCopyInstallScriptingTools.class);

            ISSetupFileDef supportFile = null;
            String        filePath    = null;

            // The same tools/scripts directory holds taskdef.xml, install-support-taskdef.xml and
            // sync-machine-model.xml. Deleting that directory in the removal step clears all three
            // at once.
            supportFile =
                    ws.getISDatabase().getDatabaseDef().getSetupFile("INSTALL_SUPPORT_TASKDEF_SCRIPT");

            filePath = TIBCOInstaller.installerWizard.
                       getRuntimeFileResourceLocation(supportFile
                    .getStorageKey(), false, ws);
            String destDir = absInstallLoc;
            destDir += TIBCOInstaller.fsp + "tools/scripts";
            TIBCOFileUtilities.createDirectory(destDir);
            TIBCOFileUtilities.copyFile(filePath, destDir +
                    "/install-support-taskdef.xml", true);
        } catch(Exception e) {
            TIBCOLog.debug("::ERROR::", 
                           "Exception encountered during extraction of " + 
                           "install support taskdef script: " + 
                           e.getMessage(),
                           TIBCOCopyInstallScriptingTools.class);
            TIBCOLog.printStackTrace(e);
        }

        try {
            TIBCOLog.debug("::INFO::",
                           "extracting sync-machine-model.xml",
                           TIBCOCopyInstallScriptingTools.class);

            ISSetupFileDef supportFile = null;
            String        filePath    = null;

            supportFile =
                    ws.getISDatabase().getDatabaseDef().getSetupFile("SYNC_MACHINEMODEL_SCRIPT");

            filePath = TIBCOInstaller.installerWizard.
                       getRuntimeFileResourceLocation(supportFile
                    .getStorageKey(), false, ws);
            String destDir = absInstallLoc;
            destDir += TIBCOInstaller.fsp + "tools/scripts";
            TIBCOFileUtilities.createDirectory(destDir);
            TIBCOFileUtilities.copyFile(filePath, destDir +
                    "/sync-machine-model.xml", true);

        } catch(Exception e) {
            TIBCOLog.debug("::ERROR::", 
                           "Exception encountered during extraction of " + 
                           "sync machine model script: " + 
                           e.getMessage(),
                           TIBCOCopyInstallScriptingTools.class);
            TIBCOLog.printStackTrace(e);
        }

        //extracting XML Parser jar file
        try {
            TIBCOLog.debug("::INFO::",
                           "extracting TIBCOInstallXMLParser.jar",
                           TIBCOCopyInstallScriptingTools.class);
            ISSetupFileDef supportFile = null;
            String        filePath    = null;

            supportFile =
                    ws.getISDatabase().getDatabaseDef().
                    getSetupFile("TIBCOInstallXMLParser");
            filePath = TIBCOInstaller.installerWizard.
                       getRuntimeFileResourceLocation(supportFile
                    .getStorageKey(), false, ws);
            String destDir = absInstallLoc;
            // tools/lib receives both the unzipped XMLTOOLS contents and the two jars, so the
            // removal step clears them together.
            destDir += TIBCOInstaller.fsp + "tools/lib";
            TIBCOFileUtilities.createDirectory(destDir);
            TIBCOFileUtilities.copyFile(filePath, destDir +
                    "/TIBCOInstallXMLParser.jar", true);
        } catch(Exception e) {
            TIBCOLog.debug("::ERROR::", 
                           "Exception encountered during extraction of " + 
                           "taskdef script: " + e.getMessage(),
                           TIBCOCopyInstallScriptingTools.class);
            TIBCOLog.printStackTrace(e);
        }
        
        //extracting installer info reader jar file
        try {
            TIBCOLog.debug("::INFO::",
                           "extracting TIBCOInstallerInfoReader.jar",
                           TIBCOCopyInstallScriptingTools.class);
            ISSetupFileDef supportFile = null;
            String        filePath    = null;

            supportFile =
                    ws.getISDatabase().getDatabaseDef().
                    getSetupFile("TIBCOInstallerInfoReader");
            filePath = TIBCOInstaller.installerWizard.
                       getRuntimeFileResourceLocation(supportFile
                    .getStorageKey(), false, ws);
            String destDir = absInstallLoc;
            destDir += TIBCOInstaller.fsp + "tools/lib";
            TIBCOFileUtilities.createDirectory(destDir);
            TIBCOFileUtilities.copyFile(filePath, destDir +
                    "/TIBCOInstallerInfoReader.jar", true);
        } catch(Exception e) {
            TIBCOLog.debug("::ERROR::", 
                           "Exception encountered during extraction of " + 
                           "taskdef script: " + e.getMessage(),
                           TIBCOCopyInstallScriptingTools.class);
            TIBCOLog.printStackTrace(e);
        }

        //extracting bwplugin hotfix file
        try {
            TIBCOLog.debug("::INFO::",
                           "extracting bwpluginhotfix.xml",
                           TIBCOCopyInstallScriptingTools.class);
            ISSetupFileDef supportFile = null;
            String        filePath    = null;

            supportFile =
                    ws.getISDatabase().getDatabaseDef().
                    getSetupFile("BW_PLUGIN_HOTFIX");
            filePath = TIBCOInstaller.installerWizard.
                       getRuntimeFileResourceLocation(supportFile
                    .getStorageKey(), false, ws);
            String destDir = absInstallLoc;
            // This destination is not removed beforehand, so bwpluginhotfix.xml is written over
            // whatever file already sits at that path.
            destDir += TIBCOInstaller.fsp + "tools/installscripts";
            TIBCOFileUtilities.createDirectory(destDir);
            TIBCOFileUtilities.copyFile(filePath, destDir +
                    "/bwpluginhotfix.xml", true);
        } catch(Exception e) {
            TIBCOLog.debug("::ERROR::", 
                           "Exception encountered during extraction of " + 
                           "taskdef script: " + e.getMessage(),
                           TIBCOCopyInstallScriptingTools.class);
            TIBCOLog.printStackTrace(e);
        }
    }
    
    
    /**
     * Deletes the whole tools/scripts and tools/lib directories, including any files this action
     * did not put there, plus tools/PersistEnvVars.exe. These paths must stay in step with the
     * destinations used in run(), or stale files will remain.
     */
    private void _removeOldToolsFiles(String dir) {
    	
    	TIBCOFileUtilities.deleteDir(dir + "/tools/scripts");
    	TIBCOFileUtilities.deleteDir(dir + "/tools/lib");
    	TIBCOFileUtilities.deleteFile(dir + "/tools/PersistEnvVars.exe");

    }

}
