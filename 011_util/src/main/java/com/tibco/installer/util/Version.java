package com.tibco.installer.util;

public class Version
{
	public static String title		= "TIBCO Universal Installer Framework";
	public static String version		= "7.0.3.006";
	/**
	 * Built once at class load; reassigning title or version later leaves this unchanged.
	 */
	public static String titleVersion	= title + " " + version + " BUILD DATE:January-25-2024 03:53 PM";
	public static String vendor              = "Copyright 2006-2024, Cloud Software Group, Inc. All rights reserved.";

}
