package com.tibco.installer.util;

public class Version {

	public static String title = "Acme Universal Installer Framework";

	public static String version = "7.0.1.012";

	/**
	 * Fixed at class load; reassigning title or version later won't change it.
	 */
	public static String titleVersion = title + " " + version
			+ " BUILD DATE:May-10-2019 02:14 PM"; //$NON-NLS-1$

	public static String vendor = "Copyright 2006-2019, Acme Corp. All rights reserved."; //$NON-NLS-1$

}
