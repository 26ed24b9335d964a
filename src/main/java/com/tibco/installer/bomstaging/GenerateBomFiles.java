package com.tibco.installer.bomstaging;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;

/**
 * This class generates the bom xml file containing a file entry, with its
 * permission, for every file below the export directory.
 */

public class GenerateBomFiles {
	private String m_expDir; 
	private String m_assemblyName;
	private String m_permfileloc;
	private String m_permfile;
	private String m_plat;
	private String m_common;
	private String m_file_src_attribute_root_path;
	private String m_file_dest_attribute_root_path;
	private String m_aliasesFile;
	/**
	 * This is static and set by every constructor, so a later instance changes the output file of
	 * an earlier one.
	 */
	private static String m_xmlFile = "";

	/**
	 * This is static, shared by all instances, and rebuilt on each _getFilePermissions call.
	 */
	private static HashMap filePermHM;
	
	/**
	 * Reads "path|perm" lines; for example, "bin//run.sh | 700" maps "bin/run.sh" to "700". A
	 * missing file leaves the map empty. On an IOException the map keeps whatever was read before
	 * it.
	 */
	public void _getFilePermissions() {
		try {
			// A fresh map is made before the file check, so a missing file never leaves a stale or
			// null map.
			filePermHM = new HashMap();
			
			File dataFile = new File(m_permfileloc + "/" + m_permfile);
			if (!dataFile.exists()) {
				System.out.println("No data file");
				return;
			} // end if

			BufferedReader input = new BufferedReader(new FileReader(dataFile));

			try {

				String line = null; // not declared within while loop
				/*
				 * readLine is a bit quirky : it returns the content of a line
				 * MINUS the newline. it returns null only for the END of the
				 * stream. it returns an empty String if two newlines appear in
				 * a row.
				 */

				while ((line = input.readLine()) != null) {
					String[] lineArray = line.split("\\|");

					// split drops trailing empty strings, so both "path" and "path|" give one
					// element and are skipped. Fields after the second are ignored.
					if(lineArray.length > 1 && null != lineArray[0] && null != lineArray[1]){
						System.out.println(lineArray[0].trim().replace("//", "/")+":"+lineArray[1].trim());
						// replace works left to right, so "///" becomes "//" and not "/".
						filePermHM.put(lineArray[0].trim().replace("//", "/"), lineArray[1].trim());
					}
				} // end while
			} finally {
				input.close();
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}// end getFilePermissions
	
	/**
	 * Creates the generator; empty optional values are replaced by defaults.
	 * @param expDir export dir
	 * @param assemblyName name of the parent component
	 * @param permfileloc location of the file containing info on permissions
	 * @param permfile name of the file containing info on permissions
	 * @param plat platform
	 * @param platform_specific  whether to use common or platform name
	 * @param aliasesFile file that needs to be included
	 * @param file_src_attribute_root_path defaulted to bldsrcdir unless otherwise set
	 * @param file_dest_attribute_root_path defaulted to blank.
	 */
	 public GenerateBomFiles(String expDir,String assemblyName,
			 					String permfileloc, String permfile,
			 					String plat,String platform_specific,
			 					String aliasesFile,String file_src_attribute_root_path,
			 					String file_dest_attribute_root_path){
		 m_expDir = expDir;
		 m_assemblyName = assemblyName;
		 m_permfileloc = permfileloc;
		 m_permfile    = permfile;
		 m_plat = plat;
		 m_aliasesFile = aliasesFile;
		 m_file_src_attribute_root_path = file_src_attribute_root_path;
		 m_file_dest_attribute_root_path = file_dest_attribute_root_path;
		 
		 // All nine arguments must be non-null, although the message names only two.
		 if(null == m_expDir || null == m_assemblyName || null == m_permfileloc 
		 		|| null == m_permfile || null == m_plat || null ==  platform_specific
		 		|| null == m_aliasesFile || null == m_file_src_attribute_root_path ||
		 		null ==  m_file_dest_attribute_root_path)
			throw new IllegalArgumentException(
			        "The following arguments is not valid: " +
					"expDir: '" + m_expDir + "' " +
					"assemblyName: '"+m_assemblyName+"'");
		 
		 File exportDirFile = new File(m_expDir);
		 if (!exportDirFile.exists())
			 throw new IllegalArgumentException( "export directory '" + m_expDir + 
					"' does not exist" );
		 
		 // Only the exact string "true" selects platform-specific output; anything else, "TRUE"
		 // included, gives "common".
		 if(platform_specific.equals("true"))
		 {
		 	this.m_common = "";
		 }
		 else
		 {
		 	this.m_common = "common";
		 }
		 // The output file is <permfileloc>/<assemblyName>.xml.
		 this.m_xmlFile = m_permfileloc+"/"+assemblyName+".xml";
		 
		 //set the defaults to the attributes
		 if(m_file_src_attribute_root_path.equals("")){
		 	m_file_src_attribute_root_path = "bldsrcdir";
		 }
		 
		 if(!m_file_dest_attribute_root_path.equals("")){
		 	// A trailing slash is added, so a root of "lib" makes dest "lib/x". An empty root
		 	// leaves dest unchanged.
		 	m_file_dest_attribute_root_path = m_file_dest_attribute_root_path + "/";
		 }
		 
		 if(m_plat.equals(""))
		 {
		 	m_plat = "ALL";
		 }		 
	 }

	public void generateFile() {
		FileOutputStream fos = null;
		OutputStreamWriter osw = null;
		BufferedWriter out = null;
		try {
			
			
			fos = new FileOutputStream(m_xmlFile);
			osw = new OutputStreamWriter(fos, "UTF8");
			out = new BufferedWriter(osw);
			// Permissions must be loaded before any entry is written, because writeAllComps reads
			// filePermHM.
			_getFilePermissions();
			writeStartRootComp(out);
			
			//writes all components
			writeAllComps(out, m_expDir);
			
			writeEndRootComp(out);


			// Closing the BufferedWriter flushes it and closes the underlying streams.
			out.close();
		} catch (FileNotFoundException f) {
			// FileNotFoundException must be caught before IOException because it is a subclass.
			// Either failure ends the process with status 1.
			f.printStackTrace();
			System.exit(1);
		} catch (IOException i) {
			i.printStackTrace();
			System.exit(1);
		}
	} // end generateFile
	
	public void writeAllComps(BufferedWriter out, String pathName) throws IOException 
	{
		System.out.println("PATHNAME is: " + pathName);
		File pathNameFile = new File(pathName);
		
		if(pathNameFile.isDirectory())
		{
			// listFiles gives no guaranteed order, so entry order in the XML may vary between
			// runs.
			File[] pathFiles = pathNameFile.listFiles();
			for(int i = 0; i < pathFiles.length ; i++)
			{
				writeAllComps(out, pathFiles[i].getAbsolutePath());
			}
		}
		else if(pathNameFile.isFile())
		{
			String mExpDirNew = new File(this.m_expDir).getAbsolutePath().replace("\\", "/");
			String pName = pathNameFile.getAbsolutePath();
			// Backslashes become '/' so the path can be compared with the absolute export dir.
			// With m_expDir "/exp" (or "exp" or "exp/" run from "/"), "/exp/bin/a.sh" gives
			// source "bin/a.sh".
			pName = pName.replace("\\", "/");
			if((pName).startsWith(mExpDirNew))
			{
				String source = pName.replace(mExpDirNew + "/", "");
				source = source.replace("\\", "/");
				
				String dest = source;
				String perm = "";
				
				if(dest.endsWith(".sh") || dest.endsWith(".bat")){
					// .sh and .bat files default to 755, but a permission-file entry still
					// overrides this.
					perm = "755"; //default for shell scripts to execute
				}
				
				// The lookup key is the path relative to the export dir, e.g. "lib/a.so".
				if(filePermHM.containsKey(source)){
					perm = (String)filePermHM.get(source);
					System.out.println("Permissions set to '"+perm+"'");
				}			
				// '&', '<' and '"' of a file name are written as entities, so the BOM stays well-formed.
				source = source.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
				dest = source;
	
				if(!this.m_common.equals("common"))
				{
					// With root "bldsrcdir", dest root "lib/", plat "ALL", file "a.so" and perm
					// "755", this writes src="${bldsrcdir}/${PORT}/a.so" dest="lib/a.so"
					// perm="755" plat="${ALL}".
					out.write("\n<file src=\"${" + this.m_file_src_attribute_root_path + "}/${PORT}/" + 
							source + "\" dest=\""+ this.m_file_dest_attribute_root_path + 
							dest + "\" " + "perm=\"" + perm + "\" plat=\"${"+ m_plat + "}\"/>");
				}
				else
				{
					// The common form ignores the configured roots and platform.
					out.write("\n<file src=\"${bldsrcdir}/" + source + "\" dest=\""+ 
							dest + "\" " + "perm=\""+ perm + "\" plat=\"${ALL}\"/>");
				}
			}
		}
		else
		{
			System.out.println("not a directory or a file");
		}

	}
	
	public void writeStartRootComp(BufferedWriter out) throws IOException {
		out.write("<?xml  version=\"1.0\"?>");
		out.write("\n<components>");	
		// type is "" for platform-specific output and "common" otherwise.
		out.write("\n<component name=\"" + m_assemblyName + "\" type=\"" + this.m_common + "\">");
		// An empty aliases file name omits the include element.
		if(!m_aliasesFile.equals("")){
			out.write("\n<include file=\"" + m_aliasesFile + "\""+"/>");
		}
	}	
	
	public void writeEndRootComp(BufferedWriter out) throws IOException {
		out.write("\n</component>");
		out.write("\n</components>");
	}	
	
	public static void main(String[] args) {
		String exportDir;
		String assemblyname;
		String permfileloc;
		String permfile;
		String plat;
		String platform_specific;
		String aliasesFile;
		String file_src_attribute_root_path;
		String file_dest_attribute_root_path;

		// Exactly nine positional arguments are required, in constructor order. Any other count
		// prints usage and writes nothing.
		if (args.length != 9) {
			System.out.println("ERROR: Can only take in 9 arguments");
			System.out
					.println("exportdir, assemblyname, permfileloc, permfile, plat, common, aliasesFile");
			return;
		}

		exportDir      =	args[0];
		assemblyname   =	args[1];
		permfileloc    =	args[2];
		permfile       =	args[3];
		plat           =	args[4];
		platform_specific =	args[5];
		aliasesFile    =	args[6];
		file_src_attribute_root_path = args[7];
		file_dest_attribute_root_path = args[8];
		
        GenerateBomFiles generator = 
        	new GenerateBomFiles(
        			exportDir, assemblyname, permfileloc, permfile, 
        			plat, platform_specific,aliasesFile,file_src_attribute_root_path,
        			file_dest_attribute_root_path);
		generator.generateFile();
	}
}// end GenerateBomFiles
