/*
 * An Ant task that works out which product assemblies to package and which ports each one
 * supports, and publishes both as project properties. execute requires the properties
 * portmappingfile and STAGING_XMLFILE_LOC. If the staging file exists, the assembly list is built
 * from its include entries by getProdAssemblyValue; otherwise getProdAssemblyValuesByFiles builds
 * it from component names in the other XML files of that directory. getProdAssemblyPortValues then
 * looks up each listed assembly in the directory's FeatureConfig.xml files and expands its plat
 * value through PortMapping.getSupportedPorts. The two setters supply the property names that
 * execute writes to, so they must be set before execute runs.
 */
package com.tibco.installer.packaging;

import com.tibco.installer.xmlparser.Attribute;
import com.tibco.installer.xmlparser.XMLElement;
import com.tibco.installer.xmlparser.XMLFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

public class GetSupportedProductAssemblies extends Task {


  //name of the property that receives the comma separated product assembly list
  private String propertyName = "";

  /**
   * Name of the property that receives the per-assembly port string built by
   * getProdAssemblyPortValues, for example "a:lnx,p1,p2::b:all".
   */
  private String prodAssemblyPlatListProperty = "";

  public void setPropertyName(String property) {
      propertyName = property;
  }

  /**
   * Ant maps the task attribute prodAssemblyPlatList to this setter despite the lower-case "p" in
   * the method name.
   */
  public void setprodAssemblyPlatList(String property) {
	    prodAssemblyPlatListProperty = property;
  }

  public void execute() throws BuildException {
      // Path of the port-mapping XML file, passed unchanged to PortMapping.getSupportedPorts for
      // every plat value.
      String portmappingfile = getProject().getProperty("portmappingfile");

      if(null == portmappingfile || portmappingfile.equals(""))
      {
        throw new BuildException("Variable portmappingfile is required", getLocation());
      }

      String stagingxmlfile = getProject().getProperty("STAGING_XMLFILE_LOC");
      if(null == stagingxmlfile || stagingxmlfile.equals(""))
      {
        throw new BuildException("Environment variable STAGING_XMLFILE_LOC is required", getLocation());
      }

      System.out.println();
      String prodAssemblyListTemp = "";

      // read the staging file if it exists, else scan the xml files in its directory
      if(new File(stagingxmlfile).exists())
      {
        System.out.println("Calling getProdAssemblyValue");
        prodAssemblyListTemp = getProdAssemblyValue(stagingxmlfile);
      }
      else
      {
        System.out.println("Calling getProdAssemblyValuesByFiles");
        prodAssemblyListTemp = getProdAssemblyValuesByFiles(stagingxmlfile);
      }

      System.out.println("prodAssemblyListTemp: "+prodAssemblyListTemp);
      // Only the parent directory of the staging path is used here, so the port lookup works even
      // when the staging file itself is absent.
      String prodAssemblyPortVals = getProdAssemblyPortValues(stagingxmlfile,prodAssemblyListTemp,portmappingfile);
      System.out.println("prodAssemblyPortVals: "+prodAssemblyPortVals);

      // Only null stops the task here, and it throws IllegalArgumentException rather than
      // BuildException; an empty list passes and sets both properties.
      if(null == prodAssemblyListTemp)
      {
        throw new IllegalArgumentException("ERROR: The product assemblies to be packaged were not found for this job " +
                "Please check the file " + stagingxmlfile + " and modify it accordingly so that the product assemblies will be found");
      }

      getProject().setProperty(propertyName, prodAssemblyListTemp);
      getProject().setProperty(prodAssemblyPlatListProperty, prodAssemblyPortVals);

  }


  /**
   * Returns entries joined by "::", each of the form id:plat followed by ",port" for every port
   * mapped from each comma-separated plat value. Example: assembly "a" with plat="lnx", where the
   * mapping gives p1 and p2, yields "a:lnx,p1,p2".
   */
  public String getProdAssemblyPortValues(String xmlFile, String prodAssemblyList, String portMappingFile)
  {
      // get absolute pathname of parent, strip off filename
      String platVals = "";
      try
      {
                File f = new File(xmlFile);
                // The parent directory is resolved from the absolute path so that a bare file name
                // still yields its containing directory.
                String absPath = f.getAbsoluteFile().getParentFile().getAbsolutePath();

          File[] listOfFiles = new File(absPath).listFiles();


          for (int x= 0; x < listOfFiles.length; x++)
          {
            if(listOfFiles[x].isFile())
            {
               String file = listOfFiles[x].getName();
               // Every file ending in FeatureConfig.xml is searched, so an assembly present in two
               // such files is appended twice.
               if(file.endsWith("FeatureConfig.xml"))
               {
                  file=absPath+"/"+ file;
                  String[] prodAssemblyArray = prodAssemblyList.split(",");
                  for(int i = 0; i < prodAssemblyArray.length; i++)
                  {
                    String prodAssemblyId = prodAssemblyArray[i];

                    String platValsTemp = "";
                    String plat = "";
                    // An assembly is found by an assembly element whose uid is "product_tibco_"
                    // followed by the id from the list.
                    XMLElement prodElem = com.tibco.installer.xmlparser.XMLParser.parseFileForSpecificElement(file, "assembly","uid","product_tibco_"+prodAssemblyId);
                    if(null != prodElem)
                    {
                      Iterator<Attribute> xeAttr = prodElem.attrs().iterator();

                      while(xeAttr.hasNext())
                      {
                        Attribute at = xeAttr.next();

                        // If the element carries more than one plat attribute, the last one wins.
                        if(at.name().equals("plat"))
                        {
                          platValsTemp = prodAssemblyId+":"+at.value();
                          plat = at.value();
                          plat = plat.trim();

                          System.out.println("prodAssemblyId: "+platValsTemp);
                        }
                      }

                      // With no plat attribute the entry becomes "id:all", and plat stays empty,
                      // so the split below yields one empty string and getSupportedPorts is called
                      // once with an empty generic name.
                      if(platValsTemp.equals(""))
                      {
                        platValsTemp = prodAssemblyId+":all";
                      }
                      String[] platArray = plat.split(",");
                      String tempPlat = "";
                      for(int z = 0; z < platArray.length; z++)
                      {
                        String newPlat = platArray[z];
                        ArrayList<String> supportedPortsList = PortMapping.getSupportedPorts(newPlat, portMappingFile);

                        Iterator<String> supportedPortsListIter = supportedPortsList.iterator();

                        while(supportedPortsListIter.hasNext())
                        {
                          String supportedPort = supportedPortsListIter.next();
                          tempPlat += (","+supportedPort);
                        }
                      }
                      System.out.println("plat final:'"+tempPlat+"'");
                      // The first entry is stored bare and each later one is prefixed with "::",
                      // so the result never starts with a separator.
                      if(platVals.equals(""))
                        platVals = platValsTemp+tempPlat;
                      else
                        platVals += ("::"+platValsTemp+tempPlat);
                    }
                  }
               }
            }
          }
      }
      catch(Exception e)
      {
        // Any exception, including one from a directory that cannot be listed, is printed, and
        // whatever entries were built so far are returned.
        e.printStackTrace();
      }
    return platVals;
  }

  /**
   * Collects the file attribute of every include element in the staging file and returns them
   * comma-separated with ".xml" removed, for example include file="core.xml" and file="tools.xml"
   * giving "core,tools".
   */
  public String getProdAssemblyValue(String xmlFile)
  {
      try{
        XMLFile xf = new XMLFile(xmlFile,true);

        XMLElement xe = xf.getRootElement();
        String finalProdAssemblyList="";

        Iterator<XMLElement> xeList = com.tibco.installer.xmlparser.XMLParser.parseXMLElementForElement(xe, "include").iterator();
        XMLElement xeTemp;
        while(xeList.hasNext())
        {
          xeTemp = xeList.next();
          Iterator<Attribute> xeAttr = xeTemp.attrs().iterator();

          Attribute at;

          while(xeAttr.hasNext())
          {
            at = xeAttr.next();
            if(at.name().equals("file"))
            {
              String filename = at.value();

              // replaceAll removes every occurrence of ".xml" in the name, not only a trailing
              // one.
              String xmlFileVal = filename.replaceAll("\\.xml","");

              if(!finalProdAssemblyList.equals(""))
              {
                finalProdAssemblyList = finalProdAssemblyList + ","+xmlFileVal;
              }
              else
              {
                finalProdAssemblyList = finalProdAssemblyList + xmlFileVal;
              }
            }
          }
        }
        return finalProdAssemblyList;
      }
      catch(Exception e)
      {
        e.printStackTrace();
        // A parse failure ends the JVM running the build, so the null return below is reached only
        // if exit does not stop execution.
        System.exit(1);
      }
     return null;
  }

  /**
   * Scans every .xml file in the staging path's directory except the FeatureConfig.xml files, and
   * joins the name attribute of each component element into a comma-separated list. The order
   * follows File.listFiles, which guarantees none.
   */
  public String getProdAssemblyValuesByFiles(String xmlFile)
  {
      String finalProdAssemblyList="";

      try
      {
                File f = new File(xmlFile);
                String absPath = f.getAbsoluteFile().getParentFile().getAbsolutePath();

                System.out.println("absPath is: "+absPath);
          File[] listOfFiles = new File(absPath).listFiles();

          for (int x= 0; x < listOfFiles.length; x++)
          {
            if(listOfFiles[x].isFile())
            {
               String file = listOfFiles[x].getName();
               if(!file.endsWith("FeatureConfig.xml") && file.endsWith(".xml"))
               {
                  file=absPath+"/"+ file;

                  // Files without any component element are skipped before the full element list
                  // is parsed.
                  if(com.tibco.installer.xmlparser.XMLParser.checkParseForElement(file,"component"))
                  {
                    ArrayList<XMLElement> elementAL = com.tibco.installer.xmlparser.XMLParser.parseFileForElement(file,"component");
                    for (XMLElement componentElem: elementAL)
                    {
                          List<Attribute> atList = componentElem.attrs();
                          String name="";
                          for (Attribute at: atList)
                          {
                            if (at.name().equals("name"))
                            {
                              name = at.value();
                              System.out.println("getting name attribute "+name+" from file: "+file);
                            }
                          }
                          // A component without a name contributes an empty entry, so "a", "", "b"
                          // gives "a,,b"; an empty name before anything has been collected
                          // vanishes, because the list is still empty and no comma is added.
                          if(!finalProdAssemblyList.equals(""))
                          {
                            finalProdAssemblyList = finalProdAssemblyList + ","+name;
                          }
                          else
                          {
                            finalProdAssemblyList = finalProdAssemblyList + name;
                          }
                    }
                  }
               }
            }
           }
          }
      catch(Exception e)
      {
        // On any exception the names collected so far are returned rather than failing the build.
        e.printStackTrace();
      }
     return finalProdAssemblyList;
  }
}
