package com.tibco.installer.util;

/**
 * This class contains version information about the TIBCO Universal Installer.
 *
 */

public class Version
{
    public static String title               = "TIBCO Universal Installer Framework";
    public static String version             = "7.0.3.004";
    /**
     * Computed once when the class loads, so later changes to title or version do not update this
     * string.
     */
    public static String titleVersion        = title + " " + version + " BUILD DATE:January-30-2023 12:24 PM";
    public static String vendor              = "Copyright 2006-2023, Example Vendor Ltd. All rights reserved.";

}
