package com.tibco.installer.util;

public class Version {

    /**
     * Not final, so any code may reassign these values at runtime.
     */
    public static String title = "Example Universal Installer Framework";
    public static String version = "7.0.1.008";
    /**
     * Repeats title and version as literal text; keep it in step with them.
     */
    public static String titleVersion = "Example Universal Installer Framework 7.0.1.008 BUILD DATE:September-4-2018 05:38 PM";
    public static String vendor = "Copyright 2006-2018, Example Software Inc. All rights reserved.";

}
