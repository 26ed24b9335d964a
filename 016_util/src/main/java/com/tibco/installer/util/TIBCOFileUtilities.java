package com.tibco.installer.util;

import java.io.File;

/**
 * File and directory helpers of the installer.
 */
public class TIBCOFileUtilities
{
    /**
     * True when both paths name the same location once made absolute and normalized; on Windows
     * case is ignored. A null path matches nothing.
     */
    public static boolean comparePaths(String path1, String path2)
    {
        if (path1 == null || path2 == null)
        {
            return false;
        }
        String p1 = new File(path1).getAbsoluteFile().toPath().normalize().toString();
        String p2 = new File(path2).getAbsoluteFile().toPath().normalize().toString();
        return TIBCOInstaller.isUnixPlatform ? p1.equals(p2) : p1.equalsIgnoreCase(p2);
    }

    public static boolean fileExists(String path)
    {
        return path != null && new File(path).exists();
    }
}
