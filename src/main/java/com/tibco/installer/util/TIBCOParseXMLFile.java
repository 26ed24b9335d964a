package com.tibco.installer.util;

import java.util.Properties;
import java.util.Vector;

import com.tibco.installer.xmlparser.Attribute;
import com.tibco.installer.xmlparser.XMLElement;
import com.tibco.installer.xmlparser.XMLParser;

/**
 * Reads the elements of one name from an XML file as property sets, attribute name to value.
 */
public class TIBCOParseXMLFile
{
    public static boolean checkParseForElement(String file, String tag) throws Exception
    {
        return XMLParser.checkParseForElement(file, tag);
    }

    /**
     * One Properties a matching element, at any depth, in document order; none for a file that
     * does not exist (an installed product's file moved aside before it is written again).
     */
    public static Vector<Properties> parseFileForElement(String file, String tag) throws Exception
    {
        Vector<Properties> results = new Vector<Properties>();
        if (!new java.io.File(file).exists())
        {
            return results;
        }
        for (XMLElement xe : XMLParser.parseFileForElement(file, tag))
        {
            results.add(toProperties(xe));
        }
        return results;
    }

    /**
     * The attributes of the element, name to value.
     */
    public static Properties toProperties(XMLElement xe)
    {
        Properties props = new Properties();
        for (Attribute at : xe.attrs())
        {
            props.setProperty(at.name(), at.value());
        }
        return props;
    }
}
