/*
 * Static strings naming the installer, its version, a combined build line and a vendor notice.
 */
package com.tibco.installer.util;

public class Version {
	public static String title = "TIBCO Universal Installer Framework";
	public static String version = "7.0.3.008";
	/**
	 * Built once at class load, so later changes to title or version don't update it.
	 */
	public static String titleVersion = title + " " + version +
		" BUILD DATE:July-29-2024 02:06 PM";
	public static String vendor = "Copyright 2006-2024, Cloud Software Group, Inc. All rights reserved.";
}
