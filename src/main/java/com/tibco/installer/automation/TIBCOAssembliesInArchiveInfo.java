/*
 * Scans archive directories for zip assemblies named as an id, a dotted version of two to four
 * numbers and an optional platform suffix, and keeps two static indexes. One holds the highest
 * version seen per id, with any platform suffix appended to the id; the other holds every matching
 * file name with its version, sorted by name. getAssemblyInfo must run first, because it creates
 * both maps that outputAssemblies, storeFileInfo and getLatestPrefixVersion read.
 * getLatestPrefixVersion walks the name-sorted index from a prefix to find the newest version in
 * one version family, and uses getAssemblyZipWithArch to confirm that a matching zip exists on
 * disk. replaceVersion supplies the numeric ordering that both paths use.
 */
package com.tibco.installer.automation;

import com.tibco.installer.packaging.PortMapping;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TIBCOAssembliesInArchiveInfo
{

    public static final String pFile="genTIBCOInstallXML.properties";

    public static final String PRODUCT_DOWNLOAD_MANIFEST="PRODUCT_DOWNLOAD_MANIFEST";
    public static final String INSTALLER_FEATURES_MANIFEST="INSTALLER_FEATURES_MANIFEST";
    public static final String NUM_OF_SEQUENCES="NUM_OF_SEQUENCES";
    public static final String ARCHIVE_ASSEMBLY_LOC = "ARCHIVE_ASSEMBLY_LOC";

    /**
     * Maps each id, with its platform suffix when present, to the highest version found; it is
     * null until getAssemblyInfo runs.
     */
    public static HashMap hArchiveInfo = null;
    /**
     * Maps each matching zip file name to its version, ordered by file name so that tailMap can
     * start at a prefix.
     */
    public static TreeMap treeAllArchiveInfo = null;
    public static TIBCOCreateBusinessFeatureManifest cB = null;


    /**
     * Prints each id/version pair; requires getAssemblyInfo to have run, since hArchiveInfo starts
     * as null.
     */
    public static void outputAssemblies()
    {
        System.out.println("outputAssemblies() - ################ Output Assemblies in Assembly Directory ###############");
        Set entryset = hArchiveInfo.entrySet();
        Iterator iterator = entryset.iterator();
        System.out.println("Number of entries: " + entryset.size());

        while (iterator.hasNext())
        {
            Map.Entry mapentry = (Map.Entry) iterator.next();
            String key = (String) mapentry.getKey();
            String value = (String) mapentry.getValue();

            System.out.println("UID: " + key + " VERSION: " + value);
        }
    }


    /**
     * Each call discards the results of earlier calls. Missing locations, and those that cannot be
     * listed, are skipped, and only the names directly inside each location are read, not
     * subdirectories.
     */
    public static void getAssemblyInfo(ArrayList<String> archiveLocArrayList)
    {
        hArchiveInfo = new HashMap();
        treeAllArchiveInfo = new TreeMap();

        for (String assemblyLocation : archiveLocArrayList)
        {
            File archiveLoc = new File(assemblyLocation);
            if (!archiveLoc.exists())
            {
                System.out.println("Archive Directory location '" + archiveLoc.getAbsolutePath() + "' does not exist. Skipping getting assembly info here.");
                continue;
            }

            String filenames[] = archiveLoc.list();
            if (null == filenames)
            {
                System.out.println("Archive Directory location '" + archiveLoc.getAbsolutePath() + "' cannot be listed. Skipping getting assembly info here.");
                continue;
            }
            System.out.println("Number of files found in archive location: '" + archiveLoc.getAbsolutePath() + "':" + filenames.length);

            for (int i = 0; i < filenames.length; i++)
            {
                // Names that do not end in .zip or do not fit the pattern are filtered out inside
                // storeFileInfo, so subdirectories are ignored as well.
                storeFileInfo(filenames[i]);
            }
        }
    }


    /**
     * Parses one file name and updates both indexes; it requires the maps that getAssemblyInfo
     * creates.
     */
    public static void storeFileInfo(String zipFileName)
    {
        if (!zipFileName.endsWith(".zip"))
            return;

        // The greedy first group lets the id contain underscores, but the version needs at least
        // one dot, so "foo_1.zip" is ignored.
        Pattern pattern = Pattern.compile("(.*)_(\\d+(?:\\.\\d+){1,3})(_.*)?.zip"); //group 1 is the uid, group 2 the version, group 3 the platform info
        Matcher matcher = pattern.matcher(zipFileName);
        if (!matcher.matches())
            return;

        MatchResult matchResult = matcher.toMatchResult();//convert to match result obj

        String uid = "";
        String version = "";
        String platformInfo = "";

        // Example: "foo_bar_1.2.3_linux_x86.zip" gives the id "foo_bar", the version "1.2.3" and
        // group 3 "_linux_x86".
        uid = matchResult.group(1);
        version = matchResult.group(2);
        // Group 3 is null when the name has no suffix after the version.
        if (null != matchResult.group(3))
            platformInfo = matchResult.group(3).replaceFirst("_", ""); //remove the underscore in the beginning

        // Putting the platform into the key tracks each platform build apart; the example above is
        // stored under "foo_bar_linux_x86".
        if (!platformInfo.equals(""))
            uid = uid + "_" + platformInfo;

        // Group 2 always holds digits once the pattern matched, so this test passes for every name
        // that gets here.
        if (!version.equals(""))
        {
            // Every matching file is recorded here, older versions included, keyed by its full
            // name.
            treeAllArchiveInfo.put(zipFileName, version);

            if (hArchiveInfo.containsKey(uid))
            {
                // Replaces only on a strictly higher version, compared numerically: a stored "1.2"
                // loses to a new "1.10" because 2 < 10.
                if (replaceVersion((String) hArchiveInfo.get(uid), version))
                {
                    hArchiveInfo.remove(uid);
                    hArchiveInfo.put(uid, version);
                }
            }
            else
            {
                hArchiveInfo.put(uid, version);
            }
        }
    }

    /**
     * Compares dot-separated parts as integers, with missing or empty parts counting as 0, and
     * returns true only when newVersion is higher. Example: "1.2" against "1.2.0" ties on all four
     * parts, then the length check at i == 3 sees 3 > 1... parts, 3 > 2, so the longer one wins.
     * An empty existingVersion splits to one empty part, so "0.0" still beats it by length.
     */
    public static boolean replaceVersion(String existingVersion, String newVersion)
    {
        String[] existingVerArray = existingVersion.split("\\.");
        String[] newVerArray = newVersion.split("\\.");
        int eVer;
        int nVer;

        try
        {
            // Only the first four parts are compared by value; past that, only the part count
            // matters, through the length test at i == 3.
            for (int i = 0; i < 4; i++)
            {
                eVer = 0;
                nVer = 0;

                if (i < existingVerArray.length && null != existingVerArray[i] && isValidString(existingVerArray[i]))
                    eVer = Integer.parseInt(existingVerArray[i]);

                if (i < newVerArray.length && null != newVerArray[i] && isValidString(newVerArray[i]))
                    nVer = Integer.parseInt(newVerArray[i]);

                if (eVer < nVer) //new version is greater number
                    return true;
                else if (eVer > nVer) //existing version is greater number
                    return false;
                else if (i == 3 && newVerArray.length > existingVerArray.length) //new version is actually longer
                    return true;

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // A part that is not a number, or that is too large for an int, makes parseInt throw,
            // and the whole process then exits with status 1 instead of returning.
            System.exit(1);
        }

        return false;
    }

    public static boolean isValidString(String value)
    {
        // Whitespace-only text counts as valid here.
        if (null != value && !value.equals(""))
            return true;
        else
            return false;
    }

    public static void showError()
    {
        System.out.println("Error: Properties file " + pFile + " does not exist in current directory ");
    }

    public static String getLatestPrefixVersion(String uid,
            String prefix,
            String prefixVersion,
            String architecture,
            String portMappingFile,
            ArrayList prodassemblyMaininstallAssembliesMilestonesLocArrayList,
            ArrayList maininstallAssembliesMilestonesLocArrayList,
            String assemblyport)
    {
        // tailMap returns every indexed name that sorts at or after prefix, so the walk starts at
        // the first candidate name.
        SortedMap prefixMap = treeAllArchiveInfo.tailMap(prefix);

        if (prefixMap.size() < 1)
        {
            System.out.println("There were no results.");
            return "";
        }

        Set entrySet = prefixMap.entrySet();

        Iterator iterator = entrySet.iterator();

        String currentversion = "";

        while (iterator.hasNext())
        {
            Map.Entry mapentry = (Map.Entry) iterator.next();
            String key = (String) mapentry.getKey();
            String newversion = (String) mapentry.getValue();

            
            // Names of this fixed form are skipped without ending the walk, unlike other names
            // whose version falls outside the family.
            Pattern hibPat = Pattern.compile("hibernate_zip_assembly(.*).zip");
            Matcher hibMatch = hibPat.matcher(key);
            if(hibMatch.matches()) {
            	continue;
            }
            Pattern pattern = Pattern.compile("(.*)_(\\d+(?:\\.\\d+){1,3})(_.*)?.zip"); //group 1 is the uid, group 2 the version, group 3 the platform info
            Matcher matcher = pattern.matcher(key);

            // A name that does not fit the assembly pattern keeps an empty version, so with a
            // non-empty prefixVersion it stops the walk below.
            String version="";
            
            if (matcher.matches())
            { //assembly file
                MatchResult matchResult = matcher.toMatchResult(); //convert to match result obj
                String platformInfo = "";

                version = matchResult.group(2);

            }

            // Stops at the first name outside the version family: with prefixVersion "2.1", both
            // "2.1" and "2.1.4" continue, but "2.10" ends the loop.
            if (!version.equals(prefixVersion) && !version.startsWith(prefixVersion + "."))
            {
                break;
            }

            // currentversion starts empty, so the first version in the family always beats it
            // under replaceVersion's ordering.
            if (replaceVersion(currentversion, newversion))
            {
                if (null != newversion && newversion.length() > 0)
                {
                    // A name that is exactly uid_version.zip is accepted directly. Any other name
                    // in range, such as a platform build, is accepted only if
                    // getAssemblyZipWithArch finds a zip for uid at that version in the search
                    // locations.
                    if (key.equals(uid + "_" + newversion + ".zip"))
                    {
                        currentversion = newversion;
                    }
                    else if (null != getAssemblyZipWithArch(uid, newversion, architecture, portMappingFile, prodassemblyMaininstallAssembliesMilestonesLocArrayList, maininstallAssembliesMilestonesLocArrayList, assemblyport))
                    {
                        currentversion = newversion;
                    }
                }
                else
                {
                    System.out.println("version is empty");
                }
            }
        }

        // Returns an empty string when no candidate was accepted.
        return currentversion;
    }

    /**
     * Tries each location in list order, and within one location tries these names in turn before
     * moving to the next: the exact architecture, the assemblyport override, each port supported
     * by the generic architecture, the generic architecture itself, and finally the platform-free
     * uid_version.zip. The first file that exists returns a map with the keys assemblyfile,
     * architecture, uid and finalVersion.
     */
    public static HashMap getAssemblyZipWithArch(String uid, String finalVersion, String architecture, String portMappingFile, ArrayList prodassemblyMaininstallAssembliesMilestonesLocArrayList, ArrayList maininstallAssembliesMilestonesLocArrayList, String assemblyport)
    {

        ArrayList<String> genericassemblyLocArrayList = new ArrayList();
        // Ids beginning with the product prefix search the first location list, and all other ids
        // search the second.
        if (uid.startsWith("product_tibco"))
            genericassemblyLocArrayList.addAll(prodassemblyMaininstallAssembliesMilestonesLocArrayList);
        else
            genericassemblyLocArrayList.addAll(maininstallAssembliesMilestonesLocArrayList);

        // Slashes become underscores to fit file names, so the architecture "linux/x86" looks for
        // "uid_ver_linux_x86.zip".
        String architectureWithUnderScores = architecture.replaceAll("/", "_");
        String genericarchitecture = PortMapping.getGenericPortFromPortWithUnderScores(architectureWithUnderScores, portMappingFile);
        // A missing generic port becomes empty text, so the generic-architecture name checked
        // later becomes "uid_ver_.zip".
        if (null == genericarchitecture)
            genericarchitecture = "";
        String genericarchitectureWithUnderScores = genericarchitecture.replaceAll("/", "_");

        String assemblyname = uid + "_" + finalVersion + "_" + architectureWithUnderScores + ".zip";
        ArrayList<String> supportedPortsList = new ArrayList<String>();
        HashMap hm = new HashMap();

        for (String zipLocation : genericassemblyLocArrayList)
        {
            // The supported ports are queried again for each location and are walked after the
            // exact and assemblyport names miss.
            Iterator supportedPortsListIter = PortMapping.getSupportedPorts(genericarchitecture, portMappingFile).iterator();

            if (new File(zipLocation + File.separatorChar + assemblyname).exists())
            {
                System.out.println("getAssemblyZipWithArch:assemblyname exists: " + zipLocation + File.separatorChar + assemblyname);
                hm.put("assemblyfile", zipLocation + File.separatorChar + assemblyname);
                hm.put("architecture", architecture);
                hm.put("uid", uid);
                hm.put("finalVersion", finalVersion);

                return hm;
            }

            // An empty assemblyport means there is no override; the value must not be null,
            // because equals is called on it.
            if (!assemblyport.equals(""))
            {
                String assemblyportWithUnderScores = assemblyport.replaceAll("/", "_");
                String assemblyport_assemblyname = uid + "_" + finalVersion + "_" + assemblyportWithUnderScores + ".zip";

                if (new File(zipLocation + File.separatorChar + assemblyport_assemblyname).exists())
                {
                    System.out.println("assemblyport_assemblyname EXISTS: " + zipLocation + File.separatorChar + assemblyport_assemblyname);
                    hm.put("assemblyfile", zipLocation + File.separatorChar + assemblyport_assemblyname);
                    hm.put("architecture", assemblyport);
                    hm.put("uid", uid);
                    hm.put("finalVersion", finalVersion);

                    return hm;
                }
            }

            while (supportedPortsListIter.hasNext())
            {
                String supportedPort = (String) supportedPortsListIter.next();
                String supportedPortWithUnderScores = supportedPort.replaceAll("/", "_");
                String supportedAssemblyName = uid + "_" + finalVersion + "_" + supportedPortWithUnderScores + ".zip";

                if (new File(zipLocation + File.separatorChar + supportedAssemblyName).exists())
                {
                    System.out.println("getAssemblyZipWithArch:supportedAssemblyName exists: " + zipLocation + File.separatorChar + supportedAssemblyName);
                    hm.put("assemblyfile", zipLocation + File.separatorChar + supportedAssemblyName);
                    hm.put("architecture", supportedPort);
                    hm.put("uid", uid);
                    hm.put("finalVersion", finalVersion);

                    return hm;
                }
            }

            String supportedAssemblyName = uid + "_" + finalVersion + "_" + genericarchitectureWithUnderScores + ".zip";
            if (new File(zipLocation + File.separatorChar + supportedAssemblyName).exists())
            {
                hm.put("assemblyfile", zipLocation + File.separatorChar + supportedAssemblyName);
                hm.put("architecture", genericarchitecture);
                hm.put("uid", uid);
                hm.put("finalVersion", finalVersion);

                return hm;
            }

            String prodZip = uid + "_" + finalVersion + ".zip";
            if (new File(zipLocation + File.separatorChar + prodZip).exists())
            {
                hm.put("assemblyfile", zipLocation + File.separatorChar + prodZip);
                // An empty architecture marks the zip without a platform suffix.
                hm.put("architecture", "");
                hm.put("uid", uid);
                hm.put("finalVersion", finalVersion);

                return hm;
            }
        }

        // null means no location held any of the candidate names.
        return null;
    }
}
