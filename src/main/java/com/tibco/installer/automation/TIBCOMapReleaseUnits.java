/*
 * Builds a per-architecture installer staging area from featureconfig XML files, configured by JVM
 * system properties. main runs a fixed sequence: getArguments fills static settings and assembly
 * directory lists; each featureconfig is rewritten by a DOM walk that drops elements whose plat
 * list excludes the target port and resolves assembly versions, adding one release-unit row to
 * manifestAL per resolved assembly; the silent file is checked; manifestAL is written as the
 * manifest XML, which is then read back to stage assemblies and rewritten featureconfigs. All
 * state is static and shared, so this order matters. printErrors exits with status 3 once
 * errorArray holds anything.
 */
package com.tibco.installer.automation;

import com.tibco.installer.packaging.PortMapping;
import com.tibco.installer.xmlparser.Attribute;
import com.tibco.installer.xmlparser.XMLElement;
import com.tibco.installer.xmlparser.XMLElementParserException;
import com.tibco.installer.xmlparser.XMLFile;
import com.tibco.installer.xmlparser.XMLParser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Attr;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TIBCOMapReleaseUnits {
	
    public static int orgCount=0;
    public static int comTibcoCount=0;

	public static int matches=0;
	public static int NoMaintMatches=0;
    public static int comTIBCOMatches=0;

    public static String[] installAssembliesFileNames;
	
	public static String uidFeature ="uidFeature";
	public static boolean needsComTibco=false;
	public static boolean needsFourthDigit=false;
	public static boolean needsFeatureAppended=false;
	public static boolean didMatch=false;
	public static String[] filenames=null;
	/**
	 * Directories searched for assemblies, built by setAssemblyLocVars in this order: integration
	 * zip dirs (test builds with zip support), zip dirs (zip support), then ISMP dirs.
	 * getLatestInstallAssemblies and the version lookups read it, so it is null until getArguments
	 * has run.
	 */
	public static ArrayList<String> maininstallAssembliesMilestonesLocArrayList = null;
	/**
	 * Directories used when resolving product assemblies: a copy of the main list when
	 * isProductZipAssemblySupported holds, otherwise the ISMP dirs alone, so installer releases
	 * below 2.8.0 do not pick up zip assemblies here.
	 */
	public static ArrayList<String> prodassemblyMaininstallAssembliesMilestonesLocArrayList = null;
	/**
	 * Comma-separated ISMP assembly directories from a system property. Entries are not trimmed,
	 * and stageInstaller classifies a manifest pathname by exact string equality with them, so
	 * spacing or a trailing separator changes the result.
	 */
	public static String installAssembliesMilestonesLoc = null;
	public static ArrayList<String> installAssembliesMilestonesLocArrayList = null;
	/**
	 * Comma-separated zip assembly directories; they join the search list only when
	 * noninstallshieldassembliessupport is set.
	 */
	public static String zipinstallAssembliesMilestonesLoc = null;
	public static ArrayList<String> zipinstallAssembliesMilestonesLocArrayList = null;
	/**
	 * Comma-separated integration zip directories, read from the
	 * integinstallAssembliesMilestonesLoc property; they join the search list only for test builds
	 * with zip support.
	 */
	public static String integzipinstallAssembliesMilestonesLoc = null;
	public static ArrayList<String> integzipinstallAssembliesMilestonesLocArrayList = null;	
	/**
	 * Set from the noninstallshieldassembliessupport property; enables the zip directory lists and
	 * the ISMP_ASSEMBLY_LIST line printed after staging.
	 */
	public static boolean noninstallshieldassembliessupport = false;
	/**
	 * Path of the silent-install file, a java.util.Properties XML document that validateSilentFile
	 * loads.
	 */
	public static String silentfile = null;
    
	/**
	 * Comma-separated featureconfig paths; processing follows this order, and the first entry is
	 * named as the product featureconfig in warning messages.
	 */
	public static String featureXMLList = null;
	public static String featureXMLDir = null;
	/**
	 * Comma-separated path:revision pairs. A pair that does not split into exactly two parts on
	 * ':' is ignored, for example a path that itself contains a colon.
	 */
	public static String featureXMLSvnRev = null;
	/**
	 * Maps a featureconfig file name, without directory, to its revision;
	 * handleFeatureconfigIncludeNode looks it up by the featureconfigname attribute to write a
	 * revision comment.
	 */
	public static HashMap featureXMLSvnRevHash = new HashMap();
	public static String packagingRootDir = null;
	/**
	 * Built in getArguments as packagingRootDir plus "/tool/portmap.xml"; passed to the
	 * PortMapping calls and the assembly lookups.
	 */
	public static String portMappingFile=null;
	/**
	 * The string "true" skips silent-file validation and warning output in main and makes
	 * isProductZipAssemblySupported return true without checking the installer release.
	 */
	public static String skipPackagingSettings = "false";

	public static String buildVersion = null;
	public static String fullVersion = null;
	public static String manifestDir = null;
	public static String manifestFileName = null;
	public static String manifestFeatureXMLFile = null;
    public static String architecture = null;
    /**
     * The target architecture with '/' replaced by '_', e.g. "linux/x86" becomes "linux_x86"; used
     * in output file names, manifest platformInfo and plat matching.
     */
    public static String architectureWithUnderScores = null;
    /**
     * The generic port that PortMapping maps the target architecture to; written as targetPlatform
     * on productDef and accepted as a second match in plat lists.
     */
    public static String genericarchitecture = null;
    public static String genericarchitectureWithUnderScores = null;
	public static String installerStagingLocation = null;
	public static String buildType="release";
	/**
	 * Product type from the prodType property; "hf" turns on hotfix checks and hotfix file naming,
	 * and "hf" or "sp" permits the softDependency attribute.
	 */
	public static String prodType="";
	/**
	 * Hotfix suffix such as "_HF-003"; hotfix checks parse the number after "_HF-", and hotfix
	 * featureconfig names get the whole string appended to their version.
	 */
	public static String hfInstallBundleInfo="";
	/**
	 * Release builds use "V" plus this value as buildNumber; test builds use testDateNumber as is.
	 */
	public static String formalBuildNumber = null;
	public static String testDateNumber = null;
	public static String formalInstallerLocation = null;
	public static String installBundleFileName = null;
	public static String productName = null;
	public static String[] featureXMLArray = null;
	public static boolean servicepack = false;
	/**
	 * Names of featureconfig files whose featureconfiginclude element was removed by the platform
	 * check. Processing skips such a file only when it comes later in featureXMLArray than the
	 * file that removed it; stageFeatureFiles, which runs afterwards, skips every listed name.
	 */
	public static HashMap<String,String> featureconfigincludeExcludes = new HashMap<String,String>();
	/**
	 * Keys of the form id-version for contributor files already matched to a featureconfiginclude,
	 * so a second include with the same name can pick a different listed file.
	 */
	public static HashMap<String,String> featureconfigAlreadyIncluded = new HashMap<String,String>();
	/**
	 * installerFeature names seen in the current file; processXMLFile replaces it with a new map
	 * per file, so names need to be unique only within one file.
	 */
	public static HashMap<String,String> installerFeatureNames = new HashMap<String,String>();
	/**
	 * productType, id, name and version of the productDef in the current file; reset per file in
	 * processXMLFile and read by installerFeature checks later in the same walk.
	 */
	public static HashMap<String,String> productDefInfo = new HashMap<String,String>();
	/**
	 * Maps each productDef id to the featureconfig file that declared it, over the whole run.
	 */
	public static HashMap<String,String> productDefIdNames = new HashMap<String,String>();
	/**
	 * Maps custom variable names containing "version" to their values. It accumulates over all
	 * files and is not reset, so a later file can use ${name} placeholders defined in an earlier
	 * one.
	 */
	public static HashMap<String,String> customVariableNames = new HashMap<String,String>();
	
    /**
     * These lists are created at the start of main; the methods that add to them rely on that.
     */
    public static ArrayList<String> warningArray = null;
    public static ArrayList<String> errorArray = null;
    public static ArrayList<String> missingAssembliesArray = null;
    /**
     * Manifest rows, each an ArrayList of uid, version, file name, parent directory and
     * "true"/"false" for platform info, in that index order; createManifest reads them by
     * position.
     */
    public static Vector manifestAL = new Vector(); 
	public static final String BUSINESSFEATUREELEMENT="TIBCOBusinessFeatureManifest";
	public static final String RELEASEUNITELEMENT = "relUnit";	
	public static final String UIDATTR = "uid";
	public static final String NAMEATTR = "name";
	public static final String FILENAMEATTR = "filename";
	public static final String PLATFORMINFO = "platformInfo";	

    public static boolean checkinBomFiles = false;
    public static boolean testbuild = false;
    public static File featureConfigFile = null;
    
    /**
     * The plat entry, slashes kept, that last matched in isPlatIncluded; cleared at the start of
     * each isPlatIncluded call and after each assembly lookup, and passed to the assembly lookups
     * in between.
     */
    public static String assemblyport = "";
	private static final String POSTINSTALLACTIONPROPERTY = "postInstallActionProperty";	
	private static final String INSTALLERFEATURE = "installerFeature";	
	private static final String ASSEMBLY = "assembly";	
	private static final String BUNDLEINCLUDE = "bundleinclude";	
	private static final String PRODUCTDEF = "productDef";	
	private static final String DEPENDENCY = "dependency";	
	private static final String CUSTOMVARIABLE = "variable";	
	private static final String INSTALLPROFILE = "installProfile";	
	private static final String INSTALLERFEATURENODE = "installerFeatureNode";	
	private static final String CUSTOMVARIABLES = "customVariables";	
	private static final String FEATURECONFIGINCLUDE = "featureconfiginclude";
	//documentation tags
	private static final String READMEFILE = "readmeFile";
	private static final String RELNOTESFILE = "relnotesFile";
	private static final String INSTALLGUIDEFILE = "installguideFile";
	private static final String LICENSETXTFILE = "licenseTxtFile";
	private static final String LICENSEPDFFILE = "licensePdfFile";
	private static final String WIZARDACTION = "wizardAction";

	private static String m_xmlFileRoot = "";
	/**
	 * Set when an assembly or bundle cannot be resolved or has a rejected uid; nothing clears it,
	 * so readAndUpdateFeatureConfigFile ends the run after the file being processed.
	 */
	public static boolean isAssemblyMissing = false;
	/**
	 * These defaults are overwritten by getArguments with the matching system properties.
	 */
	private static String universalinstallerrelease = "";
	private static String universalinstallerversion = "";
	private static String universalinstallerversionlatest = "true";
	private static String universalinstallerSPversionlatest = "true";
	private static String universalinstaller322orabove = "true";
    /**
     * Set when a featureconfig contains the download-assembly wizard action; validateSilentFile
     * then requires the LGPL entries, so that check must run after every featureconfig has been
     * processed.
     */
    private static boolean tibcodownloadassemblywizardactionExists = false;


			
	public static void main(final String[] args) {
		try
		{
			// Created before getArguments because the argument checks already add errors and call
			// printErrors.
			warningArray = new ArrayList<String>();
			errorArray = new ArrayList<String>();
			missingAssembliesArray = new ArrayList<String>();

			// Also builds the assembly directory lists, which getLatestInstallAssemblies needs
			// next.
			getArguments(args);
			getLatestInstallAssemblies();
			// Rewrites each featureconfig and fills manifestAL; it ends the run itself when
			// assemblies are missing.
			readAndUpdateFeatureConfigFile();
			// When skipPackagingSettings is "true" the silent-file check and warning output are
			// skipped; collected errors are still printed below.
			if (skipPackagingSettings.equals("true")) {}
			else
			{
				validateSilentFile();
				printWarnings();
			}
			
			// Exits with status 3 if the silent-file check or the featureconfig handlers left
			// errors, before the manifest is written.
			printErrors();
			// The manifest must be written before staging, because createInstallerStaging reads it
			// back from disk.
			createManifest();
			createInstallerStaging();
		}
		catch(Exception e)
		{
			// An exception escaping the steps above is recorded and ends the run through
			// printErrors.
			e.printStackTrace();
			errorArray.add("PKGERR42: com.tibco.installer.automation.TIBCOMapReleaseUnits - An exception was thrown. Please contact packaging-support@example.com to fix this issue.");
			printErrors();
		}
	}
	
	private static void createInstallerStaging()
	{
		// Reads the relUnit elements from the manifest file written by createManifest.
		ArrayList<XMLElement> propList = storeFilesFromManifest();
		// Ends the run if the staging path exists as a plain file; otherwise makes sure the
		// assemblies subdirectory exists.
		checkStagingDirectories(installerStagingLocation);
		stageInstaller(installerStagingLocation, propList);
	}
	
	/**
	 * Copies or unpacks every relUnit of the manifest into destLoc, then copies the processed
	 * featureconfig files. A file name already staged from either kind of location is skipped and
	 * counted as a duplicate. One uid may not come from both a zip and an ISMP location, nor twice
	 * from ISMP locations; such a conflict ends the run. An exception while staging a single
	 * assembly is printed and recorded, and the loop goes on to the next one; recorded errors end
	 * the run after the featureconfig files are staged.
	 */
	private static void stageInstaller(final String destLoc, final ArrayList<XMLElement> propList)
	{
		
		// Non-bundle files from zip directories are copied here and ISMP .zip files are unpacked
		// here; bundles and other ISMP files go into destLoc itself.
		String assembliesDirLoc = destLoc + File.separatorChar + "assemblies";
		// Both maps go from uid to file name; they detect the same uid arriving from conflicting
		// kinds of location.
		HashMap zipInstallAssembly = new HashMap();
		HashMap ismpInstallAssembly = new HashMap();
		int duplicatecounter = 0;
		
		System.out.println("#####################################################################");
		System.out.println("#################### STAGING ASSEMBLIES ######################");
		System.out.println("#####################################################################");
		for(XMLElement  relUnit: propList)
		{
			
			List<Attribute> atList = relUnit.attrs();
			String uid=null; 
			String fileName=null;
			String pathName=null;
			
			// If an attribute appears more than once, the last value read wins.
			for(Attribute attribute : atList)
			{
				if (attribute.name().equals(FILENAMEATTR))
				{
					fileName =attribute.value();
				}
				if (attribute.name().equals("pathname"))
				{
					pathName = attribute.value();
				}
				if (attribute.name().equals(UIDATTR))
				{
					uid = attribute.value();
				}
			}
			
			//this is to catch duplicate assemblies 
			if (!zipInstallAssembly.containsValue(fileName) && !ismpInstallAssembly.containsValue(fileName))
			{
				// printErrors exits here, so the steps below never see a null pathname, uid or
				// file name.
				if (null==fileName || null==uid || null==pathName)
				{
					errorArray.add("PKGERR83: Manifest file contained null value for either pathname, uid, or filename");
					printErrors();
				}
				try
				{
					// The pathname must equal a configured directory string exactly; a pathname in
					// neither list falls through both branches and nothing is staged for it.
					if (isPathNameFromZipArchive(pathName))
					{
						String zipAssemblyLoc = pathName + File.separatorChar + fileName;
						if (!(new File(zipAssemblyLoc).exists()))
						{
							errorArray.add("PKGERR84: " + zipAssemblyLoc + "' does not exist.");
							printErrors();							
						}
						
						// A uid already staged from an ISMP directory ends the run; a uid repeated
						// from zip directories alone is allowed and overwrites the remembered file
						// name.
						if (ismpInstallAssembly.containsKey(uid))
						{
							errorArray.add("PKGERR85:  There are at least two entries in the featureconfig file where assemblies of the same name but different versions exist. One cannot be a zip assembly and the other an ismp assembly. The assemblies in question are '" + fileName + "' and " + "'" + ismpInstallAssembly.get(uid) + "' with uid: " + "'" + uid + "'");
							printErrors();
						}
	
						//remember the zip assembly for its uid
						zipInstallAssembly.put(uid, fileName);

						// Bundle archives are unpacked into the staging root rather than the
						// assemblies directory, and the loop moves on to the next entry.
						if (fileName.startsWith("bundle_tibco_"))
						{
							System.out.println("Unzipping " + zipAssemblyLoc + " to " + destLoc);
							FileUnzip.unzipFile(zipAssemblyLoc, destLoc);
							System.out.println("*********************************************************************");
							continue;
						}
						System.out.println("Copying " + zipAssemblyLoc + " to " + destLoc);
						FileCopier.copy(zipAssemblyLoc, assembliesDirLoc);
						System.out.println("*********************************************************************");
						continue;
					}
					if (isPathNameFromISMPArchive(pathName))
					{
						String ismpAssemblyLoc = pathName + File.separatorChar + fileName;
						File ismpAssemblyLocFile = new File(ismpAssemblyLoc);
						if (!ismpAssemblyLocFile.exists())
						{
							errorArray.add("PKGERR86: '" + ismpAssemblyLoc + "' does not exist.");
							printErrors();
						}
						
						// Unlike the zip branch, the ISMP branch rejects the uid if it was seen
						// from either kind of location before.
						if (zipInstallAssembly.containsKey(uid))
						{
							errorArray.add("PKGERR87: There are at least two entries in the featureconfig file where assemblies of the same name but different versions exist. One cannot be a zip assembly and the other an ismp assembly.The assemblies in question are '" + fileName + "' and " + "'" + zipInstallAssembly.get(uid) + "' with uid: " + "'" + uid + "'");
							printErrors();
						}

						if (ismpInstallAssembly.containsKey(uid))
						{
							errorArray.add("PKGERR88: There are at least two entries in the featureconfig file where assemblies of the same name but different versions exist.Both cannot be ismp assemblies. The assemblies in question are '" + fileName + "' and " + "'" + ismpInstallAssembly.get(uid) + "' with uid: " + "'" + uid + "'");
							printErrors();
						}
						ismpInstallAssembly.put(uid, fileName);
	
						if (fileName.startsWith("bundle_tibco_"))
						{
							System.out.println("Unzipping " + ismpAssemblyLoc + " to " + destLoc);
							FileUnzip.unzipFile(ismpAssemblyLoc, destLoc);
						}
						else if (ismpAssemblyLocFile.getName().endsWith(".zip"))
						{
							System.out.println("Unzipping " + ismpAssemblyLoc + " to " + assembliesDirLoc);
							FileUnzip.unzipFile(ismpAssemblyLoc, assembliesDirLoc);
						}
						else
						{
							System.out.println("Copying " + ismpAssemblyLoc + " to " + destLoc);
							FileCopier.copy(ismpAssemblyLoc, destLoc);
						}
					}
					System.out.println("*********************************************************************");
				}
				catch(Exception e)
				{
					e.printStackTrace();
					errorArray.add("PKGERR89: com.tibco.installer.automation.TIBCOMapReleaseUnits - An exception was thrown while trying to stage assembly '" + fileName + "' into the packaging tool. Please contact packaging-support@example.com to fix this issue.");
				}
			}
			else
			{
					// Reached when the file name was already staged from either kind of location,
					// whatever its uid.
					System.out.println("*********************************************");
					System.out.println("filename '" + fileName + " has already been extracted... skipping");
					System.out.println("*********************************************");
					duplicatecounter++;
			}
		}
		// The total counts manifest entries, duplicates included.
		System.out.println("Total number of assemblies to stage " + propList.size());
		System.out.println("Number of duplicate assemblies: " + duplicatecounter);

		System.out.println("#####################################################################");
		System.out.println("#################### END OF STAGING ASSEMBLIES ######################");
		System.out.println("#####################################################################");
		try
		{
			// Printed before the featureconfig files are copied.
			printIsmpAssemblies(ismpInstallAssembly);
			stageFeatureFiles(destLoc);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			errorArray.add("PKGERR89: com.tibco.installer.automation.TIBCOMapReleaseUnits - An exception was thrown while trying to stage assemblies into the packaging tool. Please contact packaging-support@example.com to fix this issue.");
		}
		printErrors();
		System.out.println("Finished staging installer assemblies and featureconfig files...");
		
	}
	
	private static void printIsmpAssemblies(HashMap ismpInstallAssembly)
	{
		// Prints one line only with zip support on and at least one ISMP assembly:
		// ISMP_ASSEMBLY_LIST= followed by each ISMP file name and a space, in HashMap order; two
		// entries a and b give "ISMP_ASSEMBLY_LIST=a b ".
		if (TIBCOMapReleaseUnits.noninstallshieldassembliessupport)
		{
			int num=0;
			String ismp_assembly_list="";
			for (Object key : ismpInstallAssembly.keySet())
			{
				if (num==0)
				{
					ismp_assembly_list="ISMP_ASSEMBLY_LIST=";
				}
				ismp_assembly_list=ismp_assembly_list+ismpInstallAssembly.get(key)+" ";
				num++;			
			}
			if (!ismp_assembly_list.equals(""))
			{			
				System.out.println(ismp_assembly_list);
			}
		}				
	}
	
	private static boolean isProductZipAssemblySupported()
	{	
		if (skipPackagingSettings.equals("true"))
		{
			return true;
		}		
	  	boolean zipassemblyvalid = true;
	  	// normalizeVersion gives three digits per part, so 2.8.0 becomes "002008000000" and parses
	  	// as 2008000000; 2.7.5 gives 2007005000, below the limit. If normalizeVersion fails it
	  	// returns "", and Long.parseLong then throws NumberFormatException.
	  	long recordedLongVersion = Long.parseLong(com.tibco.installer.automation.TIBCOMapReleaseUnits.normalizeVersion(universalinstallerrelease));
			//Allow zip assemblies starting with product_tibco to be included since universal installer release >= 2.8.0
			if (recordedLongVersion<2008000000L)
			{
				zipassemblyvalid = false;
				System.out.println("No zip assemblies starting with product_tibco are allowed to be used since universal installer release is less than version 2.8.0");
			}	
			return zipassemblyvalid;		
	}


	private static boolean throwWarnings()
	{
		boolean throwWarnings = true;
	  	// Same twelve-digit comparison as above; 2.9.0 normalizes to 2009000000.
	  	long recordedLongVersion = Long.parseLong(com.tibco.installer.automation.TIBCOMapReleaseUnits.normalizeVersion(universalinstallerrelease));
			//universal installer releases below 2.9.0 only get warnings
			if (recordedLongVersion<2009000000L)
			{
				throwWarnings = true;
				System.out.println("Will only throw warnings since universal installer release is less than version 2.9.0");
			}	
			return throwWarnings;		
	}

	
	
	/**
	 * True when the pathname equals an entry of the zip or integration zip lists;
	 * setAssemblyLocVars builds both lists whether or not zip support is on.
	 */
	private static boolean isPathNameFromZipArchive(final String pathName)
	{
					
		for (Iterator<String> it3 = zipinstallAssembliesMilestonesLocArrayList.iterator(); it3.hasNext();)
		{
			String zipArchiveLoc = it3.next();
			if (pathName.equals(zipArchiveLoc))
			{
				return true;
			}
		}
		
		for (Iterator<String> it4 = integzipinstallAssembliesMilestonesLocArrayList.iterator(); it4.hasNext();)
		{
			String zipArchiveLoc = it4.next();
			if (pathName.equals(zipArchiveLoc))
			{
				return true;
			}
		}
		
		return false;
	}
	
	
	
	/**
	 * True when the pathname equals one of the ISMP directory strings exactly.
	 */
	private static boolean isPathNameFromISMPArchive(final String pathName)
	{
		for (Iterator<String> it2 = installAssembliesMilestonesLocArrayList.iterator(); it2.hasNext();)
		{
			String ismpArchiveLoc = it2.next();
			if (pathName.equals(ismpArchiveLoc))
			{
				return true;
			}
		}
		
		return false;
	}
	
	
	/**
	 * Builds a numeric string that sorts like the version: up to four dot-separated parts, missing
	 * ones taken as 0 and extra ones ignored, each printed with at least three digits. "3.2.2"
	 * becomes "003002002000" and "3.2" becomes "003002000000". A non-numeric part, or a null
	 * argument, throws inside the try; the trace is printed and "" is returned, because version is
	 * only assigned after all four parts are formatted.
	 */
	public static String normalizeVersion(final String ver) {
		String version = "";

    	try {
    		String major = "0";
    		String minor = "0";
    		String maint = "0";
    		String update = "0";
    		
			final StringTokenizer tok = new StringTokenizer(ver, ".");
			if (tok.hasMoreTokens()) {
					major = tok.nextToken();
			}
			if (tok.hasMoreTokens()) {
				minor = tok.nextToken();
			}
			if (tok.hasMoreTokens()) {
				maint = tok.nextToken();
			}
			if (tok.hasMoreTokens()) {
				update = tok.nextToken();
			}	    		

			// DecimalFormat("000") pads to three digits but does not truncate, so a part of 1000
			// or more produces a longer string and shifts the later parts.
			final DecimalFormat df = new DecimalFormat("000");
			
			version = df.format(new Integer(major).longValue()) + df.format(new Integer(minor).longValue()) + df.format(new Integer(maint).longValue()) + df.format(new Integer(update).longValue());
    	}
    	catch(Exception e) {
    		e.printStackTrace();
    	}
    	return version;
	}	
	

	private static void checkStagingDirectories(final String destLoc)
	{	
		final File destLocFile = new File (destLoc);
		final File destLocStagingAssemblies = new File (destLoc + File.separatorChar + "assemblies");
		if (destLocFile.exists()) 
		{
			// A plain file at the staging path ends the run.
			if (!destLocFile.isDirectory())
			{
				errorArray.add("PKGERR82: Staging directory " + destLoc + 
									" already exists but is not a directory. Please " +
									"contact packaging-support@example.com to fix this issue.");
				printErrors();
			}
			else
			{
				// Existing contents of the staging directory are left in place; mkdirs on an
				// existing directory just makes sure the assemblies subdirectory is there.
				createOutputDelimiter("Warning: Staging Directory " + destLoc + " already exists.");
				destLocFile.mkdirs();
				destLocStagingAssemblies.mkdirs();
			}
		}
		else
		{
				destLocFile.mkdirs();
				destLocStagingAssemblies.mkdirs();
		}
	}
		
	
	
	/**
	 * Failures here exit the JVM directly instead of going through printErrors: status -3 for a
	 * missing manifest root element or an unexpected exception, status 1 for a parser error.
	 */
	private static ArrayList<XMLElement> storeFilesFromManifest()
	{
		ArrayList<XMLElement> elementAL = new ArrayList<XMLElement>();
	
		try
		{
			if (!XMLParser.checkParseForElement(manifestFeatureXMLFile,BUSINESSFEATUREELEMENT))
			{
				System.out.println("******ERROR!!!!**********************************");
				createOutputDelimiter("ERROR: Manifest xml file " + manifestFeatureXMLFile + " does not have Manifest Element " + BUSINESSFEATUREELEMENT);
				System.exit(-3);
			}

			XMLFile xf = new XMLFile(manifestFeatureXMLFile,true);
					
			// Each relUnit carries uid, version, filename, pathname and possibly platformInfo, as
			// written by createManifest.
			elementAL = XMLParser.parseFileForElement(manifestFeatureXMLFile,RELEASEUNITELEMENT);
			System.out.println("Element size of manifest file: " + elementAL.size());
		}
		catch(XMLElementParserException x)
		{
			System.out.println("******ERROR!!!!**********************************");
			x.printStackTrace();
			System.exit(1);
		}
		catch(Exception e)
		{
			System.out.println("******ERROR!!!!**********************************");
			e.printStackTrace();
			System.exit(-3);
		}

		return elementAL;
	}
	
	private static void getLatestInstallAssemblies()
	{
		// Needs the combined directory list, so it must run after getArguments has called
		// setAssemblyLocVars.
		TIBCOAssembliesInArchiveInfo.getAssemblyInfo(maininstallAssembliesMilestonesLocArrayList);
	}

	/**
	 * Serializes manifestAL into the manifest XML; a parse or write failure ends the run through
	 * printErrors.
	 */
	public static void createManifest() throws Exception {
		try {
			File bsFile = new File(manifestFeatureXMLFile);
			// Creates the manifest directory on first use.
			if (!bsFile.getParentFile().exists()) {
				System.out.println("' " + bsFile.getParent()
						+ "' does not exist. Creating directory...");
				bsFile.getParentFile().mkdirs();
			}
			XMLFile xf = new XMLFile(BUSINESSFEATUREELEMENT);
			XMLElement xeroot = xf.getRootElement();
			Enumeration e = manifestAL.elements();
			while (e.hasMoreElements()) {
				// One relUnit per manifestAL row, in row order; a uid resolved twice yields two
				// rows, which stageInstaller later counts as duplicates by file name.
				XMLElement relUnitElement = xeroot.addChild(RELEASEUNITELEMENT);
				ArrayList<String> relUnitLine = (ArrayList<String>) e.nextElement();
				relUnitElement.addAttr(UIDATTR, relUnitLine.get(0));
				relUnitElement.addAttr("version", relUnitLine.get(1));
				relUnitElement.addAttr(FILENAMEATTR, relUnitLine.get(2));
				relUnitElement.addAttr("pathname", relUnitLine.get(3));
				String archExists = relUnitLine.get(4);
				// In this class rows are created only with "true", so each relUnit gets the
				// underscored architecture as platformInfo.
				if (archExists.equals("true")) {
					relUnitElement.addAttr(PLATFORMINFO, architectureWithUnderScores);
				}
			}

			XMLParser.createXMLFile(manifestFeatureXMLFile, xf);
		} catch (XMLElementParserException x) {
			x.printStackTrace();
			errorArray.add("PKGERR80: com.tibco.installer.automation.TIBCOMapReleaseUnits - A parsing exception was thrown while trying to parse '" + manifestFeatureXMLFile + "'. Please "
					+ "contact packaging-support@example.com to fix this issue.");
			printErrors();
		} catch (Exception i) {
			i.printStackTrace();
			errorArray
					.add("PKGERR81: com.tibco.installer.automation.TIBCOMapReleaseUnits - An exception was thrown while trying to parse '" + manifestFeatureXMLFile + "'. Please "
							+ "contact packaging-support@example.com to fix this issue.");
			printErrors();
		}

	}

	
	
	/**
	 * Copies each processed featureconfig from featureXMLDir/manifest/<version>/ to the staging
	 * root under its final name. The source path is rebuilt the same way
	 * readAndUpdateFeatureConfigFile built it, so the two computations must stay in step.
	 */
	private static void stageFeatureFiles(final String destLoc) throws Exception
	{	
		for (int i=0;i<featureXMLArray.length;i++)
		{
			String featureXMLFileTemplate = featureXMLArray[i];
			File inputFile = new File (featureXMLFileTemplate);			
			String featureXMLFileTemplateTemp = featureXMLFileTemplate.replaceAll("\\.xml", "");
			String inputFileNoXML = inputFile.getName().replaceAll("\\.xml", "");

			if (TIBCOMapReleaseUnits.featureconfigincludeExcludes.containsKey(inputFile.getName()))
			{
				System.out.println("#######################################################");
				System.out.println("stageFeatureFiles: Skipping this featureconfig " + featureXMLFileTemplateTemp + ".xml");
				System.out.println("#######################################################");
				continue;
			}

			
			// The version is read from the original file, as in readAndUpdateFeatureConfigFile, so
			// the directory matches the one written there.
			String version = parseFileForSpecificElementAttribute(inputFile.getAbsolutePath(),PRODUCTDEF,"version");

			File outputFileTemp =new File(featureXMLFileTemplateTemp + "_" + architectureWithUnderScores + ".xml");

			String fileName = outputFileTemp.getName();
	
			System.out.println("stageFeatureFiles: version: " + version);
			File outputFile = new File(featureXMLDir + File.separatorChar + "manifest" + File.separatorChar + version + File.separatorChar + fileName);
			outputFile.getParentFile().mkdir();
			// The final name is read from the processed file, so ids and versions as rewritten by
			// the DOM walk are used.
			String destFileName = getFeatureConfigFinalName(outputFile.getAbsolutePath());

			FileCopier.copy(outputFile.getAbsolutePath(),destLoc+"/"+destFileName);
			System.out.println("Copying '" + outputFile.getAbsolutePath() + "' to " + destLoc+"/"+destFileName);
		}		
	}
	
	
	
	private static String getFeatureConfigFinalName(final String origFeatureConfig)
	{
		String newfeatureconfigFileName = "";
		try 
		{
			boolean isContribFile = false;
			String origFeatureConfigName = new File(origFeatureConfig).getName();
			
			String productType = parseFileForSpecificElementAttribute(origFeatureConfig, PRODUCTDEF, "productType");
			if (null != productType && productType.startsWith("contributor"))
			{
				isContribFile=true;
			}
			
			String id = parseFileForSpecificElementAttribute(origFeatureConfig, PRODUCTDEF, "id");
			if (null == id)
			{
				System.out.println("getFeatureConfigFinalName:  returning featureconfig file name as " + origFeatureConfigName + " because there is no id attribute defined in the productDef element");
				return origFeatureConfigName;
			}
			else
			{			
				String version = parseFileForSpecificElementAttribute(origFeatureConfig, PRODUCTDEF, "version");
				if (isContribFile)
				{
					newfeatureconfigFileName = "contrib_" + id + "_" + version + "_FeatureConfig.xml";
					if (origFeatureConfigName.startsWith("contrib_" + id + "_" + version))
					{
						return origFeatureConfigName;
					}
					return newfeatureconfigFileName;
				}
				else
				{
					// The group takes at most three parts and the trailing .* accepts whatever
					// follows; a single number such as "5" does not match.
					Pattern pattern = Pattern.compile("(\\d+(?:\\.\\d+){1,2}).*");
					Matcher matcher = pattern.matcher(version);
					String finalversion = "";
					if (matcher.matches()) {
						MatchResult matchResult = matcher.toMatchResult();
						finalversion = matchResult.group(1);
					}
					else
					{
						System.out.println("getFeatureConfigFinalName:  returning featureconfig file name as " + origFeatureConfigName + " because there is no version attribute defined in the productDef element");
						return origFeatureConfigName;						
					}
					
					// For hotfixes the whole hfInstallBundleInfo is appended, e.g. 5.1.0 with
					// "_HF-003" gives product_foo_5.1.0_HF-003_FeatureConfig.xml.
					if (prodType.equals("hf"))
					{
						finalversion = finalversion + hfInstallBundleInfo;
					}
					newfeatureconfigFileName = "product_" + id + "_" + finalversion + "_FeatureConfig.xml";
					if (origFeatureConfigName.startsWith("product_" + id + "_" + finalversion))
					{
						return origFeatureConfigName;
					}
					else
					{
						return newfeatureconfigFileName;					
					}
				}
			}
		} 
		catch (XMLElementParserException e)
		{
			// A parse failure exits with status 3 without going through errorArray.
			e.printStackTrace();		
			System.exit(3);
		}
		return newfeatureconfigFileName;	
	} 

	
	
	
	/**
	 * Splits the three directory properties and combines them into the search lists. The main list
	 * is ordered integration zip, zip, then ISMP directories, and the assembly lookups receive it
	 * in that order. Each directory in the main list must exist, or the run ends; an empty
	 * property splits to a single empty entry, which does not exist as a file and so fails that
	 * check.
	 */
	private static void setAssemblyLocVars()
	{
		//setting the milestone locations
		installAssembliesMilestonesLocArrayList = new ArrayList<String>();
		installAssembliesMilestonesLocArrayList.addAll( Arrays.asList(installAssembliesMilestonesLoc.split( "," )));
		
		zipinstallAssembliesMilestonesLocArrayList = new ArrayList<String>();
		zipinstallAssembliesMilestonesLocArrayList.addAll( Arrays.asList(zipinstallAssembliesMilestonesLoc.split( "," )));
		
		integzipinstallAssembliesMilestonesLocArrayList = new ArrayList<String>();
		integzipinstallAssembliesMilestonesLocArrayList.addAll( Arrays.asList(integzipinstallAssembliesMilestonesLoc.split( "," )));

		maininstallAssembliesMilestonesLocArrayList = new ArrayList<String>();
		prodassemblyMaininstallAssembliesMilestonesLocArrayList = new ArrayList<String>();
		if (noninstallshieldassembliessupport && testbuild)
		{
			maininstallAssembliesMilestonesLocArrayList.addAll(integzipinstallAssembliesMilestonesLocArrayList);
		}
		if (noninstallshieldassembliessupport)
		{
			maininstallAssembliesMilestonesLocArrayList.addAll(zipinstallAssembliesMilestonesLocArrayList);
		}
		maininstallAssembliesMilestonesLocArrayList.addAll(installAssembliesMilestonesLocArrayList);
		// Product assemblies may come from zip directories only from installer release 2.8.0 on,
		// or when packaging settings are skipped.
		if (isProductZipAssemblySupported())
		{
			prodassemblyMaininstallAssembliesMilestonesLocArrayList.addAll(maininstallAssembliesMilestonesLocArrayList);
		}
		else
		{
			prodassemblyMaininstallAssembliesMilestonesLocArrayList.addAll(installAssembliesMilestonesLocArrayList);
		}

		
		
		//checks to make sure the directories exists which contain the install assemblies used in this build
		for (Iterator<String> it = maininstallAssembliesMilestonesLocArrayList.iterator(); it.hasNext();)
		{
			String str = it.next();
			File installAssembliesFile = new File(str);
			if (!installAssembliesFile.exists())
			{
				errorArray.add("PKGERR46: com.tibco.installer.automation.TIBCOMapReleaseUnits - The packaging tool could not find the zip assembly archive directory '" + str + "." +
						"Contact packaging-support@example.com to fix this issue.");
				printErrors();
			}
		}	
		
	}


	
	/**
	 * Returns the platform suffix under which an assembly for uid is a key of hArchiveInfo, trying
	 * the exact underscored architecture, then each supported port of the generic architecture,
	 * then the generic architecture; null when none is found. Keys are uid + "_" + platform, e.g.
	 * uid "a" on "linux_x86" looks up "a_linux_x86".
	 */
	private static String getMappedArchitecture(String uid)
	{
		System.out.println("Entering getMappedArchitecture with args '" + uid);
		String assemblyname = uid + "_" + architectureWithUnderScores;
	
		//CHECK if assembly uid and the requested architecture exists in list of assemblies from milestones assemblies
		if (TIBCOAssembliesInArchiveInfo.hArchiveInfo.containsKey(assemblyname))
		{
			return architectureWithUnderScores;
		}

		//check if there are any assemblies that match a supported port for the given architecture
		ArrayList<String> supportedPortsList = new ArrayList<String>();
		for (Iterator<String> it = PortMapping.getSupportedPorts(genericarchitecture, portMappingFile).iterator(); it.hasNext();)
		{
			String supportedPort = it.next();
			String supportedPortWithUnderScores = supportedPort.replaceAll("/", "_");
			String supportedAssemblyName = uid + "_" + supportedPortWithUnderScores;
			if (TIBCOAssembliesInArchiveInfo.hArchiveInfo.containsKey(supportedAssemblyName))
			{
				return supportedPortWithUnderScores;
			}
		}
		
		//check if there is an assembly that contains generic port
		String supportedAssemblyName = uid + "_" + genericarchitectureWithUnderScores;
		if (TIBCOAssembliesInArchiveInfo.hArchiveInfo.containsKey(supportedAssemblyName))
		{
			return genericarchitectureWithUnderScores;
		}

		
		return null;
	}
	

	/**
	 * Non-product assemblies are resolved exactly as product ones.
	 */
	private static HashMap createAssemblyRelUnitLine(String uid, String version) throws Exception
	{
		return createProductRelUnitLine(uid, version);
	}

	/**
	 * When the assembly was not found, logs the lookup details and records a line in
	 * missingAssembliesArray; readAndUpdateFeatureConfigFile prints those lines once
	 * isAssemblyMissing is set.
	 */
	private static boolean checkProdFileExists(boolean prodFileExists, String uid, String prodZip, String version, String finalVersion)
	{
		if (!prodFileExists)
		{
			System.out.println("INSTALL ASSEMBLY CANNOT BE FOUND ");
			System.out.println("ASSEMBLY ID: '" + uid + "'");
			System.out.println("ARCHITECTURE: '" + architectureWithUnderScores + "'");
			System.out.println("ZIP FILE NAME: '" + prodZip + "'");
			System.out.println("VERSION: '" + version + "'");
			System.out.println("FINALVERSION: '" + finalVersion + "'");
			missingAssembliesArray.add("ASSEMBLY ID='" + uid + "' ARCHITECTURE='" + architectureWithUnderScores + "' ZIP FILE NAME='" + prodZip + "' VERSION='" + version + "' FINALVERSION=" + finalVersion + "");
			return false;
		}
		return true;
	}

	/**
	 * Resolves the version to use for uid, then finds the assembly file for that version and the
	 * target architecture, adding a manifest row when found. Returns the lookup map, which callers
	 * read for "finalVersion" and "architecture", or null when nothing was found.
	 */
	private static HashMap createProductRelUnitLine(String uid, String version) throws Exception
	{
		String finalVersion = "";
		
		boolean prodFileExists = false;
		// The version comes from the prefix lookup over both directory lists, using the plat entry
		// held in assemblyport.
		finalVersion = TIBCOAssembliesInArchiveInfo.getLatestPrefixVersion(uid, uid + "_" + version, version, architecture, portMappingFile, prodassemblyMaininstallAssembliesMilestonesLocArrayList, maininstallAssembliesMilestonesLocArrayList, assemblyport);

		// An empty result from the prefix lookup means the requested version is used unchanged.
		if (finalVersion.equals(""))
		{
			finalVersion = version;
		}

		
		HashMap hm = new HashMap();	
		
		// This name appears only in the missing-assembly report.
		String prodZip = uid + "_" + finalVersion + ".zip";
		
		hm = TIBCOAssembliesInArchiveInfo.getAssemblyZipWithArch(uid, finalVersion, architecture, portMappingFile, prodassemblyMaininstallAssembliesMilestonesLocArrayList, maininstallAssembliesMilestonesLocArrayList, assemblyport);
		if (null != hm)
		{
			// The assembly file path is split by createRelUnitLine into file name and directory
			// for the manifest.
			String assemblyZip = (String) hm.get("assemblyfile");
			prodFileExists = true;
			createRelUnitLine(uid, finalVersion, assemblyZip, true);
		}
		
		if (!checkProdFileExists(prodFileExists, uid, prodZip, version, finalVersion))
		{
			return null;
		}
		
		return hm;		
	}


	
	/**
	 * Appends one row to manifestAL; createManifest reads positions 0 to 4, so the order of the
	 * adds must not change. zipPath is null when the path has no parent directory.
	 */
	private static void createRelUnitLine(final String uid, final String version, final String zipDir, final boolean archExists) throws Exception
	{
		File zipFile = new File(zipDir);
		String zipName = zipFile.getName();
		String zipPath = zipFile.getParent();
		
		ArrayList<String> al = new ArrayList<String>();
		al.add(uid);
		al.add(version);
		al.add(zipName);
		al.add(zipPath);
		al.add(new Boolean(archExists).toString());
		
		manifestAL.addElement(al);
	}

	
	
	/**
	 * Processes the featureconfig files in list order, writing each rewritten file to
	 * featureXMLDir/manifest/<version>/<name>_<arch>.xml. Exclusions recorded while processing one
	 * file skip only files that come later in the list, so a contributor file is skipped only when
	 * it follows the file whose include was removed.
	 */
	public static void readAndUpdateFeatureConfigFile()
	{
		 
		String featureXMLFileTemplate = null;
		String featureXMLFileTemplateTemp = null; 
		File outputFile = null;
		File outputFileTemp = null;
		File inputFile = null;
		 
		try
		{
			for (int i=0;i<featureXMLArray.length;i++)
			{
				featureXMLFileTemplate = featureXMLArray[i];
				inputFile = new File (featureXMLFileTemplate);
				
				featureXMLFileTemplateTemp = featureXMLFileTemplate.replaceAll("\\.xml", "");
				
				if (featureconfigincludeExcludes.containsKey(inputFile.getName()))
				{
					continue;
				}	
				
				//get the version of this featureconfig file
				String version = parseFileForSpecificElementAttribute(inputFile.getAbsolutePath(),PRODUCTDEF,"version");
				
				// Custom variables are collected from the original file before the DOM walk, so
				// the file's own ${...} placeholders can be replaced during processing.
				handleCustomVariable(inputFile.getAbsolutePath());
	
				// Example: "/src/product_foo_FeatureConfig.xml" with version 1.0.0 on linux_x86 is
				// written as featureXMLDir/manifest/1.0.0/product_foo_FeatureConfig_linux_x86.xml.
				outputFileTemp =new File(featureXMLFileTemplateTemp + "_" + architectureWithUnderScores + ".xml");
				File outputFileParentDir = outputFileTemp.getParentFile();
				String fileName = outputFileTemp.getName();
		
				System.out.println("readAndUpdateFeatureConfigFile: version: " + version);
				outputFile = new File(featureXMLDir + File.separatorChar + "manifest" + File.separatorChar + version + File.separatorChar + fileName);
				outputFile.getParentFile().mkdirs();
				System.out.println("readAndUpdateFeatureConfigFile: inputFile: " + inputFile.getAbsolutePath());
				System.out.println("readAndUpdateFeatureConfigFile: outputFile: " + outputFile.getAbsolutePath());
				processXMLFile(inputFile.getAbsolutePath(),outputFile.getAbsolutePath());
				
				// The root-element check runs on the written file, and a file without the expected
				// root element ends the run.
				if (!XMLParser.checkParseForElement(outputFile.getAbsolutePath(),"TIBCOInstallerFeatures"))
				{
						errorArray.add("PKGERR51: com.tibco.installer.automation.TIBCOMapReleaseUnits - The featureconfig file '" + outputFile.getName() +
											"does not contain the 'TIBCOInstallerFeatures' element" +
											"and therefore is an invalid featureconfig file. Please correct this file that" +
											" is located in your svn_url repository and go to the universal installer wiki page that shows how to define a featureconfig file.");
						printErrors();
				}			
				
				// Checked after each file, so the run ends after the first file in which an
				// assembly is missing, listing every missing assembly found so far.
				if (isAssemblyMissing)
				{
					System.out.println("******ERROR!!!!**********************************");
					System.out.println("Missing assemblies were found. Please view the lines below that contain the information on missing assemblies:");

					
					for (Iterator<String> it = missingAssembliesArray.iterator(); it.hasNext();)
					{
						String missingAssemblyStr  = it.next();
						System.out.println("ERROR: " + missingAssemblyStr);				
					}
					errorArray.add("PKGERR52: The featureconfig files that make up this product contain assemblies which do not existPlease make sure to build these assemblies or correct your featureconfig files. Please view the log to see details of missing assemblies.");
					printErrors();
				}
			}

		}
		catch (Exception e) 
		{
		    System.err.println("FileStreamsTest: " + e);
			errorArray.add("PKGERR53: com.tibco.installer.automation.TIBCOMapReleaseUnits - The featureconfig files that make up this product contain assemblies which do not existPlease make sure to build these assemblies or correct your featureconfig files. Please view the log to see details of missing assemblies.");
			printErrors();
		}
	}

	
	
	/**
	 * Reads the settings from JVM system properties set with -D options.
	 */
	public static void getArguments(String[] args)
	{
		
		installAssembliesMilestonesLoc = System.getProperty("installAssembliesMilestonesLoc");
		zipinstallAssembliesMilestonesLoc = System.getProperty("zipinstallAssembliesMilestonesLoc");//zipassembliesdirectoryloc
		integzipinstallAssembliesMilestonesLoc = System.getProperty("integinstallAssembliesMilestonesLoc");//zipassembliesdirectoryloc
		featureXMLDir = System.getProperty("featureXMLDir");
		featureXMLList = System.getProperty("featureXML");
		featureXMLSvnRev = System.getProperty("featureXMLSvnRev");
		buildVersion = System.getProperty("buildVersion");
		manifestDir = System.getProperty("manifestDir");
		manifestFileName = System.getProperty("manifestFileName");
		architecture = System.getProperty("architecture");
		
	    installerStagingLocation = System.getProperty("installStagingLocation");
	    formalInstallerLocation = System.getProperty("formalInstallerLocation");
	    hfInstallBundleInfo = System.getProperty("hfInstallBundleInfo");
	    installBundleFileName = System.getProperty("installBundleFileName");
	    productName = System.getProperty("productName");
	    formalBuildNumber = System.getProperty("newBuildNo");
	    testDateNumber = System.getProperty("touchtime");
	    universalinstallerrelease = System.getProperty("UNIVERSAL_INSTALLER_RELEASE");
	    universalinstallerversion = System.getProperty("UNIVERSAL_INSTALLER_VERSION");
	    universalinstallerversionlatest = System.getProperty("UNIVERSAL_INSTALLER_VERSION_LATEST");
	    universalinstallerSPversionlatest = System.getProperty("UNIVERSAL_INSTALLER_SP_VERSION_LATEST");
	    universalinstaller322orabove = System.getProperty("UNIVERSAL_INSTALLER_322_OR_ABOVE");
	    packagingRootDir = System.getProperty("packagingRootDir");
	    silentfile = System.getProperty("silentFile");

	    prodType = System.getProperty("prodType");
		// Derived rather than read, so packagingRootDir must be set before any port mapping is
		// used.
		portMappingFile=packagingRootDir + "/tool/" + "portmap.xml";

		skipPackagingSettings = System.getProperty("skipPackagingSettings");
		
		// Without an architecture property the underscored and generic architecture fields stay
		// null.
		if (null != architecture)
		{
			architectureWithUnderScores = architecture.replaceAll("/", "_");
			// The generic port is looked up from the underscored architecture in the port map
			// file.
			genericarchitecture = PortMapping.getGenericPortFromPortWithUnderScores(architectureWithUnderScores, portMappingFile); 
		    System.out.println("GENERIC ARCHITECTURE: '" + genericarchitecture + "'");
		    genericarchitectureWithUnderScores = genericarchitecture.replaceAll("/", "_");
		    System.out.println("GENERIC ARCHITECTURE with underscores: '" + genericarchitectureWithUnderScores + "'");
		}
		if (System.getProperty("noninstallshieldassembliessupport").equals("true"))
		{
			noninstallshieldassembliessupport = true;
		}
		
		if (System.getProperty("testbuild").equals("true"))
		{
			testbuild = true;
		}
		
		
        if (System.getProperty("checkinBomFiles").equals("true"))
        {
        	checkinBomFiles = true;
        }
        
        if (System.getProperty("servicepack").equals("true"))
        {
        	servicepack = true;
        }

		// Each listed featureconfig must exist; the first missing one ends the run.
		featureXMLArray = featureXMLList.split(",");
		for (int i=0;i<featureXMLArray.length;i++)
		{
			String tempFeatureXML = featureXMLArray[i];
			File featureXMLFile = new File(tempFeatureXML);
			if (!featureXMLFile.exists())
			{
				errorArray.add("PKGERR44: com.tibco.installer.automation.TIBCOMapReleaseUnits - Feature xml file '" + tempFeatureXML + "' does not exist." +
						"Contact packaging-support@example.com to fix this issue.");
				printErrors();
			}
		}
		
		// Example: "conf/a_FeatureConfig.xml:1234" stores key "a_FeatureConfig.xml" with revision
		// "1234".
		String[] featureXMLSvnRevArray = featureXMLSvnRev.split(",");
		for (int i=0;i<featureXMLSvnRevArray.length;i++)
		{
			String tempFeatureXML = featureXMLSvnRevArray[i];
			String[] tempFeatureXMLSvnInfo = tempFeatureXML.split(":");
			if (tempFeatureXMLSvnInfo.length == 2)
			{
				String featurename = new File(tempFeatureXMLSvnInfo[0]).getName();
				System.out.println("adding feature config file: " + featurename);
				featureXMLSvnRevHash.put(featurename,tempFeatureXMLSvnInfo[1]);
			}
		}
		
		
		//check if the right universal installer version is defined in the featureconfig file
		String productfeatureconfigName = new File(featureXMLArray[0]).getName();
		// The service-pack release check takes precedence; the version check runs only when the
		// release is current.
		if (!universalinstallerSPversionlatest.equals("true"))
		{
			String messg = "The universal installer release defined for this product in the featureconfig file " 
				+ productfeatureconfigName 
				+ " is " + universalinstallerrelease
				+ ". Instead, the product featureconfig file should contain universal installer release " + universalinstallerSPversionlatest
				+ ", which is the latest release. Please view http://docs.example/ReleaseInstallWiki/UniversalInstaller for details.";
			warningArray.add(messg);						
		}
		else if (!universalinstallerversionlatest.equals("true"))
		{
			String messg = "The universal installer version defined for this product in the featureconfig file " 
								+ productfeatureconfigName 
								+ " is " + universalinstallerversion 
								+ " for universal installer release " + universalinstallerrelease
								+ ". Instead, the product featureconfig file should contain universal installer version V" + universalinstallerversionlatest
								+ ", which is the latest version. Please view http://docs.example/ReleaseInstallWiki/UniversalInstaller for details.";
			warningArray.add(messg);						
		}
		//check if the product is using the new TIBCO logo and updated TIBCO copyright date
		if (!universalinstaller322orabove.equals("true"))
		{
			String messg = "UIWARNINGSTR=The universal installer release defined for this product in the featureconfig file, '" 
				+ productfeatureconfigName 
				+ "' is " 
				+ universalinstallerrelease + ". ###It must be greater than or equal to 3.2.2 V1 which contains the new TIBCO Logo and updated " 
								+ "2014 copyright date.###Please refer http://docs.example/ReleaseInstallWiki/UniversalInstaller32 for more details";
			System.out.println(messg);						
		}
		
		// The staging directory is created up front; failure to create it ends the run.
		File installerStagingLocationFile = new File(installerStagingLocation);
		if (!installerStagingLocationFile.isDirectory())
		{
			if (!installerStagingLocationFile.mkdirs())
			{
				errorArray.add("PKGERR45: com.tibco.installer.automation.TIBCOMapReleaseUnits - The packaging tool could not create directory '" + installerStagingLocationFile.getAbsolutePath() + "." +
						"Contact packaging-support@example.com to fix this issue.");
				printErrors();
			}
		}

		// Example: manifestFileName "m" on linux_x86 gives featureXMLDir/manifest/m_linux_x86.xml.
		manifestFeatureXMLFile = featureXMLDir + File.separatorChar + "manifest" + File.separatorChar + manifestFileName +  "_" + architectureWithUnderScores + ".xml";
		
		// Called last because it reads the zip-support and test-build flags and the installer
		// release set above.
		setAssemblyLocVars();

	}
	
	private static void createOutputDelimiter(final String message)
	{
		System.out.println(message);		
	}
	
	/**
	 * Parses one featureconfig into a DOM, rewrites it through processNode and serializes the
	 * result to outputName with an identity Transformer. Write failures and unexpected exceptions
	 * end the run here; parse failures are recorded and rethrown as XMLParserException for
	 * readAndUpdateFeatureConfigFile to report.
	 */
	public static void processXMLFile  (final String fileName, final String outputName) 
	{
		File f = new File(fileName);

		//file root for all xml files
		m_xmlFileRoot = f.getParent();
	 
	    // Use JAXP's DocumentBuilderFactory.
	    // This gives us a vender neutral way of getting a DocumentBuilder
	    DocumentBuilderFactory factory =
	    DocumentBuilderFactory.newInstance();
	 
	    // no validation while parsing
	    factory.setValidating (false);
	    
	    factory.setNamespaceAware (false);
	 
	    // Now create a DocumentBuilder that uses this factory...
	    try {
			// do not resolve external entities or external DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			DocumentBuilder builder = factory.newDocumentBuilder();
			
			// Now we can use the DocumentBuilder to create a DOM Document
			
			Document doc = builder.parse(f);
	 
	        FileOutputStream fos = null;
	        OutputStreamWriter osw = null;            
	        BufferedWriter out = null;
	        
	        // The per-file maps are replaced before the walk, so duplicate installerFeature names
	        // and productDef data are checked within this file only.
	        installerFeatureNames = new HashMap<String,String>();
	        productDefInfo = new HashMap<String,String>();
	        
	        // The walk is in document order, so installerFeature checks that read productDefInfo
	        // see productType only when productDef comes earlier in the file.
	        processNode(getRootNode(doc), doc, new File(fileName).getName());
	        
	        // Create a transformer to write the DOM tree to the output file
	        TransformerFactory tFactory =
	        TransformerFactory.newInstance();
	 
	        // newTransformer() without a stylesheet copies the DOM unchanged to the output stream.
	        Transformer transformer = tFactory.newTransformer();
	        
	        DOMSource source = new DOMSource(doc);
	        fos = new FileOutputStream(outputName);
      
	        StreamResult result = new StreamResult(fos);

	        transformer.transform(source, result);
	        fos.close();
	    }
	    catch( TransformerConfigurationException tce ) {
	        System.out.println ("\n** Transformer Factory error");
	        System.out.println("   " + tce.getMessage() );
	 
	        // Use the contained exception, if any
	        Throwable x = tce;
	 
	        if (tce.getException() != null) {
	          x = tce.getException();
	        }
	        x.printStackTrace();
	        errorArray.add("PKGERR50: com.tibco.installer.automation.TIBCOMapReleaseUnits - There was a failure to write xml file name '" + new File(outputName).getName() + "'.");
	        printErrors();
	    } 
	    catch( TransformerException te ) {
	        System.out.println ("\n** Transformation error");
	        System.out.println("   " + te.getMessage() );
	 
	        // Use the contained exception, if any
	        Throwable x = te;
	 
	        if (te.getException() != null) {
	          x = te.getException();
	        }
	        errorArray.add("PKGERR50: com.tibco.installer.automation.TIBCOMapReleaseUnits - There was a failure to write xml file name '" + new File(outputName).getName() + "'.");
	        printErrors();
	    }
	    catch (ParserConfigurationException e1) {
			e1.printStackTrace();
			final String msg = "ERROR: Failure to parse xml file: '" + fileName + "'";
			errorArray.add("PKGERR47: com.tibco.installer.automation.TIBCOMapReleaseUnits - There was a failure to parse xml file name '" + new File(fileName).getName() + 
					"Please correct this file that" +
							" is located in your svn_url repository.");
			// Parse errors are rethrown rather than ending the run here, so the caller's catch
			// adds its own error before exiting.
			throw new XMLParserException(msg,e1);
		} 
	    catch (SAXException e) {
			e.printStackTrace();
			final String msg = "Failure to parse xml file: '" + fileName + "'";
			errorArray.add("PKGERR48: com.tibco.installer.automation.TIBCOMapReleaseUnits - There was a failure to parse xml file name '" + new File(fileName).getName() + 
					"Please correct this file that" +
							" is located in your svn_url repository.");
			throw new XMLParserException(msg,e);
		} 
	    catch (IOException e) {
			e.printStackTrace();
			final String msg = "Failure to parse xml file: '" + fileName + "'";
			errorArray.add("PKGERR49: com.tibco.installer.automation.TIBCOMapReleaseUnits - There was a failure to parse xml file name '" + new File(fileName).getName() + 
					"Please correct this file that" +
							" is located in your svn_url repository.");
			throw new XMLParserException(msg,e);
		} 
	    catch (Exception e) 
	    {
	    	e.printStackTrace();
			errorArray.add("PKGERR50: com.tibco.installer.automation.TIBCOMapReleaseUnits - There was a failure to parse xml file name '" + new File(fileName).getName() + 
					"Please correct this file that" +
							" is located in your svn_url repository.");	    	
			printErrors();
		}
	} 

	
	private static Element getRootNode(final Document doc) 
	{
		return doc.getDocumentElement();
	}

	private static boolean isValidNodeType(final Node n)
	{
	    boolean isTextNode = false;
	    short nodeType = n.getNodeType();
	   
	    // The whitespace between elements arrives as text nodes and is skipped here.
	    if (Node.TEXT_NODE == nodeType) // Text Type node
	    {
	        isTextNode = true;
	    }
	    else if (Node.COMMENT_NODE == nodeType) // comment type
	    {
	    	isTextNode = true;
	    }
	    
	    if (isTextNode) 
	    {
	    	return false;
	    }
	    else
	    {
	    	return true;
	    }
	}	


	/**
	 * Rewrites one element and then its children, recursively. Attribute placeholders are replaced
	 * first, so a ${...} inside a plat attribute is expanded before the platform check.
	 * installerFeature and postInstallActionProperty elements that fail the check are removed with
	 * their subtree and not visited further. productDef is never platform-checked; for the other
	 * elements deleteNode both filters and strips plat before the matching handler runs.
	 */
	private static void processNode (final Node n, final Document doc, final String featureconfigFile) throws Exception
	{
		if (!isValidNodeType(n))
		{
			return;
		}

		// CDATA sections, processing instructions and other node kinds pass isValidNodeType but stop
		// here.
		if (Node.ELEMENT_NODE != n.getNodeType()) //isn't Element Type node
		{
			
			return;
		}

		String nodeName = n.getNodeName();
		
		// variable elements keep their raw values, so their own definitions are not rewritten.
		if (!nodeName.equals(CUSTOMVARIABLE))
		{
			replaceCustomVariables(n, doc);
		}
		
		if (nodeName.equals(INSTALLERFEATURE))
		{
			// If the element stays, deleteNode has already removed its plat attribute, so the
			// second deleteNode call below finds none and returns false.
			if (deleteNode(n))
			{
				return;
			}
		}
		if (nodeName.equals(POSTINSTALLACTIONPROPERTY))
		{
			if (deleteNode(n))
			{
				return;
			}
		}			
		if (nodeName.equals(PRODUCTDEF))
		{
			handleProductDefNode(n, doc, featureconfigFile);
		}
		else if (!deleteNode(n))
		{
			if (nodeName.equals(ASSEMBLY))
			{
				handleAssemblyNode(n, doc, featureconfigFile);
			}
			else if (nodeName.equals(FEATURECONFIGINCLUDE))
			{
				handleFeatureconfigIncludeNode(n, doc);
			}
			else if (nodeName.equals(INSTALLERFEATURE))
			{
				handleInstallerFeatureNode(n, featureconfigFile);
			}
			else if (nodeName.equals(DEPENDENCY))
			{
				handleDependencyNode(n, featureconfigFile);
			}
			
			else if (nodeName.equals(BUNDLEINCLUDE))
			{
				handleBundleIncludeNode(n, doc, featureconfigFile);
			}
			else if (nodeName.equals(READMEFILE))
			{
				handleDocumentationChildNode(n, doc, featureconfigFile, READMEFILE);
			}
			else if (nodeName.equals(RELNOTESFILE))
			{
				handleDocumentationChildNode(n, doc, featureconfigFile, RELNOTESFILE);
			}
			else if (nodeName.equals(INSTALLGUIDEFILE))
			{
				handleDocumentationChildNode(n, doc, featureconfigFile, INSTALLGUIDEFILE);
			}
			else if (nodeName.equals(LICENSEPDFFILE))
			{
				handleDocumentationChildNode(n, doc, featureconfigFile, LICENSEPDFFILE);
			}
			else if (nodeName.equals(LICENSETXTFILE))
			{
				handleDocumentationChildNode(n, doc, featureconfigFile, LICENSETXTFILE);
			}
			else if (nodeName.equals(WIZARDACTION))
			{
				handleWizardActionNode(n, doc, featureconfigFile, WIZARDACTION);
			}
		}

		//parent node check
		if (!n.hasChildNodes()) 
		{
		    // getLocalName is null for elements from a parser that is not namespace aware and for
		    // nodes made with createElement, so childless elements normally return here without
		    // printing.
		    if (null == n.getLocalName())
		    {
		    	return;
		    }
			
		    System.out.println(n.getLocalName() + " does not have any children");
		    return;
		} 
	   
		// The NodeList is live. The revision comment that the include handling appends to the
		// parent appears at the end of this list, and isValidNodeType skips it. A child that leaves the
		// list (deleteNode, or an include replacing it) hands index i to the node after it.
		NodeList nL = n.getChildNodes();
		for (int i=0; i<nL.getLength(); i++) 
	    {
			Node child = nL.item(i);
			processNode(child, doc, featureconfigFile);
			if (child.getParentNode() != n) i--;
		}	
		

	}

	
	//replace custom variables used in the attribute values of this node
	private static void replaceCustomVariables(final Node n, final Document doc)
	{
		
		if (!n.hasAttributes()) {
			return;
		}

		NamedNodeMap attrMap = n.getAttributes();


		for (int j=0; j<attrMap.getLength(); j++) 
	    {
			String nodename = attrMap.item(j).getNodeName();
			String nodeval = attrMap.item(j).getNodeValue();
			Set entryset = customVariableNames.entrySet();
			Iterator iterator = entryset.iterator();
	        while(iterator.hasNext())
	        {
	            Map.Entry mapentry = (Map.Entry) iterator.next();
	            String key = "${" + (String)mapentry.getKey() + "}";
	            String val = (String)mapentry.getValue();
	            System.out.println("replaceCustomVariables: key: " + key + " val: " + val);
	            nodeval = nodeval.replace(key, val);
	        }
	        Attr nodevalAttr = doc.createAttribute(nodename);
	        nodevalAttr.setValue(nodeval);

	        // setNamedItem replaces the existing attribute with the same name.
	        attrMap.setNamedItem(nodevalAttr);

		}
	}
	
	
	/**
	 * Adds the attribute only when absent, so an existing value wins.
	 */
	private static void createAttribute(final String att, final String attvalue, final NamedNodeMap attrMap, final Document doc)
	{
  		//check if attribute does not already exist
		if (null == attrMap.getNamedItem(att))
		{
			Attr newattr = doc.createAttribute(att);	
			newattr.setValue(attvalue);
			attrMap.setNamedItem(newattr);
		}
	}
	
	/**
	 * Removing only when present avoids the DOMException that removeNamedItem throws for a name
	 * that is not there.
	 */
	private static void removeAttribute(final String att, final NamedNodeMap attrMap)
	{
		//check if attribute exists
		if (null != attrMap.getNamedItem(att))
		{
			attrMap.removeNamedItem(att);
		}		
	}

	
	//delete itself since we do not have the proper platform
	private static boolean deleteNode(final Node n)
	{
		// Returns true only when the element had a plat list without the target port and was
		// detached from its parent. An element whose plat list matches loses the plat attribute
		// and stays; an element without plat is left untouched.
		if (!n.hasAttributes()) 
		{
			return false;
		} 
		
		NamedNodeMap attrMap = n.getAttributes();

		//check if this node is supported for the current platform
		if (null != attrMap.getNamedItem("plat"))
		{
			String plat = attrMap.getNamedItem("plat").getNodeValue();
			if (!isPlatIncluded(plat))
			{
				String attrArgs = "";
				for (int j=0; j<attrMap.getLength(); j++) 
			    {
					attrArgs = attrArgs + attrMap.item(j).getNodeName() + " = " + attrMap.item(j).getNodeValue() + "#####";
			    }
				System.out.println("#######################################################");
				System.out.println("Removing element '" + n.getNodeName() + "' from the featureconfig file since it is not supported for current port '" + architecture + "' with the following attributes: " + attrArgs);
				System.out.println("#######################################################");
				// The parent's live child list shrinks here; processNode steps back its index to
				// compensate.
				n.getParentNode().removeChild(n);
				// An include removed for this port also excludes the named featureconfig from
				// later processing and from staging.
				if (null != attrMap.getNamedItem("featureconfigname"))
				{
					String featureconfigname = attrMap.getNamedItem("featureconfigname").getNodeValue();
					System.out.println("The featureconfig file '" + featureconfigname + "' will be excluded from this install package!");
					featureconfigincludeExcludes.put(featureconfigname, featureconfigname);
				}
				return true;
			}
			removeAttribute("plat", attrMap);
		}	
		return false;
	}
	
	/**
	 * Parses the whole file on each call and returns the attribute from the first element, in the
	 * parser's order, that has it; null when none does.
	 */
	public static String parseFileForSpecificElementAttribute(final String filename, final String element, final String attName) throws XMLElementParserException
	{
		List<XMLElement> featureArray = XMLParser.parseFileForElement(filename, element);
		XMLElement xe = null;
		
		for(int i=0;i<featureArray.size();i++)
        {
			xe = featureArray.get(i);
	    	ArrayList<Attribute> atArray = xe.attrs();
	        for(int j=0;j<atArray.size();j++)
	        {
				Attribute at = atArray.get(j);
				if (at.name().equals(attName))
				{
					return at.value();
				}
	        }
		}
		return null; 
	}
	
	
	
	/**
	 * Prints each warning and one FINALWARNINGSTR= line with the warnings joined by ###, e.g.
	 * "FINALWARNINGSTR=w1###w2###".
	 */
	private static void printWarnings()
	{
		if (warningArray.isEmpty())
		{
			return;
		}
		if (throwWarnings())
		{
			String finalWarningStr = "FINALWARNINGSTR=";
			for (Iterator<String> it = warningArray.iterator(); it.hasNext();)
			{
				String warningStr  = it.next();
				finalWarningStr = finalWarningStr + warningStr + "###";
				System.out.println("WARNING: " + warningStr);
			}
			System.out.println(finalWarningStr);
		}
		else
		{
			for (Iterator<String> it = warningArray.iterator(); it.hasNext();)
			{
				String warningStr  = it.next();
				System.out.println("ERROR: " + warningStr);
			}
			System.exit(3);
		}		
	}
	
	
	/**
	 * Does nothing when there are no errors, so callers use it as a checkpoint; otherwise prints
	 * each error, a FINALERRORSTR= line joined by ### (e.g. "FINALERRORSTR=e1###e2###") and exits
	 * with status 3.
	 */
	private static void printErrors()
	{
		if (errorArray.isEmpty())
		{
			return;
		}
		String finalErrorStr = "FINALERRORSTR=";
		System.out.println("*****************************************************************************");
		System.out.println("*****************************************************************************");
		for (Iterator<String> it = errorArray.iterator(); it.hasNext();)
		{
			String errorStr  = it.next();
			finalErrorStr = finalErrorStr + errorStr + "###";
			System.out.println(errorStr);
		}
		System.out.println(finalErrorStr);
		System.out.println("*****************************************************************************");
		System.out.println("*****************************************************************************");
		System.exit(3);
		
	}
	
	
	
	/**
	 * Accepts letters, digits, dots and hyphens only, so "foo-1.0" passes while "foo_bar" or an
	 * empty id adds the message as an error.
	 */
	private static void validateId(final String id, final String errormsg)
	{
		Pattern pattern = Pattern.compile("^[.a-zA-Z0-9-]+$");
		Matcher matcher = pattern.matcher(id);		
		if (matcher.matches()) {			
		    MatchResult matchResult = matcher.toMatchResult();
		    String idmatch = matchResult.group(0);
			if (id.equals(idmatch))
			{
			}			
		} else {
			System.out.println(errormsg);
			errorArray.add(errormsg);
		}
	}

	/**
	 * Digits and dots only: "1.0.0" passes, while "1.0.0-beta" adds the message to the warnings,
	 * not the errors.
	 */
	private static void validateVersion(final String version, final String errormsg)
	{
		Pattern pattern = Pattern.compile("^[.0-9]+$");
		Matcher matcher = pattern.matcher(version);		
		if (matcher.matches()) {			
		    MatchResult matchResult = matcher.toMatchResult();
		    String versionmatch = matchResult.group(0);
			if (version.equals(versionmatch))
			{
			}			
		} else {
			System.out.println(errormsg);
			warningArray.add(errormsg);
		}
	}

	
	private static void validateContribVersion(final String version, final String errormsg)
	{
		Pattern pattern = Pattern.compile("(\\d+(?:\\.\\d+){3}).*");
		Matcher matcher = pattern.matcher(version);		
		if (matcher.matches()) {			
		    MatchResult matchResult = matcher.toMatchResult();
		    String versionmatch = matchResult.group(0);
			if (version.equals(versionmatch))
			{
				System.out.println(versionmatch);
			}			
		} else {
			System.out.println(errormsg);
			warningArray.add(errormsg);
		}
	}
	
	
	/**
	 * Any underscore in the name is an error.
	 */
	private static void validateFeatureId(final String id, final String errormsg)
	{
		if (id.contains("_"))
		{
			System.out.println(errormsg);
			errorArray.add(errormsg);
		}
	}
	
	
	/**
	 * Runs for hotfix builds on productDef; contributor files are exempt, and every problem found
	 * here is only a warning.
	 */
	private static void handleProductDefNodeHotfixValidation(final Node n, final String featureconfigFile)
	{
		NamedNodeMap attrMap = n.getAttributes();

		String productType = "";
		if (null != attrMap.getNamedItem("productType"))
		{
			productType = attrMap.getNamedItem("productType").getNodeValue();
			if (productType.startsWith("contributor"))
			{
				return;				
			}
			if (!productType.equals("hotfix"))
			{
				String messg = "The productType attribute in the productDef element of the product featureconfig file '" + featureconfigFile + "'  needs to be set to value 'hotfix'";
				warningArray.add(messg);
			}
		}
		else
		{
			String messg = "The productType attribute in the productDef element of the product featureconfig file '" + featureconfigFile + "'  needs to be set to value 'hotfix'";
			warningArray.add(messg);
		}
		
		//parse hfinstallbundleinfo to get the hotfix number
		Pattern pattern = Pattern.compile("_HF-([.0-9]+$)");
		Matcher matcher = pattern.matcher(hfInstallBundleInfo);		
		String modified_hotfix_number = "";
		String hotfix_number = "";
		if (matcher.matches()) {			
		    MatchResult matchResult = matcher.toMatchResult();
		    hotfix_number = matchResult.group(1);
		    modified_hotfix_number = hotfix_number.replaceFirst("^0+(?!$)", "");
		}
		else
		{
			warningArray.add("hotfix version is not set.");
		}
		

		String name = ""; 
		if (null != attrMap.getNamedItem(NAMEATTR))
		{
			name = attrMap.getNamedItem(NAMEATTR).getNodeValue();
		}
		// For "_HF-005" the name must end with "Hotfix 5", while the version check below uses the
		// unstripped number and wants a version ending in ".005".
		Pattern pattern2 = Pattern.compile(".*Hotfix " + modified_hotfix_number);
		Matcher matcher2 = pattern2.matcher(name);		
		if (!matcher2.matches())
		{
			String messg = "The name attribute '" + name + "' in the productDef element of the product featureconfig file '" + featureconfigFile + "' needs to be appended with 'Hotfix " + modified_hotfix_number + "'";
			warningArray.add(messg);
		}
		
		String version = ""; 
		if (null != attrMap.getNamedItem("version"))
        {
			version = attrMap.getNamedItem("version").getNodeValue();
			if (!version.endsWith("." + hotfix_number))
			{
				String messg = "The version attribute in the productDef element of the product featureconfig file '" + featureconfigFile + "'  needs to be appended with hotfix number '." + hotfix_number + "'";
				warningArray.add(messg);
			}
        }
	}
	
	/**
	 * A dependency element without attributes ends the run.
	 */
	private static void handleDependencyNode(final Node n, final String featureconfigFile) 
	{
		if (!n.hasAttributes()) 
		{
			errorArray.add("PKGERR77: There are no attributes for element dependency");
			printErrors();
		}
	}


	private static void handleInstallerFeatureNodeHotfixValidation(final Node n, final String featureconfigFile)
	{
		NamedNodeMap attrMap = n.getAttributes();
		
		//only hotfix products are validated
		if (null != productDefInfo.get("productType") && !productDefInfo.get("productType").equals("hotfix"))
		{
			return;
		}
		
		Pattern pattern = Pattern.compile("_HF-([.0-9]+$)");
		Matcher matcher = pattern.matcher(hfInstallBundleInfo);		
		String modified_hotfix_number = "";

		if (matcher.matches()) {			
		    MatchResult matchResult = matcher.toMatchResult();
		    String hotfix_number = matchResult.group(1);
		    modified_hotfix_number = hotfix_number.replaceFirst("^0+(?!$)", "");
		}
		else
		{
			warningArray.add("hotfix version is not set.");
		}
		

		String name = ""; 
		if (null != attrMap.getNamedItem(NAMEATTR))
		{
			name = attrMap.getNamedItem(NAMEATTR).getNodeValue();
		}
		Pattern pattern2 = Pattern.compile(".*Hotfix " + modified_hotfix_number);
		Matcher matcher2 = pattern2.matcher(name);		
		if (!matcher2.matches())
		{
			String messg = "The name attribute '" + name + "' in the installerFeature element of the product featureconfig file '" + featureconfigFile + "' needs to be appended with 'Hotfix " + modified_hotfix_number + "'";
			warningArray.add(messg);
		}
	}

	/**
	 * Validates one installerFeature that survived the platform check: name present, free of
	 * underscores and unique within the file, version present and numeric, softDependency only for
	 * hf or sp builds. In contributor files a feature not marked visible="false" gets a warning.
	 */
	private static void handleInstallerFeatureNode(final Node n, final String featureconfigFile)
	{
		if (!n.hasAttributes()) 
		{
			throw new IllegalStateException("There are no attributes for element productDef");
		}
		NamedNodeMap attrMap = n.getAttributes();
		if (null != attrMap.getNamedItem(NAMEATTR))
		{
			String name = attrMap.getNamedItem(NAMEATTR).getNodeValue();
			validateFeatureId(name, "The name attribute '" + name + "' in the installerFeature element of the file '" + featureconfigFile + "' should not contain underscores.");
			// A repeated name is an error, but processing continues to collect further problems.
			if (installerFeatureNames.containsKey(name))
			{
				String messg = "The name attribute '" + name + "' in the installerFeature element already exists in featureconfig file '" + featureconfigFile + "'. Please make sure each installerFeature name attribute is unique.";
				errorArray.add(messg);
			}
			installerFeatureNames.put(name, name);
			
			// The contributor checks depend on productDef having been handled earlier in this
			// file.
			if (null != productDefInfo.get("productType") && productDefInfo.get("productType").startsWith("contributor"))
			{
				String messg = "Installer Feature '" + name + "' in contrib file '" + featureconfigFile + "' must have attribute visible set to false";
				if (null != attrMap.getNamedItem("visible"))
				{
					String visible = attrMap.getNamedItem("visible").getNodeValue();
					if (visible.equals("true"))
					{
						warningArray.add(messg);
					}
				}
				else
				{
					warningArray.add(messg);
				}
		
				if (null != attrMap.getNamedItem("version"))
				{
					String version = attrMap.getNamedItem("version").getNodeValue();
					String messg2 = "The version attribute '" + version + "'in the installerFeature element of the file '" + featureconfigFile + "' should contain 3 decimal points.";
				}
			}


		}
		else
		{
			errorArray.add("PKGERR74: The 'name' attribute must exist in each element of installerFeature in file '" + featureconfigFile + "'");
		}
		
		// The version is checked whether or not the name was present.
		if (null != attrMap.getNamedItem("version"))
		{
			String version = attrMap.getNamedItem("version").getNodeValue();
			String errmsg = "PKGERR75: The version attribute '" + version + "'in the installerFeature element of the file '" + featureconfigFile + "' should only contain numeric characters.";
			validateVersion(version, errmsg);
		}
		else
		{
			String messg = "PKGERR76: The 'version' attribute must exist in each element of installerFeature in file '" + featureconfigFile + "'";
			errorArray.add(messg);	
		}
		
		if (null != attrMap.getNamedItem("softDependency")) {
			if (!prodType.equals("hf") && !prodType.equals("sp")) {
				String messg = "PKGERR92: The 'softDependency' attribute can only exist in an element of installerFeature in file '" + featureconfigFile
						+ "' if the product is a hotfix or servicepack. Please remove the attribute softDependency from your featureconfig file.";
				errorArray.add(messg);
			}
		
		}
		
		if (prodType.equals("hf"))
		{
			handleInstallerFeatureNodeHotfixValidation(n, featureconfigFile);
		}
	}
	
	
	private static void handleProductDefNode(final Node n, final Document doc, final String featureconfigFile)
	{
		if (!n.hasAttributes()) 
		{
			throw new IllegalStateException("There are no attributes for element productDef");
		}
		NamedNodeMap attrMap = n.getAttributes();
		
		if (null != attrMap.getNamedItem("productType"))
	    {
			productDefInfo.put("productType", attrMap.getNamedItem("productType").getNodeValue());
	    }
		
		// Contributor files without an explicit universalinstallerrelease receive the configured
		// one.
		if (null == attrMap.getNamedItem("universalinstallerrelease") && null != productDefInfo.get("productType") && productDefInfo.get("productType").startsWith("contributor"))
		{
			Attr universalinstallerreleaseAttr = doc.createAttribute("universalinstallerrelease");
			universalinstallerreleaseAttr.setValue(universalinstallerrelease);
	        attrMap.setNamedItem(universalinstallerreleaseAttr);									
		}
		// "latest" is replaced by the configured version with a warning; createAttribute then
		// fills the attribute only if absent, so an explicit version other than latest is kept.
		if (null != attrMap.getNamedItem("universalinstallerversion")) {
			if (attrMap.getNamedItem("universalinstallerversion").getNodeValue().equals("latest")) {
				String messg = "The universal installer version defined for this product in the featureconfig file "
						+ featureconfigFile
						+ " is the value 'latest'. Universal installer release "
						+ universalinstallerrelease
						+ " and version "
						+ universalinstallerversion
						+ " are included in the package. "
						+ "If this is GA-candidate package(s) "
						+ "or close to GA, you should use an explicit version to avoid additional testing time with new 'universalinstallerversion' UI binaries.";
				warningArray.add(messg);
				attrMap.removeNamedItem("universalinstallerversion");
			}
		}
		createAttribute("universalinstallerversion", universalinstallerversion, attrMap, doc);
		
        //remove attributes that are not kept in the processed featureconfig file
		if (null != attrMap.getNamedItem("releaseType"))
        {
            attrMap.removeNamedItem("releaseType");
        }
        
		if (null != attrMap.getNamedItem("supportedPlatforms"))
        {
            attrMap.removeNamedItem("supportedPlatforms");
        }
		
        if (null != attrMap.getNamedItem("readmefile"))
        {
            attrMap.removeNamedItem("readmefile");
        }
        
		if (null != attrMap.getNamedItem("relnotesfile"))
        {
            attrMap.removeNamedItem("relnotesfile");
        }
        
		if (null != attrMap.getNamedItem("installguidefile"))
        {
            attrMap.removeNamedItem("installguidefile");
        }

		if (null != attrMap.getNamedItem("licensefile"))
        {
            attrMap.removeNamedItem("licensefile");
        }
        
		if (null != attrMap.getNamedItem("licensepdf"))
        {
            attrMap.removeNamedItem("licensepdf");
        }
        
		if (null != attrMap.getNamedItem("zipassemblysupport"))
        {
            attrMap.removeNamedItem("zipassemblysupport");
        }
        
		if (null != attrMap.getNamedItem("hotfix_number"))
        {
            attrMap.removeNamedItem("hotfix_number");
        }
		
		if (null != attrMap.getNamedItem("unixcompressionsupport"))
        {
            attrMap.removeNamedItem("unixcompressionsupport");
        }
        
		if (null != attrMap.getNamedItem("oem"))
        {
            attrMap.removeNamedItem("oem");
        }
        
		if (null != attrMap.getNamedItem("nouniversalinstaller"))
        {
            attrMap.removeNamedItem("nouniversalinstaller");
        }

		if (null != attrMap.getNamedItem("emailalias"))
        {
            attrMap.removeNamedItem("emailalias");
        }

		if (null != attrMap.getNamedItem("installBundleIdName"))
        {
            attrMap.removeNamedItem("installBundleIdName");
        }

		if (null != attrMap.getNamedItem("includeDoc"))
        {
            attrMap.removeNamedItem("includeDoc");
        }


		if (null != attrMap.getNamedItem("id"))
		{
			// The id is recorded in productDefIdNames and productDefInfo even when it fails
			// validation.
			String id = attrMap.getNamedItem("id").getNodeValue();
			validateId(id, "PKGERR65: The id attribute '" + id + "'in the productDef element of the file '" + featureconfigFile + "' should only contain alphanumeric characters.");
			productDefIdNames.put(id, featureconfigFile);
			productDefInfo.put("id", id);
		}
		else if (isProductZipAssemblySupported())
		{
			// A missing id is an error only when product zip assemblies are supported, that is
			// from installer release 2.8.0 on or with packaging settings skipped.
			String messg = "PKGERR66: The 'id' attribute in the productDef element of feature config file '" + featureconfigFile + "' does not exist. Please make sure an 'id' attribute exists.";
			errorArray.add(messg);
		}
		
		if (null != attrMap.getNamedItem(NAMEATTR))
		{
			productDefInfo.put(NAMEATTR, attrMap.getNamedItem(NAMEATTR).getNodeValue());
		}
		else
		{
			String messg = "PKGERR67: The 'name' attribute in the productDef element of feature config file '" + featureconfigFile + "' does not exist. Please make sure a 'name' attribute exists.";
			errorArray.add(messg);
		}

		
		if (null != attrMap.getNamedItem("version"))
        {
			String version = attrMap.getNamedItem("version").getNodeValue();
			productDefInfo.put("version", version);
			String errmsg = "PKGERR68: The version attribute '" + version + "'in the productDef element of the file '" + featureconfigFile + "' should only contain numeric characters.";
			validateVersion(version, errmsg);
        }
		else
		{
			String messg = "PKGERR69: The 'version' attribute in the productDef element of feature config file '" + featureconfigFile + "' does not exist. Please make sure a 'version' attribute exists.";
			errorArray.add(messg);
		}
		
		if (prodType.equals("hf"))
		{
			handleProductDefNodeHotfixValidation(n,featureconfigFile);
		}

        
		// buildType and buildNumber overwrite any existing values: test builds get "test" and the
		// touchtime value, release builds "V" plus newBuildNo, e.g. newBuildNo 12 gives "V12".
		Attr btAttr = doc.createAttribute("buildType");
		Attr bnAttr = doc.createAttribute("buildNumber");
		String buildType = null;
		String buildNum = null;
		if (testbuild)
		{
			buildType = "test";
			buildNum = testDateNumber;
		}
		else
		{					
			buildType = "release";
			buildNum = "V" + formalBuildNumber;
		}
		
		
		btAttr.setValue(buildType);
        attrMap.setNamedItem(btAttr);

        bnAttr.setValue(buildNum);
        attrMap.setNamedItem(bnAttr);

        // An empty generic architecture leaves targetPlatform unset.
        if (genericarchitecture.equals(""))
        {
        	return;
        }
        Attr targetPlatformAttr = doc.createAttribute("targetPlatform");
        targetPlatformAttr.setValue(genericarchitecture);
        attrMap.setNamedItem(targetPlatformAttr);
        
	}
	
	private static Matcher getFeatureconfigFileNameMatcher(final String featureconfigFileName)
	{
		Pattern pattern = Pattern.compile(".*_(.*)_(\\d+(?:\\.\\d+){1,3})_(.*)FeatureConfig.xml");
		return pattern.matcher(featureconfigFileName);
	}
	
	/**
	 * Resolves a bundle include like an assembly: the uid must carry the bundle prefix, the
	 * version attribute is replaced by the resolved one, and targetPlatform is set when the lookup
	 * reports a specific architecture. A bundle that cannot be resolved marks assemblies as
	 * missing.
	 */
	private static void handleBundleIncludeNode(final Node n, final Document doc, final String featureconfigFile) throws Exception
	{
		if (!n.hasAttributes()) 
		{
			errorArray.add("PKGERR78: There are no attributes for element 'bundleinclude'");
			printErrors();
		}
		
		NamedNodeMap attrMap = n.getAttributes();
		
		String uid = "";
		if (null != attrMap.getNamedItem(UIDATTR))
        {
			uid = attrMap.getNamedItem(UIDATTR).getNodeValue();
        }
		else
		{
			String messg = "The 'uid' attribute in the bundleinclude element of feature config file '" + featureconfigFile + "' does not exist. Please make sure a 'uid' attribute exists.";
			errorArray.add(messg);
		}


		String version = "";		
		if (null != attrMap.getNamedItem("version"))
        {
			version = attrMap.getNamedItem("version").getNodeValue();
			if (null == version)
			{
				String messg = "no version matched for " + version + ". Will not modify version.";
				errorArray.add(messg);
			}
			// "latest" is recorded as an error, but resolution is still attempted with it.
			if (version.equals("latest"))
			{
				String messg = "latest version is no longer supported for " + version;
				errorArray.add(messg);
			}
			
			// A bad prefix is reported through isAssemblyMissing rather than errorArray, and
			// resolution still proceeds.
			if (!uid.startsWith("bundle_tibco_"))
			{			
				System.out.println("******ERROR!!!!**********************************");
				System.out.println(uid + " does not have a valid name with the bundleinclude element. The uid must start with bundle_tibco.");			
				isAssemblyMissing = true;
			}

			HashMap hm = new HashMap();

			String finalVersion = null;
			
			// Bundles go through the same product lookup, which adds a manifest row when the file
			// is found.
			hm = createProductRelUnitLine(uid, version);
			
			if (null == hm)
			{
				isAssemblyMissing = true;
				return;
			}

			finalVersion = (String) hm.get("finalVersion");
	        Attr versionAttr = doc.createAttribute("version");
	        versionAttr.setValue(finalVersion);
	        attrMap.setNamedItem(versionAttr);
	        
			// The lookup's architecture is empty for a generic assembly; this local name hides the
			// static field of the same name.
			String architecture = (String)hm.get("architecture");
			
			//if non-generic zip assembly
			if (!architecture.equals(""))
			{
		        System.out.println("getting architecture '" + architecture);			
				Attr targetPlatformAttr = doc.createAttribute("targetPlatform");
				targetPlatformAttr.setValue(architecture);
				attrMap.setNamedItem(targetPlatformAttr);
			}

        }
		else
		{
			String messg = "PKGERR79: The 'version' attribute in the bundleinclude element of feature config file '" + featureconfigFile + "' does not exist. Please make sure a 'version' attribute exists.";
			errorArray.add(messg);
		}
	}
		
	/**
	 * Replaces a featureconfiginclude element with an include element holding id and version,
	 * taken from the featureconfigname value and, when a listed featureconfig path contains that
	 * name, from that file's productDef.
	 */
	private static void handleFeatureconfigIncludeNode(final Node n, final Document doc) throws Exception
	{
		if (!n.hasAttributes()) 
		{
			throw new IllegalStateException("There are no attributes for element featureconfiginclude");
		}
		
		NamedNodeMap attrMap = n.getAttributes();
		
		String architecture = "";
	    if (null != attrMap.getNamedItem("plat"))
	    {
	    	architecture = attrMap.getNamedItem("plat").getNodeValue();
	    }
	    
	    if (null != attrMap.getNamedItem("featureconfigname"))
        {
	    	String key = attrMap.getNamedItem("featureconfigname").getNodeValue();
	    	Matcher matcher = getFeatureconfigFileNameMatcher(key);
			String id = "";
			String version = "";			
			// A name that does not follow the convention ends the run.
			if (!matcher.matches()) 
			{
				errorArray.add("PKGERR72: The 'featureconfigname' attribute value '" + key + " that is part of the featureconfiginclude element in the product featureconfig file does not follow naming convention" +
						"because it must be contrib||product_<id>_<version>_FeatureConfig.xml");
				printErrors();
			}
			else
			{
				MatchResult matchResult = matcher.toMatchResult();
				
				String platformInfo = "";
				
				id = matchResult.group(1);
				version = matchResult.group(2);
				
				System.out.println("id value of contrib file: " + id);
				System.out.println("version of contrib file: " + version);
				
				String tempFeatureXML = "";
				try
				{
					String contrib_id = null;
					String contrib_version = null; 
					// Scans the list for paths containing the name and stops at the first whose
					// id-version pair is not yet included. If every such pair was already
					// included, the values of the last match remain; if no path matches, both stay
					// null and the key "null-null" is recorded.
					for (int i=0;i<featureXMLArray.length;i++)
					{
						tempFeatureXML = featureXMLArray[i];
						if (tempFeatureXML.contains(key))
						{
							contrib_id = parseFileForSpecificElementAttribute(tempFeatureXML, PRODUCTDEF, "id");
							contrib_version = parseFileForSpecificElementAttribute(tempFeatureXML, PRODUCTDEF, "version");
							if (!featureconfigAlreadyIncluded.containsKey(contrib_id + "-" + contrib_version))
							{
								break;
							}
						}
					}
					
					
					featureconfigAlreadyIncluded.put(contrib_id + "-" + contrib_version, contrib_version);
					if (null != contrib_id)
					{
						// A mismatch between the file-name id and the productDef id is only a
						// warning; the productDef id is used.
						if (!id.equals(contrib_id))
						{
							String messg = "The id that is part of the name of the featureconfig file '" + key + "' and the id in productDef element '" + contrib_id + "' do not match. Naming convention must be contrib||product_(id)_(version)_FeatureConfig.xml";
							warningArray.add(messg);
						}
						id = contrib_id;
						
						System.out.println("The id to be added to the include element is '" + id + "'");
											
					}
					else
					{
						System.out.println("WARNING: id could not be found in featureconfig file '" + key + "'");
					}
					
					if (null != contrib_version)
					{
						version = contrib_version;
						
						System.out.println("The version to be added to the include element is '" + version + "'");
				
					}
					
				}
				catch (XMLElementParserException e)
				{
					e.printStackTrace();					
					errorArray.add("PKGERR73: There is a syntax error found in featureconfig file '" + tempFeatureXML + "' that came from your svn_url repository. Please correct the syntax error.");
					printErrors();
				}
				System.out.println("handleFeatureconfigIncludeNode: Adding svn rev comment within the featureconfig includes. key is : " + key);
				// Looked up by the name as written in featureconfigname, which must equal the
				// file-name key built in getArguments.
				String svnrev = (String)TIBCOMapReleaseUnits.featureXMLSvnRevHash.get(key);
				if (null != svnrev)
				{
					Comment simpleComment = doc.createComment("Svn revision for id '" + id + "' and version '" + version + "': '" + svnrev + "'");
					// The comment is appended as the parent's last child, after the remaining
					// siblings.
					n.getParentNode().appendChild(simpleComment);
				}
				else
				{
					System.out.println("handleFeatureconfigIncludeNode: Adding svn rev comment within the featureconfig includes. svnrev is empty");
				}
				
				
				//replace the featureconfiginclude element with an include element holding id and version
				Element includeElement = doc.createElement("include");
				// replaceChild drops the old element together with its attributes and children;
				// processNode then meets the include element at the same index and passes it
				// through without a handler.
				n.getParentNode().replaceChild(includeElement, n);
		
				NamedNodeMap includeAttrMap = includeElement.getAttributes();
				Attr idAttr = doc.createAttribute("id");
				idAttr.setValue(id);
		        includeAttrMap.setNamedItem(idAttr);
		        
				Attr versionAttr = doc.createAttribute("version");
				versionAttr.setValue(version);
		        includeAttrMap.setNamedItem(versionAttr);
			}
        }
	}
	
	//collect the version related custom variables of a featureconfig file
	private static void handleCustomVariable(final String featureXMLFile) throws Exception
	{
		// Reads the variable elements of the original file; only those directly under
		// customVariables count.
		ArrayList<XMLElement> elementAL = XMLParser.parseFileForElement(featureXMLFile, CUSTOMVARIABLE);
		String name = null;
		String value = null;
		for(XMLElement variableElement : elementAL)
		{
			if (!variableElement.parent().name().equals(CUSTOMVARIABLES))
			{
				continue;
			}
			List<Attribute> atList = variableElement.attrs();
			for(Attribute attribute : atList)
			{
				if (attribute.name().equals(NAMEATTR))
				{
					name = attribute.value();
				}
				if (attribute.name().equals("value"))
				{
					value = attribute.value();
				}
			}
			// If the first counted variable has no name the scan stops; name and value carry over
			// between variables because they are declared outside the loop.
			if (null == name)
			{
				System.out.println("handleCustomVariable: no name matched for " + name + ". Will not do anything.");
				return;
			}
			// Only names containing "version", in any case, are kept: "ProductVersion" is stored,
			// "installDir" is not.
			if (!name.toLowerCase().contains("version"))
			{
				System.out.println("handleCustomVariable: continuing because name does not contain version");
				continue;
			}
			System.out.println("handleCustomVariable: adding info to customVariablesName: '" + name + "' '" + value + "'");
			customVariableNames.put(name, value);
		}
	}
	
	
	/**
	 * Warns when an assembly that should come through a contributor featureconfig is listed
	 * directly at or above a minimum version, unless the featureconfig file name shows it is that
	 * contributor file.
	 */
	private static void validateContribFiles(String uid, String version, final String featureconfigfile)
	{
		uid = uid.trim();
		version = version.trim();

		//contrib should come in via contrib files v. directly as assemblies
		HashMap contribAssemblies = new HashMap();
		contribAssemblies.put("product_tibco_tibcojava", "1.7");
		contribAssemblies.put("product_tibco_tibcojava64", "1.7");

		String id = uid.replaceAll("product_tibco_", "");
		
		// The first table matches the whole uid; the file name must contain the uid without its
		// product prefix to avoid the warning.
		if (contribAssemblies.containsKey(uid))
		{
			String minVersion = (String) contribAssemblies.get(uid);
			if (!featureconfigfile.contains(id) && TIBCOMapReleaseUnits.isGreaterOrEqualToVersion(version, minVersion))
			{
				String errmsg = "Java 1.7 must be included as contrib files instead of assemblies directly in the featureconfig file. Please update your featureconfig file based on wiki page http://docs.example/ReleaseInstallWiki/HowToIncludeJava";
				warningArray.add(errmsg);
			}
		}

		HashMap contribAssemblies2 = new HashMap();
		
		contribAssemblies2.put("a_dotnetframework", "1.0.0");
		contribAssemblies2.put("a_vcredistx86_2008", "2.1.0");
		contribAssemblies2.put("a_vcredistx64_2008", "2.1.0");
		contribAssemblies2.put("a_vcredistx86_2010", "1.0.0");
		contribAssemblies2.put("a_vcredistx64_2010", "1.0.0");
		contribAssemblies2.put("wrapper", "2.3.0");
		
		HashMap contribAssembliesFileNames = new HashMap();

		contribAssembliesFileNames.put("a_dotnetframework", "contrib_dotnetframework");
		contribAssembliesFileNames.put("a_vcredistx86_2008", "contrib_vcredistx862008");
		contribAssembliesFileNames.put("a_vcredistx64_2008", "contrib_vcredistx642008");
		contribAssembliesFileNames.put("a_vcredistx86_2010", "contrib_vcredistx862010");
		contribAssembliesFileNames.put("a_vcredistx64_2010", "contrib_vcredistx642010");
		contribAssembliesFileNames.put("wrapper", "wrapper");
		
	    for (Iterator contribAssembliesIterator = contribAssemblies2.keySet().iterator(); contribAssembliesIterator.hasNext();)
	    {
	    	String key = (String)contribAssembliesIterator.next();

	    	// The second table matches by substring, so uid "x_wrapper" with version 3.0.0 is
	    	// compared with 2.3.0 and warns unless the file name contains "wrapper".
	    	if (uid.contains(key))
			{
				String minVersion = (String) contribAssemblies2.get(key);
				if (!featureconfigfile.contains((String)contribAssembliesFileNames.get(key)) && TIBCOMapReleaseUnits.isGreaterOrEqualToVersion(version, minVersion))
				{
					String errmsg = "Assembly " + uid + " with version " + version + " cannot be used. Please update your featureconfig file based on instructions on wiki page http://docs.example/ReleaseInstallWiki/FrontPage";
					warningArray.add(errmsg);
				}
			}
	    }
		
	}
	
	private static boolean isGreaterOrEqualToVersion(final String version, final String minVersion)
	{
		String[] strVersionArr = version.split("\\.");
		String[] strMinVersionArr = minVersion.split("\\.");
		List versionAL = Arrays.asList(strVersionArr);
		List minVersionAL = Arrays.asList(strMinVersionArr);
	
	    for (Iterator iterator = versionAL.iterator(), iterator2 = minVersionAL.iterator(); iterator.hasNext() && iterator2.hasNext();) 
	     {
	    		int intVersion = new Integer((String)iterator.next()).intValue();
	    		int intMinVersion = new Integer((String)iterator2.next()).intValue();
	            System.out.println("intVersion: " + intVersion);
	            System.out.println("intMinVersion: " + intMinVersion);
	            if (intVersion < intMinVersion)
	            {
	                return false;
	            }
	            else if (intVersion > intMinVersion)
	            {
	            	return true;
	            }
	     }
		
	    if (minVersionAL.size()>versionAL.size())
	    {
	    	return false;
	    }
		return true;
	}
	
	/**
	 * Only sets the flag when the class is the download-assembly wizard action; the element itself
	 * is left unchanged.
	 */
	private static void handleWizardActionNode(final Node n, final Document doc, final String featureconfigfile, final String docChildType)
	{
		if (!n.hasAttributes()) 
		{
			throw new IllegalStateException("There are no attributes for element installerFeature");
		}
		
		NamedNodeMap attrMap = n.getAttributes();

		String classAttr = attrMap.getNamedItem("class").getNodeValue();
		
		if (classAttr.equals("com.tibco.installer.wizard.action.TIBCODownloadAssemblyWizardAction"))
		{
			tibcodownloadassemblywizardactionExists = true;
		}
	}	

	

	/**
	 * Replaces the path attribute by its last segment as name, e.g. path "docs/readme.txt" gives
	 * name "readme.txt"; an existing name is kept and path is removed either way.
	 */
	private static void handleDocumentationChildNode(final Node n, final Document doc, final String featureconfigfile, final String docChildType)
	{
		if (!n.hasAttributes()) 
		{
			throw new IllegalStateException("There are no attributes for element installerFeature");
		}
		
		NamedNodeMap attrMap = n.getAttributes();

		String path = attrMap.getNamedItem("path").getNodeValue();
		String name = new File(path).getName();
		createAttribute("name", name, attrMap, doc);
		removeAttribute("path", attrMap);
	}

	/**
	 * Validates an assembly uid, resolves its version for the target architecture, records a
	 * manifest row through createProductRelUnitLine, and rewrites version and targetPlatform in
	 * the DOM.
	 */
	private static void handleAssemblyNode(final Node n, final Document doc, final String featureconfigfile)  throws Exception
	{
		if (!n.hasAttributes()) 
		{
			throw new IllegalStateException("There are no attributes for element installerFeature");
		}
		
		NamedNodeMap attrMap = n.getAttributes();

		String uid = attrMap.getNamedItem(UIDATTR).getNodeValue();
		String version = attrMap.getNamedItem("version").getNodeValue();
		if (null == version)
		{
			System.out.println("no version matched for " + uid + ". Will not modify version.");
			return;
		}
    	// "latest" leaves the element unchanged and adds no manifest row.
    	if (version.equals("latest"))
		{
			System.out.println("latest version is no longer supported for " + uid);
			return;
		}
		
		// The contributor checks only add warnings.
		validateContribFiles(uid, version, featureconfigfile);
        
		if (uid.startsWith("hibernate_zip_assembly"))
		{			
			String  errmsg = "PKGERR70: Assembly " + uid
					+ " Is NOT allowed to be used in the featureconfig file.";
			errorArray.add(errmsg);			
			isAssemblyMissing = true;
		}
		
		// A uid without one of the accepted prefixes is an error, yet resolution is still
		// attempted.
		if (!uid.startsWith("product_tibco_") && !uid.startsWith("assembly_tibco_") && !uid.startsWith("assembly_hibernate"))
		{		
			System.out.println("******ERROR!!!!**********************************");
			String errmsg = "PKGERR71: Assembly " + uid + " does not have a valid name because it does not begin with 'product_tibco' or 'assembly_tibco'";
			errorArray.add(errmsg);			
			isAssemblyMissing = true;
		}

		
		HashMap hm = new HashMap();

		String finalVersion = null;
		
		if (uid.startsWith("product_tibco"))
		{
			hm = createProductRelUnitLine(uid, version);
		}
		else
		{
			hm = createAssemblyRelUnitLine(uid, version);
		}

		// assemblyport was set by isPlatIncluded when deleteNode checked this element's plat;
		// clearing it after the lookup keeps it from applying to a later element that has no plat.
		assemblyport = "";
		
		// Unresolved assemblies set the flag that makes readAndUpdateFeatureConfigFile end the run
		// after this file.
		if (null == hm)
		{
			isAssemblyMissing = true;
			return;
		}

		finalVersion = (String) hm.get("finalVersion");
        Attr versionAttr = doc.createAttribute("version");
        versionAttr.setValue(finalVersion);
        attrMap.setNamedItem(versionAttr);
        
		// An empty architecture from the lookup means a generic assembly, so no targetPlatform is
		// written.
		String architecture = (String)hm.get("architecture");
		
		//if non-generic zip assembly
		if (!architecture.equals(""))
		{
            System.out.println("getting architecture '" + architecture);			
			Attr targetPlatformAttr = doc.createAttribute("targetPlatform");
			targetPlatformAttr.setValue(architecture);
			attrMap.setNamedItem(targetPlatformAttr);
		}
	}
	
	
	//check if the architecture exists in the list of platforms in the feature xml file
	public static boolean isPlatIncluded(final String plat)
	{

		// Decides whether a comma-separated plat list covers the target. Each entry, with '/'
		// turned into '_', is compared with the exact and the generic architecture; the first
		// match wins and its text, slashes kept, goes to assemblyport. When the target is itself
		// generic, an entry naming one of its supported ports also matches. Entries are not
		// trimmed, so "a/b, c/d" compares " c_d".
		assemblyport = "";
		boolean validInstallerFeature = false;
		
		System.out.println("isPlatIncluded: plat value" + plat);

		String[] platArray = plat.split(",");
		System.out.println("isPlatIncluded: platArray.length: " + platArray.length);
		for (int x=0;x<platArray.length;x++)
		{
			String platWithUnderScores = platArray[x].replaceAll("/", "_");
			System.out.println("isPlatIncluded: Comparing " + platWithUnderScores + " to architectureWithUnderScores " + architectureWithUnderScores + " or genericarchitectureWithUnderScores");
			if (platWithUnderScores.equals(architectureWithUnderScores) || platWithUnderScores.equals(genericarchitectureWithUnderScores))
			{
				System.out.println("isPlatIncluded: architecture " + architecture + " matches with " + platWithUnderScores);
				validInstallerFeature = true;
				assemblyport = platArray[x];
				return validInstallerFeature;
			}
		}
		
		
		if (architectureWithUnderScores.equals(genericarchitectureWithUnderScores))
		{
		
			System.out.println("isPlatIncluded: platArray.length: " + platArray.length);
			for (int z=0;z<platArray.length;z++)
			{
				String platWithUnderScores = platArray[z].replaceAll("/", "_");

				for (Iterator<String> it = PortMapping.getSupportedPorts(genericarchitecture, portMappingFile).iterator(); it.hasNext();)				
				{
					String supportedPort = it.next();
					String supportedPortWithUnderScores = supportedPort.replaceAll("/", "_");
					System.out.println("isPlatIncluded: Comparing " + platWithUnderScores + " with supportedPortWithUnderScores " + supportedPortWithUnderScores);
					if (supportedPortWithUnderScores.equals(platWithUnderScores))
					{
						System.out.println("isPlatIncluded: supportedPortWithUnderScores " + architecture + " matches with " + platWithUnderScores);
						validInstallerFeature = true;
						assemblyport = platArray[z];
						return validInstallerFeature;
					}
				}
			}
		}
		else
		{
			validInstallerFeature = false;
		}
		System.out.println("isPlatIncluded: not valid Installer feature");
		return validInstallerFeature;
	}

	
	//collect the visible installer features of all featureconfig files
	private static HashMap getinstallFeatureInfo()
	{	
		// Keys are feature_<name>_<id>, e.g. name "Core" with id "foo" gives "feature_Core_foo".
		// The original files are read, so features removed for this port and features in excluded
		// files are included; a feature counts as visible unless it has visible="false".
		HashMap<String,String> visibleFeatures = new HashMap<String,String>();
		try
		{
			String tempFeatureXML = null;
			for (int i=0;i<featureXMLArray.length;i++)
			{
				tempFeatureXML = featureXMLArray[i];
				String id = parseFileForSpecificElementAttribute(tempFeatureXML, PRODUCTDEF, "id");

				List<XMLElement> featureArray = XMLParser.parseFileForElement(tempFeatureXML, INSTALLERFEATURE);
				XMLElement xe = null;
				for(int x=0;x<featureArray.size();x++)
				{
					xe = featureArray.get(x);
			    	ArrayList<Attribute> atArray = xe.attrs();
			    	boolean visible = true;
			    	String featurename="";
			        for(int j=0;j<atArray.size();j++)
			        {
						Attribute at = atArray.get(j);
						if ((at.name().equals("visible")) && (at.value().equals("false")))
						{
							visible = false;
						}
						if (at.name().equals(NAMEATTR))
						{
							featurename = at.value();
						}							
			        } 
			        if (visible)
			        {
			        	visibleFeatures.put("feature_" + featurename + "_" + id, id);
			        }	
				}

			}		
		}
		catch (XMLElementParserException e)
		{
			e.printStackTrace();
			System.exit(3);
		}
		return visibleFeatures;
	}
	
	/**
	 * True when any listed featureconfig has an installProfile whose name equals profilename
	 * exactly.
	 */
	private static boolean doesProfileExist(final String profilename)
	{
		XMLElement xe = null;
		try
		{
			String tempFeatureXML = null;
			for (int i=0;i<featureXMLArray.length;i++)
			{
				tempFeatureXML = featureXMLArray[i];

				xe = XMLParser.parseFileForSpecificElement(tempFeatureXML, INSTALLPROFILE, NAMEATTR, profilename);
				if (null != xe)
				{	
					System.out.println("name '" + profilename + "' of the installProfile element was found in file '" + tempFeatureXML + "'");					
					return true;
				}
			}		
			return false;
		}
		catch (XMLElementParserException e)
		{
			e.printStackTrace();
			System.exit(3);
		}
		return false;
	}
	
	
	/**
	 * Checks the silent-install properties against the featureconfigs; problems go to errorArray
	 * or warningArray, and main prints them afterwards. Only a missing or unreadable file ends the
	 * run here.
	 */
	private static void validateSilentFile()
	{
	    boolean silentFileError = false;
		Properties props = new Properties();	
		
		String silentF = new File(silentfile).getName();
	    try
	    {
			FileInputStream  fis=null;
	        Properties tempProps = new Properties();
		    fis = new FileInputStream( new File(silentfile) );	     

		     try
		     {
		        // loadFromXML expects the java.util.Properties XML format; the finally block
		        // closes the stream even when loading fails.
		        tempProps.loadFromXML(fis);
		     } 
		     finally
		     {
		    	 fis.close();
		     }

		     props.putAll(tempProps);

	         if (props.getProperty("useInstallProfile") != null)
	         {
	        	 if (!props.getProperty("useInstallProfile").equalsIgnoreCase("true") &&
	        		 !props.getProperty("useInstallProfile").equalsIgnoreCase("false")
	        		 )
	        	 {
		        	 errorArray.add("PKGERR52: An error was detected in silent file '" + silentF + "' - Entry 'useInstallProfile' must be set to true or false.");
	        	 }
	        	 // selectedProfiles is split on commas without trimming, and each name must match
	        	 // an installProfile name exactly.
	        	 if (props.getProperty("selectedProfiles") != null)
		         {
		        	 String[] selectedProfilesArray = props.getProperty("selectedProfiles").split(",");
					for (int i=0;i<selectedProfilesArray.length;i++)
					{
						if (!doesProfileExist(selectedProfilesArray[i]))
						{
					        errorArray.add("PKGERR53: An error was detected in silent file '" + silentF + "' - Profile '" + selectedProfilesArray[i] + "' does not exist in any featureconfig file but does exist in silent file.");
						}						
					}					
		         }
		         else
		         {
			        errorArray.add("PKGERR54: An error was detected in silent file '" + silentF + "'. Entry 'selectedProfiles' must exist if useInstallProfile exists in silent file");
		         }
	         }
	         
	         //checks to make sure all the features in the silent file exists
	         HashMap featureInfoHash = getinstallFeatureInfo();	// from all featureconfig files
	         
	         // Each feature_ entry must name a visible feature and hold true or false, ignoring
	         // case; found entries are removed from the map, and visible features absent from the
	         // silent file are not reported.
	         Enumeration e = props.propertyNames();
	         while (e.hasMoreElements()) {
	           String name = (String) e.nextElement();
	           
	           if (!name.startsWith("feature_"))
	           {
	        	   continue;
	           }
	           
	           if (featureInfoHash.containsKey(name))
	           {
	        	   featureInfoHash.remove(name);
	           }
	           else
	           {
	        	   errorArray.add("PKGERR55: An error was detected in silent file '" + silentF + ". Feature info '" + name + " exists in silent file '" + silentF + "', but does not exist as a visible feature in any of the featureconfig files. Please fix the silent files checked into your svn_url repo.");
	           }
	           
	           String value = props.getProperty(name);
	           if (!value.equalsIgnoreCase("true") && !value.equalsIgnoreCase("false"))
	           {
	        	   errorArray.add("PKGERR56: An error was detected in silent file '" + silentF + ". '" + name + "' must be set to true or false in silent file. Please fix the silent files checked into your svn_url repo.");
	           }
	         }

	         //FOR acceptLicense
	         if (props.getProperty("acceptLicense") != null)
	         {
	        	 // acceptLicense is required and must be true or false; installationRoot and
	        	 // environmentName only need to be present.
	        	 if (!props.getProperty("acceptLicense").equalsIgnoreCase("true") &&
	        		 !props.getProperty("acceptLicense").equalsIgnoreCase("false")
	        		 )
	        	 {
	        		 errorArray.add("PKGERR57: An error was detected in silent file '" + silentF + ". Entry 'acceptLicense' must be set to true or false in silent file. Please fix the silent files checked into your svn_url repo.");
	        		 
	        	 }
	         }
	         else
	         {
	        	 errorArray.add("PKGERR58: An error was detected in silent file '" + silentF + ". Entry acceptLicense must exist in silent file. Please fix the silent files checked into your svn_url repo.");
	         }

	         //FOR installationRoot
	         if (props.getProperty("installationRoot") == null)
	         {
	        	 errorArray.add("PKGERR59: An error was detected in silent file '" + silentF + ". Entry 'installationRoot' must exist in silent file. Please fix the silent files checked into your svn_url repo.");
	         }
	         
	         //FOR environmentName
	         if (props.getProperty("environmentName") == null)
	         {
	        	 errorArray.add("PKGERR60: An error was detected in silent file '" + silentF + ". Entry 'environmentName' must exist in silent file. Please fix the silent files checked into your svn_url repo.");
	         }	         
	         
	         //entries required when the download assembly wizard action is used
         if (tibcodownloadassemblywizardactionExists)
            {
                //FOR LGPLAssemblyLicenseAccepted
                if (props.getProperty("LGPLAssemblyLicenseAccepted") == null)
                 {
                     errorArray.add("PKGERR93: An error was detected in silent file '" + silentF + ". Entry 'LGPLAssemblyLicenseAccepted' must exist in silent file. Please fix the silent files checked into your svn_url repo.");
                 }                
    
                //FOR LGPLAssemblyDownload
                if (props.getProperty("LGPLAssemblyDownload") == null)
                 {
                     errorArray.add("PKGERR94: An error was detected in silent file '" + silentF + ". Entry 'LGPLAssemblyDownload' must exist in silent file. Please fix the silent files checked into your svn_url repo.");
                 }                
    
                //FOR LGPLAssemblyPath
                if (props.getProperty("LGPLAssemblyPath") == null)
                 {
                     errorArray.add("PKGERR95: An error was detected in silent file '" + silentF + ". Entry 'LGPLAssemblyPath' must exist in silent file. Please fix the silent files checked into your svn_url repo.");
                 }
            }              
	         
	       //FOR createNewEnvironment
	         if (universalinstaller322orabove.equals("true") && props.getProperty("createNewEnvironment") != null)
	         {
		        // From installer release 3.2.2 on, a leftover createNewEnvironment entry is a
		        // warning despite its error-style code.
		        warningArray.add("PKGERR61: An error was detected in silent file '" + silentF + ". Entry 'createNewEnvironment' should be taken out of the silent file because it is no longer needed. Please fix the silent files checked into your svn_url repo.");
	         }	         
	         
	         if (silentFileError)
	         {
		        printErrors();
	         }
	         
	    }
	    catch (FileNotFoundException e) {
	         System.out.println("ERROR in parsing xml file '" + silentF + ";");
	         e.printStackTrace();
		     errorArray.add("PKGERR63: A FileNotFoundException was found while trying to parse silent file '" + silentF + 
		    		 			". A silent file was not found for your product and is required for the install package. Please read http://docs.example/ReleaseInstallWiki/UniversalInstallerSilentMode " +
		    		 			"on how to configure your silent file and where to check in silent file.");
		     printErrors();
	    } 
	    catch (IOException e) {
	         System.out.println("ERROR in parsing xml file '" + silentF + ";");
	         e.printStackTrace();
	         errorArray.add("PKGERR64: An IOException was found while trying to parse silent file '" + silentF + ". Please fix the silent files checked into your svn_url repo.");
	         printErrors();
	    }
	    
	    
	  }


}
