package com.tibco.installer.util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import com.tibco.installer.xmlparser.XMLElement;
import com.tibco.installer.xmlparser.XMLElementParserException;
import com.tibco.installer.xmlparser.XMLFile;
import com.tibco.installer.xmlparser.XMLParser;

/**
 * A product read from a file of root TIBCOInstallerFeatures: a featureconfig file of the payload
 * or a product file (_installInfo) of an environment. It holds the productDef attributes, the
 * installer features, the contributor includes, the documentation file lists and the custom and
 * local variables.
 */
public class TIBCOProductObject extends TIBCOAttributesObject
{
    private String featureConfigFile;
    private boolean isEnabled = false;
    private Set<TIBCOInstallFeatureObject> installationFeatures = new LinkedHashSet<TIBCOInstallFeatureObject>();
    private List<TIBCOContribIncludeObject> contribIncludes = null;
    private List<Properties> readmeFileList = null;
    private List<Properties> relnotesFileList = null;
    private List<Properties> licenseFileList = null;
    private List<Properties> customVariables = null;
    private List<Properties> localVariables = null;
    private String readmeFile;
    private String relnotesFile;
    private String licenseFile;
    private String docInfoFile;

    /**
     * Reads the file; assemblies already read (map keyed uid_version) are shared with it.
     */
    public TIBCOProductObject(String file, Map<String, TIBCODynamicSuiteProductObject> assemblies) throws XMLElementParserException
    {
        this(file, new XMLFile(file, true), assemblies);
    }

    private TIBCOProductObject(String file, XMLFile xf, Map<String, TIBCODynamicSuiteProductObject> assemblies) throws XMLElementParserException
    {
        super(_productDef(file, xf));
        featureConfigFile = file;
        for (XMLElement feature : XMLParser.parseXMLFileForElement(xf, "installerFeature"))
        {
            installationFeatures.add(new TIBCOInstallFeatureObject(feature, getProductID(), assemblies));
        }
        for (XMLElement include : XMLParser.parseXMLFileForElement(xf, "include"))
        {
            if (contribIncludes == null)
            {
                contribIncludes = new ArrayList<TIBCOContribIncludeObject>();
            }
            contribIncludes.add(new TIBCOContribIncludeObject(include));
        }
        if (XMLParser.checkParseForElement(xf, "documentation"))
        {
            readmeFileList = _list(xf, "readmeFile");
            relnotesFileList = _list(xf, "relnotesFile");
            licenseFileList = _list(xf, "licensePdfFile");
        }
        if (XMLParser.checkParseForElement(xf, "customVariables"))
        {
            customVariables = _list(xf, "variable");
            localVariables = _list(xf, "localVariable");
        }
    }

    private static XMLElement _productDef(String file, XMLFile xf) throws XMLElementParserException
    {
        List<XMLElement> found = XMLParser.parseXMLFileForElement(xf, "productDef");
        if (!xf.getRootElement().name().equals("TIBCOInstallerFeatures") || found.isEmpty())
        {
            throw new XMLElementParserException("No TIBCOInstallerFeatures root with a productDef in " + file, null);
        }
        return found.get(0);
    }

    private static List<Properties> _list(XMLFile xf, String tag)
    {
        List<Properties> list = new ArrayList<Properties>();
        for (XMLElement xe : XMLParser.parseXMLFileForElement(xf, tag))
        {
            list.add(TIBCOParseXMLFile.toProperties(xe));
        }
        return list;
    }

    /**
     * The productDef attributes, with the time of this installation (the Home panel's
     * tibcoHomeTimestamp) as timeStamp: the date installed that the installed-products reader
     * reports.
     */
    @Override
    public HashMap getAttributes(TIBCOProductObject product)
    {
        HashMap attributes = super.getAttributes(product);
        if (TIBCOInstaller.tibcoHomeTimestamp != null)
        {
            attributes.put("timeStamp", TIBCOInstaller.tibcoHomeTimestamp);
        }
        return attributes;
    }

    public String getProductID()
    {
        return attr("id");
    }

    public String getProductName()
    {
        return attr("name");
    }

    public String getProductVersion()
    {
        return attr("version");
    }

    public String getProductType()
    {
        return attr("productType");
    }

    public String getProductBuildType()
    {
        return attr("buildType");
    }

    public String getProductBuildNumber()
    {
        return attr("buildNumber");
    }

    /**
     * Whether the product takes part in this run; in the uninstaller, whether it is selected for
     * uninstall.
     */
    public boolean getIsEnabled()
    {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled)
    {
        this.isEnabled = isEnabled;
    }

    /** A product with hidden="true" is not offered for selection. */
    public boolean getIsHidden()
    {
        return "true".equalsIgnoreCase(attr("hidden"));
    }

    /** Contributor products are not offered for selection; they go with the products that include them. */
    public boolean isVisible()
    {
        return getProductType() == null || !getProductType().startsWith("contributor");
    }

    public void enableAllFeatures()
    {
        for (TIBCOInstallFeatureObject feature : installationFeatures)
        {
            feature.setIsSelected(true);
        }
    }

    public void disableAllFeatures()
    {
        for (TIBCOInstallFeatureObject feature : installationFeatures)
        {
            feature.setIsSelected(false);
        }
    }

    /**
     * The name of the product file in <home>/_installInfo this product was read from, or null when
     * it was read from the payload.
     */
    public String getProductInfoFilename()
    {
        File file = new File(featureConfigFile);
        return file.getParentFile() != null && file.getParentFile().getName().equals("_installInfo") ? file.getName() : null;
    }

    /** The first two parts of the version: 5.2 of 5.2.1 (or of 5_2_1). */
    public String getProductVersionMajorMinor()
    {
        return TIBCOUtils.getVersion(getProductVersion(), 2);
    }

    /**
     * The file this product was read from.
     */
    public String getFeatureConfigFile()
    {
        return featureConfigFile;
    }

    public Set<TIBCOInstallFeatureObject> getInstallationFeatures()
    {
        return installationFeatures;
    }

    /**
     * The assemblies of all the product's features.
     */
    public Set<TIBCODynamicSuiteProductObject> getRelUnits()
    {
        Set<TIBCODynamicSuiteProductObject> relUnits = new LinkedHashSet<TIBCODynamicSuiteProductObject>();
        for (TIBCOInstallFeatureObject feature : installationFeatures)
        {
            relUnits.addAll(feature.getRelUnits());
        }
        return relUnits;
    }

    public boolean isAnyFeatureSelected()
    {
        for (TIBCOInstallFeatureObject feature : installationFeatures)
        {
            if (feature.getIsSelected())
            {
                return true;
            }
        }
        return false;
    }

    /** The include elements, or null when the product includes no contributor. */
    public List<TIBCOContribIncludeObject> getContribIncludes()
    {
        return contribIncludes;
    }

    /** The documentation lists are null when the file has no documentation element. */
    public List<Properties> getReadmeFileList()
    {
        return readmeFileList;
    }

    public List<Properties> getRelnotesFileList()
    {
        return relnotesFileList;
    }

    public List<Properties> getLicenseFileList()
    {
        return licenseFileList;
    }

    /** The variable lists are null when the file has no customVariables element. */
    public List<Properties> getCustomVariables()
    {
        return customVariables;
    }

    public List<Properties> getLocalVariables()
    {
        return localVariables;
    }

    public String getTargetPlatform()
    {
        return attr("targetPlatform");
    }

    /**
     * True for this product id at the required version or higher.
     */
    public boolean compare(String id, String requiredVersion)
    {
        return id.equals(getProductID()) && TIBCOUtils.compareVersions(getProductVersion(), requiredVersion) >= 0;
    }

    /** The documentation files copied into release_notes for this product. */
    public void setReadmeFile(String readmeFile)
    {
        this.readmeFile = readmeFile;
    }

    public void setRelnotesFile(String relnotesFile)
    {
        this.relnotesFile = relnotesFile;
    }

    public void setLicenseFile(String licenseFile)
    {
        this.licenseFile = licenseFile;
    }

    public void setDocInfoFile(String docInfoFile)
    {
        this.docInfoFile = docInfoFile;
    }
}
