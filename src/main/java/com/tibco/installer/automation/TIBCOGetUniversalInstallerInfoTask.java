/*
 * Implements an Ant task that works out which universal installer release and build a product
 * uses, and whether newer ones exist on disk. execute reads project properties. When the release
 * and version are both already set, it runs the two "latest" checks directly. Otherwise
 * parseFeatureconfigFile takes them from the first productDef element that carries both
 * attributes, records them with capability flags, and then runs the same checks. The fields set
 * through the setters hold the names of the project properties to write, not the values.
 * setUniversalInstallerReleaseLatest must run before setUniversalInstallerVersionLatest, because
 * the second reads the property the first writes, and errors collected in a static list end the
 * JVM through printErrors.
 */
package com.tibco.installer.automation;

import com.tibco.installer.xmlparser.Attribute;
import com.tibco.installer.xmlparser.XMLElement;
import com.tibco.installer.xmlparser.XMLFile;
import com.tibco.installer.xmlparser.XMLParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class TIBCOGetUniversalInstallerInfoTask extends Task {
	/**
	 * Each of these fields holds the name of a project property, supplied through the matching
	 * setter from the build file attribute; results computed by the task are stored under these
	 * names.
	 */
	String UNIVERSAL_INSTALLER_RELEASE;
	String UNIVERSAL_INSTALLER_VERSION;
	String UNIVERSAL_INSTALLER_280_OR_ABOVE;
	String UNIVERSAL_INSTALLER_322_OR_ABOVE;
	String UNIVERSAL_INSTALLER_294_OR_ABOVE;
	String UNIVERSAL_INSTALLER_VERSION_LATEST;
	String UNIVERSAL_INSTALLER_SP_VERSION_LATEST;
	String PRODID;
	/**
	 * Static, so messages accumulate across every instance in the same JVM; printErrors reads this
	 * list and exits whenever it is non-empty.
	 */
	public static ArrayList<String> errorArray = new ArrayList<String>();
	
	public TIBCOGetUniversalInstallerInfoTask() {
	}

	public void setUNIVERSAL_INSTALLER_280_OR_ABOVE(String property) {
		this.UNIVERSAL_INSTALLER_280_OR_ABOVE = property;
	}

	public void setUNIVERSAL_INSTALLER_294_OR_ABOVE(String property) {
		this.UNIVERSAL_INSTALLER_294_OR_ABOVE = property;
	}
	
	public void setUNIVERSAL_INSTALLER_322_OR_ABOVE(String property) {
		this.UNIVERSAL_INSTALLER_322_OR_ABOVE = property;
	}
	
	public void setUNIVERSAL_INSTALLER_RELEASE(String property) {
		this.UNIVERSAL_INSTALLER_RELEASE = property;
	}

	public void setUNIVERSAL_INSTALLER_VERSION(String property) {
		this.UNIVERSAL_INSTALLER_VERSION = property;
	}
	
	public void setUNIVERSAL_INSTALLER_VERSION_LATEST(String property) {
		this.UNIVERSAL_INSTALLER_VERSION_LATEST = property;
	}
	
	public void setUNIVERSAL_INSTALLER_SP_VERSION_LATEST(String property) {
		this.UNIVERSAL_INSTALLER_SP_VERSION_LATEST = property;
	}
	
	public void setPRODID(String property) {
		this.PRODID = property;
	}
	
	/**
	 * Stores in the SP_VERSION_LATEST property either "true", meaning no newer release directory
	 * was found, or the newest release name with its highest build appended. Each accepted
	 * candidate becomes the new baseline, so the loop ends on the highest candidate whatever order
	 * the directory listing returns.
	 */
	private void setUniversalInstallerReleaseLatest(String universal_installer_location, String universalinstallerrelease, String installType) {
		System.out.println("Entering setUniversalInstallerServicePackLatest::: ");
		File universal_installer_location_file = new File(universal_installer_location);
		
		// The "true" sentinel is written first so it survives when no directory qualifies; the
		// check at the end and setUniversalInstallerVersionLatest both test for exactly this
		// value.
		getProject().setProperty(UNIVERSAL_INSTALLER_SP_VERSION_LATEST,"true");
		
		String[] universal_installer_location_filenames = universal_installer_location_file.list();
		
		// An unset type is treated as a base install and so takes the general comparison branch.
		if ( null == installType ) {
			installType = "base";
		}
		if ( installType.equals("hf") || installType.equals("sp") ) {
			for( int i = 0; i < universal_installer_location_filenames.length; i++ ) {
				String newVersion = universal_installer_location_filenames[i];
				
				// A release directory containing an IGNORE marker file is skipped and can never
				// become a candidate.
				if ( new File(universal_installer_location_file.getAbsolutePath() + "/" + newVersion + "/IGNORE").exists() ) {
					System.out.println("IGNORE file was found for "  + universal_installer_location_file.getAbsolutePath() + "/" + newVersion + ". Continuing...");
					continue;
				}
				// For "hf" and "sp" only the same major.minor counts; e.g. baseline 3.2.1 with
				// entries 3.2.4, 3.3.0, 3.2.2 accepts 3.2.4, rejects 3.3.0 (minor differs) and
				// 3.2.2 (not above 3.2.4), leaving "3.2.4".
				if ( isHigherServicePackReleaseThanExisting(universalinstallerrelease, newVersion) ) {
					getProject().setProperty(UNIVERSAL_INSTALLER_SP_VERSION_LATEST,newVersion);
					universalinstallerrelease = newVersion;
				}
			}
		} else {
			for( int i = 0; i < universal_installer_location_filenames.length; i++ ) {
				
				String newVersion = universal_installer_location_filenames[i];
				if ( new File(universal_installer_location_file.getAbsolutePath() + "/" + newVersion + "/IGNORE").exists() ) {
					System.out.println("IGNORE file was found for "  + universal_installer_location_file.getAbsolutePath() + "/" + newVersion + ". Continuing...");
					continue;
				}
				// Any strictly higher release counts here; e.g. baseline 3.2.1 with entries 3.3.0
				// then 4.0.0 accepts both in turn and ends at 4.0.0.
				if ( isHigherReleaseThanExisting(universalinstallerrelease, newVersion) ) {
					getProject().setProperty(UNIVERSAL_INSTALLER_SP_VERSION_LATEST,newVersion);
					System.out.println("UNIVERSAL_INSTALLER_SP_VERSION_LATEST: " + newVersion);
					universalinstallerrelease = newVersion;
				}
			}
		}
		
		String ui_sp_version_latest = getProject().getProperty(UNIVERSAL_INSTALLER_SP_VERSION_LATEST);
		// Only when a newer release name was recorded is its build number appended.
		if ( !ui_sp_version_latest.equals("true") ) {
			setHighestVersionOfRelease(universal_installer_location);
		}
	}
	
	// Appends the highest "V<n>" build directory of the newer release to the property value
	private void setHighestVersionOfRelease(String universal_installer_location) {
		String ui_sp_version_latest = getProject().getProperty(UNIVERSAL_INSTALLER_SP_VERSION_LATEST);
		int latestversion = getHighestVersionOfRelease(universal_installer_location + "/" + ui_sp_version_latest);
		// Example: property "3.3.0" whose directory holds V1 and V4 becomes "3.3.0 V4".
		getProject().setProperty(UNIVERSAL_INSTALLER_SP_VERSION_LATEST,ui_sp_version_latest + " V" + latestversion);
		
	}
	/**
	 * Collects the numbers of child directories whose whole name is V followed by digits, sorts
	 * them ascending and returns the last, which is the largest. Plain files and names such as
	 * "V2a" are ignored. The sort is on integers, so V2, V10, V9 give [2, 9, 10] and return 10,
	 * not 9.
	 */
	private int getHighestVersionOfRelease(String location) {
		File[] children = new File(location).listFiles();
		ArrayList<Integer> finalList = new ArrayList<Integer>();
		for (int i=0; i<children.length; i++) {
			File child = children[i];
			if (child.isDirectory()) {
				Pattern formaldir_pattern = Pattern.compile("^V(\\d+)");
				Matcher formaldir_matcher = formaldir_pattern.matcher(child.getName());
				if ( formaldir_matcher.matches() ) {
					MatchResult matchResult = formaldir_matcher.toMatchResult();
					String firstversion = matchResult.group(1);
					Integer version = Integer.valueOf(firstversion);
					finalList.add(version);
				}
			}
		}
		Integer finalListArray[] = finalList.toArray(new Integer[finalList.size()]);
		Arrays.sort(finalListArray);
		return finalListArray[finalListArray.length-1];
	}

	/**
	 * Stores in VERSION_LATEST either a higher build number found inside the current release
	 * directory or "true". If the release directory is missing, or the release check left its
	 * sentinel "true", it stores "true" without scanning any builds.
	 */
	private void setUniversalInstallerVersionLatest(
			String universal_installer_location, String universalinstallerrelease, String universalinstallerversion) {
		int universalinstallerversionInt = 0;
		
		File universal_installer_location_file = new File(universal_installer_location + "/" + universalinstallerrelease);
		
		if ( !universal_installer_location_file.exists() ) {
			System.out.println("universal installer location '" + universal_installer_location_file.getAbsolutePath() + "' does not exist");
			getProject().setProperty(UNIVERSAL_INSTALLER_VERSION_LATEST,"true");
			return;
		}
		
		String ui_sp_version_latest = getProject().getProperty(UNIVERSAL_INSTALLER_SP_VERSION_LATEST);
		
		if ( ui_sp_version_latest.equals("true") ) {
			getProject().setProperty(UNIVERSAL_INSTALLER_VERSION_LATEST,"true");
			return;
		}
		
		Pattern pattern = Pattern.compile("V([0-9]+)");
		Matcher matcher1 = pattern.matcher(universalinstallerversion);
		// The current version is accepted either as "V5" or as a bare "5"; both give 5.
		if (!matcher1.matches() ) {
			universalinstallerversionInt = Integer.parseInt(universalinstallerversion);
		} else {
			MatchResult result = matcher1.toMatchResult();
			String version = result.group(1);
			universalinstallerversionInt = Integer.parseInt(version);
		}
		String buildNo = null;
		int maxBuildNoInt = 0;
		
		
		String[] universal_installer_location_filenames = universal_installer_location_file.list();
		for( int i = 0; i < universal_installer_location_filenames.length; i++ ) {
			
			String buildDirectory = universal_installer_location_filenames[i];
			File buildDirectoryFile = new File (universal_installer_location_file.getAbsolutePath() + "/" + universal_installer_location_filenames[i]);
		    if (buildDirectoryFile.isDirectory()) {
		    	// Build directories marked with an IGNORE file are skipped before their names are
		    	// checked.
		    	if ( new File(universal_installer_location_file.getAbsolutePath() + "/" + buildDirectory + "/IGNORE").exists() ) {
		    		System.out.println("IGNORE file was found for "  + universal_installer_location_file.getAbsolutePath() + "/" + buildDirectory + ". Continuing...");
		    		continue;
		    	}
		    	Matcher matcher2 = pattern.matcher(buildDirectory);
				// matches() requires the whole name to be V plus digits, so entries like "V3-old"
				// are not counted.
				if (!matcher2.matches() ) {
					continue;
				}
				MatchResult matchResult = matcher2.toMatchResult();
				buildNo = matchResult.group(1);
				int buildNoInt = Integer.parseInt(buildNo);
				if ( buildNoInt >= maxBuildNoInt ) {
					maxBuildNoInt = buildNoInt;
				}
		    }
		}

		String finalBuildNo = "";
		
		// Strictly greater is required; e.g. current V5 with builds V3, V8, V12 stores "12", while
		// a highest build of V5 itself stores "true".
		if (maxBuildNoInt > universalinstallerversionInt ) {
			finalBuildNo = Integer.toString(maxBuildNoInt);
			getProject().setProperty(UNIVERSAL_INSTALLER_VERSION_LATEST,finalBuildNo);
		} else {
			finalBuildNo = "true";
			getProject().setProperty(UNIVERSAL_INSTALLER_VERSION_LATEST,finalBuildNo);
		}
	}
	
	/**
	 * Compares two dotted releases field by field (major, then minor, then maintenance) and
	 * returns true only when newRelease is strictly higher. A string that does not fully match the
	 * pattern keeps its default fields of zero. Example: "3.2.1" against "3.3.0" has equal majors
	 * and minor 2 < 3, so true; "3.2.1" against "3.2.1" falls through to false.
	 */
	private static boolean isHigherReleaseThanExisting(String universalinstallerrelease, String newRelease) {
		String universalinstallerrelease_major = "0";
		String universalinstallerrelease_minor = "0";
		String universalinstallerrelease_maint = "0";
		String new_major = "0";
		String new_minor = "0";
		String new_maint = "0";
		
		Pattern pattern = Pattern.compile("(\\d)\\.(\\d)\\.(\\d)");
		Matcher matcher = pattern.matcher(universalinstallerrelease);
		if (matcher.matches()) {
			MatchResult matchResult = matcher.toMatchResult();
			
			universalinstallerrelease_major = matchResult.group(1);
			universalinstallerrelease_minor = matchResult.group(2);
			universalinstallerrelease_maint = matchResult.group(3);
		}
		
		Matcher matcher2 = pattern.matcher(newRelease);
		if (matcher2.matches()) {
			MatchResult matchResult2 = matcher2.toMatchResult();
			new_major = matchResult2.group(1);
			new_minor = matchResult2.group(2);
			new_maint = matchResult2.group(3);
		}
		
		int ui_major_int = (new Integer(universalinstallerrelease_major)).intValue();
		int new_major_int = (new Integer(new_major)).intValue();
		
		if ( ui_major_int < new_major_int ) {
			return true;
		} else if ( ui_major_int > new_major_int ) {
			return false;
		} else {
			int ui_minor_int = (new Integer(universalinstallerrelease_minor)).intValue();
			int new_minor_int = (new Integer(new_minor)).intValue();
			if ( ui_minor_int < new_minor_int ) {
				return true;
			} else if ( ui_minor_int > new_minor_int ) {
				return false;
			} else {
				int ui_maint_int = (new Integer(universalinstallerrelease_maint)).intValue();
				int new_maint_int = (new Integer(new_maint)).intValue();
				if ( ui_maint_int < new_maint_int ) {
					return true;
				} else {
					return false;
				}
			}
		}
	}

	/**
	 * Service-pack variant: returns true only when major and minor are equal and the new
	 * maintenance digit is larger. Example: ("3.2.1", "3.2.4") is true, but ("3.2.1", "3.3.0") is
	 * false even though it is higher overall.
	 */
	private static boolean isHigherServicePackReleaseThanExisting(String universalinstallerrelease, String newRelease) {
		System.out.println("Entering isHigherServicePackReleaseThanExisting");
		String universalinstallerrelease_major = "0";
		String universalinstallerrelease_minor = "0";
		String universalinstallerrelease_maint = "0";
		String new_major = "0";
		String new_minor = "0";
		String new_maint = "0";
		
		// Both releases are expected as single-digit major.minor.maint
		
		Pattern pattern = Pattern.compile("(\\d)\\.(\\d)\\.(\\d)");
		Matcher matcher = pattern.matcher(universalinstallerrelease);
		if (matcher.matches()) {
			MatchResult matchResult = matcher.toMatchResult();
			
			universalinstallerrelease_major = matchResult.group(1);
			universalinstallerrelease_minor = matchResult.group(2);
			universalinstallerrelease_maint = matchResult.group(3);
		}
		
		Matcher matcher2 = pattern.matcher(newRelease);
		if (matcher2.matches()) {
			MatchResult matchResult2 = matcher2.toMatchResult();
			new_major = matchResult2.group(1);
			new_minor = matchResult2.group(2);
			new_maint = matchResult2.group(3);
		}
		
		// Compared as strings, since each field holds one digit or the default "0".
		if ( !universalinstallerrelease_major.equals(new_major) ) {
			return false;
		}
		if ( !universalinstallerrelease_minor.equals(new_minor) ) {
			return false;
		}
		
		int ui_maint_int = (new Integer(universalinstallerrelease_maint)).intValue();
		int new_maint_int = (new Integer(new_maint)).intValue();
		if ( new_maint_int > ui_maint_int ) {
			return true;
		} else {
			return false;
		}
		
	}
	/**
	 * Walks the comma-separated list of feature XML paths in order and scans their productDef
	 * elements. The first element with both the release and version attributes decides the result:
	 * properties are set, the latest checks run and true is returned. A contributor productType
	 * returns false at once, and exhausting every file also returns false.
	 */
	private boolean parseFeatureconfigFile(String featureconfigfileList, String universal_installer_location, String installType) {
		try {
			String[] featureConfigfileArray = featureconfigfileList.split(",");
			for (int i=0; i<featureConfigfileArray.length; i++) {
				ArrayList<XMLElement> elementList = new ArrayList<XMLElement>();
				String filename = featureConfigfileArray[i];
				XMLFile xmlFile = null;
				File featureXMLFile = new File(filename);
				// printErrors exits the JVM, so a missing file stops the build here instead of
				// reaching the parser.
				if ( !featureXMLFile.exists() ) {
					errorArray.add("PKGERR26: Feature xml file " + filename + " does not exist. Please make sure this file exists in your bomloc repo.");
			        printErrors();
				}
				xmlFile = new XMLFile(filename, true);
				elementList = XMLParser.parseXMLFileForElement(xmlFile, "productDef");
				Iterator<XMLElement> iterator = elementList.iterator();
				String universalinstallerrelease;
				String universalinstallerversion;
				while (iterator.hasNext()) {
					XMLElement xe = iterator.next();
					
					List<Attribute> attrList = xe.attrs();
					// Reset per element so values from one productDef never carry into the next.
					universalinstallerrelease = null;
					universalinstallerversion = null;
					String productType = null;
					String prodid = null;
					for (Attribute strAttribute : attrList) {
						if (strAttribute.name().equals("productType")) {
							productType = strAttribute.value();
						}
						if (strAttribute.name().equals("universalinstallerrelease")) {
							universalinstallerrelease = strAttribute.value();
						}
						if (strAttribute.name().equals("universalinstallerversion")) {
							universalinstallerversion = strAttribute.value();
						}
						if (strAttribute.name().equals("id")) {
							prodid = strAttribute.value();
						}
					}
					if (null != productType && productType.startsWith("contributor")) {
						System.out.println("TIBCOGetUniversalInstallerInfoTask: Cannot use this featureconfig file because this is a contributor featureconfig file"); 
						return false;
					}
					
					// PRODID is written for every element examined, so the last element looked at
					// determines its value, or an empty string when that element has no id.
					if ( null != prodid ) {
						getProject().setProperty(PRODID,prodid);
					} else {
						getProject().setProperty(PRODID,"");
					}
					
					if ( ( null != universalinstallerrelease ) && ( null != universalinstallerversion )) {
						// "latest" is resolved to the highest V-numbered build directory under the
						// release, e.g. directories V3 and V7 give "V7", before anything is
						// stored.
						if ( universalinstallerversion.equals("latest") ) {
							String location = universal_installer_location + "/" + universalinstallerrelease;
							int latestVersion = getHighestVersionOfRelease(location);
							universalinstallerversion = "V" + latestVersion;
							System.out.println("latest value was used: got latest value of " + universalinstallerversion);
						}
						getProject().setProperty(UNIVERSAL_INSTALLER_RELEASE,universalinstallerrelease); 
						getProject().setProperty(UNIVERSAL_INSTALLER_VERSION,universalinstallerversion);

						System.out.println("Found universal installer release and version in featureconfig file '"+filename + "");
						System.out.println("UNIVERSAL_INSTALLER_RELEASE: " + universalinstallerrelease);
						System.out.println("UNIVERSAL_INSTALLER_VERSION: " + universalinstallerversion);
						
						
						// Releases below 3.2.2 are flagged unless this is a hotfix
						String ui_release_tmp = universalinstallerrelease.replaceAll("\\.","");
						// Example: "3.2.1" becomes 321, below 322; "3.2.2" becomes 322 and is
						// marked true.
						if ( Integer.parseInt(ui_release_tmp) < 322 && !installType.equals("hf")) {
							getProject().setProperty(UNIVERSAL_INSTALLER_322_OR_ABOVE,"false");
							System.out.println("UNIVERSAL_INSTALLER_322_OR_ABOVE: FALSE");
						} else {
							getProject().setProperty(UNIVERSAL_INSTALLER_322_OR_ABOVE,"true");
							System.out.println("UNIVERSAL_INSTALLER_322_OR_ABOVE: TRUE");
						}
						
						// Both capability flags come from comparing the normalized numeric form of
						// the release against a fixed threshold.
						if ( isProductZipAssemblySupported(universalinstallerrelease) ) {
							getProject().setProperty(UNIVERSAL_INSTALLER_280_OR_ABOVE,"true");
						} else {
							getProject().setProperty(UNIVERSAL_INSTALLER_280_OR_ABOVE,"false");
						}
						
						if ( isUInstaller294orAbove(universalinstallerrelease) ) {
							getProject().setProperty(UNIVERSAL_INSTALLER_294_OR_ABOVE,"true");
						} else {
							getProject().setProperty(UNIVERSAL_INSTALLER_294_OR_ABOVE,"false");
						}
						
						// Same order as in execute: the version check reads the property that the
						// release check writes.
						setUniversalInstallerReleaseLatest(universal_installer_location, universalinstallerrelease, installType);

						setUniversalInstallerVersionLatest(universal_installer_location,universalinstallerrelease,universalinstallerversion);
						
						// The first qualifying element ends the search; later elements and files
						// are not read.
						return true;
					}
				}
			}
		} catch (Exception e) {
			// Any exception from parsing, directory listing or number conversion lands here, and
			// printErrors then terminates the JVM.
			e.printStackTrace();
			errorArray.add("PKGERR27: An exception was caught in task TIBCOGetUniversalInstallerInfoTask. Please notify buildteam@support.example of the issue");
	        printErrors();
		}
		return false;
	}
	
	/**
	 * Normalizes the release into a long through the shared helper and returns false, printing a
	 * notice, when it falls below the constant threshold.
	 */
	private static boolean isUInstaller294orAbove(String universalinstallerrelease) {
		boolean isUI294orAbove = true;

		long recordedLongVersion = Long.parseLong(TIBCOMapReleaseUnits.normalizeVersion(universalinstallerrelease));
		if ( recordedLongVersion < 2009004000 ) {
			isUI294orAbove = false;
			System.out.println("Universal installer release is less than version 2.9.0");
		}
		return isUI294orAbove;
	}
	
	/**
	 * Same shape as isUInstaller294orAbove but with a lower threshold; the result sets the 280
	 * flag.
	 */
	private static boolean isProductZipAssemblySupported(String universalinstallerrelease) {
		boolean zipassemblyvalid = true;
		long recordedLongVersion = Long.parseLong(TIBCOMapReleaseUnits.normalizeVersion(universalinstallerrelease));
		if ( recordedLongVersion < 2008000000 ) {
			zipassemblyvalid = false;
			System.out.println("No zip assemblies starting with product_tibco are allowed to be used since universal installer release is less than version 2.8.0");
		}
		return zipassemblyvalid;
	}

	/**
	 * Reads every input from project properties; uifile is read but not used by the logic below.
	 */
	public void execute() throws BuildException {
		String uifile = getProject().getProperty("uifile");
		String featureconfigfileList = getProject().getProperty("featureXML");
		String uiinstallerrelease = getProject().getProperty("UNIVERSAL_INSTALLER_RELEASE");
		String uiinstallerversion = getProject().getProperty("UNIVERSAL_INSTALLER_VERSION");
		String universal_installer_location = getProject().getProperty("universal_installer_location");
		String installType = getProject().getProperty("prodType");
		
		// Default to a base install when prodType is unset
		if ( null == installType ) {
			installType = "base";
		}
		// When both values are non-empty they are trusted as given and the feature XML files are
		// not consulted.
		if ( !uiinstallerrelease.equals("") && ( !uiinstallerversion.equals("")) ) {
			System.out.println("Both properties UNIVERSAL_INSTALLER_RELEASE and UNIVERSAL_INSTALLER_VERSION are already set");
			System.out.println("Skipping featureconfig or uiversion.txt file check...");
			System.out.println("UNIVERSAL_INSTALLER_RELEASE: " + uiinstallerrelease);
			System.out.println("UNIVERSAL_INSTALLER_VERSION: " + uiinstallerversion);
			System.out.println("calling setUniversalInstallerServicePackLatest...");
			// Called in the same order as in parseFeatureconfigFile, because the version check
			// reads the property the release check writes.
			setUniversalInstallerReleaseLatest(universal_installer_location, uiinstallerrelease, installType);
			setUniversalInstallerVersionLatest(universal_installer_location, uiinstallerrelease, uiinstallerversion);
			return;
		}
		
		
		// Properties are set as a side effect; a false result leaves them unset and does not fail
		// the build here.
		boolean isSetInFeatureConfig = parseFeatureconfigFile(featureconfigfileList, universal_installer_location, installType);
	}

	/**
	 * Prints each collected message on its own line, then all of them joined after a
	 * FINALERRORSTR= prefix with "###" after each, between banner lines, and ends the JVM with
	 * status 3. For example, messages A and B give "FINALERRORSTR=A###B###". An empty list returns
	 * without output or exit.
	 */
	private static void printErrors()
	{
		if ( errorArray.isEmpty() ) {
			return;
		}
		String finalErrorStr = "FINALERRORSTR=";
		Iterator<String> errorListIter = errorArray.iterator();
		System.out.println("*****************************************************************************");
		System.out.println("*****************************************************************************");
		while (errorListIter.hasNext() ) {
			String errorStr = errorListIter.next();
			finalErrorStr = finalErrorStr + errorStr + "###" ;
			System.out.println(errorStr);
		}
		System.out.println(finalErrorStr);
		System.out.println("*****************************************************************************");
		System.out.println("*****************************************************************************");
		System.exit(3);
	}
}
