package com.tibco.installer.xmlparser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Static queries over XML files and XMLFile trees: the elements of a name at any depth (the root
 * included), the first or all elements whose attribute has a value, attribute look-ups, and
 * writing a tree back to a file.
 */
public class XMLParser
{
    public static ArrayList<XMLElement> parseFileForElement(String file, String tag) throws XMLElementParserException
    {
        return parseXMLFileForElement(new XMLFile(file, true), tag);
    }

    public static ArrayList<XMLElement> parseXMLFileForElement(XMLFile xf, String tag)
    {
        ArrayList<XMLElement> found = new ArrayList<XMLElement>();
        collect(xf.getRootElement(), tag, found);
        return found;
    }

    /**
     * The descendants of xe with that name, xe itself left out.
     */
    public static ArrayList<XMLElement> parseXMLElementForElement(XMLElement xe, String tag)
    {
        ArrayList<XMLElement> found = new ArrayList<XMLElement>();
        for (XMLElement child : xe.children())
        {
            collect(child, tag, found);
        }
        return found;
    }

    public static boolean checkParseForElement(String file, String tag) throws XMLElementParserException
    {
        return checkParseForElement(new XMLFile(file, true), tag);
    }

    public static boolean checkParseForElement(XMLFile xf, String tag)
    {
        return !parseXMLFileForElement(xf, tag).isEmpty();
    }

    /**
     * The first element of that name whose attribute attr equals value, or null.
     */
    public static XMLElement parseFileForSpecificElement(String file, String tag, String attr, String value) throws XMLElementParserException
    {
        ArrayList<XMLElement> found = parseFileForSpecificElements(file, tag, attr, value);
        return found.isEmpty() ? null : found.get(0);
    }

    public static ArrayList<XMLElement> parseFileForSpecificElements(String file, String tag, String attr, String value) throws XMLElementParserException
    {
        ArrayList<XMLElement> found = new ArrayList<XMLElement>();
        for (XMLElement xe : parseFileForElement(file, tag))
        {
            if (value.equals(getAttributeValue(xe, attr)))
            {
                found.add(xe);
            }
        }
        return found;
    }

    public static boolean hasAttribute(XMLElement xe, String attr)
    {
        return getAttributeValue(xe, attr) != null;
    }

    /**
     * The value of the attribute, or null when the element has none of that name.
     */
    public static String getAttributeValue(XMLElement xe, String attr)
    {
        for (Attribute at : xe.attrs())
        {
            if (at.name().equals(attr))
            {
                return at.value();
            }
        }
        return null;
    }

    /**
     * Writes the tree to the file at path, indented, creating its folder.
     */
    public static void createXMLFile(String path, XMLFile xf) throws XMLElementParserException
    {
        try
        {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            doc.appendChild(toNode(doc, xf.getRootElement()));
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            File file = new File(path);
            if (file.getAbsoluteFile().getParentFile() != null)
            {
                file.getAbsoluteFile().getParentFile().mkdirs();
            }
            try (OutputStream out = new FileOutputStream(file))
            {
                transformer.transform(new DOMSource(doc), new StreamResult(out));
            }
        }
        catch (Exception e)
        {
            throw new XMLElementParserException("Failure to write xml file: '" + path + "'", e);
        }
    }

    /**
     * The tree as text, one element a line: each line starts with the marker and the element
     * name, then its attributes as name="value"; children are indented by the prefix.
     */
    public static String printNodesString(XMLElement xe, String prefix, String marker)
    {
        StringBuilder text = new StringBuilder();
        print(xe, "", prefix, marker, text);
        return text.toString();
    }

    private static void print(XMLElement xe, String indent, String prefix, String marker, StringBuilder text)
    {
        text.append(indent).append(marker).append(" ").append(xe.name());
        for (Attribute at : xe.attrs())
        {
            text.append(" ").append(at.name()).append("=\"").append(at.value()).append("\"");
        }
        text.append("\n");
        for (XMLElement child : xe.children())
        {
            print(child, indent + prefix, prefix, marker, text);
        }
    }

    private static void collect(XMLElement xe, String tag, ArrayList<XMLElement> found)
    {
        if (xe.name().equals(tag))
        {
            found.add(xe);
        }
        for (XMLElement child : xe.children())
        {
            collect(child, tag, found);
        }
    }

    private static Element toNode(Document doc, XMLElement xe)
    {
        Element element = doc.createElement(xe.name());
        for (Attribute at : xe.attrs())
        {
            element.setAttribute(at.name(), at.value());
        }
        for (XMLElement child : xe.children())
        {
            element.appendChild(toNode(doc, child));
        }
        return element;
    }
}
