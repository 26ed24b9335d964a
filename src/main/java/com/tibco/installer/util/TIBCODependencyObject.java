package com.tibco.installer.util;

import com.tibco.installer.xmlparser.XMLElement;

/**
 * The dependency element of a product file: a feature's dependency on a product, feature or assembly.
 */
public class TIBCODependencyObject extends TIBCOAttributesObject
{
    private boolean isActive = true;
    private boolean isDependencySatisfied = false;

    public TIBCODependencyObject(XMLElement xe)
    {
        super(xe);
    }

    /** product, feature or assembly. */
    public String getDependencyType()
    {
        return attr("dependencyType");
    }

    /**
     * The id depended on: a product id, an assembly uid, or featureName_productID for a feature.
     */
    public String getUuid()
    {
        return attr("uuid");
    }

    public String getRequiredVersion()
    {
        return attr("requiredVersion");
    }

    public String getDesc()
    {
        return attr("desc");
    }

    /**
     * The feature name of a feature dependency's id (featureName_productID); an id without "_"
     * throws.
     */
    public String getFeatureName()
    {
        return getUuid().substring(0, getUuid().indexOf('_'));
    }

    /**
     * The product id of a feature dependency's id (featureName_productID).
     */
    public String getParentID()
    {
        return getUuid().substring(getUuid().indexOf('_') + 1);
    }

    /** The uid the dependency has in the legacy (5.x) install registry, if any. */
    public String getVpdUID()
    {
        return attr("vpdUID");
    }

    /** mustBeInstalled="true": only products already installed satisfy it. */
    public boolean getMustBeInstalled()
    {
        return "true".equals(attr("mustBeInstalled"));
    }

    public boolean isActive()
    {
        return isActive;
    }

    public void setActive(boolean isActive)
    {
        this.isActive = isActive;
    }

    public boolean isDependencySatisfied()
    {
        return isDependencySatisfied;
    }

    public void setIsDependencySatisfied(boolean isDependencySatisfied)
    {
        this.isDependencySatisfied = isDependencySatisfied;
    }
}
