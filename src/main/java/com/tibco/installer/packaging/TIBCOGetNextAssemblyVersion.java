/*
 * Computes the next update number for a product assembly as an Ant task and stores it in the
 * project property named by propertyName. It builds a product id and a major.minor.maint prefix
 * from project properties, then asks TIBCOAssembliesInArchiveInfo for the latest existing version
 * across a list of archive directories. Normally the last dot-separated part of that version is
 * incremented and padded to three digits. When VERSION_UPDATE is given, that value is used
 * instead, after checks against the latest version. Any conflict or exception prints a
 * FINALERRORSTR line and ends the JVM with status 1.
 */
package com.tibco.installer.packaging;

import com.tibco.installer.automation.TIBCOAssembliesInArchiveInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**This class is used to get the next assembly version either from existing assembly or by reading from the 
 * environment variable so that the information when retrieving the latest version of an assembly
 * does not need to be hard-coded into the ant task.
 * */
public class TIBCOGetNextAssemblyVersion extends org.apache.tools.ant.Task {
	/**
	 * Name of the Ant property that receives the chosen update number, filled in through the
	 * setter below from the task attribute.
	 */
	private String propertyName = "";
	public void setPropertyName(String property){
		propertyName = property;
	}

	public void execute() throws BuildException {
		try {	
			System.out.println("Entering TIBCOGetNextAssemblyVersion...");
			// An explicitly requested update number; an empty value means the next number is
			// computed from the archives.
			String version_update = getProject().getProperty("env.VERSION_UPDATE");
			System.out.println("-------------------------------------------");
			System.out.println("Variables for TIBCOGetNextAssemblyVersion:");
			System.out.println("-------------------------------------------");
			System.out.println("version_update: '" + version_update + "'");			

			String project_id = getProject().getProperty("PROJECT_ID");
			String architecture=getProject().getProperty("env.PORT");
			// A missing PORT is treated as an empty architecture before it is passed to the
			// archive lookups.
			if(null == architecture){
				architecture="";
			}
			
			String packagingRootDir=getProject().getProperty("packaging_tool_loc");

			String version_major = getProject().getProperty("env.VERSION_MAJOR");
			String version_minor = getProject().getProperty("env.VERSION_MINOR");
			String version_maint = getProject().getProperty("env.VERSION_MAINT");
			String zipfilearchiveloc = getProject().getProperty("ZIPFILE_ASSEMBLY_ARCHIVE");
			String portMappingFile = packagingRootDir + "/portmap.xml";
			// Example: PROJECT_ID "abc" with versions 1, 2 and 3 gives uid "product_tibco_abc",
			// prefixVersion "1.2.3" and prefix "product_tibco_abc_1.2.3".
			String uid="product_tibco_"+ project_id; 
			String prefixVersion = version_major+ "." + version_minor+ "." + version_maint;
			String prefix=uid+ "_" + prefixVersion;

			System.out.println("version_major: '" + version_major + "'");
			System.out.println("version_minor: '" + version_minor + "'");
			System.out.println("version_maint: '" + version_maint + "'");			
			System.out.println("project_id: '" + project_id + "'");
			System.out.println("architecture: '" + architecture + "'");
			System.out.println("packagingRootDir: '" + packagingRootDir + "'");
			System.out.println("portMappingFile: '" + portMappingFile + "'");
			System.out.println("prefixVersion: '" + prefixVersion + "'");
			System.out.println("prefix: '" + prefix + "'");		
			System.out.println("uid: '" + uid + "'");
			System.out.println("zipfilearchiveloc: '" + zipfilearchiveloc + "'");
			
			ArrayList maininstallAssembliesMilestonesLocArrayList=new ArrayList();
			ArrayList prodassemblyMaininstallAssembliesMilestonesLocArrayList=new ArrayList();

			// The configured archive location comes first, then three fixed directories; the comma
			// split gives one list entry per location, and an unset ZIPFILE_ASSEMBLY_ARCHIVE
			// becomes the entry "null".
			String ziparchiveLoc=zipfilearchiveloc+",/assemblies/zip_assembly_archive_integ,/assemblies/zip_assembly_archive,/pkgarch/assemblies/zip_assembly_archive";
			maininstallAssembliesMilestonesLocArrayList.addAll((Arrays.asList(ziparchiveLoc.split(","))));
			
			// The copy is taken before getAssemblyInfo is called, so both lists start with the
			// same locations and are passed separately to the lookups below.
			prodassemblyMaininstallAssembliesMilestonesLocArrayList.addAll(maininstallAssembliesMilestonesLocArrayList);
			TIBCOAssembliesInArchiveInfo.getAssemblyInfo(maininstallAssembliesMilestonesLocArrayList);
			
			String finalVersion=TIBCOAssembliesInArchiveInfo.getLatestPrefixVersion(uid, prefix, prefixVersion, architecture, portMappingFile, prodassemblyMaininstallAssembliesMilestonesLocArrayList, maininstallAssembliesMilestonesLocArrayList, "");
			
			System.out.println("ziparchiveLoc: '" + ziparchiveLoc + "'");
			System.out.println("finalVersion: '" + finalVersion + "'");
			
			// When no version exists yet, "000" is used so the increment below yields "001".
			if((null == finalVersion) || finalVersion.equals("")){
				finalVersion="000";
			}
			
			HashMap hm=new HashMap();
			String prodZip=uid+"_"+finalVersion+".zip";
			String assemblyZip="";
			long lastmodifiedtime=0;
			// The returned map's "assemblyfile" entry is the zip of the latest version; its path
			// is used only to print the file's modification time.
			hm=TIBCOAssembliesInArchiveInfo.getAssemblyZipWithArch(uid, finalVersion, architecture, portMappingFile, prodassemblyMaininstallAssembliesMilestonesLocArrayList, maininstallAssembliesMilestonesLocArrayList, "");
			
			if(null != hm){
				assemblyZip=(String)hm.get("assemblyfile");
				System.out.println( "PRODUCT_ASSEMBLY_FINALVERSION_TIMESTAMP='" + assemblyZip + "': '" + new SimpleDateFormat("yyyy-MM-dd hh.mm.ss").format(new Date(new File(assemblyZip).lastModified())) + "'");
			}
			
			String[] vArray = finalVersion.split("\\.");
			int length = vArray.length;
			int finallength = length - 1;
			int i = (new Integer(vArray[finallength])).intValue();
			i++;
			// The pattern pads to at least three digits but does not truncate, so 1000 stays
			// "1000".
			DecimalFormat df = new DecimalFormat("000");
			String finalNewVersion= df.format(i);
			System.out.println("finalNewVersion: '" + finalNewVersion + "'");
			
			if(!version_update.equals("")){
				// "000" is accepted as given, without any comparison against the latest version.
				if(version_update.equals("000")){
					getProject().setProperty(propertyName,version_update);
				} else {
					String existingVersion=prefixVersion+"."+version_update;
					System.out.println("latestVersion: " + finalVersion);
					System.out.println("existingVersion " + existingVersion);
					
					// A true result is reported as the requested version being lower than the
					// latest existing one.
					if(TIBCOAssembliesInArchiveInfo.replaceVersion(existingVersion, finalVersion)){
						System.out.println("FINALERRORSTR=PRODASSEMBLYERR13: Product assembly '" + uid + "' with architecture '" + architecture + "' cannot not be set to version '" + existingVersion + "' because it cannot be lower than the latest version that exists which is '" + finalVersion + "'." + ". Timestamp for file: '" + assemblyZip + "': '" + new SimpleDateFormat("yyyy-MM-dd hh.mm.ss").format(new Date(new File(assemblyZip).lastModified())) + "'");
						System.exit(1);
					} else {
						// A requested version equal to the latest one is also rejected.
						if(finalVersion.equals(existingVersion)){
							System.out.println("FINALERRORSTR=PRODASSEMBLYERR14: Product assembly '" + uid +"' with architecture '" + architecture + "' cannot not be set to version '" + existingVersion + "' because it cannot be the same as the latest version that exists which is '" + finalVersion + ". Timestamp for file: '" + assemblyZip + "': '" + new SimpleDateFormat("yyyy-MM-dd hh.mm.ss").format(new Date(new File(assemblyZip).lastModified())) + "'");
							System.exit(1);
						}
					}
					//formatted version string
					getProject().setProperty(propertyName,version_update);
				}
			} else {
				//formatted version string
				getProject().setProperty(propertyName,finalNewVersion);
			}
			
		} catch (Exception e){
			// Every exception, including version parsing errors, ends the JVM with status 1
			// instead of being rethrown as a BuildException.
			e.printStackTrace();
			System.out.println("FINALERRORSTR=PRODASSEMBLYERR15: An exception was thrown while attempting to create product assembly. Please contact release-support@mail.example to look into the issue.'");
			System.exit(1);
		}
	}

}
