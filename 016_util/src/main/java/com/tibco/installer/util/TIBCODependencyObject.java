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

    /** product, feature or assembly. */
    public String getDependencyType()
    {
        return attr("dependencyType");
    }

    /** The id of the product (or assembly) depended on. */
    public String getUuid()
    {
        return attr("uuid");
    }

    /** The id of the product that holds the feature depended on. */
    public String getParentID()
    {
        return attr("parentID");
    }

    public String getFeatureName()
    {
        return attr("featureName");
    }

    public String getRequiredVersion()
    {
        return attr("requiredVersion");
    }
}
