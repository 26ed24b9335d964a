/*
 * Static lookups over a port-mapping XML file whose port elements carry name and genericname
 * attributes, with the parsing done through XMLParser. Callers can map a concrete port name to its
 * generic name, map a generic name to all matching port names, or list every attribute value. Most
 * methods print the error and call System.exit on any exception; parseForSpecificPort returns null
 * instead.
 */
package com.tibco.installer.packaging;

import com.tibco.installer.xmlparser.Attribute;
import com.tibco.installer.xmlparser.XMLElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PortMapping {
  public static String GENERICNAME = "genericname";
  public static String NAME = "name";

  /**
   * Returns the first port element whose name, with every "/" replaced by "_", equals port, so a
   * name of "win/x86" matches the argument "win_x86"; returns null when none matches.
   */
  private static XMLElement parseForSpecificPort(String port, String xmlfile)
  {
    XMLElement xe = null;
    try
    {
      List<XMLElement> portArrayList = com.tibco.installer.xmlparser.XMLParser.parseFileForElement(xmlfile, "port");
      for(int i = 0; i < portArrayList.size(); i++)
      {
        xe = portArrayList.get(i);
        ArrayList<Attribute> atArray = xe.attrs();
        for(int j = 0; j < atArray.size(); j++)
        {
          Attribute at = atArray.get(j);
          if(at.name().equals("name"))
          {
            String atValue = at.value();
            String atValueWithUnderScores = atValue.replaceAll("/", "_");
            if(atValueWithUnderScores.equals(port))
            {
              return xe;
            }
          }
        }
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
      return null;
    }
    return null;
  }

  public static String getGenericPortFromPortWithUnderScores(String port, String xmlfile)
  {
    try
    {
      // "none" and the empty string are treated as no port and give null without reading the file.
      if(port.equals("none") || port.equals("")) return null;
      XMLElement xe = parseForSpecificPort(port, xmlfile);
      if(null == xe)
      {
        System.out.println("port '"+port+"' does not exist in file '"+xmlfile+"'");
        return null;
      }
      Iterator<Attribute> xeAttr = xe.attrs().iterator();
      // Only the first attribute of the matched element is read, so this returns null unless
      // genericname is written first on that port element.
      Attribute at = xeAttr.next();

      if(at.name().equals(GENERICNAME) == false) return null;

      return at.value();
    }
    catch(Exception e)
    {
      e.printStackTrace();
      System.out.println("FINALERRORSTR=PKGERR43: com.tibco.installer.packaging.PortMapping - An exception was thrown. Please contact build-support@vendor.example to fix this issue.");
      System.exit(1);
    }
    return null;
  }

  public static String getGenericPort(String port, String xmlfile)
  {
    try
    {
      // Unlike the method above, this matches the name attribute exactly, with no "/" to "_"
      // conversion, and it also reads only the first attribute.
      XMLElement xe = com.tibco.installer.xmlparser.XMLParser.parseFileForSpecificElement(xmlfile, "port", "name", port);

      Iterator<Attribute> xeAttr = xe.attrs().iterator();
      Attribute at = xeAttr.next();

      if(at.name().equals(GENERICNAME) == false) return null;
      
      return at.value();
    }
    catch(Exception e)
    {
      e.printStackTrace();
      System.exit(1);
    }
    return null;
  }

  /**
   * Returns the name of every port element whose genericname equals genericport, in file order;
   * the list is empty when none match.
   */
  public static ArrayList<String> getSupportedPorts(String genericport, String xmlfile)
  {
    ArrayList<String> supportedPorts = new ArrayList<String>();

    try
    {
      Iterator<XMLElement> xeList = com.tibco.installer.xmlparser.XMLParser.parseFileForSpecificElements(xmlfile, "port", "genericname", genericport).iterator();

      while(xeList.hasNext()) {

        XMLElement xe = xeList.next();

        Iterator<Attribute> xeAttr = xe.attrs().iterator();

        while(xeAttr.hasNext())
        {
          Attribute at = xeAttr.next();

          if(at.name().equals(NAME))
          {
            supportedPorts.add(at.value());
          }
        }
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
      System.exit(1);
    }
    return supportedPorts;
  }

  /**
   * Adds the value of every attribute of every port element, so both name and genericname values
   * appear, and a generic name shared by several ports appears once per port.
   */
  public static ArrayList<String> getAllPorts(String xmlfile)
  {
    ArrayList<String> supportedPorts = new ArrayList<String>();

    try
    {
      Iterator<XMLElement> xeList = com.tibco.installer.xmlparser.XMLParser.parseFileForElement(xmlfile, "port").iterator();

      while(xeList.hasNext()) {

        XMLElement xe = xeList.next();

        Iterator<Attribute> xeAttr = xe.attrs().iterator();

        while(xeAttr.hasNext())
        {
          Attribute at = xeAttr.next();


          supportedPorts.add(at.value());

        }
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
      System.exit(1);
    }
    return supportedPorts;
  }


  public static boolean isSameGenericPort(String port2, String port, String xmlfile)
  {
    // always reports the ports as matching
    return true;
  }



  public static void main(String args[])
  {

    System.out.println("Calling getSupportedPorts");
    getSupportedPorts("win/x86","C:/install/tool/portmap.xml");
        }

}
