package com.tibco.installer.util;

/**
 * Version information to report.
 * 
 * 
 */
public class Version {

    public static String title = "Example Universal Installer Framework";

    public static String version = "7.0.1.006";

    /**
     * Written out in full rather than built from title and version, so keep all three in step.
     */
    public static String titleVersion = "Example Universal Installer Framework 7.0.1.006 BUILD DATE:May-3-2018 03:55 PM";

    public static String vendor = "Copyright 2006-2018, Example Corp. All rights reserved.";

}
