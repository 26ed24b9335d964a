package com.tibco.installer.automation;

import java.io.File;
import java.io.IOException;

/**
 * Copies a file or directory for the packaging programs.
 */
public class FileCopier
{
    /**
     * Copies src to dest; when dest is an existing directory the copy goes into it under the
     * source's own name.
     */
    public static void copy(String src, String dest) throws IOException
    {
        File destFile = new File(dest);
        if (destFile.isDirectory())
        {
            destFile = new File(destFile, new File(src).getName());
        }
        com.tibco.installer.util.FileCopier.copy(src, destFile.getPath());
    }
}
