package com.tibco.installer.automation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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
        File dest = new File(destDir);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip)))
        {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry())
            {
                File out = new File(dest, entry.getName());
                if (entry.isDirectory())
                {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
