package com.tibco.installer.xmlparser;

import java.util.ArrayList;

/**
 * One element of an XMLFile tree: its name, its attributes in document order, its child elements
 * and its parent (null for the root).
 */
public class XMLElement
{
    private String name;
    private XMLElement parent;
    private ArrayList<Attribute> attrs = new ArrayList<Attribute>();
    private ArrayList<XMLElement> children = new ArrayList<XMLElement>();

    XMLElement(String name, XMLElement parent)
    {
        this.name = name;
        this.parent = parent;
    }

    public String name()
    {
        return name;
    }

    public ArrayList<Attribute> attrs()
    {
        return attrs;
    }

    public ArrayList<XMLElement> children()
    {
        return children;
    }

    public XMLElement parent()
    {
        return parent;
    }

    /**
     * Appends a new child element of that name and returns it.
     */
    public XMLElement addChild(String childName)
    {
        XMLElement child = new XMLElement(childName, this);
        children.add(child);
        return child;
    }

    public void addAttr(String attrName, String attrValue)
    {
        attrs.add(new Attribute(attrName, attrValue));
    }

    /**
     * Appends a deep copy of another element, its attributes and all its descendants.
     */
    public XMLElement addChildCopy(XMLElement source)
    {
        XMLElement copy = addChild(source.name());
        for (Attribute at : source.attrs())
        {
            copy.addAttr(at.name(), at.value());
        }
        for (XMLElement child : source.children())
        {
            copy.addChildCopy(child);
        }
        return copy;
    }
}
