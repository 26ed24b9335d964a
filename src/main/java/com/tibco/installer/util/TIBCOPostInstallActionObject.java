/*
 * Builds a feature's post-install action from its XML element: the superclass keeps the element's
 * attributes, each postInstallActionProperty child is wrapped as a property object, and every
 * other child is kept as a raw condition element, both lists in document order.
 */
package com.tibco.installer.util;

import java.util.ArrayList;
import java.util.List;

import com.tibco.installer.xmlparser.XMLElement;

/**
 * A post-install action of a feature: its attributes, its postInstallActionProperty children and
 * its other children, the conditions.
 */
public class TIBCOPostInstallActionObject extends TIBCOAttributesObject
{
    private List<TIBCOPostInstallActionPropertiesObject> properties = new ArrayList<TIBCOPostInstallActionPropertiesObject>();
    private List<XMLElement> conditions = new ArrayList<XMLElement>();
    private boolean isActive = true;

    public TIBCOPostInstallActionObject(XMLElement xe)
    {
        super(xe);
        for (XMLElement child : xe.children())
        {
            // Each child lands in exactly one list; any element name other than
            // postInstallActionProperty counts as a condition.
            if (child.name().equals("postInstallActionProperty"))
            {
                properties.add(new TIBCOPostInstallActionPropertiesObject(child));
            }
            else
            {
                conditions.add(child);
            }
        }
    }

    public String getSequence()
    {
        return attr("sequence");
    }

    public boolean getIsActive()
    {
        return isActive;
    }

    public List<XMLElement> getConditions()
    {
        // The list itself is returned, not a copy, so a caller's changes alter this action's
        // conditions.
        return conditions;
    }

    public List<TIBCOPostInstallActionPropertiesObject> getPostInstallActionProperties()
    {
        return properties;
    }
}
