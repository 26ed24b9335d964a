package com.tibco.installer.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies a file, or a directory with everything below it, to a destination path.
 */
public class FileCopier
{
    /**
     * Copies src to dest. A directory is copied whole, dest becoming the copy; missing folders of
     * the destination are created and an existing file is replaced.
     */
    public static void copy(String src, String dest) throws IOException
    {
        copy(new File(src), new File(dest));
    }

    private static void copy(File src, File dest) throws IOException
    {
        if (src.isDirectory())
        {
            dest.mkdirs();
            String[] names = src.list();
            for (int i = 0; names != null && i < names.length; i++)
            {
                copy(new File(src, names[i]), new File(dest, names[i]));
            }
            return;
        }
        if (dest.getAbsoluteFile().getParentFile() != null)
        {
            dest.getAbsoluteFile().getParentFile().mkdirs();
        }
        Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
