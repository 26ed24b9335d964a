/*
 * Describes one installed product from a registry file: the constructor asks the registry reader
 * for the file's first productDef element and copies its name, id, version and timeStamp
 * attributes into fields. Each copy goes through the reader's attribute lookup, which returns an
 * empty string for a missing attribute, so these four getters give "" rather than null after
 * construction. The feature list is not read here; the caller fills it afterwards through
 * setTibcoInstalledFeatureObjects.
 */
package com.tibco.installer.installerinforeader.reader;

import com.tibco.installer.xmlparser.XMLElement;
import com.tibco.installer.xmlparser.XMLElementParserException;

import java.util.List;

public class TIBCOInstalledProductObject {


    private static final String PRODUCTDEF = "productDef";
    private static final String PRODUCTDEFNAME = "name";
    private static final String PRODUCTDEFVERSION = "version";
    private static final String PRODUCTDEFID = "id";
    private static final String PRODUCTDEFTIMESTAMP = "timeStamp";


    private String id = null;
    private String name = null;
    private String version = null;
    private String timeStamp = null;
    /**
     * Stays null until setTibcoInstalledFeatureObjects is called, so
     * getTibcoInstalledFeatureObjects returns null before that.
     */
    private List<TIBCOInstalledFeatureObject> features= null;



    public TIBCOInstalledProductObject(String filename) throws XMLElementParserException{
        XMLElement xe = TIBCOUniversalInstallerRegistryInfoReader.getProductDefInfo(filename);
        setAllAttributes(xe);
    }



    /**
     * Each setter reads its own attribute from the same element, so the order of these calls does
     * not change the result.
     */
    private void setAllAttributes(XMLElement xe) throws XMLElementParserException {
        setName(xe);
        setID(xe);
        setVersion(xe);
        setTimeStamp(xe);

    }


    public String getName() {
        return name;
    }

    protected void setName(XMLElement xe) throws  XMLElementParserException{
        this.name = TIBCOUniversalInstallerRegistryInfoReader.getXMLElementAttributeValue(xe, PRODUCTDEFNAME);
    }

    public String getID() {
        return id;
    }

    protected void setID(XMLElement xe) throws XMLElementParserException {
        this.id = TIBCOUniversalInstallerRegistryInfoReader.getXMLElementAttributeValue(xe, PRODUCTDEFID);
    }

    public String getVersion() {
        return version;
    }

    protected void setVersion(XMLElement xe) throws  XMLElementParserException{
        this.version = TIBCOUniversalInstallerRegistryInfoReader.getXMLElementAttributeValue(xe, PRODUCTDEFVERSION);
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    protected void setTimeStamp(XMLElement xe) throws  XMLElementParserException{
        this.timeStamp  = TIBCOUniversalInstallerRegistryInfoReader.getXMLElementAttributeValue(xe, PRODUCTDEFTIMESTAMP);
    }

    protected void setTibcoInstalledFeatureObjects(List<TIBCOInstalledFeatureObject> features){
        // Keeps the given list reference itself, so later changes to that list show through the
        // getter.
        this.features= features;
    }

    public List<TIBCOInstalledFeatureObject> getTibcoInstalledFeatureObjects(){
        return this.features;
    }


    public static void main(String[] args) throws Exception {

    }
}
