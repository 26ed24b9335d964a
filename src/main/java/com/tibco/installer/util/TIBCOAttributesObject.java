package com.tibco.installer.util;

import java.util.HashMap;
import java.util.LinkedHashMap;

import com.tibco.installer.xmlparser.Attribute;
import com.tibco.installer.xmlparser.XMLElement;

/**
 * The base of the installer's data objects: the attributes of the XML element an object was read
 * from (a featureconfig file of the payload or a product file of an environment), in document
 * order.
 */
public abstract class TIBCOAttributesObject
{
    private LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();

    protected TIBCOAttributesObject(XMLElement xe)
    {
        for (Attribute at : xe.attrs())
        {
            attributes.put(at.name(), at.value());
        }
    }

    /**
     * The attributes this object was read from, as a new map (the persistent install file writes
     * them back).
     */
    public HashMap getAttributes(TIBCOProductObject product)
    {
        return new LinkedHashMap<String, String>(attributes);
    }

    protected String attr(String name)
    {
        return attributes.get(name);
    }
}
