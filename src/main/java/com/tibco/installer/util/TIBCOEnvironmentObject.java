package com.tibco.installer.util;

import com.tibco.installer.xmlparser.XMLElement;

/**
 * One environment of the registry (<environment name location desc configDirLocation/> of
 * _envInfo.xml).
 */
public class TIBCOEnvironmentObject extends TIBCOAttributesObject
{
    public TIBCOEnvironmentObject(XMLElement xe)
    {
        super(xe);
    }

    public String getName()
    {
        return attr("name");
    }

    public String getLocation()
    {
        return attr("location");
    }
}
