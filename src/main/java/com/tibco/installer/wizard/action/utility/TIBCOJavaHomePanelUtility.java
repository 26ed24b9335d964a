package com.tibco.installer.wizard.action.utility;

import java.io.File;

/**
 * Checks on a Java home folder given by the user.
 */
public class TIBCOJavaHomePanelUtility {

	/**
	 * True when the folder is a JDK: it holds a compiler in bin and the runtime in a jre
	 * subdirectory.
	 */
	public static boolean isJDK(String path) {
		File bin = new File(path, "bin");
		return (new File(bin, "javac").isFile() || new File(bin, "javac.exe").isFile())
				&& new File(path, "jre").isDirectory();
	}
}
