/*
 * An Ant task that reads the XML file named by the featureXML project property, finds its
 * productDef elements and checks each one's version attribute against a major.minor.maint pattern.
 * execute reads svn_url and featureXML, parseFeatureconfigFile gathers each element's attributes
 * into a map, validateAttributes pulls out the version and validateVersion splits it. Valid
 * versions are written to the project properties whose names came through the setters, so those
 * setters must be applied before execute. Format errors are collected in errorArray and printed
 * together afterwards, while a missing file or missing attribute ends the JVM at once.
 */
package com.tibco.installer.automation;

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

public class TIBCOGetPackagingVersion extends Task
{	
	/**
	 * Property attributes
	**/
	String svn_repo;
	String platformListProperty;
	/**
	 * These fields hold the names of the Ant properties that receive the version and its parts,
	 * not the values themselves.
	 */
	String versionProperty;
	String version_majorProperty;
	String version_minorProperty;
	String version_maintProperty;
	
	/**
	 * error array
	**/
	ArrayList<String> errorArray=new ArrayList<String>();
	
	//We want to accept platformList from build.xml
	public void setplatformList(String property)
	{
		platformListProperty = property;
	}
	
	//We want to accept version from build.xml
	public void setversion(String property)
	{
		versionProperty = property;
	}
	
	//We want to accept version_major from build.xml
	public void setversion_major(String property)
	{
		version_majorProperty = property;
	}
	
	//We want to accept version_minor from build.xml
	public void setversion_minor(String property)
	{
		version_minorProperty = property;
	}
	
	//We want to accept version_maint from build.xml
	public void setversion_maint(String property)
	{
		version_maintProperty = property;
	}
	private boolean parseFeatureconfigFile(String featureconfigfile)
	{
		try {
		        System.out.println("featureconfig file: "+featureconfigfile);
                        XMLFile xf=null;
                        ArrayList<XMLElement> elementAL=new ArrayList();
		        File featureXMLFile=new File(featureconfigfile);
                        if(!featureXMLFile.exists())
                        {
                        	// throwError calls System.exit(1), so a missing file stops here before
                        	// XMLFile is built.
                        	throwError("ERROR: Feature xml file "+featureconfigfile+ " does not exist. Please make sure this file exists in your svn_url repo.");
                        }

                        xf = new XMLFile(featureconfigfile, true);
                        // Collects all elements named productDef in the file.
                        elementAL = XMLParser.parseXMLFileForElement(xf, "productDef");

		        Iterator i=elementAL.iterator();
                        HashMap attributesHM=new HashMap();
                        while(i.hasNext())
                        {
                            XMLElement xe=(XMLElement) i.next();
                            attributesHM.clear();
                            List atList=xe.attrs();
                            for(Iterator j=atList.listIterator();j.hasNext();)
                            {
                        	Attribute strAttribute = (Attribute)j.next();
                      	        attributesHM.put(strAttribute.name(), strAttribute.value());
                            }
                            // attributesHM is cleared for each productDef element, so each one is
                            // validated with its own attributes only.
                            this.validateAttributes(attributesHM,featureconfigfile);
			}
		}
		catch (Exception e ) {
			e.printStackTrace();
		        // Any exception raised while reading or validating ends the JVM with status 1
		        // instead of becoming a BuildException.
		        System.exit(1);
		}
			
                return false;
        }
        
	private void validateAttributes(HashMap attrHM,String featureconfigfile)
	{
		if(attrHM.containsKey("version"))
		{
                    // Surrounding whitespace is trimmed so the regex sees only the version text.
                    String versiontmp=attrHM.get("version").toString().trim();
                    this.validateVersion(versiontmp,featureconfigfile);
                }
		else
		{
                    // svn_repo is only set in execute, so this message relies on execute having
                    // run first.
                    throwError("ERROR: The version attribute in the productDef element of featureconfig file " + this.svn_repo + "/" + new File(featureconfigfile).getName()+" does not exist!");
                }
	}
	
	private void validateVersion(String versiontmp, String featureconfigfile)
	{
		String version_majortmp="";
		String version_minortmp="";
		String version_mainttmp="";
		Pattern pattern = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+).*");
		Matcher matcher=pattern.matcher(versiontmp);
		if(!matcher.matches())
		{
			// A bad format is recorded in errorArray; printErrors then ends the build with status 3.
			errorArray.add("The version attribute in the productDef element of featureconfig file "+ this.svn_repo + "/" + new File(featureconfigfile).getName() +" is not correct. The format of the version should be <digit>.<digit>.<digit> or <digit>.<digit>.<digit>.<hotfix version>");
		}
		else
		{
                        // Each matching productDef element sets the four properties again, in
                        // document order.
                        MatchResult matchResult=matcher.toMatchResult();
                        version_majortmp=matchResult.group(1).trim();
                        version_minortmp=matchResult.group(2).trim();
                        version_mainttmp=matchResult.group(3).trim();
                        getProject().setProperty(versionProperty,versiontmp);
                        getProject().setProperty(version_majorProperty,version_majortmp);
                        getProject().setProperty(version_minorProperty,version_minortmp);
                        getProject().setProperty(version_maintProperty,version_mainttmp);
		}
	}
	
	/**
	 * Despite the name nothing is thrown: the message is printed between banners and the JVM exits
	 * with status 1.
	 */
	private void throwError(String errmsg)
	{
		System.out.println("###########################################################################");
                System.out.println(errmsg);
                System.out.println("###########################################################################");
	        System.exit(1);
	}
	
	private void printErrors()
	{
		if(errorArray.isEmpty())
		{
			// With no recorded errors the build simply continues.
			return;
		}
		Iterator<String> errorListIter=errorArray.iterator();
		System.out.println("*****************************************************************************");
		System.out.println("*****************************************************************************");
		while(errorListIter.hasNext())
		{
			String errorStr=errorListIter.next();
			System.out.println("ERROR: "+errorStr);
		}
		System.out.println("*****************************************************************************");
		System.out.println("*****************************************************************************");
		// Exit status 3 marks version format errors, apart from the status 1 used for missing
		// files, attributes and exceptions.
		System.exit(3);
	}
	
	public void execute() throws BuildException 
	{
		/**
		 * Getting property from build.xml
		 * 
		*/
		
		svn_repo       = getProject().getProperty("svn_url");
		// The featureXML value is passed on whole as a single file path.
		String featureconfigfileList = getProject().getProperty("featureXML");
		boolean isSetInFeatureConfig =this.parseFeatureconfigFile(featureconfigfileList);
		// Runs only after every productDef element has been checked, so all format errors are
		// reported in one listing.
		this.printErrors();
	}
}
