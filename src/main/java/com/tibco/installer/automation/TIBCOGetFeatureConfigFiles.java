/*
 * Extends the featureXML list with feature config files pulled in by featureconfiginclude
 * elements. execute checks the required project properties and that every listed file exists. It
 * then asks parseFeatureconfigFile for one "url,name,revision,noExport" record per include, and
 * for each record runs a target of basedir/common.xml through exportFile, placing that file in its
 * own exportN directory. The extended list and a matching "path:revision" list are written to the
 * properties named by the task's attributes. Most failures print a FINALERRORSTR line and end the
 * JVM through System.exit.
 */
package com.tibco.installer.automation;

import com.tibco.installer.xmlparser.Attribute;
import com.tibco.installer.xmlparser.XMLElement;
import com.tibco.installer.xmlparser.XMLFile;
import com.tibco.installer.xmlparser.XMLParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.apache.tools.ant.Task;

public class TIBCOGetFeatureConfigFiles extends Task {
	
	/**
	 * These fields hold the names of the output properties; setPropertyName fills the first, so
	 * its build-file attribute is propertyName.
	 */
	String FINAL_FEATURE_XML_LIST;
	String FINAL_FEATURE_XML_SVNREV_LIST;

	public void setPropertyName(String value) {
		FINAL_FEATURE_XML_LIST = value;
	} 		

	public void setFINAL_FEATURE_XML_SVNREV_LIST(String value) {
		FINAL_FEATURE_XML_SVNREV_LIST = value;
	} 						
	
	public void execute() throws BuildException {
		String final_featureconfig_svnrev = "";
		try {
			String featureXMLDir = getProject().getProperty("featureXMLDir");
			if (null == featureXMLDir || featureXMLDir.equals("")){
				// This BuildException, like the three below it, is caught by the method's own
				// catch block, which prints PKGERR36 and exits with status 1.
				throw new BuildException("FINALERRORSTR=PKGERR31:  com.tibco.installer.automation.TIBCOGetFeatureConfigFiles - Ant property 'featureXMLDir' is required to get the list of feature config files needed for this product. Please contact build-support@mail.example to fix this issue.",getLocation());
			}
			String featureXML = getProject().getProperty("featureXML");
			if (null == featureXML || featureXML.equals("")){
				throw new BuildException("FINALERRORSTR=PKGERR32:  com.tibco.installer.automation.TIBCOGetFeatureConfigFiles - Ant property 'featureXML' is required to get the list of feature config files needed for this product. Please contact build-support@mail.example to fix this issue.",getLocation());
			}
			String basedir = getProject().getProperty("basedir");
			if (null == basedir || basedir.equals("")){
				throw new BuildException("FINALERRORSTR=PKGERR33:  com.tibco.installer.automation.TIBCOGetFeatureConfigFiles - Ant property 'basedir' is required to get the list of feature config files needed for this product. Please contact build-support@mail.example to fix this issue.",getLocation());
			}
			String svn_url = getProject().getProperty("svn_url");
			if (null == svn_url || svn_url.equals("")){
				throw new BuildException("FINALERRORSTR=PKGERR34:  com.tibco.installer.automation.TIBCOGetFeatureConfigFiles - Ant property 'svn_url' is required to get the list of feature config files needed for this product. Please contact build-support@mail.example to fix this issue.",getLocation());
			}
			
			// An absent svn.info.rev becomes an empty string; it serves only as the revision
			// recorded for includes that are copied rather than exported.
			String svninforev = getProject().getProperty("svn.info.rev");
			if (null == svninforev || svninforev.equals("")){
				svninforev = "";
			} 
			// Exports go under featureXMLDir, or under featureXMLDir/architecture when
			// architecture is set, for example /fx/linux.
			String outputDir = featureXMLDir;
			String architecture = getProject().getProperty("architecture");
			if (null == architecture || architecture.equals("")){
                architecture = "";
            } else {
                outputDir = outputDir + "/" + architecture;
            }

			// Only existence is checked here; the files are parsed afterwards in
			// parseFeatureconfigFile.
			String [] featureXMLArray = featureXML.split(",");
			for (int i=0; i< featureXMLArray.length; i++) {
				String tempFeatureXML = featureXMLArray[i];
				File featureXMLFile = new File(tempFeatureXML);
				if (!featureXMLFile.exists()){
					System.out.println("FINALERRORSTR=PKGERR35: Feature xml file " + tempFeatureXML +" does not exist. Please make sure this file exists in your svn_url repo '" + svn_url +"'");
					System.exit(3);
				}
			}
			// Only the files listed at this point are scanned for includes; exported files are
			// appended later, so includes inside them are not followed.
			ArrayList newFeatureConfigFiles = parseFeatureconfigFile(featureXML, svn_url);
		
			Iterator iterator = newFeatureConfigFiles.iterator(); 
			// The counter numbers the export directories (export0, export1, ...), so included
			// files with the same name do not collide.
			int i = 0;
			while (iterator.hasNext()) {
				String includeInfo = (String) iterator.next();
				// The fields are, in order, repository URL, file name, revision and the noExport
				// flag built by parseFeatureconfigFile.
				String [] IncludeInfoArray = includeInfo.split(",");
				String buildProperties [] = { "src.dir=" + outputDir + "/export"+i,
										"svnurl=" + IncludeInfoArray[0],
										"filename=" + IncludeInfoArray[1],
										"svnrev=" + IncludeInfoArray[2],
										"featureXMLDir=" + featureXMLDir };

				String svn_info_rev = "";
				// When the include named neither a URL nor a revision, copy-src runs and the
				// recorded revision is this build's own svn.info.rev rather than the sub-build's;
				// otherwise export-src runs and the revision it reports is kept.
				if(IncludeInfoArray[3].equals("true")){
					svn_info_rev = exportFile(buildProperties, basedir + "/common.xml", "copy-src");
					svn_info_rev = svninforev;
				} else {
					svn_info_rev = exportFile(buildProperties, basedir + "/common.xml", "export-src");
				}
				// With outputDir /fx/linux, counter 0, file a.xml and revision 123, this appends
				// ",/fx/linux/export0/a.xml", and the next line appends
				// ",/fx/linux/export0/a.xml:123", so a non-empty revision list begins with a
				// comma.
				featureXML = featureXML + "," + outputDir + "/export" + i +"/" + IncludeInfoArray[1];
				final_featureconfig_svnrev = final_featureconfig_svnrev + "," + outputDir + "/export" + i +"/" + IncludeInfoArray[1] + ":" + svn_info_rev;
				i++;
			}
			getProject().setProperty(FINAL_FEATURE_XML_LIST, featureXML);
			getProject().setProperty(FINAL_FEATURE_XML_SVNREV_LIST, final_featureconfig_svnrev);
		} catch (Exception e){
			e.printStackTrace();
			System.out.println("FINALERRORSTR=PKGERR36: com.tibco.installer.automation.TIBCOGetFeatureConfigFiles - An exception was thrown. Please contact build-support@mail.example to fix this issue.");
			System.exit(1);
		}
	}
	
	/**
	 * Returns one comma-joined record per featureconfiginclude element across all given files, in
	 * file order and then element order; an element with only featureconfigname="x.xml" yields
	 * "svn_url,x.xml,HEAD,true", with the passed svn_url in front.
	 */
	public ArrayList<String> parseFeatureconfigFile(String featureconfigfileList, String svn_url){
		ArrayList<String> includeFiles = new ArrayList<String>();
		try {	
			String[] featureConfigfileArray = featureconfigfileList.split(",");
			for (int i=0; i < featureConfigfileArray.length; i++) {		
				XMLFile xf=null;
				ArrayList<XMLElement> elementAL = new ArrayList<XMLElement>();
				String filename = featureConfigfileArray[i];
				xf = new XMLFile(filename, true);
				// Files without any featureconfiginclude element are skipped rather than parsed
				// for elements.
				boolean parsepresent = XMLParser.checkParseForElement(xf, "featureconfiginclude");
				if(!parsepresent){
					continue;
				}
				elementAL = XMLParser.parseXMLFileForElement(xf, "featureconfiginclude");
				for ( Iterator iterator = elementAL.iterator(); iterator.hasNext(); )     { 
					XMLElement xe  =  (XMLElement) iterator.next(); 
					List <Attribute> atList = xe.attrs();
					String svnurlloc = null;
					String featureconfigname = null;
					String svnrev = "HEAD";
					// noExport stays true only when neither svnurlloc nor svnrev is present, and a
					// true value selects the copy-src target in execute.
					boolean noExport = true;
					for (Attribute strAttribute: atList){	
						if (strAttribute.name().equals("svnurlloc")){
							svnurlloc = (strAttribute.value());
							noExport = false;
						}
						if (strAttribute.name().equals("featureconfigname")){
							featureconfigname = (strAttribute.value());
						}
						if (strAttribute.name().equals("svnrev")){
							svnrev = (strAttribute.value());
							noExport = false;
						}
					}
					if (null == svnurlloc) {
						svnurlloc = svn_url;
					} 
					if (null == featureconfigname) {
						// A missing featureconfigname ends the JVM with status 2 instead of
						// returning.
						System.out.println("FINALERRORSTR=PKGERR37: com.tibco.installer.automation.TIBCOGetFeatureConfigFiles - While trying to read the list of featureconfig files to be processed in main product featureconfig file '" +filename+"', it was found that the 'featureconfiginclude' xml element " +
								"does not contain required attribute 'featureconfigname' - the name of the featureconfig file to include. Please correct this in the main feature" +
								"config file.");
						System.exit(2);
					} 
					if ((null != svnurlloc) && (null != featureconfigname)  ) {
						includeFiles.add(svnurlloc+","+featureconfigname+","+svnrev+","+noExport);
					}	
				}
			}
		} catch ( Exception e ){
			e.printStackTrace();
			// Other exceptions are rethrown as BuildException; when called from execute, its catch
			// block then exits with status 1.
			throw new BuildException(e);
		}
		return includeFiles;
	}

	/**
	 * Runs one target of an Ant build file in a fresh Project and returns the svn.info.rev
	 * property that project holds afterwards, which is null if the target never set it. Each
	 * "key=value" entry becomes a user property, and only the text between the first and second
	 * "=" is used as the value.
	 */
	public static String exportFile(String [] buildProperties, String buildFile, String buildTarget) {
		String svn_info_rev = "";
		try {
		
			File bfile = new File(buildFile);
			Project p = new Project();
			p.setUserProperty("ant.file", bfile.getAbsolutePath());
			System.out.println("::Going to run ant target  '" + buildTarget + "'");
            String args = "";
			for (int i = 0; buildProperties != null && i < buildProperties.length; i++) {
				String ps [] = buildProperties[i].split("=");
				p.setUserProperty(ps[0], ps[1]);
                args = args +"'" +ps[0]+"'='"+ps[1] + " #### ";
			}
            System.out.println(args);
			DefaultLogger consoleLogger = new DefaultLogger();
			
			// Ant's own output and errors go to new temporary log files rather than the console,
			// so only the lines printed directly by this method appear.
			File antOutFile = File.createTempFile("outfile", ".log");
			PrintStream antout = new PrintStream(new FileOutputStream(antOutFile));
			File antERRFile = File.createTempFile("errfile", ".log");
			PrintStream anterr = new PrintStream(new FileOutputStream(antERRFile));
			consoleLogger.setErrorPrintStream(anterr);
			consoleLogger.setOutputPrintStream(antout);
			consoleLogger.setMessageOutputLevel(Project.MSG_INFO);
			
			p.addBuildListener(consoleLogger);
			try {
				p.fireBuildStarted();
				p.init();
				ProjectHelper helper = ProjectHelper.getProjectHelper();
				p.addReference("ant.projectHelper", helper);
				// Targets exist only after the build file is parsed, so the project is initialised
				// and given its ProjectHelper before parse and before executeTarget.
				helper.parse(p, bfile);
				p.executeTarget(buildTarget);
				svn_info_rev = p.getProperty("svn.info.rev");
	 			p.fireBuildFinished(null);
			} catch (BuildException e) {
				// A failing target is reported to the listener and then ends the JVM with status
				// 3, so the caller never receives the exception.
				p.fireBuildFinished(e);
				e.printStackTrace();
				System.out.println("FINALERRORSTR=PKGERR38: com.tibco.installer.automation.TIBCOGetFeatureConfigFiles - Could not export the files for featureconfig files. Please correct this in the main featureconfig file.");
				System.exit(3);
			}
            antout.close();
            anterr.close();
		} catch ( Exception e ) {
			// Any other exception is only printed, and the method returns whatever the result
			// holds at that point, the empty string if the target never finished.
			e.printStackTrace();
		}
		return svn_info_rev;
	}
}
