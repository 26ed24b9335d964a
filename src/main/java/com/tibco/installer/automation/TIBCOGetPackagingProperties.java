/*
 * Reads the productDef elements of a feature configuration XML file, checks their attributes and
 * writes the derived values into Ant project properties: version parts, release suffix, document
 * paths and install bundle names. Ant calls the setters to record which property names to write.
 * execute then resolves the current platform into static architecture fields and passes the file
 * to parseFeatureconfigFile, which collects the attributes into a map and runs validateAttributes.
 * The validators run in a fixed order because later ones read back, by fixed names such as
 * version_major, prodType and architecture, the properties that earlier ones wrote. Problems are
 * collected in the static errorArray and printed together, and then the JVM exits with status 3; a
 * missing or malformed file exits with status 1.
 */
package com.tibco.installer.automation;

import com.tibco.installer.packaging.PortMapping;
import com.tibco.installer.xmlparser.Attribute;
import com.tibco.installer.xmlparser.XMLElement;
import com.tibco.installer.xmlparser.XMLFile;
import com.tibco.installer.xmlparser.XMLParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Ant task that reads the productDef element of a featureconfig XML file, checks its attributes
 * and publishes the results as project properties. Most String fields are set from task attributes
 * and hold the names of the properties to write, not their values: validateID calls
 * setProperty(productNameProperty, id), so the productName attribute names the target property.
 */
public class TIBCOGetPackagingProperties extends Task {

	String productNameProperty;
	String versionProperty;
	String version_majorProperty;
	String version_minorProperty;
	String version_maintProperty;
	String supportedPlatformsProperty;
	String prodTypeProperty;
	String hotfix_versionProperty;
	String includeDocProperty;
	/**
	 * Holds the validated qualifier value itself, unlike the fields around it; setpkgQualifier
	 * fills pkgQualifierProperty, not this field.
	 */
	String pkgQualifier;
	String pkgQualifierProperty;
	String readmeFileProperty;
	String readmeIncludedProperty;
	String productReadmeFileProperty;
	String relnotesFileProperty;
	String relnotesIncludedProperty;
	String productRelnotesFileProperty;
	String installguideFileProperty;
	String installguideIncludedProperty;
	String licenseFileProperty;
	String licenseFileExistsProperty;
	String licensepdfFileProperty;
	String licensepdfIncludedProperty;
	String zipAssemblySupportProperty;
	String unixcompressionsupportProperty;
	String oemProperty;
	String nouniversalinstallerProperty;
	String architectureProperty;
	String installBundleFileNameProperty;
	String installBundlePrefixNameProperty;
	String formalInstallerLocationProperty;
	String emailaliasProperty;
	/**
	 * The marker "NULL" means no install guide has been found yet. findFileRec stores its first
	 * match here and nothing resets it, so later searches by the same task instance return that
	 * earlier result.
	 */
	String fileFound = "NULL";
	/**
	 * Value of the svn_url property, set in execute and used only to build the location shown in
	 * error messages.
	 */
	String svn_repo;
	/**
	 * Set by execute from the plat property with slashes turned to underscores, and compared by
	 * isPlatIncluded against the plat attributes of document elements. Being static, these are
	 * shared by every instance in the JVM and are null until execute runs.
	 */
	public static String architectureWithUnderScores = null;
	public static String genericarchitecture = null;
	public static String genericarchitectureWithUnderScores = null;

	/**
	 * Shared by every validator, and getDocFiles also adds to it. Being static, it is common to
	 * all instances; printErrors ends the JVM whenever it holds anything at the end of a
	 * validation pass.
	 */
	public static ArrayList<String> errorArray = new ArrayList<String>();

	/**
	 * Ant calls each setter with the value of the matching task attribute before execute. That
	 * value is the name of the property to write: for example, setversion_major("vmaj") makes
	 * validateVersion store the major number in property vmaj.
	 */
	public void setformalInstallerLocation(String property){
		this.formalInstallerLocationProperty = property;
	}

	public void setinstallBundleFileName(String property){
		this.installBundleFileNameProperty = property;
	}

	public void setinstallBundlePrefixName(String property){
		this.installBundlePrefixNameProperty = property;
	}

	public void setarchitecture(String property) {
		this.architectureProperty = property;
	}

	public void setproductName(String property) {
		this.productNameProperty = property;
	}

	public void setversion(String property) {
		this.versionProperty = property;
	}

	public void setversion_major(String property) {
		this.version_majorProperty = property;
	}

	public void setversion_minor(String property) {
		this.version_minorProperty = property;
	}

	public void setversion_maint(String property) {
		this.version_maintProperty = property;
	}

	public void setsupportedPlatforms(String property) {
		this.supportedPlatformsProperty = property;
	}

	public void setprodType(String property) {
		this.prodTypeProperty = property;
	}

	public void sethotfix_version(String property) {
		this.hotfix_versionProperty = property;
	}

	public void setincludeDoc(String property) {
		this.includeDocProperty = property;
	}
	
	/**
	 * Stores the target property name in pkgQualifierProperty; only validatePkgQualifierAttr fills
	 * the pkgQualifier field.
	 */
	public void setpkgQualifier(String property) {
		this.pkgQualifierProperty = property;
	}

	public void setreadmeFile(String property) {
		this.readmeFileProperty = property;
	}

	public void setreadmeIncluded(String property) {
		this.readmeIncludedProperty = property;
	}

	public void setproductReadmeFile(String property) {
		this.productReadmeFileProperty = property;
	}

	public void setrelnotesFile(String property) {
		this.relnotesFileProperty = property;
	}

	public void setrelnotesIncluded(String property) {
		this.relnotesIncludedProperty = property;
	}

	public void setproductRelnotesFile(String property) {
		this.productRelnotesFileProperty = property;
	}

	public void setinstallguideFile(String property) {
		this.installguideFileProperty = property;
	}

	public void setinstallguideIncluded(String property) {
		this.installguideIncludedProperty = property;
	}

	public void setlicenseFile(String property) {
		this.licenseFileProperty = property;
	}

	public void setlicenseFileExists(String property) {
		this.licenseFileExistsProperty = property;
	}

	public void setlicensepdfFile(String property) {
		this.licensepdfFileProperty = property;
	}

	public void setlicensepdfIncluded(String property) {
		this.licensepdfIncludedProperty = property;
	}

	public void setzipAssemblySupport(String property) {
		this.zipAssemblySupportProperty = property;
	}

	public void setunixcompressionsupport(String property) {
		this.unixcompressionsupportProperty = property;
	}

	public void setemailalias(String property) {
		this.emailaliasProperty = property;
	}

	public void setoem(String property) {
		this.oemProperty = property;
	}

	public void setnouniversalinstaller(String property) {
		this.nouniversalinstallerProperty = property;
	}

	/**
	 * Splits the comma list without trimming the tokens, so a token must match exactly, spaces
	 * included. Returns true as soon as one token equals the current or the generic architecture:
	 * with architectureWithUnderScores "win_x64", the list "linux_x86,win_x64" gives true. Before
	 * execute runs, both statics are null and no token matches.
	 */
	public boolean isPlatIncluded(String plat){
		boolean validInstallerFeature = false;
		String[] platArray = plat.split(",");
		for (int x=0; x<platArray.length; x++){
			if (platArray[x].equals(architectureWithUnderScores) ||
					(platArray[x].equals(genericarchitectureWithUnderScores))){
				validInstallerFeature = true;
				break;
			}
			else{
				validInstallerFeature = false;
			}
		}
		return validInstallerFeature;
	}

	/**
	 * Collects the path attribute of each docType element whose plat attribute, if present, names
	 * the current architecture, and joins them with commas in document order. Example: elements
	 * path=a and path=b plat=aix_power on a linux_x86 build give "a". Returns "" when the element
	 * is absent; an exception is printed and the list built so far is returned.
	 */
	public String getDocFiles(String featureconfigfile, String docType){
		String filesList  = "";
		try{
			ArrayList<XMLElement> elementAL = new ArrayList<XMLElement>();
			XMLFile xf = new XMLFile(featureconfigfile, true);
			if (XMLParser.checkParseForElement(xf, docType) == false){
				return filesList;
			}
			else{
				elementAL = XMLParser.parseXMLFileForElement(xf,docType);
			}
			for(Iterator iterator = elementAL.iterator(); iterator.hasNext();) {
				XMLElement xe = (XMLElement)iterator.next();
				List<Attribute> atList = xe.attrs();
				String path = null;
				// Attributes are read in the order the parser returns them. A plat mismatch ends
				// up as the "none" marker whether plat comes before path (the break stops a later
				// path from replacing it) or after it (the earlier path is overwritten).
				for (Attribute strAttribute : atList) {
					if (strAttribute.name().equals("path")){
						path  = strAttribute.value().trim();
					}
					if (strAttribute.name().equals("plat") && !isPlatIncluded(strAttribute.value().trim())){
						path = "none";
						break;
					}
				}

				if (null != path){
					// The marker skips the element silently, so an element whose path value is
					// literally none is skipped too, and an excluded element without a path
					// records no error.
					if (path.equals("none")){
						continue;
					}
					File f = new File(path);
					if (filesList.equals("")){
						filesList = path;
					}
					else{
						filesList = filesList+","+path;
					}
				}
				else{
					// Recorded but not fatal here; the printErrors call at the end of
					// validateAttributes ends the run.
					errorArray.add("PKGERR90: The path attribute does not exist in the "+docType+" element of featureconfig file "+svn_repo+"/"+(new File(featureconfigfile).getName())+". Please fix value!!!");
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return filesList;
	}

	/**
	 * Receives the featureXML property value as one path. A missing file or a file with no
	 * productDef element ends the JVM with status 1 through throwError. Any exception from parsing
	 * or from a validator also exits with status 1 after its stack trace is printed.
	 */
	private boolean parseFeatureconfigFile(String featureconfigfile){
		try {
			System.out.println("featureconfig file: "+featureconfigfile);
			XMLFile xf = null;
			ArrayList<XMLElement> elementAL = new ArrayList<XMLElement>();
			File featureXMLFile = new File(featureconfigfile);
			if (!featureXMLFile.exists()){
				System.out.println("******ERROR!!!!**********************************");
				throwError("ERROR: Feature xml file "+featureconfigfile+" does not exist. Please make sure this file exists in your svn_url repo.");
			}
			
			xf = new XMLFile(featureconfigfile, true);
			elementAL = XMLParser.parseXMLFileForElement(xf,"productDef");
			if (elementAL.isEmpty()){
				throwError("ERROR: XML file "+featureconfigfile+" does not contain the correct XML for featureconfig file syntax! Please provide correct file.");
			}
			Iterator iterator = elementAL.iterator();
			// The map is created once, outside the loop. With several productDef elements, a later
			// element keeps any attribute of an earlier one that it does not redefine, and
			// validation runs once per element on the merged map.
			HashMap attributesHM = new HashMap<String, String>();
			while( iterator.hasNext()) {
				XMLElement xe = (XMLElement)iterator.next();
				List<Attribute> atList = xe.attrs();
				for (Attribute strAttribute : atList) {
					attributesHM.put(strAttribute.name(), strAttribute.value());
				}
				validateAttributes(attributesHM, featureconfigfile);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
		return false;
	}

	/**
	 * Order matters here. validateID, validateVersion, validateSupportedPlatforms,
	 * validateReleaseType and validateHotfixVersion write the properties that the document
	 * validators and the bundle name builders read back. validatePkgQualifierAttr must run before
	 * validateinstallBundleFileName, which reads the pkgQualifier field. printErrors comes last so
	 * that all problems of one element are reported together.
	 */
	private void validateAttributes(HashMap attrHM, String featureconfigfile){
		validateID(attrHM, featureconfigfile);
		validateVersion(attrHM, featureconfigfile);
		validateSupportedPlatforms(attrHM, featureconfigfile);
		validateReleaseType(attrHM, featureconfigfile);
		validateHotfixVersion(attrHM, featureconfigfile);
		validateIncludeDocAttr(attrHM, featureconfigfile);
		validatePkgQualifierAttr(attrHM, featureconfigfile);
		validateReadme(attrHM, featureconfigfile);
		validateRelnotes(attrHM, featureconfigfile);
		validateInstallguide(attrHM, featureconfigfile);
		validateLicenseFile(attrHM, featureconfigfile);
		validateLicensePdf(attrHM, featureconfigfile);
		validateZipAssemblySupport(attrHM, featureconfigfile);
		validateunixcompressionsupport(attrHM, featureconfigfile);
		validateemailalias(attrHM, featureconfigfile);
		validateoem(attrHM, featureconfigfile);
		validateinstallBundleFileName(attrHM, featureconfigfile);
		validateformalInstallerLocation(attrHM, featureconfigfile);
		printErrors();
	}

	/**
	 * The trimmed id is published before it is checked, so an id with bad characters is still
	 * written. A missing id leaves prodid empty, which also fails the pattern, so both PKGERR8 and
	 * PKGERR9 are recorded.
	 */
	private void validateID(HashMap attrHM, String featureconfigfile){
		String prodid  = "";
		if (attrHM.containsKey("id")){
			prodid  = attrHM.get("id").toString().trim();
			getProject().setProperty(productNameProperty, prodid);
		}
		else{
			errorArray.add("PKGERR8: The id attribute in the productDef element of featureconfig file "+svn_repo+"/"+(new File(featureconfigfile).getName())+" does not exist!");
		}
		//Check id attribute
		String regex = "^[.a-zA-Z0-9-]+$";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(prodid);
		if (matcher.matches()){
			MatchResult matchResult = matcher.toMatchResult();
			matchResult.group(0);
		}
		else
		{
			errorArray.add("PKGERR9: The id attribute '"+prodid+"'in the productDef element of of featureconfig file "+svn_repo+"/"+(new File(featureconfigfile).getName())+" should only contain alphanumeric characters.");	
		}
	}

	/**
	 * A missing version attribute records PKGERR11, and none of the four version properties is
	 * written, so validators that read them later get null.
	 */
	private void validateVersion(HashMap attrHM, String featureconfigfile){
		String versiontmp  = "";
		String version_majortmp = "";
		String version_minortmp = "";
		String version_mainttmp = "";
		if (attrHM.containsKey("version")){
			versiontmp  = attrHM.get("version").toString().trim();
			//Check version attribute
			Pattern pattern = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+).*");
			Matcher matcher = pattern.matcher(versiontmp);
			if (!matcher.matches()){
				errorArray.add("PKGERR10: The version attribute in the productDef element of featureconfig file "+svn_repo+"/"+(new File(featureconfigfile).getName())+" is not correct. The format of the version should be <digit>.<digit>.<digit> or <digit>.<digit>.<digit>.<hotfix version>");
			}
			else	{
				MatchResult matchResult = matcher.toMatchResult();
				version_majortmp =  matchResult.group(1).trim();
				version_minortmp =  matchResult.group(2).trim();
				version_mainttmp =  matchResult.group(3).trim();
				getProject().setProperty(versionProperty,versiontmp);
				getProject().setProperty(version_majorProperty,version_majortmp);
				getProject().setProperty(version_minorProperty,version_minortmp);
				getProject().setProperty(version_maintProperty,version_mainttmp);
			}
		}
		else{
			errorArray.add("PKGERR11: The version attribute in the productDef element of featureconfig file "+svn_repo+"/"+(new File(featureconfigfile).getName())+" does not exist!");
		}	
	}

	/**
	 * All whitespace is removed, so " linux_x86 , win_x64" is published as "linux_x86,win_x64".
	 * The architecture property comes from the plat project property with "/" turned into "_"
	 * ("linux/x86" becomes "linux_x86"), and it is written only when supportedPlatforms is
	 * present.
	 */
	private void validateSupportedPlatforms(HashMap attrHM, String featureconfigfile){
		String supportedPlatformstmp  = "";
		if (attrHM.containsKey("supportedPlatforms")){	
			supportedPlatformstmp  = attrHM.get("supportedPlatforms").toString().trim();
			supportedPlatformstmp = supportedPlatformstmp.replaceAll("\\s+", "");
			getProject().setProperty(supportedPlatformsProperty,supportedPlatformstmp);
			String plat = getProject().getProperty("plat");
			String architecturetmp = plat.replaceAll("/", "_");
			getProject().setProperty(architectureProperty,architecturetmp);
		}
		else{
			errorArray.add("PKGERR12: The supportedPlatforms attribute in the productDef element of featureconfig file "+svn_repo+"/"+(new File(featureconfigfile).getName())+" does not exist!");
		}
	}
	
	/**
	 * Maps releaseType to the short prodType: base, alpha and beta map to themselves, hotfix to hf
	 * and servicepack to sp. The lookup is case-sensitive, so "Hotfix" records PKGERR13 and leaves
	 * prodType unset.
	 */
	private void validateReleaseType(HashMap attrHM, String featureconfigfile){
		String releaseTypetmp  = "";
		if (attrHM.containsKey("releaseType")){	
			releaseTypetmp  = attrHM.get("releaseType").toString().trim();
			//Setting prodType
			HashMap types = new HashMap<String, String>();
			types.put("base", "base");
			types.put("hotfix", "hf");
			types.put("servicepack", "sp");
			types.put("alpha", "alpha");
			types.put("beta", "beta");
			if (types.containsKey(releaseTypetmp)){
				getProject().setProperty(prodTypeProperty,(String) types.get(releaseTypetmp));
			}
			else{
				errorArray.add("PKGERR13: The releaseType attribute in the productDef element of featureconfig file "+svn_repo+"/"+(new File(featureconfigfile).getName())+" contains an invalid value! The value can only be set to 'base', 'servicepack', 'hotfix', 'alpha', or 'beta'.");			}
		}
		else{
			errorArray.add("PKGERR14: The releaseType attribute in the productDef element of featureconfig file "+svn_repo+"/"+(new File(featureconfigfile).getName())+" is not set! The value can be set to 'base', 'servicepack', 'hotfix', 'alpha', or 'beta'.");
		}
	}

	/**
	 * Does nothing unless releaseType is exactly "hotfix"; in that case hotfix_number is required,
	 * and its absence records PKGERR16.
	 */
	private void validateHotfixVersion(HashMap attrHM, String featureconfigfile){
		String releaseTypetmp  = "";
		String hotfix_versiontmp = "";
		if (attrHM.containsKey("releaseType")){	
			releaseTypetmp  = attrHM.get("releaseType").toString().trim();
		}
		if (releaseTypetmp.equals("hotfix")){
			if (attrHM.containsKey("hotfix_number")){
				hotfix_versiontmp  = attrHM.get("hotfix_number").toString().trim();
				// Zero-pads to three digits: "7" becomes "007", "12" becomes "012" and "1234"
				// stays "1234". A value with a non-digit, including an empty one, records PKGERR15
				// but is still published unchanged.
				if (hotfix_versiontmp.matches("^([0-9]{1})$")){
					hotfix_versiontmp = "00"+hotfix_versiontmp;
					getProject().setProperty(hotfix_versionProperty,hotfix_versiontmp);
				}
				else if (hotfix_versiontmp.matches("^([0-9]{2})$")){
					hotfix_versiontmp = "0"+hotfix_versiontmp;
					getProject().setProperty(hotfix_versionProperty,hotfix_versiontmp);
				}
				else{
					if (!hotfix_versiontmp.matches("^([0-9]+)$")){
						errorArray.add("PKGERR15: The hotfix_number attribute in the productDef element of featureconfig file "+svn_repo+"/"+(new File(featureconfigfile).getName())+" contains nonnumerical values!");
					}
					getProject().setProperty(hotfix_versionProperty,hotfix_versiontmp);
				}
			}
			else{
				errorArray.add("PKGERR16: The hotfix_version attribute in the productDef element of featureconfig file "+svn_repo+"/"+(new File(featureconfigfile).getName())+" does not exist! Please add the attribute hotfix_number with the numerical hotfix version value.");
			}
		}	
	}

	private void validateIncludeDocAttr(HashMap attrHM, String featureconfigfile){
		String releaseType = "";
		
		if (attrHM.containsKey("releaseType")){
			releaseType = attrHM.get("releaseType").toString().trim();
		}
		// The hotfix test here ignores case, whereas the other validators compare releaseType
		// exactly.
		System.out.println("validateIncludeDocAttr: releaseType is: " +releaseType);
		// Hotfixes leave includeDoc unset. Otherwise a missing attribute or "false" publishes
		// "false", and "true" publishes "true".
		if (!releaseType.equalsIgnoreCase("hotfix")){
		if (!attrHM.containsKey("includeDoc")){
			getProject().setProperty(includeDocProperty,"false");
		}
		else{
			String includeDocValue = attrHM.get("includeDoc").toString().trim();
			// The comparison ignores case, so "TRUE" publishes "true"; any value other than true
			// or false records an error and leaves the property unset.
			if (includeDocValue.equalsIgnoreCase("true")){
				getProject().setProperty(includeDocProperty,"true");
			}
			else if (includeDocValue.equalsIgnoreCase("false")){
				getProject().setProperty(includeDocProperty,"false");
			}
			else{
				errorArray.add("The value of includeDoc attribute in prodeuctDef element can be either true or false");
			}
		}
		}
	}
	
	/**
	 * Resets the field on every call, so validateinstallBundleFileName never sees null. The field
	 * holds the qualifier value; the property it is published under is named by pkgQualifierName.
	 */
	private void validatePkgQualifierAttr(HashMap attrHM, String featureconfigfile){
		boolean hasError = false;
		pkgQualifier = "";
		if (attrHM.containsKey("pkgQualifier")){
			String pkgQualifierValue = attrHM.get("pkgQualifier").toString().trim();
			// Without releaseType (reported by validateReleaseType) it counts as empty.
			String releaseType = attrHM.containsKey("releaseType") ? attrHM.get("releaseType").toString().trim() : "";
			// The prefix picks the branch, and then the whole value must be that prefix, a hyphen
			// and exactly three digits: "ALPHA-001" passes, while "ALPHA-01" and "ALPHA-0001"
			// fail. A hotfix with a badly formed ALPHA value records both errors, and the prefix
			// test is case-sensitive.
			if (pkgQualifierValue.startsWith("ALPHA")){
				if (releaseType.equals("hotfix")){
					hasError = true;
					errorArray.add("The pkgQualifier ALPHA is valid only if releaseType is either base or servicepack");
				}
				if (pkgQualifierValue.matches("ALPHA-\\d\\d\\d")){
				System.out.println("The " +pkgQualifierValue +" will be added to the package name");
				}
				else{
					hasError = true;
					errorArray.add("Invalid value of pkgQualifier attribute. It should be in the form of ALPHA-NNN. Please correct this value in the FeatureConfig file and try again.");
				}
			}
			else if (pkgQualifierValue.startsWith("BETA")){
				if (releaseType.equals("hotfix")){
					hasError = true;
					errorArray.add("The pkgQualifier BETA is valid only if releaseType is either base or servicepack");
				}
				if (pkgQualifierValue.matches("BETA-\\d\\d\\d")){
				System.out.println("The " +pkgQualifierValue +" will be added to the package name");
				}
				else{
					hasError = true;
					errorArray.add("Invalid value of pkgQualifier attribute. It should be in the form of BETA-NNN. Please correct this value in the FeatureConfig file and try again.");
				}
			}
			else if (pkgQualifierValue.startsWith("ENGR")){
				if (pkgQualifierValue.matches("ENGR-\\d\\d\\d")){
				System.out.println("The " +pkgQualifierValue +" will be added to the package name");
				}
				else{
					hasError = true;
					errorArray.add("Invalid value of pkgQualifier attribute. It should be in the form of ENGR-NNN. Please correct this value in the FeatureConfig file and try again.");
				}
			}
			else{
				hasError = true;
				errorArray.add("Invalid value of pkaQualifier attribute. It can be one of the ALPHA-NNN / BETA-NNN / ENGR-NNN");
			}
			// On any error the field stays "" and no property is written, so the bundle names then
			// carry no qualifier.
			if (!hasError){
				System.out.println("DEBUG:: pkgQualifier is " +pkgQualifierValue);
				pkgQualifier = pkgQualifierValue;
				getProject().setProperty(pkgQualifierProperty,pkgQualifierValue);
			}

		}
	}

	/**
	 * Version parts are read from properties named exactly version_major, version_minor and
	 * version_maint. They are found only if the task attributes gave the properties those names,
	 * and only after validateVersion has run.
	 */
	private void validateReadme(HashMap attrHM, String featureconfigfile){
		String readmefileList  = "";
		String releaseTypetmp  = "";
		String prodid = "";
		String default_readmeloc = "";
		String featureconfigfileDir = getProject().getProperty("featureXMLDir");
		String version_major = getProject().getProperty("version_major");
		String version_minor = getProject().getProperty("version_minor");
		String version_maint = getProject().getProperty("version_maint");
		String potsticker_root = getProject().getProperty("potsticker_root");
		String productreadmefile = "";
		String version = version_major+"."+version_minor+"."+version_maint;

		if (attrHM.containsKey("releaseType")){	
			releaseTypetmp  = attrHM.get("releaseType").toString().trim();
		}
		if (attrHM.containsKey("id")){	
			prodid  = attrHM.get("id").toString().trim();
		}

		//Checking readmefiles
		readmefileList = getDocFiles(featureconfigfile, "readmeFile");
		System.out.println("readmefileList is '"+readmefileList+"'");
		if (!(readmefileList.equals(""))){
			String[] readmefileArray = readmefileList.split(",");
			String hotfixReadmefileList = "";
			
			// Outside a hotfix, each path must exist as given (otherwise PKGERR17) and the whole
			// list is published. In a hotfix, a path that does not exist as given is looked up
			// under featureXMLDir; paths found there make up the published list, and the rest
			// record PKGERR18. A hotfix path that exists as given is not added to that list.
			for (int i=0; i < readmefileArray.length;i++){
				String readmefiletmp = readmefileArray[i].trim();
				// The first listed entry becomes the product readme, and it is set again on each
				// pass of the loop.
				productreadmefile = readmefileArray[0].trim();
				System.out.println("productreadmefile: "+productreadmefile);
				getProject().setProperty(productReadmeFileProperty,productreadmefile);
				if (!new File(readmefiletmp).exists()){
					if (!releaseTypetmp.equals("hotfix")){
						errorArray.add("PKGERR17: The file path for the readmefile attribute value  '"+readmefiletmp+"' in the productDef element of featureconfig file "+svn_repo+"/"+(new File(featureconfigfile).getName())+" does not exist or is not a file! Please fix value!!!");	
					}
					else{
						String fullreadmefile = featureconfigfileDir+"/"+readmefiletmp;
						if (new File(fullreadmefile).exists()){
							if (hotfixReadmefileList.equals("")){
								hotfixReadmefileList = fullreadmefile;
							}
							else{
								hotfixReadmefileList = hotfixReadmefileList+","+fullreadmefile;
							}
						}
						else{
							errorArray.add("PKGERR18: The readmefile attribute in the productDef element of featureconfig file "+svn_repo+"/"+(new File(featureconfigfile).getName())+" does not exist in the svn_repo! Please add the readme '"+readmefiletmp+"' to the svn_repo.");
						}
					}
				}
				if (releaseTypetmp.equals("hotfix")){
					getProject().setProperty(readmeFileProperty,hotfixReadmefileList);
					getProject().setProperty(readmeIncludedProperty,"true");
					if (productreadmefile.equals("")){
						productreadmefile = featureconfigfileDir+"/"+readmefiletmp;
						getProject().setProperty(productReadmeFileProperty,productreadmefile);
					}
				}
				else{
					getProject().setProperty(readmeFileProperty,readmefileList);
					getProject().setProperty(readmeIncludedProperty,"true");
					if (productreadmefile.equals("")){
						productreadmefile = readmefiletmp;
						getProject().setProperty(productReadmeFileProperty,productreadmefile);
					}
				}
			}
		}
		else{
			// With no readme element, a hotfix first looks under featureXMLDir for
			// TIB_<id>_<version>_HF-<hotfix_version>_readme.txt; id abc, version 1.2.3 and
			// hotfix_version 005 give TIB_abc_1.2.3_HF-005_readme.txt. Finding it publishes all
			// three properties and returns. Otherwise PKGERR19 is recorded and the default
			// location below is still tried.
			if (releaseTypetmp.equals("hotfix")){
				String hotfixversiontmp  = getProject().getProperty("hotfix_version");
				String readmetemplate = "TIB_"+prodid+"_"+version+"_HF-"+hotfixversiontmp+"_readme.txt";
				String fullreadmefile = featureconfigfileDir+"/"+readmetemplate;
				if (new File(fullreadmefile).exists()){
					getProject().setProperty(readmeFileProperty,fullreadmefile);
					getProject().setProperty(readmeIncludedProperty,"true");
					getProject().setProperty(productReadmeFileProperty,fullreadmefile);
					return;
				}
				else{
					errorArray.add("PKGERR19: The readmefile attribute in the productDef element of featureconfig file "+svn_repo+"/"+(new File(featureconfigfile).getName())+" does not exist! Please add the name of the readme file that exists in the svn_repo '"+svn_repo+"' as the value of the readmefile attribute or create a readmefile with name '"+readmetemplate+"' in the svn_repo. This is required for hotfixes.");
				}
			}
			String plat = getProject().getProperty("plat");
			default_readmeloc = potsticker_root+"/"+prodid+"/"+version+"/TIB_"+prodid+"_"+version+"_readme.txt";
			// The default is <potsticker_root>/<id>/<version>/TIB_<id>_<version>_readme.txt. When
			// plat contains s390, the id gets a -zlinux suffix in both the directory and the file
			// name. A missing default file is only logged and leaves the readme properties unset.
			if (plat.contains("s390")){
			default_readmeloc = potsticker_root+"/"+prodid+"-zlinux/"+version+"/TIB_"+prodid+"-zlinux"+"_"+version+"_readme.txt";
			}
			else{
				default_readmeloc = potsticker_root+"/"+prodid+"/"+version+"/TIB_"+prodid+"_"+version+"_readme.txt";
			}
			if (new File(default_readmeloc).exists()){
				System.out.println("Default readme location: "+default_readmeloc+" exists.");
				getProject().setProperty(readmeFileProperty,default_readmeloc);
				getProject().setProperty(readmeIncludedProperty,"true");
				getProject().setProperty(productReadmeFileProperty,default_readmeloc);
			}
			else{
				System.out.println("Default readme location: "+default_readmeloc+" does not exist.");
			}
		}
	}

	/**
	 * Follows the same scheme as validateReadme for relnotesFile elements, with PKGERR20 for a
	 * missing path and PKGERR21 for a hotfix file missing under featureXMLDir.
	 */
	private void validateRelnotes(HashMap attrHM, String featureconfigfile){
		String relnotesfileList = "";
		String releaseTypetmp  = "";
		String default_relnotesloc = "";
		String prodid = "";
		String featureconfigfileDir = getProject().getProperty("featureXMLDir");
		String productrelnotesfile = "";

		if (attrHM.containsKey("id")){
			prodid  = attrHM.get("id").toString().trim();
		}

		if (attrHM.containsKey("releaseType")){	
			releaseTypetmp  = attrHM.get("releaseType").toString().trim();
		}

		//Checking relnotesfiles
		relnotesfileList = getDocFiles(featureconfigfile, "relnotesFile");
		System.out.println("relnotesfileList is '"+relnotesfileList+"'");
		if (!(relnotesfileList.equals(""))){
			String[] relnotesfileArray = relnotesfileList.split(",");
			String hotfixrelnotesfileList = "";
			for (int i=0; i < relnotesfileArray.length;i++){
				String relnotesfiletmp = relnotesfileArray[i].trim();
				productrelnotesfile = relnotesfileArray[0].trim();
				System.out.println("productrelnotesfile: "+productrelnotesfile);
				getProject().setProperty(productRelnotesFileProperty,productrelnotesfile);
				if (!new File(relnotesfiletmp).exists()){
					if (!releaseTypetmp.equals("hotfix")){
						errorArray.add("PKGERR20: The file path for the relnotesfile attribute value  '"+relnotesfiletmp+"' in the productDef element of featureconfig file "+svn_repo+"/"+(new File(featureconfigfile).getName())+" does not exist or is not a file! Please fix value!!!");
					}
					else{
						String fullrelnotesfile = featureconfigfileDir+"/"+relnotesfiletmp;
						if (new File(fullrelnotesfile).exists()){
							if (hotfixrelnotesfileList.equals("")){
								hotfixrelnotesfileList = fullrelnotesfile;
							}
							else{
								hotfixrelnotesfileList = hotfixrelnotesfileList+","+fullrelnotesfile;
							}
						}
						else{
							errorArray.add("PKGERR21: The relnotes file attribute in the productDef element of featureconfig file "+svn_repo+"/"+(new File(featureconfigfile).getName())+" does not exist in the svn_repo! Please add the relnotes '"+relnotesfiletmp+"' to the svn_repo.");
						}
					}
				}
				if (releaseTypetmp.equals("hotfix")){
					getProject().setProperty(relnotesFileProperty,hotfixrelnotesfileList);
					getProject().setProperty(relnotesIncludedProperty,"true");
					if (productrelnotesfile.equals("")){
						productrelnotesfile = featureconfigfileDir+"/"+relnotesfileList;
						getProject().setProperty(productRelnotesFileProperty,productrelnotesfile);
					}
				}
				else{
					getProject().setProperty(relnotesFileProperty,relnotesfileList);
					getProject().setProperty(relnotesIncludedProperty,"true");
					if (productrelnotesfile.equals("")){
						productrelnotesfile = relnotesfileList;
						getProject().setProperty(productRelnotesFileProperty,productrelnotesfile);
					}
				}
			}
		}
		else{
			String version_major = getProject().getProperty("version_major");
			String version_minor = getProject().getProperty("version_minor");
			String version_maint = getProject().getProperty("version_maint");
			String potsticker_root = getProject().getProperty("potsticker_root");
			String version = version_major+"."+version_minor+"."+version_maint;
			String plat = getProject().getProperty("plat");
			// The fallback is <potsticker_root>/<id>/<version>/TIB_<id>_<version>_relnotes.pdf on
			// every platform, with no -zlinux variant and no hotfix template; a missing file is
			// only logged.
			default_relnotesloc = potsticker_root+"/"+prodid+"/"+version+"/TIB_"+prodid+"_"+version+"_relnotes.pdf";
			if (new File(default_relnotesloc).exists()){
				System.out.println("Default relnotes location: "+default_relnotesloc+" exists.");
				getProject().setProperty(relnotesFileProperty,default_relnotesloc);
				getProject().setProperty(relnotesIncludedProperty,"true");
				getProject().setProperty(productRelnotesFileProperty,default_relnotesloc);
			}
			else{
				System.out.println("Default relnotes location: "+default_relnotesloc+" does not exist.");
			}
		}
	}

	/**
	 * Publishes only the file list and the included flag, with no product-level file. Listed paths
	 * are checked as in validateReadme, with PKGERR22 and PKGERR23.
	 */
	private void validateInstallguide(HashMap attrHM, String featureconfigfile){
		String installguidefileList = "";
		String releaseTypetmp  = "";
		String default_installguideloc1 = "";
		String default_installguideloc2 = "";
		String default_installguidefile = "";
		String prodid = "";

		if (attrHM.containsKey("id")){
			prodid  = attrHM.get("id").toString().trim();
		}

		if (attrHM.containsKey("releaseType")){	
			releaseTypetmp  = attrHM.get("releaseType").toString().trim();
		}

		//Checking installguidefiles
		installguidefileList = getDocFiles(featureconfigfile, "installguideFile");
		System.out.println("installguidefileList is '"+installguidefileList+"'");
		if (!(installguidefileList.equals(""))){
			String[] installguidefileArray = installguidefileList.split(",");
			String hotfixinstallguidefileList = "";
			for (int i=0; i < installguidefileArray.length;i++){
				String installguidefiletmp = installguidefileArray[i].trim();
				if (!new File(installguidefiletmp).exists()){
					if (!releaseTypetmp.equals("hotfix")){
						errorArray.add("PKGERR22: The file path for the installguidefile attribute value  '"+installguidefiletmp+"' in the productDef element of featureconfig file "+svn_repo+"/"+(new File(featureconfigfile).getName())+" does not exist or is not a file! Please fix value!!!");
					}
					else{
						String featureconfigfileDir = getProject().getProperty("featureXMLDir");
						String fullinstallguidefile = featureconfigfileDir+"/"+installguidefiletmp;
						if (new File(fullinstallguidefile).exists()){
							if (hotfixinstallguidefileList.equals("")){
								hotfixinstallguidefileList = fullinstallguidefile;
							}
							else{
								hotfixinstallguidefileList = hotfixinstallguidefileList+","+fullinstallguidefile;
							}
						}
						else{
							errorArray.add("PKGERR23: The installguide file attribute in the productDef element of featureconfig file "+svn_repo+"/"+(new File(featureconfigfile).getName())+" does not exist in the svn_repo! Please add the installguide  '"+installguidefiletmp+"' to the svn_repo.");
						}
					}
				}
				if (releaseTypetmp.equals("hotfix")){
					getProject().setProperty(installguideFileProperty,hotfixinstallguidefileList);
					getProject().setProperty(installguideIncludedProperty,"true");
				}
				else{
					getProject().setProperty(installguideFileProperty,installguidefileList);
					getProject().setProperty(installguideIncludedProperty,"true");
				}
			}
		}
		else{
			// A hotfix without installguide elements gets no install guide properties.
			if (releaseTypetmp.equals("hotfix")){
				return;
			}
			else{
				String version_major = getProject().getProperty("version_major");
				String version_minor = getProject().getProperty("version_minor");
				String version_maint = getProject().getProperty("version_maint");
				String potsticker_root = getProject().getProperty("potsticker_root");
				String version = version_major+"."+version_minor+"."+version_maint;
				String shortversion = version_major+"."+version_minor;
				// Three fallbacks are tried in turn under <potsticker_root>/<id>/<version>. First
				// doc/pdf with the full version, e.g. TIB_abc_1.2.3_installation.pdf; then doc/pdf
				// with major.minor only, e.g. TIB_abc_1.2_installation.pdf; then a recursive
				// search of the whole version directory for a name ending in installation.pdf.
				default_installguideloc1 = potsticker_root+"/"+prodid+"/"+version+"/doc/pdf/TIB_"+prodid+"_"+version+"_installation.pdf";
				default_installguideloc2 = potsticker_root+"/"+prodid+"/"+version+"/doc/pdf/TIB_"+prodid+"_"+shortversion+"_installation.pdf";
				default_installguidefile="installation.pdf";
				String prod_potsticker_dir = potsticker_root+"/"+prodid+"/"+version;
				if (new File(default_installguideloc1).exists()){
					System.out.println("Default installguide location: "+default_installguideloc1+" exists.");
					getProject().setProperty(installguideFileProperty,default_installguideloc1);
					getProject().setProperty(installguideIncludedProperty,"true");
				}
				else if (new File(default_installguideloc2).exists()){
					System.out.println("Default installguide location: "+default_installguideloc2+" exists.");
					getProject().setProperty(installguideFileProperty,default_installguideloc2);
					getProject().setProperty(installguideIncludedProperty,"true");
				}
				else{
					String newInstallGuideFile = findFileRec(prod_potsticker_dir, default_installguidefile);
					// findFileRec returns the marker "NULL" when nothing matched, in which case
					// only a log line is printed.
					if (!newInstallGuideFile.equals("NULL")){
						getProject().setProperty(installguideFileProperty,newInstallGuideFile);
						getProject().setProperty(installguideIncludedProperty,"true");
					}
					else{
						System.out.println("Default installguide location: "+default_installguideloc2+" does not exist.");
					}
				}
			}
		}
	}

	/**
	 * Searches depth first and keeps its result in the fileFound field rather than in return
	 * values: nested calls update the field, and what they return is discarded. Names are
	 * lowercased before the suffix test, so TIB_X_Installation.PDF matches "installation.pdf". A
	 * missing or non-directory srcDir returns the current field value.
	 */
	private String findFileRec(String srcDir, String fileToFind){
		File source = new File(srcDir);
		if (source.exists() && source.isDirectory()){
			File[] fileList = source.listFiles();
			// The marker is checked once per directory, before its loop, so once a match is
			// stored, calls for further directories return it without scanning their entries.
			if (fileFound.equals("NULL")){
				for (File f: fileList){
					if (f.isFile()) {
						if (f.getName().toLowerCase().trim().endsWith(fileToFind)){
							fileFound = f.getAbsolutePath();
							return fileFound;
						}
					} else if (f.isDirectory()) {
						findFileRec(f.getAbsolutePath(), fileToFind);
					}
				}
			}
		}
		return fileFound;
	}


	/**
	 * A missing licenseTxtFile path records PKGERR24, yet licenseFileExists is still set to "true"
	 * for it.
	 */
	private void validateLicenseFile(HashMap attrHM, String featureconfigfile){
		String licensefileList = "";
		String licensefiletmp = "";
		String releaseTypetmp  = "";
		String prodid = "";
		String default_licenseloc = "";

		if (attrHM.containsKey("releaseType")){	
			releaseTypetmp  = attrHM.get("releaseType").toString().trim();
		}

		if (attrHM.containsKey("id")){
			prodid  = attrHM.get("id").toString().trim();
		}

		//Checking license file
		licensefileList = getDocFiles(featureconfigfile, "licenseTxtFile");
		System.out.println("licensefileList is '"+licensefileList+"'");
		if (!(licensefileList.equals(""))){
			String[] licensefileArray = licensefileList.split(",");
			// Every listed license file is checked; the last one is published.
			for (int i=0; i < licensefileArray.length;i++){
				licensefiletmp = licensefileArray[i].trim();
				if (!new File(licensefiletmp).exists()){
					errorArray.add("PKGERR24: The file path for the licensefile attribute value  '"+licensefiletmp+"' in the productDef element of featureconfig file "+svn_repo+"/"+(new File(featureconfigfile).getName())+" does not exist or is not a file! Please fix value!!!");	
				}
				getProject().setProperty(licenseFileProperty,licensefiletmp);
				getProject().setProperty(licenseFileExistsProperty,"true");

			}
		}
		else{
			String version_major = getProject().getProperty("version_major");
			String version_minor = getProject().getProperty("version_minor");
			String version_maint = getProject().getProperty("version_maint");
			String potsticker_root = getProject().getProperty("potsticker_root");
			String version = version_major+"."+version_minor+"."+version_maint;
			String plat = getProject().getProperty("plat");
			// The fallback is
			// <potsticker_root>/<id>/<version>/license/TIB_<id>_<version>_license.txt, with
			// -zlinux added to the id in both places when plat contains s390. A missing file is
			// only logged.
			if (plat.contains("s390")){
				default_licenseloc = potsticker_root+"/"+prodid+"-zlinux/"+version+"/license/TIB_"+prodid+"-zlinux"+"_"+version+"_license.txt";
			}
			else{
				default_licenseloc = potsticker_root+"/"+prodid+"/"+version+"/license/TIB_"+prodid+"_"+version+"_license.txt";
			}
			if (new File(default_licenseloc).exists()){
				System.out.println("Default license location: "+default_licenseloc+" exists.");
				getProject().setProperty(licenseFileProperty,default_licenseloc);
				getProject().setProperty(licenseFileExistsProperty,"true");
			}
			else{
				System.out.println("Default license location: "+default_licenseloc+" does not exist.");
			}
		}
	}

	/**
	 * Mirrors validateLicenseFile for licensePdfFile elements and .pdf names, with error PKGERR25;
	 * the last listed path is the one published.
	 */
	private void validateLicensePdf(HashMap attrHM, String featureconfigfile){
		String licensepdffileList = "";
		String licensepdftmp = "";
		String releaseTypetmp  = "";
		String prodid = "";
		String default_licenseloc = "";

		if (attrHM.containsKey("releaseType")){	
			releaseTypetmp  = attrHM.get("releaseType").toString().trim();
		}

		if (attrHM.containsKey("id")){
			prodid  = attrHM.get("id").toString().trim();
		}

		//Checking license pdf file
		licensepdffileList = getDocFiles(featureconfigfile, "licensePdfFile");
		System.out.println("licensepdffileList is '"+licensepdffileList+"'");
		if (!(licensepdffileList.equals(""))){
			String[] licensepdffileArray = licensepdffileList.split(",");
			for (int i=0; i < licensepdffileArray.length;i++){
				licensepdftmp = licensepdffileArray[i].trim();
				if (!new File(licensepdftmp).exists()){
					errorArray.add("PKGERR25: The file path for the licensepdf attribute value  '"+licensepdftmp+"' in the productDef element of featureconfig file "+svn_repo+"/"+(new File(featureconfigfile).getName())+" does not exist or is not a file! Please fix value!!!");	
				}
				getProject().setProperty(licensepdfFileProperty,licensepdftmp);
				getProject().setProperty(licensepdfIncludedProperty,"true");
			}
		}
		else{
			String version_major = getProject().getProperty("version_major");
			String version_minor = getProject().getProperty("version_minor");
			String version_maint = getProject().getProperty("version_maint");
			String potsticker_root = getProject().getProperty("potsticker_root");
			String version = version_major+"."+version_minor+"."+version_maint;
			String plat = getProject().getProperty("plat");
			if (plat.contains("s390")){
				default_licenseloc = potsticker_root+"/"+prodid+"-zlinux/"+version+"/license/TIB_"+prodid+"-zlinux"+"_"+version+"_license.pdf";
			}
			else{
				default_licenseloc = potsticker_root+"/"+prodid+"/"+version+"/license/TIB_"+prodid+"_"+version+"_license.pdf";
			}
			if (new File(default_licenseloc).exists()){
				System.out.println("Default license location: "+default_licenseloc+" exists.");
				getProject().setProperty(licensepdfFileProperty,default_licenseloc);
				getProject().setProperty(licensepdfIncludedProperty,"true");
			}
			else{
				System.out.println("Default license location: "+default_licenseloc+" does not exist.");
			}
		}
	}

	/**
	 * Defaults to "true" when the attribute is absent. Only the exact, case-sensitive value "true"
	 * keeps it on, so "TRUE" or "yes" publish "false".
	 */
	private void validateZipAssemblySupport(HashMap attrHM, String featureconfigfile){
		if (attrHM.containsKey("zipassemblysupport")){
			String zipassemblysupporttmp  = attrHM.get("zipassemblysupport").toString().trim();
			if (zipassemblysupporttmp.equals("true")){
				getProject().setProperty(zipAssemblySupportProperty,zipassemblysupporttmp);
			}
			else{
				zipassemblysupporttmp = "false";
				getProject().setProperty(zipAssemblySupportProperty,zipassemblysupporttmp);
			}
		}
		else{
			String zipassemblysupporttmp = "true";
			getProject().setProperty(zipAssemblySupportProperty,zipassemblysupporttmp);

		}
	}
	
	/**
	 * Unlike zip assembly support, this defaults to "false", and only the exact value "true" turns
	 * it on.
	 */
	private void validateunixcompressionsupport(HashMap attrHM, String featureconfigfile){

		if (attrHM.containsKey("unixcompressionsupport")){
			String unixcompressionsupporttmp  = attrHM.get("unixcompressionsupport").toString().trim();
			if (unixcompressionsupporttmp.equals("true")){
				getProject().setProperty(unixcompressionsupportProperty,"true");

			}
			else{
				getProject().setProperty(unixcompressionsupportProperty,"false");
			}
		}
		else{
			getProject().setProperty(unixcompressionsupportProperty,"false");
		}
	}

	/**
	 * Commas become spaces, so "teamA,teamB" is published as "teamA teamB"; without the attribute
	 * the property is not written.
	 */
	private void validateemailalias(HashMap attrHM, String featureconfigfile){

		if (attrHM.containsKey("emailalias")){
			String emailaliastmp  = attrHM.get("emailalias").toString().trim().replaceAll(",", " ");
			getProject().setProperty(emailaliasProperty,emailaliastmp);
		}
	}
	
	/**
	 * Publishes "true" only for the exact value "true"; an absent or any other value gives
	 * "false".
	 */
	private void validateoem(HashMap attrHM, String featureconfigfile){

		if (attrHM.containsKey("oem")){
			String oemtmp  = attrHM.get("oem").toString().trim();
			if (oemtmp.equals("true")){
				getProject().setProperty(oemProperty,"true");
			}
			else{
				getProject().setProperty(oemProperty,"false");
			}
		}
		else{
			getProject().setProperty(oemProperty,"false");
		}
	}
	
	/**
	 * Builds the bundle names from properties read by fixed name. Without prodType (its error is
	 * already recorded) no release suffix is added. The prefix name has no architecture part, and
	 * the file name adds one.
	 */
	private void validateinstallBundleFileName(HashMap attrHM, String featureconfigfile){

		String prodid = getProject().getProperty("productName");
		String version_majorTmp = getProject().getProperty("version_major");
		String version_minorTmp = getProject().getProperty("version_minor");
		String version_maintTmp = getProject().getProperty("version_maint");
		String prodTypeTmp = getProject().getProperty("prodType");
		String installbundleinfo = "";
		// hotfix_version here is the padded value written by validateHotfixVersion, such as 005,
		// which gives "_HF-005".
		if ("hf".equals(prodTypeTmp)){
			String hotfix_version = getProject().getProperty("hotfix_version");
			installbundleinfo = "_HF-"+hotfix_version;
		}
		else if ("alpha".equals(prodTypeTmp)){
			installbundleinfo = "_alpha";
		}
		else if ("beta".equals(prodTypeTmp)){
			installbundleinfo = "_beta";
		}
		// For non-hotfix releases a qualifier replaces the alpha or beta suffix, while a hotfix
		// keeps its HF part and appends only an ENGR qualifier. Example: prodType hf,
		// hotfix_version 005 and qualifier ENGR-001 give "_HF-005_ENGR-001"; prodType alpha with
		// ALPHA-002 gives "_ALPHA-002".
		if (!(pkgQualifier.equals(null)) && !(pkgQualifier.equals(""))){
			System.out.println("DEBUG:: Adding"+pkgQualifier.toString()+" to the bundle name");
			if ("hf".equals(prodTypeTmp)){
				if (pkgQualifier.startsWith("ENGR")){
					installbundleinfo = installbundleinfo.toString()+"_"+pkgQualifier.toString();
				}
			}
			else {
				installbundleinfo = "_"+pkgQualifier.toString();
			}
		}
		System.out.println("DEBUG:: installbundleinfo is "+installbundleinfo.toString());
		// An architecture of platform-independent adds nothing; any other value is appended, after
		// an underscore, to the file name only.
		String architectureTmp = "_"+getProject().getProperty("architecture");
		if (architectureTmp.equals("_platform-independent")){
			architectureTmp="";
		}
		// Example: productName abc, version 1.2.3, prodType sp, no qualifier and architecture
		// linux_x86 give the prefix TIB_abc_1.2.3 and the file name TIB_abc_1.2.3_linux_x86.
		String installBundlePrefixNameTmp = "TIB_"+prodid+"_"+version_majorTmp+"."+version_minorTmp+"."+version_maintTmp+installbundleinfo;
		String installBundleFileNameTmp = "TIB_"+prodid+"_"+version_majorTmp+"."+version_minorTmp+"."+version_maintTmp+installbundleinfo+architectureTmp;
		// When present, installBundleIdName replaces the product id in both names, while the
		// version, suffix and architecture parts stay the same.
		if (attrHM.containsKey("installBundleIdName")){
			String installBundleIdNametmp  = attrHM.get("installBundleIdName").toString().trim();
			installBundlePrefixNameTmp = "TIB_"+installBundleIdNametmp+"_"+version_majorTmp+"."+version_minorTmp+"."+version_maintTmp+installbundleinfo;
			installBundleFileNameTmp = "TIB_"+installBundleIdNametmp+"_"+version_majorTmp+"."+version_minorTmp+"."+version_maintTmp+installbundleinfo+architectureTmp;
		}
		getProject().setProperty(installBundlePrefixNameProperty, installBundlePrefixNameTmp);
		getProject().setProperty(installBundleFileNameProperty, installBundleFileNameTmp);
	}

	/**
	 * Example: installpackages_location /pkgs, productName abc and version 1.2.3 give
	 * /pkgs/abc/1.2.3, and an architecture containing s390 gives /pkgs/abc-zlinux/1.2.3. A missing
	 * architecture property passes the null check and yields the plain path.
	 */
	private void validateformalInstallerLocation(HashMap attrHM, String featureconfigfile){

		String installpackages_location = getProject().getProperty("installpackages_location");
		String prodid = getProject().getProperty("productName");
		String version_majorTmp = getProject().getProperty("version_major");
		String version_minorTmp = getProject().getProperty("version_minor");
		String version_maintTmp = getProject().getProperty("version_maint");
		String architectureTmp = getProject().getProperty("architecture");
		String formalInstallerLocationTmp = installpackages_location+"/"+prodid+"/"+version_majorTmp+"."+version_minorTmp+"."+version_maintTmp;
		if (null != architectureTmp && architectureTmp.contains("s390")){
			formalInstallerLocationTmp = installpackages_location+"/"+prodid+"-zlinux/"+version_majorTmp+"."+version_minorTmp+"."+version_maintTmp;
		}
		getProject().setProperty(formalInstallerLocationProperty, formalInstallerLocationTmp);
	}


	/**
	 * Prints the message between banner lines and ends the whole JVM with status 1, which also
	 * stops the Ant build, so the lines after a call do not run.
	 */
	private void throwError(String errmsg){
		System.out.println("###########################################################################");
		System.out.println(errmsg);
		System.out.println("###########################################################################");
		System.exit(1);	    
	}

	/**
	 * Returns quietly when nothing was recorded. Otherwise it prints each error, then one line
	 * that joins them after the FINALERRORSTR= marker with ### after each, so errors E1 and E2
	 * give FINALERRORSTR=E1###E2###, and exits with status 3.
	 */
	private static void printErrors(){
		if (errorArray.isEmpty()){
			return;
		}
		else {
			String finalErrorStr = "FINALERRORSTR=";
			Iterator<String> errorListIter = errorArray.iterator();
			System.out.println("*****************************************************************************");
			System.out.println("*****************************************************************************");
			while(errorListIter.hasNext()) {
				String errorStr =errorListIter.next();
				finalErrorStr = finalErrorStr+errorStr+"###";
				System.out.println(errorStr);
			}
			System.out.println(finalErrorStr);
			System.out.println("*****************************************************************************");
			System.out.println("*****************************************************************************");
			System.exit(3);
		}

	}
	
	/**
	 * Reads svn_url, featureXML, INSTALL_SVN_ROOT and plat, sets the static architecture fields
	 * and then parses the file. The plat property must be set, because its value is used without a
	 * null check here and in several validators.
	 */
	public void execute() throws BuildException {
		svn_repo = getProject().getProperty("svn_url");
		String featureconfigfileList =  getProject().getProperty("featureXML");
		boolean isSetInFeatureConfig = false;
		String packagingRootDir = getProject().getProperty("INSTALL_SVN_ROOT")+"/..";
		// The port mapping file is expected at tool/portmap.xml under the parent directory of
		// INSTALL_SVN_ROOT.
		String portMappingFile = packagingRootDir+"/tool/portmap.xml";
		String plat =  getProject().getProperty("plat");
		String architecturetmp = plat.replaceAll("/", "_");
		architectureWithUnderScores = architecturetmp.replaceAll("/", "_");
		// The value PortMapping returns for this port, with slashes turned into underscores, is
		// the second name that isPlatIncluded accepts besides the exact architecture.
		genericarchitecture = PortMapping.getGenericPortFromPortWithUnderScores(architectureWithUnderScores,portMappingFile);
		genericarchitectureWithUnderScores = genericarchitecture.replaceAll("/", "_");
		isSetInFeatureConfig = parseFeatureconfigFile(featureconfigfileList);
	}
}
