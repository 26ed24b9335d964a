package com.tibco.installer.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.tibco.installer.xmlparser.Attribute;
import com.tibco.installer.xmlparser.XMLElement;
import com.tibco.installer.xmlparser.XMLParser;

/**
 * An installerFeature of a product: its assemblies (relUnits), dependencies, post-install
 * actions, wizard actions, deployment info and vpd entries, and the state of the install run
 * (selected, recorded in the persistent install file, dependencies met).
 */
public class TIBCOInstallFeatureObject extends TIBCOAttributesObject
{
    private String parentID;
    private Set<TIBCODynamicSuiteProductObject> relUnits = new LinkedHashSet<TIBCODynamicSuiteProductObject>();
    private Set<TIBCODependencyObject> dependencies = new LinkedHashSet<TIBCODependencyObject>();
    private List<TIBCOPostInstallActionObject> postInstallActions = new ArrayList<TIBCOPostInstallActionObject>();
    private List<XMLElement> wizardActions = new ArrayList<XMLElement>();
    private List<HashMap> deploymentInfo = null;
    private List<TIBCOVpdEntryObject> vpdEntries = new ArrayList<TIBCOVpdEntryObject>();
    private boolean isSelected = true;
    private boolean recordFeature = false;
    private boolean dependenciesMet = false;

    /**
     * Reads the feature element; assemblies are looked up in (and added to) the map of the
     * assemblies already read, keyed uid_version, so features naming one assembly share it.
     */
    public TIBCOInstallFeatureObject(XMLElement xe, String parentID, Map<String, TIBCODynamicSuiteProductObject> assemblies)
    {
        super(xe);
        this.parentID = parentID;
        for (XMLElement assembly : XMLParser.parseXMLElementForElement(xe, "assembly"))
        {
            String key = XMLParser.getAttributeValue(assembly, "uid") + "_" + XMLParser.getAttributeValue(assembly, "version");
            if (!assemblies.containsKey(key))
            {
                assemblies.put(key, new TIBCODynamicSuiteProductObject(assembly));
            }
            relUnits.add(assemblies.get(key));
        }
        for (XMLElement child : xe.children())
        {
            if (child.name().equals("dependency"))
            {
                dependencies.add(new TIBCODependencyObject(child));
            }
            else if (child.name().equals("postInstallAction"))
            {
                postInstallActions.add(new TIBCOPostInstallActionObject(child));
            }
            else if (child.name().equals("wizardAction"))
            {
                wizardActions.add(child);
            }
            else if (child.name().equals("vpdentry"))
            {
                vpdEntries.add(new TIBCOVpdEntryObject(child));
            }
            else if (child.name().equals("deploymentInfo"))
            {
                deploymentInfo = new ArrayList<HashMap>();
                for (XMLElement component : child.children())
                {
                    HashMap<String, String> attrs = new HashMap<String, String>();
                    for (Attribute at : component.attrs())
                    {
                        attrs.put(at.name(), at.value());
                    }
                    deploymentInfo.add(attrs);
                }
            }
        }
    }

    public String getName()
    {
        return attr("name");
    }

    public String getVersion()
    {
        return attr("version");
    }

    /**
     * The id of the product this feature belongs to.
     */
    public String getParentID()
    {
        return parentID;
    }

    /**
     * A feature is visible unless its visible attribute is "false".
     */
    public boolean getIsVisible()
    {
        return !"false".equals(attr("visible"));
    }

    public boolean getIsSelected()
    {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }

    public boolean getRecordFeature()
    {
        return recordFeature;
    }

    public void setRecordFeature(boolean recordFeature)
    {
        this.recordFeature = recordFeature;
    }

    public boolean isDependenciesMet()
    {
        return dependenciesMet;
    }

    public void setDependenciesMet(boolean dependenciesMet)
    {
        this.dependenciesMet = dependenciesMet;
    }

    public Set<TIBCODynamicSuiteProductObject> getRelUnits()
    {
        return relUnits;
    }

    public Set<TIBCODependencyObject> getDependencies()
    {
        return dependencies;
    }

    public List<TIBCOPostInstallActionObject> getPostInstallActions()
    {
        return postInstallActions;
    }

    public List<XMLElement> getWizardActions()
    {
        return wizardActions;
    }

    /**
     * The component attributes of the deploymentInfo element, or null when the feature has none.
     */
    public List<HashMap> getDeploymentInfo()
    {
        return deploymentInfo;
    }

    public List<TIBCOVpdEntryObject> getVpdEntries()
    {
        return vpdEntries;
    }
}
