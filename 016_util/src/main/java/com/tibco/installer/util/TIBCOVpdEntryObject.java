package com.tibco.installer.util;

import com.tibco.installer.xmlparser.XMLElement;

/**
 * The vpdentry element of a product file: a vpd entry of a feature.
 */
public class TIBCOVpdEntryObject extends TIBCOAttributesObject
{
    public TIBCOVpdEntryObject(XMLElement xe)
    {
        super(xe);
    }
}
