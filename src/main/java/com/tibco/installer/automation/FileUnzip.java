package com.tibco.installer.automation;

import java.io.IOException;

import com.tibco.installer.util.TIBCOUtils;

/**
 * Unpacks a zip archive into a folder.
 */
public class FileUnzip
{
    /**
     * Extracts every entry of zip below destDir, creating the folders it needs.
     */
    public static void unzipFile(String zip, String destDir) throws IOException
    {
        TIBCOUtils.unzipFile(zip, destDir);
    }
}
