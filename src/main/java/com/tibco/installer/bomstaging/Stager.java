/*
 * Stages install components into an export directory. The constructor reads one XML staging file
 * per assembly name, taken from the folder of the given XML file, into a shared Context.
 * checkSourceFiles then verifies each component's listed source files, and stageFiles copies each
 * component's directories and files under destDir/componentName. main runs them in that order, and
 * the static is_Validated flag, cleared by checkSourceFiles, lets main exit before staging when
 * the option is "failonvalidate". On hosts whose os.name does not start with "Win", copies and
 * permission changes run native cp, chmod and find through ExecCommand; otherwise FileCopier
 * copies and permissions are skipped.
 */
package com.tibco.installer.bomstaging;

import com.tibco.installer.util.ExecCommand;
import com.tibco.installer.util.FileCopier;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

/**
 * Stager - Staging components based on the staging XML files.
 */
public class Stager
{
  private String      m_destDir         = null;
  private String      m_option          = null;
  /**
   * Comma-separated assembly names; set to "" when the constructor receives null.
   */
  private String      m_prodAssemblyList      = null;
private String		m_portType			= null;
/**
 * Space-separated assembly names that, when non-empty, replace the product list entirely.
 */
private String 		m_overrideassemblies = null;
  private String m_port = null;
  /**
   * Static so main can read it after checkSourceFiles; it starts true and this class only ever
   * sets it to false, so one failed check keeps it false for the rest of the process.
   */
  public static boolean is_Validated = true;
  /**
   * Filled by XmlParser in the constructor and walked by both checkSourceFiles and stageFiles, so
   * the constructor must finish before either pass runs.
   */
  Context             m_ctx             = null;
  AliasMap            m_aMapObj         = null;
  XmlParser m_xmlObj = null;

  public Stager( String destDir, String port,  String xmlFile, String option, String portType, String prodAssemblyList, String overrideassemblies )
  {
    m_ctx = new Context();
    m_aMapObj = m_ctx.getAliasMap();
    // The PORT alias is registered in the context's alias map before the argument checks below
    // run.
    m_aMapObj.addAlias("PORT", port);
    // Only destDir, port and xmlFile are required; option, portType and the assembly lists may
    // arrive null here.
    if (( null == destDir ) || ( null == port ) || ( null == xmlFile )) {
	
    	throw new IllegalArgumentException( "The following arguments is not valid: destDir: '" + destDir + "' port: '" + port + "' xmlFile: '" +
									        xmlFile  + "'" );		
     }

    m_port = port;

    if ( null == prodAssemblyList ) {

    	prodAssemblyList = "";
     }

	// A null portType defaults to "all", and that value is passed to XmlParser below.
	if(null == portType)
	{
		portType = "all";
	}
	

    m_prodAssemblyList = prodAssemblyList;

    m_destDir   = destDir;
   
    m_option  = option;
	m_portType = portType;
	m_overrideassemblies = overrideassemblies;
    
    System.out.println("export_dir: '" + m_destDir + "'");

	m_xmlObj = new XmlParser(m_portType);
    
    String assemblyList = "";
    
    // overrideassemblies must be non-null at this point; spaces become commas, so "core tools" is
    // split like "core,tools".
    if(!m_overrideassemblies.equals(""))
	{
		assemblyList = m_overrideassemblies;
		assemblyList = assemblyList.replaceAll(" ",",");
	}	
	else
	{
		assemblyList = m_prodAssemblyList;
	}
    
	
	// Each trimmed name maps to <name>.xml beside xmlFile: for the list "core, tools" and xmlFile
	// /s/bom.xml it reads /s/core.xml, then /s/tools.xml. An empty list still splits into one
	// empty name, so /s/.xml is looked up.
	String[] assemblyListArray = assemblyList.split(",");
	
	for(int i = 0; i < assemblyListArray.length; i++ )
	{
		File f = new File(xmlFile);
		String absPath = f.getAbsoluteFile().getParentFile().getAbsolutePath();
		String file = assemblyListArray[i].trim();
		File newFilePath = new File(absPath + "/" + file + ".xml");

		// A missing XML for any name ends the process with status 1, so names after it are never
		// read.
		if(!newFilePath.exists())
		{
				
			System.out.println("FINALERRORSTR=BOMSTAGINGERR6: bomfile " + file + ".xml' does not exist for '" + file + "' Please add this to your svn repository.");
			System.exit(1);
		}
		else
		{
			// Every parsed file adds to the same m_ctx, so components from all listed assemblies
			// are staged together.
			m_xmlObj.processXMLFile(newFilePath.getAbsolutePath(), m_ctx);
		}
	}
	

  }

    private void printLineDelimiter()
    {
        System.out.println("**********************************************************");
    }

    /**
     * Validation pass: for each component it first removes any earlier destDir/name output, then
     * checks that every file source exists and is a regular file. Each failure is logged, clears
     * is_Validated and adds the component's name to compInfo. Directory entries are not checked
     * here; stageFiles handles them.
     */
    public void checkSourceFiles()
    {
		printLineDelimiter();
        System.out.println("Beginning of checking each source file exists");
        printLineDelimiter();        
        try
        {
            Iterator<Component> cI = m_ctx.getComponentsIterator();
            System.out.println(System.getProperty("user.dir"));
            String compInfo = "";
            while( cI.hasNext() )
            {
                Component cObj = cI.next();
                if( null == cObj )
                {
                    throw new NullPointerException( "Component object is null" );
                }
                System.out.println( "####### Processing install component '" + cObj.getName() + "' #########");

          	    // clean up the existing directory if exists
          	    String compName = cObj.getName();
          	    // An empty name becomes the literal "compName"; otherwise dest would be destDir
          	    // plus a separator, and the export directory itself would be deleted. stageFiles
          	    // applies the same rule.
          	    if( compName.equals(""))
          	    {
          		 compName = "compName";
          	    }
          	
                String      dest     = m_destDir + File.separator + compName;
                File        destFile = new File( dest );
                // Old output is removed even when the option is "validateonly".
                if( destFile.isDirectory() )
                {
                    deleteDir( destFile );
                }
   
                Iterator<FileInfo> iter = cObj.getFileIterator();
                boolean is_component_successful = true;
                while( iter.hasNext() )
                {
                    FileInfo    fInfo = iter.next();
                    File        srcFile = new File( fInfo.getSource() );

                    if( !srcFile.exists() )
                    {
                        System.out.println( "ERROR: " + srcFile + " does not exist" );
                        is_Validated = false;
                        is_component_successful = false;
                        // Skipping the isFile test means a missing path logs one error, not two.
                        continue;
                    }                    
                    
                    if ( !srcFile.isFile() )
                    {
                        System.out.println( "ERROR: " + srcFile + " is not a file but a directory" );
                        is_Validated = false;
                        is_component_successful = false;
                    }
                }/* end of inner-while */
                
                // Names collect space-separated, e.g. "core tools ", for the summary message
                // below.
                if( !is_component_successful )
                    compInfo += compName + " "; 
            }/* end of outer-while */
            
            // Only the message is printed here; exiting with -3 is left to main. m_option must be
            // non-null when this line runs.
            if ( !is_Validated && m_option.equals("failonvalidate") )
            {  
            	// A port of "none" selects the platform-independent wording.
            	if ( m_port.equals("none") )
            	{ 
            		System.out.println("FINALERRORSTR=BOMSTAGINGERR12: Files are missing for components '" + compInfo + "' "+ "which are platform independent. Please look in log for detail of missing files.");
            	}
            	else
            	{
            		System.out.println("FINALERRORSTR=BOMSTAGINGERR12: Files are missing for components '" + compInfo  + "' " + "for platform '"+ m_port + "'. Please look in log for detail of missing files.");
            	}
            }
        }
        catch ( Exception e)
        {
            // Any exception in the pass, including a null component, ends the process with status
            // 1.
            e.printStackTrace();
            System.out.println("FINALERRORSTR=BOMSTAGINGERR7: An exception was thrown during bomstaging. Please contact build-support@example.com to look into the issue.");
            System.exit(1);
        }
        
        
        
        
    }

    /**
     * Deletes depth-first: children are removed recursively, then dir itself. It returns false at
     * the first failed deletion, leaving the remaining entries in place. A plain file skips the
     * loop and goes straight to delete().
     */
    public boolean deleteDir( File dir )
    {
	 if (dir.isDirectory()) 
	    {
	        String[] children = dir.list();
	        for (int i=0; i<children.length; i++) 
	        {
	            boolean success = deleteDir(new File(dir, children[i]));
	            if (!success) 
	            {
	                return false;
	            }
	        }
	    }
	
	    return dir.delete();
    }
    /*** delete all the directory with names 'filter' */
    public boolean deleteDirWithFilter( File dir, String filter )
    {
	 if (dir.isDirectory()) 
	    {
	        String[] children = dir.list();
	        for (int i=0; i<children.length; i++) 
	        {
	        	  if ( dir.getName().equals(filter)) {
			     boolean success = deleteDir(new File(dir, children[i]));
			     if (!success) 
			      return false;
			     else
			     {
				   System.out.println("Deleting directory " + dir.getAbsolutePath());
			        dir.delete();
			     }
			  }
			  else {
	              boolean success = deleteDirWithFilter(new File(dir, children[i]), filter);
	              if (!success) 
	                  return false;
			  }
	        
	        }
	    }
	 
	    return true ;
    }

    
    
    /**
     * Copies the directories and files of each component into the export directory.
     */
    public void stageFiles()
    {
		printLineDelimiter();
        System.out.println("Beginning of staging files");
        printLineDelimiter();        

	 // Declared outside the try so the outer catch can delete the output of the component being
	 // staged when the exception occurred.
	 File    destFile = null;
        try
        {
            Iterator<Component> cI = m_ctx.getComponentsIterator();
            while( cI.hasNext() )
            {
                Component cObj = cI.next();
                if( null == cObj )
                {
                    throw new NullPointerException( "Component object is null" );
                }
                System.out.println( "####### Processing install component '" + cObj.getName() + "' #########");

          	    // clean up the existing directory if exists
          	   
	    String compName = cObj.getName();
          	    if( compName.equals(""))
          	    {
          		 compName = "compName";
          	    }
          	
          	    String      dest     = m_destDir + File.separator + compName;
          	    destFile = new File( dest );
          	    // Output from checkSourceFiles' cleanup or an earlier run is removed again, so
          	    // each component is staged into a fresh directory.
          	    if( destFile.isDirectory() )
          	    {
          		System.out.println("DELETING " + dest);
          	     deleteDir( destFile );
          	    }
          	    
       
          	    
        /** Iterator through all the directory objects in this component */         
          	    
                  Iterator<DirInfo> dirIter =cObj.getDirIterator();

                  while( dirIter.hasNext() )
                  {
         
                      DirInfo  dInfo = dirIter.next();
                      File        dSource = new File( dInfo.getSource() );
                      // Without "failonvalidate", a missing source directory is logged and
                      // skipped. With it, the component's staged output is deleted and the process
                      // exits with status 1.
                      if( !m_option.equals("failonvalidate") )
                      {
			     if ( !dSource.exists() ) {
                      
			        printLineDelimiter();
	                System.out.println( "MISSING DIRECTORY: " + dSource.getAbsolutePath() );
	        	  	   printLineDelimiter();
				   continue;
				 }
                      }
                      else
                      {
			     if ( !dSource.exists() ) {
                      
                	         System.out.println("ERROR: MISSING DIRECTORY: " + dSource.getAbsolutePath() );
                	        
	        	  	  
	        	  	   System.out.println("DELETING " + dest);
	        	  	   deleteDir( destFile );
	        	  	   System.out.println("FINALERRORSTR=BOMSTAGINGERR8: MISSING DIRECTORY: " + dSource.getAbsolutePath());
	        	  	   System.exit(1);

				 }
                      }
                      // FileCopier copies the directory on Windows; elsewhere cp -R is used and
                      // permissions and .svn cleanup follow.
                      if(!isUnixPlatform() ) {
                      
                      FileCopier.copy(dInfo.getSource(), dest + 
					File.separator + dInfo.getDestination());
                      }
                      else {/* on Unix */
			     //use native cp command on Unix platform to copy over.
                         copyDirectory(dInfo.getSource(), 
                                        dest + File.separator + dInfo.getDestination() );
                         
                         // get the the last sub dir name

			    	//set permissions if requested in the xml
			    String subdirectory = new File(dInfo.getSource()).getName();
				// Permissions are changed only when the XML gave at least one of the two values.
				if ( null != dInfo.getDirPermission() || null != dInfo.getFilePermission() )
                          setDirectoryPermissions(dInfo.getFilePermission(), dInfo.getDirPermission(),
		                                dest + File.separator + dInfo.getDestination()+ File.separator + subdirectory);
				
                         // clean up the svn directory
                      	  deleteDirWithFilter( new File(dest + File.separator + 
	                                   dInfo.getDestination() ), ".svn");

                      }

                  }


        /** Iterate through all the file objects in this component */         
                Iterator<FileInfo> iter = cObj.getFileIterator();
    
                while( iter.hasNext() )
                {      

    
                    FileInfo    fInfo = iter.next();
               
                    File        fSource = new File( fInfo.getSource() );
                    // Missing files follow the same option policy as missing directories, with
                    // their own error code.
                    if( !fSource.exists() )
                    {
			 if( !m_option.equals("failonvalidate") )
	                 {
	
		                printLineDelimiter();
				  
		                System.out.println( "MISSING FILE: " + fSource.getAbsolutePath() );
		        	  	   printLineDelimiter();
				  //continue with the next file
		                continue;
			}
	                  else
			  {
	        	  		  System.out.println("ERROR: MISSING FILE: " + fSource.getAbsolutePath() );
	        	  		  
	        	  		  System.out.println("DELETING " + dest);
	        	  		  deleteDir( destFile );
	        	  		  System.out.println("FINALERRORSTR=BOMSTAGINGERR9: MISSING FILE: " + fSource.getAbsolutePath());
	        	  		  System.exit(1);
	        	  	   }
                    }
			

                    // Any copy failure deletes this component's staged directory and ends the
                    // process with status 1.
                    try
			 {	
				 if( !isUnixPlatform() )
                        {
				    copyFile(fInfo.getSource(), dest + 
                                      File.separator + fInfo.getDestination());
                        }
                        else
                        {
                         //use native cp command on Unix platform to copy over.
                         copyFileonUnix(fInfo.getSource(), 
                                        dest + File.separator + fInfo.getDestination() );
                        }
			    }
                    catch ( Exception e0 ) 
			    {
                     System.out.println ("Failed for component '" + cObj.getName() + "'" +
                        "... going to delete directory '" + destFile.getAbsolutePath()+ "'");
                    deleteDir( destFile );
                    
				e0.printStackTrace();
                System.out.println("FINALERRORSTR=BOMSTAGINGERR10: An exception was thrown during bomstaging for component '" + cObj.getName() +  "'. Please contact build-support@example.com to look into the issue.");
                    System.exit(1);
                          
                    }
                    
					// Runs after the copy so chmod finds the target; changePermission does nothing
					// for an empty value or on Windows.
					if ( null != fInfo.getPermission() )
                    changePermission(dest + File.separator + fInfo.getDestination(), fInfo.getPermission());

                }/* end of inner-while */
    
          }/* end of outer-while */
        }     
        catch ( Exception e)
        {
            e.printStackTrace();
         deleteDir( destFile );
            System.out.println("FINALERRORSTR=BOMSTAGINGERR11: An exception was thrown during bomstaging. Please contact build-support@example.com to look into the issue.");
            System.exit(1);
        }
        
    }

    
      /**
       * Creates the missing parent directories of dest first, then copies with FileCopier.
       */
      private void copyFile(String src, String dest) 
      	throws IOException, Exception

    {
        
        System.out.println("Copying file '" + src + " to " + " '" + dest + "'");

        
	   File destFile = new File(dest);
	   String destDir = destFile.getParent();
	   createDirectories(destDir);
	   
	   

        FileCopier.copy(src,dest);
       
    }


    /**
     * dirPerm is applied to directories (find -type d) and filePerm to regular files (-type f)
     * under dest; a null value's pass is skipped, and the caller guarantees at least one is set.
     */
    private void setDirectoryPermissions (String filePerm, String dirPerm, String dest) 
      	throws Exception

    {
        
        if (null == filePerm) {
            System.out.println("change permissions of files only...");
            changeAllPermsUnderDir(dest, dirPerm, true);
         }
        else
        {
             if ( null == dirPerm ){
                System.out.println("change permissions on directories only ...");
                changeAllPermsUnderDir(dest, filePerm, false);
             }
             else {
                System.out.println("change permissions on both directories and files ...");
                changeAllPermsUnderDir(dest, dirPerm, true);
                changeAllPermsUnderDir(dest, filePerm, false);
                
             }
        }
    }


    /**
     * Recurses to the parent before creating this level, so new directories are logged top-down;
     * an existing path does nothing.
     */
    private void createDirectories ( String destDir)
        throws Exception 
    {
        File destFile = new File ( destDir );
        if ( !destFile.exists() ) {
            createDirectories ( destFile.getAbsoluteFile().getParent() ); 
            System.out.println("Creating directory " + destDir );
            destFile.mkdirs();
        }
	   
          

       
    }       
	
    /**
     * Falls back to /usr/bin/cp without checking that it exists; getChmodCommand follows the same
     * pattern.
     */
    private String getCopyCommand()
    {
        String id_cp = "/bin/cp";
        File cpCmd = new File (id_cp);
        if (! cpCmd.exists() )
        {
            id_cp = "/usr/bin/cp";
        }
        return id_cp;
    }

    private String getChmodCommand()
    {
        String id_chmod = "/bin/chmod";
        File chmodCmd = new File (id_chmod);
        if (! chmodCmd.exists() )
        {
            id_chmod = "/usr/bin/chmod";
        }
        return id_chmod;
    }

    /**
     * Any os.name not starting with "Win", including a missing property, counts as Unix.
     */
    private boolean isUnixPlatform()
    {
        String platform = System.getProperty("os.name");
        if ( (null != platform ) && platform.startsWith("Win") )
            return false;
        
        return true;
    }

    /**
     * Runs chmod <perm> <dest>, e.g. chmod 755 destDir/comp/bin/run.sh.
     */
    private void changePermission( String dest, String perm) 
      	throws Exception

    {
        if ( perm.equals("") || null == perm )
        	return;

        if ( !isUnixPlatform() ) {
            // if we are not unix, we dont run chmod
            return;

        }
        
        System.out.println("Changing permissions of'" + dest + " with permissions " + " '" + perm + "'");

         String id_chmod = getChmodCommand();
         String[] args = new String[2];
         
         args[0] = perm;
         args[1]=  dest;
        ExecCommand.execCommand(id_chmod, args);
       
     }

    private void changeAllPermsUnderDir ( String dest, 
                                          String perm, boolean isDir) 
      	throws Exception
    {
        System.out.println("changeAllFilePermsUnderDir...");
        if ( perm.equals("") || null == perm ) {
            // if permission is not specified, return 
        	return;
        }	

        if ( !isUnixPlatform() ) {
            // if we are not unix, we dont run chmod
            return;
        }
        
        // isDir true selects -type d, false selects -type f.
        String type = "d";
        if ( !isDir ) {
            type = "f";
        }
        System.out.println("Changing permissions of'" + dest + " with permissions " + " '" + perm + "'");

         String id_find = "/usr/bin/find";
         String id_chmod= getChmodCommand();
         String[] args = new String[8];
         
         args[0] = dest;
         args[1]=  "-type";
         args[2]=  type;
         args[3]=  "-exec";
         args[4]=  "chmod";
         args[5]=  perm;
         args[6]=  "{}";
         // The ";" argument ends the -exec clause that find runs once per match.
         args[7]=  ";";           
			     
        // cmd is built only for the log line; the process is started from id_find and the args
        // array. Example: dest /x, perm 644, files gives "/usr/bin/find /x -type f -exec chmod 644
        // {} ;".
        String cmd = id_find;
        
        for ( int i = 0; i < args.length; i++ ) 
        {
            cmd = cmd + " " + args[i];
        }
        
        System.out.println("COMMAND: " + cmd);
        ExecCommand.execCommand(id_find, args);
       
     }
    private void copyDirectory( String src, String dest)
    throws Exception
    {   
	    System.out.println("Copying directory '" + src + " to "+ " '" + dest + "'" );

	    String id_cp = getCopyCommand();
	    String[] args = new String[4];

	    args[0] = "-R"; // recursively copy the directory
	    // Keeps source modification times on the copied tree.
	    args[1] = "--preserve=timestamps";
	    args[2] = src;
	    args[3] = dest;
	    createDirectories (dest);

	    ExecCommand.execCommand(id_cp, args);


    }

    private void copyFileonUnix( String src, String dest)
    throws Exception
    {   
	    System.out.println("Copying FILE on UNIX'" + src + " to "+ " '" + dest + "'" );

	    String id_cp = getCopyCommand();
	    String[] args = new String[3];

	    // -p keeps mode and timestamps on the copied file.
	    args[0] = "-p";
	    args[1] = src;
	    args[2] = dest;

	    //create the destination directory if it does not exist
	   File destFile = new File(dest);
	   String destDir = destFile.getParent();
	   createDirectories(destDir);
	   
	   
	    ExecCommand.execCommand(id_cp, args);


    }

   
    
    /**
     * Expects seven positional arguments: export dir, port, XML file, option, port type, product
     * assembly list and override assemblies.
     */
    public static void main(String[] args)
    {
        if ( args.length != 7 ) {
            System.out.println("FINALERRORSTR=BOMSTAGINGERR14: Can only take in 7 arguments");
            System.out.println("exportdir, port, xmlfile");
            return;
            
        }
        String exportDir = args[0];
        String port = args[1];
        String xmlFile = args[2];
        String option = args[3];
        String portType = args[4];
        String prodAssemblyList = args[5];
        String overrideassemblies = args[6];
        File f = new File(xmlFile);
        // A missing staging file exits with status 0, so the build step is treated as having
        // nothing to stage.
        if( !f.exists() ) {

           // a missing staging file is not an error
            
            System.out.println("File " + xmlFile + " does not exist. Skipping bomstaging step...");
            System.exit(0);
            
        }
        
       

        Stager st = new Stager( exportDir, port, xmlFile, option, portType, prodAssemblyList, overrideassemblies );
        
        // "validateonly" runs only the check; any other option checks and then stages.
        if ( option.equals("validateonly") ) {
            st.checkSourceFiles();
        }
        else{

            st.checkSourceFiles();
            // Only "failonvalidate" stops on failed checks, with status -3; other options stage
            // anyway and skip missing sources.
            if ( !is_Validated && option.equals("failonvalidate") ) {
                System.exit(-3);
        }
            st.stageFiles();
    }

    } 
 
}
