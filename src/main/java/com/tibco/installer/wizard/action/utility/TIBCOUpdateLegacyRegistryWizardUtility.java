package com.tibco.installer.wizard.action.utility;

import com.tibco.installer.util.TIBCOLog;

import java.io.File;

/**
 * Helpers of the actions that write the legacy install registry.
 */
public class TIBCOUpdateLegacyRegistryWizardUtility {

	/**
	 * Creates the _uninst directory that the registry entry's uninstaller names, inside the
	 * entry's install location.
	 */
	public static void createLegacyUninstallDir(String installLocation) {
		File uninstDir = new File(installLocation, "_uninst");
		TIBCOLog.debug("::INFO::", "Creating legacy uninstall directory " + uninstDir, TIBCOUpdateLegacyRegistryWizardUtility.class);
		uninstDir.mkdirs();
	}
}
