package com.tibco.installer.util;

import com.tibco.installer.xmlparser.XMLElement;

/**
 * The include element of a product file: a contributor featureconfig file a product includes (id and version).
 */
public class TIBCOContribIncludeObject extends TIBCOAttributesObject
{
    public TIBCOContribIncludeObject(XMLElement xe)
    {
        super(xe);
    }

    public String getId()
    {
        return attr("id");
    }

    public String getVersion()
    {
        return attr("version");
    }
}
