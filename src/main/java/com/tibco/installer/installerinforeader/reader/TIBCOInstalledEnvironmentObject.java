package com.tibco.installer.installerinforeader.reader;

import com.tibco.installer.xmlparser.XMLElement;
import com.tibco.installer.xmlparser.XMLElementParserException;

import java.util.List;

/**
 * Holds the attributes of one environment element of the environment information file
 * (_envInfo.xml) and the products installed in that environment. A missing attribute is stored
 * as an empty string, never null.
 */
public class TIBCOInstalledEnvironmentObject {


    private static final String ENVNAME = "name";
    private static final String ENVLOCATION = "location";
    private static final String ENVDESC = "desc";
    private static final String ENVCONFIGDIRLOCATION = "configDirLocation";


    private String name = null;
    private String location = null;
    private String desc = null;
    private String configDirLocation = null;
    /**
     * Stays null until the reader sets it with setTibcoInstalledProductObjects.
     */
    private List<TIBCOInstalledProductObject> tipo = null;


    public TIBCOInstalledEnvironmentObject(XMLElement xe) throws XMLElementParserException{
        this.name = TIBCOUniversalInstallerRegistryInfoReader.getXMLElementAttributeValue(xe, ENVNAME);
        this.location = TIBCOUniversalInstallerRegistryInfoReader.getXMLElementAttributeValue(xe, ENVLOCATION);
        this.desc = TIBCOUniversalInstallerRegistryInfoReader.getXMLElementAttributeValue(xe, ENVDESC);
        this.configDirLocation = TIBCOUniversalInstallerRegistryInfoReader.getXMLElementAttributeValue(xe, ENVCONFIGDIRLOCATION);
    }


    public String getName() {
        return name;
    }

    /**
     * The TIBCO Home of the environment, the folder holding its _installInfo dir.
     */
    public String getLocation() {
        return location;
    }

    public String getDesc() {
        return desc;
    }

    public String getConfigDirLocation() {
        return configDirLocation;
    }

    protected void setTibcoInstalledProductObjects(List<TIBCOInstalledProductObject> tipotmp){
        this.tipo = tipotmp;
    }

    public List<TIBCOInstalledProductObject> getTibcoInstalledProductObjects(){
        return this.tipo;
    }
}
