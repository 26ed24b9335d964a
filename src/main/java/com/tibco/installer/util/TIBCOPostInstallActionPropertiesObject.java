package com.tibco.installer.util;

import com.tibco.installer.xmlparser.XMLElement;

/**
 * The postInstallActionProperty element of a product file: a property of a post-install action.
 */
public class TIBCOPostInstallActionPropertiesObject extends TIBCOAttributesObject
{
    public TIBCOPostInstallActionPropertiesObject(XMLElement xe)
    {
        super(xe);
    }
}
