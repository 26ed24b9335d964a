package com.tibco.installer.util;

public class Version
{
  public static String title   = "Acme Universal Installer Framework";
  public static String version = "7.0.2.013";
  /**
   * Built once at class load; later changes to title or version don't update it.
   */
  public static String titleVersion = title + " " + version + " "
                                      + "BUILD DATE:" + "January-2-2020 02:58 PM";
  public static String vendor  = "Copyright 2006-2020, Acme Corp. All rights reserved.";

}
