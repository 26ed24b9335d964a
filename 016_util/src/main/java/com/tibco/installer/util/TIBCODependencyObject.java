package com.tibco.installer.util;

import com.tibco.installer.xmlparser.XMLElement;

/**
 * The dependency element of a product file: a feature's dependency on a product, feature or assembly.
 */
public class TIBCODependencyObject extends TIBCOAttributesObject
{
    public TIBCODependencyObject(XMLElement xe)
    {
        super(xe);
    }
}
