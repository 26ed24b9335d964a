/*
 * Turns a copied template directory into a new assembly. Type, name and location are read from
 * system properties, and the type must be one of the three template names. Two rename passes over
 * newAssemblyLoc/type rename the "type.uip" file and every file or directory named exactly as the
 * type, including the top directory. Afterwards every file under the renamed directory has its
 * text rewritten with the new name. The renames must come first, because the text pass starts from
 * newAssemblyLoc/newAssemblyName.
 */
package com.tibco.installer.automation;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

public class TIBCOCreateInstallAssembly
{

    public static String assemblyType = null;
    public static String newAssemblyName = null;
    public static String newAssemblyLoc = null;
    public static final String ASSEMBLY_TEMPLATE = "assembly_template";
    public static final String PROD_TEMPLATE = "prod_template";
    public static final String PROD_ASSEMBLY_TEMPLATE = "prod_assembly_template";


    public static void main(String[] args)
    {
        // The values come from -D system properties, not from args; newAssemblyName must be set,
        // because getArguments calls replaceAll on it.
        getArguments(args);

        if (!assemblyType.equals(ASSEMBLY_TEMPLATE) && !assemblyType.equals(PROD_TEMPLATE) && !assemblyType.equals(PROD_ASSEMBLY_TEMPLATE))
        {
            System.out.println("The assembly type is an invalid type. Please pass in a valid type");
            System.exit(-1);
        }

        // The first pass renames, for example, "assembly_template.uip" to "my_asm.uip"; the second
        // pass renames entries named exactly as the type, and the top directory goes last.
        renameFiles(newAssemblyLoc + "/" + assemblyType, assemblyType + ".uip", newAssemblyName + ".uip");
        renameFiles(newAssemblyLoc + "/" + assemblyType, assemblyType, newAssemblyName);


        // This runs before the general replacement, because that pass would already have rewritten
        // "assembly_template" inside this line. Underscores become dots for display: the name
        // "my.asm" is stored as "my_asm" and shown as "my.asm".
        findReplaceNames(newAssemblyLoc + "/" + newAssemblyName, "PROD_DISPLAY_NAME=TIBCO " + ASSEMBLY_TEMPLATE, "PROD_DISPLAY_NAME=" + newAssemblyName.replaceAll("_", "."));

        findReplaceNames(newAssemblyLoc + "/" + newAssemblyName, assemblyType, newAssemblyName);
    }

    public static void getArguments(String[] args)
    {
        assemblyType = System.getProperty("assemblyType");
        String newAssemblyNameTemp = System.getProperty("newAssemblyName");

        // Dots become underscores, so "my.asm" becomes "my_asm" for file and directory names.
        newAssemblyName = newAssemblyNameTemp.replaceAll("\\.", "_");

        newAssemblyLoc = System.getProperty("newAssemblyLoc");
    }

    public static void findReplaceNames(String startDir, String oldPattern, String newPattern)
    {
        File startDirFile = new File(startDir);

        if (!startDirFile.exists())
        {
            System.out.println("ERROR: startDir '" + startDir + "' does not exist");
            return;
        }

        if (startDirFile.isFile())
        {
            readReplace(startDirFile.getAbsolutePath(), oldPattern, newPattern);
            return;
        }

        String listDirs[] = startDirFile.list();

        if (null == listDirs)
            return;

        for (int i = 0; i < listDirs.length; i++)
        {
            findReplaceNames(startDirFile.getAbsolutePath() + "/" + listDirs[i], oldPattern, newPattern);
        }
    }

    public static void renameFiles(String startDir, String oldPattern, String newPattern)
    {
        File startDirFile = new File(startDir);

        if (!startDirFile.exists())
        {
            System.out.println("ERROR: startDir '" + startDir + "' does not exist");
            return;
        }

        if (startDirFile.isFile())
        {
            renameFile(startDirFile.getAbsolutePath(), oldPattern, newPattern);
            return;
        }

        String listDirs[] = startDirFile.list();

        if (null == listDirs)
            return;

        for (int i = 0; i < listDirs.length; i++)
        {
            renameFiles(startDirFile.getAbsolutePath() + "/" + listDirs[i], oldPattern, newPattern);
        }

        // A directory is renamed only after its children, so the child paths built from its old
        // name still resolve.
        renameFile(startDirFile.getAbsolutePath(), oldPattern, newPattern);
    }

    public static void renameFile(String fileLoc, String oldPattern, String newPattern)
    {
        File oldPatternFile = new File(fileLoc);

        if (!oldPatternFile.exists())
            return;

        // Only an exact name match is renamed; names that merely contain the pattern are left
        // alone.
        if (!oldPatternFile.getName().equals(oldPattern))
            return;

        // The new name stays in the same parent directory.
        File newPatternFile = new File(oldPatternFile.getParentFile() + "/" + newPattern);

        boolean success = oldPatternFile.renameTo(newPatternFile);

        if (!success)
            System.out.println("Renaming of '" + oldPatternFile.getAbsolutePath() + "' to" + newPatternFile.getAbsolutePath() + "' failed");
        else
            System.out.println("Renaming of '" + oldPatternFile.getAbsolutePath() + "' to" + newPatternFile.getAbsolutePath() + "' succeeded");
    }

    public static void readReplace(String fname, String oldPattern, String replPattern)
    {
        StringBuffer sb = new StringBuffer();
        try
        {
            // read the whole file, replacing the pattern in each line, then write it back
            FileInputStream fis = new FileInputStream(fname);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis));

            String line = null;
            while ((line = reader.readLine()) != null)
            {
                // replaceAll treats oldPattern as a regex and newPattern as a replacement, where
                // "$" and "\" have special meaning.
                line = line.replaceAll(oldPattern, replPattern);
                // Every line is rewritten with "\n", which normalizes line endings and adds a
                // final newline.
                sb.append(line + "\n");
            }
            reader.close();
            // FileWriter truncates the file and writes with the platform default charset, the same
            // charset the reader used.
            BufferedWriter out = new BufferedWriter(new FileWriter(fname));
            out.write(sb.toString());
            out.close();
        }
        catch (Throwable e)
        {
            // Any failure only prints a generic message; the cause is not reported.
            System.err.println("*** exception ***");
        }
    }
}
