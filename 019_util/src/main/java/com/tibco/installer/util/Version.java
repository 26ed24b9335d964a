package com.tibco.installer.util;

/**
 * titleVersion is built once at class load, so later changes to title or version won't update it.
 */
public class Version
{
  public static String title = "TIBCO Universal Installer Framework";

  public static String version = "7.0.1.009";

  /**
   * This string contains the title, the version and the build date.
   */
  public static String titleVersion = title + " " + version + " BUILD " + "DATE:January-2-2019 11:22 AM";

  public static String vendor = "Copyright 2006-2019, TIBCO Software Inc. All rights reserved.";
}
