/*
 * Packs a directory tree into ZIP format, either into a new file at a given path or onto an output
 * stream the caller supplies. Both public entry points wrap the destination in a buffered
 * ZipOutputStream and start the recursive walk with an empty entry prefix, so entry names are
 * relative to the source directory. They close the zip stream afterwards, which also closes the
 * destination. The recursive helper turns subdirectories into "/"-separated prefixes and copies
 * each regular file through one 4096-byte array.
 */
package com.tibco.installer.automation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtil
{
    /*******************
    * CONSTANTS        *
    *******************/

    public static final int BUFFER = 4096;


    public static void main(String[] args)
    {
        try
        {
            FileUtil.zip2archive("C:\\downloads\\install_staging_location\\026_linux24gl23_x86_release", "C:\\downloads\\install_staging_location\\archive\\z.zip");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private FileUtil()
    {

    }


    public static void zip2archive(String sourcePath, String archivePath) throws Exception
    {

        // Creating the stream here creates or truncates the archive file before any source file is
        // read.
        FileOutputStream dest = new FileOutputStream(archivePath);

        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                dest));

        // With an empty prefix, a file directly under sourcePath becomes the entry "a.txt", and a
        // file in subdirectory "x" becomes "x/a.txt".
        String zipPath = "";
        FileUtil.compress(sourcePath, zipPath, out);

        // Closing writes the zip central directory and flushes the buffer; without it the archive
        // is left incomplete.
        out.close();
    }

    /**
     * Does the same walk as zip2archive, but onto a stream the caller owns; the close at the end
     * also closes dest, so nothing more can be written to it.
     */
    public static void zip2stream(String sourcePath, OutputStream dest) throws Exception
    {
        System.out.println("Zip 2 Stream from:" + sourcePath);
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                dest));

        String zipPath = "";
        System.out.println("Zip 2 Stream to:" + zipPath);
        FileUtil.compress(sourcePath, zipPath, out);

        out.close();
    }


    /**
     * Walks the tree recursively, and zipPath always ends with "/" below the top level. Only
     * regular files become entries, so empty directories leave no trace. Exceptions are printed
     * and rethrown to the caller.
     */
    private static void compress(String sourcePath, String zipPath, ZipOutputStream out) throws Exception
    {
        try
        {
            BufferedInputStream origin = null;

            byte data[] = new byte[BUFFER];

            File f = new File(sourcePath);
            System.out.println("file path='" + sourcePath + "' absolute path= '" + f.getAbsolutePath() + "' exists? " + f.exists());
            // list() gives bare names, not paths, and returns null when sourcePath is not a
            // listable directory, which ends this branch without an error.
            String files[] = f.list();

            if (null == files)
            {
                System.out.println("files is null f: '" + f.getAbsolutePath() + "'");
                return;
            }


            for (int i = 0; i < files.length; i++)
            {

                File app = new File(sourcePath + "/" + files[i]);

                // Anything that is not a regular file, such as a directory, recurses with its name
                // plus a slash appended to the prefix.
                if (!app.isFile())
                {
                    FileUtil.compress(sourcePath + "/" + files[i], zipPath + files[i] + "/", out);
                }
                else
                {
                    System.out.println("Adding: " + sourcePath + "/" + files[i]);
                    FileInputStream fi = new FileInputStream(sourcePath + "/" + files[i]);
                    // Each file gets its own stream, and the finally below closes it even when
                    // writing the entry fails.
                    origin = new BufferedInputStream(fi, BUFFER);
                    ZipEntry entry = new ZipEntry(zipPath + files[i]);

                    try
                    {
                        out.putNextEntry(entry);

                        int count;

                        while ((count = origin.read(data, 0, BUFFER)) != -1)
                        {
                            out.write(data, 0, count);
                        }
                    }
                    finally
                    {
                        origin.close();
                    }

                }

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            throw e;
        }

    }

}
