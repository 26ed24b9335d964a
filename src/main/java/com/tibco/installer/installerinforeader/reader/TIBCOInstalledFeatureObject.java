package com.tibco.installer.installerinforeader.reader;

import com.tibco.installer.xmlparser.XMLElement;
import com.tibco.installer.xmlparser.XMLElementParserException;

/**
 * Holds the name and version of one installerFeature element of a product registry file. A
 * missing attribute is stored as an empty string, never null.
 */
public class TIBCOInstalledFeatureObject {


    private static final String FEATURENAME = "name";
    private static final String FEATUREVERSION = "version";


    private String name = null;
    private String version = null;


    public TIBCOInstalledFeatureObject(XMLElement xe) throws XMLElementParserException{
        this.name = TIBCOUniversalInstallerRegistryInfoReader.getXMLElementAttributeValue(xe, FEATURENAME);
        this.version = TIBCOUniversalInstallerRegistryInfoReader.getXMLElementAttributeValue(xe, FEATUREVERSION);
    }


    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
