package com.tibco.installer.util;

import java.util.HashMap;
import java.util.Map;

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

    /**
     * The attributes with ${name} resolved against the product, as the legacy registry records
     * them (its entries are matched on the install location when a product is uninstalled).
     */
    public HashMap getAttributes(TIBCOProductObject product)
    {
        HashMap<String, String> attributes = super.getAttributes(product);
        for (Map.Entry<String, String> at : attributes.entrySet())
        {
            at.setValue(TIBCOStringUtilities.resolveString(at.getValue(), product));
        }
        return attributes;
    }
}
