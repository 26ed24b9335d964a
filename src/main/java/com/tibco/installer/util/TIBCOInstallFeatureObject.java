package com.tibco.installer.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
    private boolean isSoftDependency;
    private boolean isReinstall = false;
    private boolean isDowngrade = false;

    /**
     * Reads the feature element; assemblies are looked up in (and added to) the map of the
     * assemblies already read, keyed uid_version, so features naming one assembly share it.
     */
    public TIBCOInstallFeatureObject(XMLElement xe, String parentID, Map<String, TIBCODynamicSuiteProductObject> assemblies)
    {
        super(xe);
        this.parentID = parentID;
        this.isSoftDependency = "true".equals(attr("softDependency"));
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
                    deploymentInfo.add(new HashMap<Object, Object>(TIBCOParseXMLFile.toProperties(component)));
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

    /**
     * True for this feature name at the required version or higher.
     */
    public boolean compare(String name, String requiredVersion)
    {
        return name.equals(getName()) && TIBCOUtils.compareVersions(getVersion(), requiredVersion) >= 0;
    }

    /**
     * The product of the payload this feature belongs to.
     */
    public TIBCOProductObject getParentProduct()
    {
        for (TIBCOProductObject product : TIBCOInstaller.productObjects)
        {
            if (product.getInstallationFeatures().contains(this))
            {
                return product;
            }
        }
        return null;
    }

    /**
     * How the dependencies combine: AND (all of them, the default) or OR (one of them).
     */
    public String getDependencyOperator()
    {
        return attr("dependencyOperator") == null ? "AND" : attr("dependencyOperator");
    }

    /**
     * A soft dependency (softDependency="true") deselects the feature when it fails, where a hard
     * one asks the user.
     */
    public boolean getIsSoftDependency()
    {
        return isSoftDependency;
    }

    public void setIsSoftDependency(boolean isSoftDependency)
    {
        this.isSoftDependency = isSoftDependency;
    }

    /**
     * An already installed hidden feature stays selected only with alwaysReinstall="true".
     */
    public boolean isAlwaysReinstall()
    {
        return "true".equals(attr("alwaysReinstall"));
    }

    public boolean getIsReinstall()
    {
        return isReinstall;
    }

    public void setIsReinstall(boolean isReinstall)
    {
        this.isReinstall = isReinstall;
    }

    public void setIsDowngrade(boolean isDowngrade)
    {
        this.isDowngrade = isDowngrade;
    }
}
