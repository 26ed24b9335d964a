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

    /**
     * True when the directory holds no entries (or cannot be listed).
     */
    public static boolean isDirectoryEmpty(File dir)
    {
        String[] entries = dir.list();
        return entries == null || entries.length == 0;
    }

    /**
     * True when the path is an existing directory this user may write to.
     */
    public static boolean isDirectoryWriteable(String path)
    {
        File dir = new File(path);
        return dir.isDirectory() && dir.canWrite();
    }

    public static boolean fileExists(String path)
    {
        return path != null && new File(path).exists();
    }

    public static boolean directoryExists(String path)
    {
        return path != null && new File(path).isDirectory();
    }

    public static void createDirectory(String path)
    {
        new File(path).mkdirs();
    }

    /**
     * Copies a file (or a directory with its content), making the missing folders of the target;
     * an existing target is replaced only with overwrite. A failure is logged and returns false.
     */
    public static boolean copyFile(String src, String tgt, boolean overwrite)
    {
        if (!overwrite && new File(tgt).exists())
        {
            return false;
        }
        try
        {
            FileCopier.copy(src, tgt);
            return true;
        }
        catch (Exception e)
        {
            TIBCOLog.debug("::ERROR::", "Cannot copy " + src + " to " + tgt + ": " + e, TIBCOFileUtilities.class);
            return false;
        }
    }

    public static boolean deleteFile(String path)
    {
        return new File(path).delete();
    }

    /**
     * Deletes a directory with everything below it; a missing one is left as it is.
     */
    public static void deleteDir(String path)
    {
        File[] children = new File(path).listFiles();
        for (int i = 0; children != null && i < children.length; i++)
        {
            if (children[i].isDirectory())
            {
                deleteDir(children[i].getPath());
            }
            else
            {
                children[i].delete();
            }
        }
        new File(path).delete();
    }
}
