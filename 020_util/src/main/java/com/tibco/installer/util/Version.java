package com.tibco.installer.util;

/**
 * Fields initialize top to bottom; titleVersion must stay below title and version, and ignores
 * later reassignment.
 */
public class Version {

    /** Installer title. */
    public static String title = "Example Universal Installer Framework";

    /** Installer version. */
    public static String version = "7.0.3.002";

    /** Installer titleVersion. */
    public static  String titleVersion =  title + " " + version + " BUILD DATE:November-8-2022 05:37 PM";

    /** Installer vendor. */
    public static String vendor =  "Copyright 2006-2022, Example Corp. All rights reserved.";
}
