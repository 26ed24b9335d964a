/*
 * Turns download entries in a comma-separated list of feature configuration XML files into small
 * HTML redirect pages, one per matching entry, written to the directory named by the formalLoc
 * property. execute reads build properties into static fields, derives the current and generic
 * port from the plat property and the port map file, then runs the downloadHibernate pass before
 * the wizardAction pass. Both passes filter elements by their plat attribute through
 * isPlatIncluded, check the required attributes and hand the values to generateLGPLHTMLFile, which
 * chooses the port tag in the page name. The static helpers read the static fields, so execute
 * must set them before either pass runs.
 */
package com.tibco.installer.automation;

import com.tibco.installer.packaging.PortMapping;
import com.tibco.installer.xmlparser.Attribute;
import com.tibco.installer.xmlparser.XMLElement;
import com.tibco.installer.xmlparser.XMLFile;
import com.tibco.installer.xmlparser.XMLParser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * This class is responsible for generating the
 * HTML files for the LGPL download files.
 * The feature configs are sent through and for each
 * feature's wizard actions that have a 
 * class="com.tibco.installer.wizard.action.TIBCODownloadAssemblyWizardAction",
 * the child elements have to carry the following attributes: assemblyUID,
 * assemblyVersion, filename, and url.
 * The attributes assemblyUID and assemblyVersion are used in the name of the
 * html file (spaces are replaced with underscores).
 * The attribute filename is used as the actual file name.
 * The attribute url is used as the actual path of the file.
 * The downloadHibernate elements are handled in the same way.
 */
public class TIBCOGenerateLGPLDownloadFile extends Task
{
    /**
     * These static fields are filled by execute and read by the static helpers, so they hold the
     * values from the latest execute in this JVM.
     */
    public static String releaseNumber;
    public static String lgplDir;
    public static String packagingRootDir;
    public static String architectureWithUnderScores;
    public static String genericarchitectureWithUnderScores;
    public static String genericarchitecture;
    /**
     * Both iterators are kept in static fields but are rebuilt on each generateLGPLHTMLFile call,
     * so no position carries over between calls.
     */
    public static Iterator supportedPortsListIter;
    public static Iterator allPortsListIter;
    public static String portMappingFile = "";
    public static String arch;
    String assemblyName = null;
    String displayName = null;
    String url = null;
    private static final  String WIZARDACTION = "wizardAction";
    private static final String DOWNLOADHIBERNATE = "downloadHibernate";
    /**
     * A wizardAction counts as a download entry only when its class attribute equals this value
     * exactly.
     */
    private static final String DOWNLOADASSEMBLY = "com.tibco.installer.wizard.action.TIBCODownloadAssemblyWizardAction";
    /**
     * Filled from UNIVERSAL_INSTALLER_RELEASE, and read only by
     * isDownloadHibernateWizardActionValid.
     */
    private static String universalinstallerrelease = "";
    
	public void execute() throws BuildException
	{		
		// Both passes split this list on commas without trimming, so spaces around a comma become
		// part of a file path.
		String featureconfigfileList = getProject().getProperty( "FINAL_FEATURE_XML_LIST" );
		releaseNumber = getProject().getProperty( "version_major" ) + "." +
                              getProject().getProperty( "version_minor" ) + "." +
                              getProject().getProperty( "version_maint" );
        lgplDir = getProject().getProperty( "formalLoc" );
        // The port map is looked up one level above the install root, at tool/portmap.xml.
        packagingRootDir = getProject().getProperty( "INSTALL_SVN_ROOT" ) + "/..";       
        universalinstallerrelease = getProject().getProperty( "UNIVERSAL_INSTALLER_RELEASE" );
        arch = getProject().getProperty( "plat" );
        /* Retrieve port mapping file and generic port */
        portMappingFile = packagingRootDir + "/tool/portmap.xml";
        System.out.println("featureconfigfileList: "+featureconfigfileList);
        System.out.println("releaseNumber: "+releaseNumber);
        System.out.println("lgplDir: "+lgplDir);
        System.out.println("packagingRootDir: "+packagingRootDir);
        System.out.println("universalinstallerrelease: "+universalinstallerrelease);        
        if( null != arch )
        {
        	// Slashes become underscores so that the port can be found inside file names; for
        	// example, os/cpu becomes os_cpu.
        	architectureWithUnderScores = arch.replaceAll( "/", "_" );
        
        	/* Get the generic port for the port mapping */
        	genericarchitecture = PortMapping.getGenericPortFromPortWithUnderScores(architectureWithUnderScores, portMappingFile);
        	System.out.println("GENERIC ARCHITECTURE: '"+genericarchitecture+"'");
        	// The underscored generic port is a second accepted match in both isPlatIncluded and
        	// generateLGPLHTMLFile.
        	genericarchitectureWithUnderScores = genericarchitecture.replaceAll("/","_");
        	System.out.println("GENERIC ARCHITECTURE with underscores: '"+genericarchitectureWithUnderScores+"'");
        }
        // Pages from both passes go into the same directory. A later page with the same name
        // replaces an earlier one, because FileWriter truncates the file.
        handleDownloadHibernate( featureconfigfileList );
        handleWizardAction( featureconfigfileList );
	}
	
	/**
	 * Chooses the port tag for the page name and writes a page that redirects to url/assemblyname.
	 * The filename argument is the feature config file name and appears only in the error text.
	 * The method needs the port fields that execute sets.
	 */
	private static void generateLGPLHTMLFile( String assemblyname, 
                                       String displayname,                                                                                                                                                                   
                                       String url,
                                       String assemblyVersion,
                                       String filename )
	{
	    // The tag stays all only when the assembly name contains no port from the map.
	    String port = "all";
	    System.out.println( "generateLGPLHTMLFile: assemblyname: "+assemblyname );
	    try
        {
           /* If the assembly name does not contain the current port, check it against the supported ports */
            if( ! (assemblyname.contains( architectureWithUnderScores ) ||
                   assemblyname.contains( genericarchitectureWithUnderScores ) ) )
            {
                // Otherwise, a name that carries any port supported under the generic port is
                // tagged with the current port, not with the port it matched.
                supportedPortsListIter = PortMapping.getSupportedPorts( genericarchitecture, portMappingFile ).iterator();
                while( supportedPortsListIter.hasNext() )
                {
                    String supportedPort = (String)supportedPortsListIter.next();
                    String supportedPortWithUnderScores = supportedPort.replaceAll( "/", "_" );
                   
                    System.out.println("Supported port: "+supportedPort);
                    if( assemblyname.contains( supportedPortWithUnderScores ) )
                    {
                        port = architectureWithUnderScores;
                        break;
                    }
                }
            }
            else 
            {
                port = architectureWithUnderScores;
            }
            
            /* port should only stay "all" if there is no other port in it. If it contains
             * another port that is not a supported port, it should throw an error.
             */
            if( port.equals( "all" ) )
            {
                // When the tag is still all, the name must not mention any port in the whole map.
                // A match here means the port is known but not supported for this build, so the
                // JVM exits with status 1.
                allPortsListIter = PortMapping.getAllPorts( portMappingFile ).iterator();
                while( allPortsListIter.hasNext() )
                {
                    String knownPort = (String)allPortsListIter.next();
                    String knownPortWithUnderScores = knownPort.replaceAll( "/", "_" );
                    
                    System.out.println( "All port: "+knownPortWithUnderScores );
                    if( assemblyname.contains( knownPortWithUnderScores ) )
                    {                         
                        System.out.println("FINALERRORSTR=PKGERR91: Invalid zip file is being used in wizard action '"+TIBCOGenerateLGPLDownloadFile.DOWNLOADASSEMBLY+"' that is defined in featureconfig file '"+filename+"'. The zip file "+assemblyname+" contains port name '"+knownPortWithUnderScores+"' which is not supported with current port '"+architectureWithUnderScores+"'." );
                        System.exit(1);                       
                    }
                }
            }
            
            /* Generate HTML file */
            /* Replace " " with "_" on displayname */
            displayname = displayname.replaceAll(" ","_");
            // The URL and the assembly name are joined with one slash, so a url that already ends
            // in a slash yields a double slash.
            String finalurl = url + "/" + assemblyname;
            // For example, the display name my lib, version 1.0 and tag all give
            // TIB_my_lib_1.0_all.html.
            String finalHtmlName = "TIB_" + displayname + "_" + assemblyVersion + "_" + port + ".html";
            System.out.println("Generating "+lgplDir+"/"+finalHtmlName );
            FileWriter fstream = new FileWriter(lgplDir+"/"+finalHtmlName);
            BufferedWriter out = new BufferedWriter(fstream);
            // The page holds only a meta refresh with zero delay, so opening it loads the target
            // at once.
            out.write("<html> <head> <META HTTP-EQUIV=\"Refresh\" CONTENT=");
            out.write("\"0; URL=" + finalurl + "\">");
            out.write("</head> </html>");
            out.close();
        }
        catch (Exception e)
        {
            // Any failure in this method, including a write error or a null argument, ends the JVM
            // with status 3.
            System.err.println("Error: " + e.getMessage());
            e.printStackTrace();
            System.exit(3);
        }
	}
	
	/**
	 * Only releases below 2.8.0 return true. In normalizeVersion's form, 2.8.0 becomes
	 * 002008000000, which parses to 2008000000, the threshold used below.
	 */
	private static boolean isDownloadHibernateWizardActionValid(  )
    {
	    /* With UI release 2.8.0 and above the download Hibernate WA is no longer valid */
	    boolean downloadhibernatevalid = false;
	    // If normalizeVersion returns an empty string, parseLong throws NumberFormatException to
	    // the caller.
	    long recordedLongVersion = Long.parseLong( normalizeVersion( universalinstallerrelease ) );
	    if( recordedLongVersion < 2008000000L )
        {
	        downloadhibernatevalid = true;
        }
        
        return downloadhibernatevalid;
    }
	
	/**
     * Normalize the version string. Tokenize the version string by ".", for example, 6.0.1.001,
     * where the 4 parts are, index 0 to 3, then pad 0s before the value.
     * 
     * @param ver the string to normalize
     * @return the normalized string
     */
    public static String normalizeVersion( String ver )
    {
        // The result stays empty if any part fails to parse, because it is assigned only after all
        // four parts are formatted.
        String version = "";

        try
        {
            String major = "0";
            String minor = "0";
            String maint = "0";
            String update = "0";
            
            // Missing parts stay 0, so 2.8 gives the same result as 2.8.0.0. Tokens past the
            // fourth are ignored.
            StringTokenizer tok = new StringTokenizer( ver, "." );
            if( tok.hasMoreTokens() )
            {
                major = tok.nextToken();
            }
            if( tok.hasMoreTokens() )
            {
                minor = tok.nextToken();
            }
            if( tok.hasMoreTokens() )
            {
                maint = tok.nextToken();
            }
            if( tok.hasMoreTokens() )
            {
                update = tok.nextToken();
            }
            
            DecimalFormat df = new DecimalFormat( "000" );
            // Each part is parsed as an int, so a non-numeric part such as 1a throws and is caught
            // below.
            version = df.format( new Integer( major ).longValue() ) + df.format( new Integer( minor ).longValue() ) + 
                      df.format( new Integer( maint ).longValue() ) + df.format( new Integer( update ).longValue() );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }

        return version;
    }
	
	
	private static boolean handleDownloadHibernate( String featureconfigfileList )
	{
	    // Becomes true once any page is written. A list with no matching elements writes nothing.
	    boolean isLGPL = false;
	    try
        {
           // A null list throws here and lands in the catch, which ends the JVM with status 3.
           String[] featureConfigfileArray = featureconfigfileList.split( "," );
           for( int i = 0; i < featureConfigfileArray.length; i++ )
           {
               ArrayList<XMLElement> elementAL = new ArrayList<XMLElement>();
               String filename = featureConfigfileArray[i];
               XMLFile xf = new XMLFile( filename, true );

               // Collects every downloadHibernate element in the file.
               elementAL = XMLParser.parseXMLFileForElement( xf, DOWNLOADHIBERNATE );  
               
               System.out.println( "iterating through file: '"+filename+"'" );
               
               Iterator iterator = elementAL.iterator();
               while (iterator.hasNext())
               { 
                   // The warning is printed once per element, but the page is still generated for
                   // any release.
                   if( !isDownloadHibernateWizardActionValid( ) )
                   {
                       System.out.println( "FINALWARNINGSTR=WARNING: Wizard action '"+DOWNLOADHIBERNATE+
                                           "' is being used in file '"+new File( filename ).getName()+
                                           "' which is invalid with universal installer release "+
                                           "2.8.0 and above. Please use wizard action "+
                                           DOWNLOADASSEMBLY+" instead. "+
                                           "Please refer to http://wiki.example/ReleaseInstallWiki/UniversalInstaller-WA-DownloadAssembly"+
                                           " for more information."          
                       ); 
                   }
                   System.out.println("Found element "+DOWNLOADHIBERNATE);
                   String assemblyName = null;
                   String displayName = null;
                   String url = null;
                   String plat = null;
                   // Stays true when the element has no plat attribute, so such an element is
                   // processed for every port.
                   boolean isPlatIncluded = true;
                   XMLElement xe = (XMLElement) iterator.next();                                             
                   List<Attribute> atList = xe.attrs();
                   // Attributes are matched by exact name; if a name repeats, its last value wins.
                   for( Attribute strAttribute : atList )
                   {
                       if ( strAttribute.name().equals("filename") )
                       { 
                       	assemblyName = strAttribute.value();                               
                       } 
                       if ( strAttribute.name().equals("name") )
                       {
                           displayName = strAttribute.value();                           
                       }
                       if ( strAttribute.name().equals("url") ) 
                       {
                           url = strAttribute.value();                           
                       }
                       if ( strAttribute.name().equals("plat") ) 
                       {
                           plat = strAttribute.value();
                           if( ! isPlatIncluded( plat ) )
                           {
                               System.out.println( "This element "+DOWNLOADHIBERNATE+" does not belong to architecture "+architectureWithUnderScores+" because it is defined for platform "+plat );
                               isPlatIncluded = false;
                           }
                       }
                   }               
                   
                   // Elements for other ports are skipped before the required-attribute check, so
                   // they may lack filename, name or url.
                   if( ! isPlatIncluded )
                   {
                       System.out.println( "platform not included" );
                       continue;
                   }
                   
                   if( null == assemblyName ||
                       null == displayName  ||
                       null == url )
                   {
                       System.out.println( "ERROR: The filename, name, or url attribute does not exist in the "+DOWNLOADHIBERNATE+" element for feature "+filename );
                       System.exit(3);
                   }
                   else
                   {                       
                       /* Generate the HTML file for the Hibernate assembly */
                       generateLGPLHTMLFile( assemblyName, "assembly_tibco_com_tibco_tpcl_org_hibernate_feature", url, "3.2.4.001", new File(filename).getName() );
                       isLGPL = true;
                   }
               }
           }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
            System.exit(3);
        }
        
        return isLGPL;
	}
	
	/**
	 * Works like the downloadHibernate pass, but reads the assembly values from the children of
	 * each matching wizardAction and uses assemblyUID as the display name.
	 */
	private boolean handleWizardAction( String featureconfigfileList )
	{
	    boolean isLGPL = false;
	    try
        {
           String[] featureConfigfileArray = featureconfigfileList.split( "," );          
           for( int i = 0; i < featureConfigfileArray.length; i++ )
           {
               ArrayList<XMLElement> elementAL = new ArrayList<XMLElement>();
               String filename = featureConfigfileArray[i];
               XMLFile xf = new XMLFile( filename, true );

               elementAL = XMLParser.parseXMLFileForElement( xf, WIZARDACTION );  
              
               Iterator iterator = elementAL.iterator();
               while (iterator.hasNext())
               {                   
                   String assemblyName = null;
                   String assemblyVersion = null;
                   String displayName = null;
                   String url = null;
                   String classname = null;
                   String plat = null;
                   boolean isPlatIncluded = true;
                   // Both flags start true. An element is rejected only by a class other than
                   // DOWNLOADASSEMBLY or by a plat list that excludes the current port.
                   boolean isDownloadAssemblyClass = true;
                   XMLElement xe = (XMLElement) iterator.next();                                             
                   List<Attribute> atList = xe.attrs();
                   for( Attribute strAttribute : atList )
                   {                                             
                       if( strAttribute.name().equals("class") )
                       {
                           classname = strAttribute.value();
                           if( ! classname.equals( DOWNLOADASSEMBLY ) )
                           {
                               isDownloadAssemblyClass = false;
                               // This continue moves only to the next attribute. A plat attribute
                               // is still checked, but the element is already rejected.
                               continue;
                           }
                       }
                       if ( strAttribute.name().equals("plat") ) 
                       {
                           plat = strAttribute.value();
                           if( ! isPlatIncluded( plat ) )
                           {
                               System.out.println( "This element "+DOWNLOADASSEMBLY+" does not belong to architecture "+architectureWithUnderScores+" because it is defined for platform "+plat );
                               isPlatIncluded = false;
                           }
                       }
                   }               
                   
                   // Both conditions must hold before the children are read.
                   if( isPlatIncluded  && isDownloadAssemblyClass )
                   {
                       /* A valid wizardaction was found. Continue with the rest of the processing */
                   }
                   else
                   {
                       /* Just continue, there is nothing for it to do */
                       continue;
                   }
                   
                   // Values are gathered across all children, so each of the four attributes may
                   // come from a different child, and a later child overrides an earlier one.
                   Iterator<XMLElement> xmlelementIter = xe.children().iterator();                 
                   while( xmlelementIter.hasNext() )
                   {
                       XMLElement xeProduct = xmlelementIter.next();            
                       System.out.println( "child elements of "+
                                           DOWNLOADASSEMBLY+": "+
                                           xeProduct.name() );
                       List<Attribute> atProductList = xeProduct.attrs();
                       for( Attribute strAttribute : atProductList )
                       {
                           if( strAttribute.name().equals("filename") )
                           {
                               assemblyName = strAttribute.value();
                           }
                           if( strAttribute.name().equals("url") )
                           {
                               url = strAttribute.value();
                           }
                           // assemblyUID serves as the display name, which becomes part of the
                           // page name.
                           if( strAttribute.name().equals("assemblyUID") )
                           {
                               displayName = strAttribute.value();
                           }
                           if( strAttribute.name().equals("assemblyVersion") )
                           {
                               assemblyVersion = strAttribute.value();
                           }
                       }                                       
                   }
                   // All four values are required, and a missing one ends the JVM with status 3.
                   if( null == assemblyName ||
                           null == displayName  ||
                           null == url      ||
                           null == assemblyVersion )
                   {
                       System.out.println( "ERROR: The filename, lgplAssemblyDisplayName, or url attribute does not exist in the "+WIZARDACTION+" element with class name "+WIZARDACTION+" for feature "+filename );
                       System.exit(3);
                   }
                   else 
                   {
                       // The feature config's file name is passed only for the error text in
                       // generateLGPLHTMLFile.
                       generateLGPLHTMLFile( assemblyName, 
                                             displayName,
                                             url,
                                             assemblyVersion,
                                             new File(filename).getName() );
                       isLGPL = true;
                   }
               }
           }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.exit(3);
        }
        
        return isLGPL;
	}
	
	/**
	 * Splits the plat value on commas and returns true when any entry equals the current or
	 * generic port in underscored form; for example, a_b,os_cpu with current port os_cpu gives
	 * true. Entries are compared exactly, so a space after a comma or a port written with slashes
	 * never matches.
	 */
	private static boolean isPlatIncluded( String plat )
    {
        boolean validInstallerFeature = false;
        String[] platArray = plat.split(",");
        for( int x = 0; x < platArray.length; x++ )
        {
            if( platArray[x].equals( architectureWithUnderScores ) ||
                platArray[x].equals( genericarchitectureWithUnderScores ) )
            {
                validInstallerFeature = true;
                break;
            }
            else
            {
                validInstallerFeature = false;                
            }
        }
        
        return validInstallerFeature;
    }
}
