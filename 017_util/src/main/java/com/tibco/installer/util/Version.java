package com.tibco.installer.util;

public class Version
{
    public static String title = "TIBCO Universal Installer Framework";
    public static String version = "7.0.3.003";
    /**
     * Built once at class load; later changes to title or version won't show here.
     */
    public static String titleVersion = title + " " + version + " BUILD DATE:December-20-2022 11:02 AM";
    public static String vendor = "Copyright 2006-2023, Cloud Software Group, Inc. All rights reserved.";
}
