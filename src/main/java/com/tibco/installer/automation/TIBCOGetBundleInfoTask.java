/*
 * Reads the comma-separated list of feature config XML paths in the Ant property featureXML and
 * copies the id and version attributes of each productDef element into Ant properties, whose names
 * come from the task's attributes. execute hands the list to parseFeatureconfigFile, which walks
 * every file and every element in order. Each later productDef writes the same properties again,
 * so the last element read leaves the final values. A missing file, a malformed version or any
 * exception ends the JVM instead of failing the build.
 */
package com.tibco.installer.automation;

import com.tibco.installer.xmlparser.Attribute;
import com.tibco.installer.xmlparser.XMLElement;
import com.tibco.installer.xmlparser.XMLFile;
import com.tibco.installer.xmlparser.XMLParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class TIBCOGetBundleInfoTask extends Task {
	/**
	 * These fields hold the names of the Ant properties to write, not their values; each is filled
	 * by the matching setter when that attribute is given on the task.
	 */
	String productNameProperty;
	String versionProperty;
	String version_majorProperty;
	String version_minorProperty;
	String version_maintProperty;

	public void setproductName(String value) {
		productNameProperty = value;
	} 								

	public void setversion(String value) {
		versionProperty = value;
	}
	
	public void setversion_major(String value) {
		version_majorProperty = value;
	}
	
	public void setversion_minor(String value) {
		version_minorProperty = value;
	}
	
	public void setversion_maint(String value) {
		version_maintProperty = value;
	}
	
	private boolean parseFeatureconfigFile(String featureconfigfileList){
		try {	
			System.out.println("featureconfig file list: " + featureconfigfileList);
			String[] featureConfigfileArray = featureconfigfileList.split(",");
			for (int i=0; i < featureConfigfileArray.length; i++) {		
				XMLFile xf=null;
				ArrayList<XMLElement> elementAL = new ArrayList<XMLElement>();
				String filename = featureConfigfileArray[i];
				
				File featureXMLFile = new File(filename);
				// A missing file stops the JVM with status 3 before any parsing, so the build
				// never receives a BuildException.
				if (!featureXMLFile.exists()){
					System.out.println("******ERROR!!!!**********************************");
					System.out.println("ERROR: Feature xml file " + filename +" does not exist. Please make sure this file exists in your svn_url repo.");
					System.exit(3);
				}
				
				xf = new XMLFile(filename, true);		
				elementAL = XMLParser.parseXMLFileForElement(xf, "productDef");
				
				for ( Iterator iterator = elementAL.iterator(); iterator.hasNext(); )     { 
					XMLElement xe  =  (XMLElement) iterator.next(); 
					List <Attribute> atList = xe.attrs();
					String prodid = null;
					String versiontmp = null;
					String version_majortmp = null;
					String version_minortmp = null;
					String version_mainttmp = null;
					String parseFeatureconfigFile = null;
					for (Attribute strAttribute: atList){	
						if (strAttribute.name().equals("id")){
							prodid = (strAttribute.value());
						}
						if (strAttribute.name().equals("version")){
							versiontmp = (strAttribute.value());
						}
					}
					
					
					// set the values
					if (null != prodid) {
						// An element without an id still sets the product-name property, to an
						// empty string, so a value left by an earlier element is replaced.
						getProject().setProperty(productNameProperty, prodid);
					} else {
						getProject().setProperty(productNameProperty, "");
					}
					if (null != versiontmp) {
						// The version must start with three dot-separated numbers, and anything
						// may follow the third; "5.12.3.beta" gives groups 5, 12 and 3, while
						// "5.12" does not match and exits with status 1.
						Pattern pattern = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+).*");
						Matcher matcher = pattern.matcher(versiontmp);
						if (matcher.matches()) {
							// nuthin'
						} else {
							System.out.println("ERROR: version attribute in the productDef element of featureconfig file " + filename + "is not correct.");
							System.exit(1);
						}
						// The match result is read only after matches() succeeded, since the
						// non-matching branch has already exited.
						MatchResult matchResult = matcher.toMatchResult();
						version_majortmp = matchResult.group(1); 
						version_minortmp = matchResult.group(2);
						version_mainttmp = matchResult.group(3);
						getProject().setProperty(versionProperty, versiontmp);			
						getProject().setProperty(version_majorProperty, version_majortmp);			
						getProject().setProperty(version_minorProperty, version_minortmp);			
						getProject().setProperty(version_maintProperty, version_mainttmp);			
					} else {
						// With no version attribute, all four version properties are set to empty
						// strings.
						getProject().setProperty(versionProperty, "");			
						getProject().setProperty(version_majorProperty, "");			
						getProject().setProperty(version_minorProperty, "");			
						getProject().setProperty(version_maintProperty, "");			
					}
				}
			}
		} catch (Exception e){
			// Any exception, including the one from splitting a null featureXML value, prints its
			// trace and exits with status 1.
			e.printStackTrace();
			System.exit(1);
		}
		return false;
	}

	public void execute() throws BuildException {
		String featureconfigfileList = getProject().getProperty("featureXML");
        boolean isSetInFeatureConfig = parseFeatureconfigFile(featureconfigfileList);
		
	}

}
