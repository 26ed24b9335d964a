/*
 * Reads the supportedPlatforms attribute of each productDef element in the feature config file
 * named by the featureXML property, checks every platform against the port mapping file, and
 * writes the list of platforms to build into the property named by platformList. Errors collect in
 * the static errorArray and are flushed by printErrors, which ends the JVM with status 3 whenever
 * that list is non-empty, so each check that calls it is a hard stop. The whole featureXML value
 * is used as one path and is not split on commas.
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

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Ant task that checks the productDef supportedPlatforms attribute and writes the resulting
 * platform list to the property named by the platformList attribute.
 */
public class TIBCOGetPackagingPlatforms extends Task {
	/**
	 * Filled from svn_url in execute and used only to name the file in the PKGERR3 message.
	 */
	String svn_repo;
	String platformListProperty;
	/**
	 * The list is shared by every instance and never cleared; because printErrors exits once it
	 * holds anything, it is empty whenever the task goes on.
	 */
	public static ArrayList<String> errorArray = new ArrayList<String>();	

	public void setplatformList(String value) {
		platformListProperty = value;
	} 								

	
	private boolean parseFeatureconfigFile(String featureconfigfile){
		try {	
			System.out.println("featureconfig file: " + featureconfigfile);
			XMLFile xf=null;
			ArrayList<XMLElement> elementAL = new ArrayList<XMLElement>();
			File featureXMLFile = new File(featureconfigfile);
			if (!featureXMLFile.exists()){
				// printErrors exits here, so a missing file is never handed to the parser.
				errorArray.add("PKGERR1: Feature xml file " + featureconfigfile +" does not exist. Please make sure this file exists in your svn_url repo.");	
				printErrors();
			}
			xf = new XMLFile(featureconfigfile, true);		
			elementAL = XMLParser.parseXMLFileForElement(xf, "productDef");
			// A file with no productDef element at all is reported as wrong syntax.
			if ( elementAL.isEmpty() ) {
				errorArray.add("PKGERR2: XML file "+featureconfigfile+" does not contain the correct XML for featureconfig file syntax! Please provide correct file.");	
				printErrors();
			}
			
			Iterator iterator = elementAL.iterator(); 
			// Each productDef element is validated with its own attributes only.
			HashMap attributesHM = new HashMap();
			while (iterator.hasNext()) {
				XMLElement xe  =  (XMLElement) iterator.next(); 
				attributesHM.clear();
				List <Attribute> atList = xe.attrs();
				for (Attribute strAttribute: atList){	
					attributesHM.put(strAttribute.name(), strAttribute.value());
				}					
				// With several productDef elements, each is validated on its own and each rewrites
				// the platformList property, so the last one wins.
				validateAttributes(attributesHM, featureconfigfile);
			}

		} catch (Exception e){
			e.printStackTrace();
			System.exit(1);
		}
		return false;
	}
	
	private void validateAttributes(HashMap attrHM, String featureconfigfile){
		if (attrHM.containsKey("supportedPlatforms")){
			String supportedPlatformstmp = attrHM.get("supportedPlatforms").toString().trim();
			validateSupportedPlatforms(supportedPlatformstmp,featureconfigfile);
		} else {
			errorArray.add("PKGERR3: The supportedPlatforms attribute in the productDef element of featureconfig file " 
					+ svn_repo +"/"+ new File(featureconfigfile).getName() +" does not exist!");
			printErrors();	
		}
	}
	
	private void validateSupportedPlatforms(String platforms, String featurexml){
		String [] supportedplatArray = platforms.split(",");
		String plat, genericarchitecture, platformListtmp, portmappingfile;
		HashMap supportedPlatHM = new HashMap();
		portmappingfile = getProject().getProperty("portmappingfile");
		
		
		//check each of the supportedplatforms
		for ( int i = 0; i < supportedplatArray.length; i++ ){
			// Each entry is trimmed and "/" becomes "_" before lookup, so "linux/x86" and
			// "linux_x86" name the same platform; all invalid entries are collected first and then
			// reported together by printErrors.
			plat = supportedplatArray[i].trim();
			plat = plat.replaceAll("/","_");
			genericarchitecture = PortMapping.getGenericPortFromPortWithUnderScores(plat, portmappingfile);
			if ( null == genericarchitecture ) {
				errorArray.add("PKGERR4: The supportedPlatforms attribute in the productDef element of featureconfig file " 
						+featurexml+" contains a platform that is not valid! Please change the value of '"+plat+"'");
			}
			supportedPlatHM.put(plat,plat);
		}	
		printErrors();
		
		platformListtmp = getProject().getProperty("platforms");
		// An empty or "all" platforms value, like an unset one, selects every supported platform;
		// only whitespace is removed, so the written list keeps its original "/" forms.
		if ( null != platformListtmp && (platformListtmp.equals("") || platformListtmp.equals("all"))) {
			System.out.println("platformListtmp is ALL: " + platformListtmp);
			System.out.println("platforms are :" + platforms);
			platforms = platforms.replaceAll("\\s+", "");
			getProject().setProperty(platformListProperty,platforms);
		} else {
			if ( null != platformListtmp ) {
				String [] platformListArray = platformListtmp.split(",");
				for ( int i = 0; i < platformListArray.length; i++ ){
					plat = platformListArray[i].trim();
					plat = plat.replaceAll("/","_");
					// Each requested platform must be supported after the same trim and "/"-to-"_"
					// conversion; with supportedPlatforms "linux/x86, win/x64", the value
					// "linux/x86" passes and is written unchanged.
					if (!supportedPlatHM.containsKey(plat)){
						errorArray.add("PKGERR5: Platform '"+plat+"' which was specified in the Electric Commander ports parameter, is not a port that is part of "
								+ "the supportedPlatforms attribute in the productDef element of featureconfig file " 
								+featurexml+".");
					}
				}
				printErrors();
				platformListtmp = platformListtmp.replaceAll("\\s+", "");
				getProject().setProperty(platformListProperty,platformListtmp);
			} else {
				platforms = platforms.replaceAll("\\s+", "");
				getProject().setProperty(platformListProperty,platforms);
			}
		
		}
	}
	
	private void throwError(String errmsg){
		System.out.println("###########################################################################");
		System.out.println(errmsg);
		System.out.println("###########################################################################");
        System.exit(1);
	}
	
	/**
	 * Prints each collected error on its own line, then all of them on one line after a single
	 * FINALERRORSTR= prefix with "###" after each, and exits with status 3; with no errors it
	 * returns at once.
	 */
	private static void printErrors() {
		if ( errorArray.isEmpty() ) {
			return ;	
		}
		
		String finalErrorStr = "FINALERRORSTR=";
		Iterator<String> errorListIter = errorArray.iterator();	
		System.out.println("*****************************************************************************");
		System.out.println("*****************************************************************************");
		while (errorListIter.hasNext()){
			String errorStr = errorListIter.next();
			finalErrorStr = finalErrorStr + errorStr +"###";
			System.out.println(errorStr);	
		}
		System.out.println(finalErrorStr);
		System.out.println("*****************************************************************************");
		System.out.println("*****************************************************************************");
		System.exit(3);
	}

	public void execute() throws BuildException {
        boolean isSetInFeatureConfig=false;
		svn_repo = getProject().getProperty("svn_url");
		
		String featureconfigfileList = getProject().getProperty("featureXML");
		isSetInFeatureConfig = parseFeatureconfigFile(featureconfigfileList);
	}
}
