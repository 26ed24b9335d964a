/*
 * Builds a business feature manifest XML from a template. The constructor records the template
 * path and an id-to-version map of the scanned archive assemblies. generateProductManifest checks
 * the template's root element, derives the output file name, and writes one relUnit element per
 * template relUnit, with a filename rebuilt from the map's version. Each matched id is removed
 * from the shared map, so calling outputUnusedAssemblies afterwards prints only the assemblies
 * that no relUnit used. getBusinessFeatureXMLFile stays null until generateProductManifest has
 * run.
 */
package com.tibco.installer.automation;

import com.tibco.installer.util.TIBCOParseXMLFile;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

public class TIBCOCreateBusinessFeatureManifest
{

    /**
     * Holds the template file's path, not its content; it stays null when the constructor rejects
     * its input.
     */
    private String xmlTemplateString = null; //xml product template
    /**
     * This is the caller's map itself, not a copy, so removals during generation are visible to
     * the caller.
     */
    public HashMap archiveHMap = null; //hashmap with all the files in the archive

    public static final String BUSINESSFEATUREELEMENT = "TIBCOBusinessFeatureManifest";
    public static final String RELEASEUNITELEMENT = "relUnit";

    public static final String UIDATTR = "uid";
    public static final String NAMEATTR = "name";
    public static final String FILENAMEATTR = "filename";

    /**
     * The output path that generateProductManifest derives from the template path.
     */
    private String businessFeatureXMLFile = null;
    public static final String PLATFORMINFO = "platformInfo";


    /**
     * On a missing template or an empty map, the constructor only prints an error and leaves both
     * fields null.
     */
    public TIBCOCreateBusinessFeatureManifest(String name, HashMap hMap)
    {
        File templateFile = new File(name);

        if (!templateFile.exists())
        {
            System.out.println("ERROR: Business feature manifest template file " + name + " does not exist.");
            return;
        }

        if (hMap.size() < 1)
        {
            System.out.println("ERROR: There are no files in the archive assembly directory.");
            return;
        }

        xmlTemplateString = name;
        archiveHMap = hMap;
    }

    public void generateProductManifest() throws Exception
    {
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        BufferedWriter out = null;

        //first check that the correct xml template is used
        if (!TIBCOParseXMLFile.checkParseForElement(xmlTemplateString, BUSINESSFEATUREELEMENT))
        {
            String err = "Error: Incorrect template file for the business feature manifest. Template needs to contain element " + BUSINESSFEATUREELEMENT;
            System.out.println(err);
            throw new Exception(err);
        }

        //now write the xml file
        if (xmlTemplateString.contains("_template.xml"))
            businessFeatureXMLFile = xmlTemplateString.replace("_template.xml", ".xml");
        else if (xmlTemplateString.contains(".xml"))
            businessFeatureXMLFile = xmlTemplateString.replace(".xml", "_final.xml");
        else
            businessFeatureXMLFile = xmlTemplateString + "_final.xml";

        // The output is opened before the try, so the catch can always close and delete it.
        fos = new FileOutputStream(businessFeatureXMLFile);
        osw = new OutputStreamWriter(fos, "UTF8");
        out = new BufferedWriter(osw);

        try
        {
            out.write("<?xml  version=\"1.0\"?>");
            out.write("\n<" + BUSINESSFEATUREELEMENT + ">");

            // Each relUnit in the template arrives as one Properties object holding its
            // attributes.
            Vector parseResults = TIBCOParseXMLFile.parseFileForElement(xmlTemplateString, RELEASEUNITELEMENT);
            Properties[] props = new Properties[parseResults.size()];
            parseResults.toArray(props);

            for (int b = 0; b < props.length; b++)
            {
                // A single relUnit without uid or name aborts the whole run, and the catch then
                // deletes the partial output.
                if (!props[b].containsKey(UIDATTR) || !props[b].containsKey(NAMEATTR))
                {
                    String err = "The following attributes were not part of the element " + RELEASEUNITELEMENT + ": " + UIDATTR + " and " + NAMEATTR;
                    System.out.println(err);
                    throw new Exception(err);
                }

                String uid = props[b].getProperty(UIDATTR);
                String uidCheck = uid;
                String platformCheck = "";

                // A non-empty platformInfo selects the key uid_platform, which matches how the
                // archive scan keys platform builds.
                if (props[b].containsKey(PLATFORMINFO) && !props[b].getProperty(PLATFORMINFO).equals(""))
                {
                    platformCheck = props[b].getProperty(PLATFORMINFO);
                    uidCheck = uidCheck + "_" + platformCheck;
                    System.out.println("Found platformInfo: value : " + platformCheck);
                    System.out.println("Found uidCheck: value : " + uidCheck);
                }

                System.out.println("Version: " + archiveHMap.get(uidCheck));

                if (archiveHMap.containsKey(uidCheck))
                {
                    //data for element
                    out.write("\n\t<" + RELEASEUNITELEMENT + " " + NAMEATTR + "=\"" + props[b].getProperty(NAMEATTR) + "\"");

                    if (!platformCheck.equals(""))
                    {
                        // Example: uid "foo", version "1.2" and platform "linux_x86" give the
                        // filename "foo_1.2_linux_x86.zip", which is the scanned file's name.
                        out.write(" " + FILENAMEATTR + "=\"" + uid + "_" + archiveHMap.get(uidCheck) + "_" + platformCheck + ".zip" + "\"");
                        out.write(" " + UIDATTR + "=\"" + uid + "\"");
                        out.write(" " + PLATFORMINFO + "=\"" + platformCheck + "\"");
                    }
                    else
                    {
                        out.write(" " + FILENAMEATTR + "=\"" + uid + "_" + archiveHMap.get(uidCheck) + ".zip" + "\"");
                        out.write(" " + UIDATTR + "=\"" + uid + "\"");
                    }

                    //end of data for element
                    out.write(">");
                    out.write("</" + RELEASEUNITELEMENT + ">");
                    archiveHMap.remove(uidCheck); //remove from the hashmap so that we can get each element that is left over
                }
                else
                {
                    // Unmatched units are still written, with the bare uid as the filename, so the
                    // output keeps every template relUnit. A second relUnit with the same uid also
                    // ends up here, because the first one removed the key.
                    String err = "WARNING: The following release unit does not exist in the assembly archive directory or has already been specified as a release unit: " + props[b].getProperty(NAMEATTR) + " " + props[b].getProperty(UIDATTR);
                    System.out.println(err);
                    out.write("\n\t<" + RELEASEUNITELEMENT + " " + NAMEATTR + "=\"" + props[b].getProperty(NAMEATTR) + "\"");
                    out.write(" " + FILENAMEATTR + "=\"" + uid + "\"");
                    out.write(" " + UIDATTR + "=\"" + uid + "\">");
                    out.write("</" + RELEASEUNITELEMENT + ">");
                }
            }

            out.write("\n</" + BUSINESSFEATUREELEMENT + ">");
            out.close();
        }
        catch (Exception e)
        {
            // a failed run closes the writer and leaves no partial manifest behind
            out.close();
            new File(businessFeatureXMLFile).delete();
            throw e;
        }

        System.out.println("Creation of business feature " + businessFeatureXMLFile + " was successful");
    }

    /**
     * Returns null until generateProductManifest has derived the name.
     */
    public String getBusinessFeatureXMLFile()
    {
        return businessFeatureXMLFile;
    }

    /**
     * Meant to run after generateProductManifest, when only the ids that no relUnit matched are
     * left in the map.
     */
    public void outputUnusedAssemblies()
    {
        System.out.println("#############################################################");
        System.out.println("################ Output of Unused Assemblies in Assembly Directory ###############");
        System.out.println("#############################################################");
        Set entryset = archiveHMap.entrySet();
        Iterator iterator = entryset.iterator();

        while (iterator.hasNext())
        {
            Map.Entry mapentry = (Map.Entry) iterator.next();
            String key = (String) mapentry.getKey();
            String value = (String) mapentry.getValue();

            System.out.println("UID: " + key + " VERSION: " + value);
        }
    }
}
