package com.tibco.installer.util;

public class Version 
{
	public static String title                = "TIBCO Universal Installer Framework";
	public static String version              = "7.0.2.017";
	/**
	 * Built once when the class is initialized, so later changes to title or version do not update
	 * it.
	 */
	public static String titleVersion         = title + " " + 
											    version + " " +
											    "BUILD DATE:December-23-2020 05:57 PM";
	public static String vendor               = "Copyright 2006-2021, TIBCO Software Inc. All rights reserved.";


}
