package com.tibco.installer.util;

/**
 * titleVersion is built once when the class loads; later changes to title or version do not update
 * it.
 */
public class Version
{
    /**
     * Title/product name
     */
    public static String title     = "TIBCO Universal Installer Framework";

    /**
     * Version value
     */
    public static String version   = "7.0.1.005";

    /**
     * Version value including title
     */
    public static String titleVersion = 
                title + " " + version + " BUILD DATE:January-3-2018 02:19 PM";

    /**
     * Vendor copyright notice
     */
    public static String vendor  = "Copyright 2006-2018, TIBCO Software Inc. All rights reserved.";
}
