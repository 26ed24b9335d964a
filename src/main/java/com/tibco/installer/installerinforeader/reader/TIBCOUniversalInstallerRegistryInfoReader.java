package com.tibco.installer.installerinforeader.reader;

import com.tibco.installer.xmlparser.Attribute;
import com.tibco.installer.xmlparser.XMLElement;
import com.tibco.installer.xmlparser.XMLElementParserException;
import com.tibco.installer.xmlparser.XMLParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TIBCOUniversalInstallerRegistryInfoReader {
    private static final String PRODUCTDEF = "productDef";
    private static final String PRODUCTDEFNAME = "name";
    private static final String PRODUCTDEFVERSION = "version";
    private static final String PRODUCTDEFID = "id";
    private static final String PRODUCTDEFINSTALLDIR = "installDir";
    private static final String PRODUCTDEFBUILDNUMBER = "buildNumber";

    private static final String TIBCOENVIRONMENT = "environment";
    private static final String INSTALLFEATURE = "installerFeature";

    private static String installLocation = "";


    /**
     * Reads the TIBCO environments and their installed products from the environment information file
     *
     * @param envhomefile
     *             TIBCO environment information file
     * @throws XMLElementParserException
     *      XML element parser exception will be generated
     * @return List<TIBCOInstalledEnvironmentObject>
     *            TIBCO evironment information
     */
    public static List<TIBCOInstalledEnvironmentObject> getTIBCOEnvironmentsInfo(String envhomefile) throws XMLElementParserException{
        List<TIBCOInstalledEnvironmentObject> tparray = new ArrayList<TIBCOInstalledEnvironmentObject>();

        // A null path or a missing file yields an empty list rather than an exception.
        if(null == envhomefile)
            return tparray;

        if (!new File(envhomefile).exists()){
            return tparray;
        }

        XMLElement xe = null;

        // Each "environment" element becomes one environment object. Its products are read from
        // the _installInfo directory under that environment's location.
        List<XMLElement> xeArray = XMLParser.parseFileForElement(envhomefile, TIBCOENVIRONMENT);


        for (int i=0; i< xeArray.size(); i++) {
            xe = xeArray.get(i);
            TIBCOInstalledEnvironmentObject tei = new TIBCOInstalledEnvironmentObject(xe);
            String tibcohome = tei.getLocation();
            // Products are loaded while reading each environment. An environment without an
            // _installInfo directory gets an empty list.
            tei.setTibcoInstalledProductObjects(getProductsDefInfo(tibcohome));
            tparray.add(tei);

        }

        return tparray;
    }

    /**
     * Reads the product information for all products installed in the given TIBCO Home
     *
     * @param tibcohome
     *             TIBCO Home location
     * @throws XMLElementParserException
     *      XML element parser exception will be generated
     * @return List<TIBCOInstalledProductObject>
     *            TIBCO product information
     */
    public static List<TIBCOInstalledProductObject> getProductsDefInfo(String tibcohome) throws XMLElementParserException{
        List<TIBCOInstalledProductObject> tparray = new ArrayList<TIBCOInstalledProductObject>();
        File[] installInfoFile = getUniversalInstallerRegistryFiles(tibcohome);

        // Null covers a missing _installInfo directory. File.listFiles also returns null when the
        // path is not a directory or cannot be read.
        if(null == installInfoFile)
            return tparray;

        for (int i=0; i< installInfoFile.length; i++) {
            // The extension test runs first so non-XML files are never parsed. A file counts as a
            // product only if its productDef has a productType that does not start with
            // "contributor". Each accepted file is then parsed twice more, once for the product
            // and once for its features.
            if(installInfoFile[i].toString().endsWith(".xml") && isRegistryFileForProduct(installInfoFile[i].toString())){
                TIBCOInstalledProductObject ipo = new TIBCOInstalledProductObject(installInfoFile[i].toString());
                ipo.setTibcoInstalledFeatureObjects(getFeaturesInfo(installInfoFile[i].toString()));
                tparray.add(ipo);
            }

        }


        return tparray;
    }


    /**
     * Reads the installed features from the registry file of the installed product
     *
     * @param installedProductFile
     *             TIBCO product information file
     * @throws XMLElementParserException
     *      XML element parser exception will be generated
     * @return List<TIBCOInstalledFeatureObject>
     *            TIBCO feature information
     */
    private static List<TIBCOInstalledFeatureObject> getFeaturesInfo(String installedProductFile) throws XMLElementParserException{
        List<TIBCOInstalledFeatureObject> tparray = new ArrayList<TIBCOInstalledFeatureObject>();


        // A null file name yields an empty list.
        if(null == installedProductFile)
            return tparray;

        XMLElement xe = null;

        List<XMLElement> xeArray = XMLParser.parseFileForElement(installedProductFile, INSTALLFEATURE);


        for (int i=0; i< xeArray.size(); i++) {
            xe = xeArray.get(i);
            TIBCOInstalledFeatureObject tfo = new TIBCOInstalledFeatureObject(xe);

            tparray.add(tfo);
        }


        return tparray;
    }



    /**
     * Find whether the registry file is associated with the product or feature associated with the Universal Installer
     *
     * @param filename
     *             Universal Installer regitstry file (in _installInfo dir)
     * @throws XMLElementParserException
     *      XML element parser exception will be generated
     * @return Boolean
     *            If file is associated with the product installed
     */
    private static boolean isRegistryFileForProduct(String filename) throws XMLElementParserException{
        String productType = parseFileForSpecificElementAttribute(filename,PRODUCTDEF,"productType");
        // A file without a productType attribute is treated as not a product.
        if (null !=  productType && !productType.startsWith("contributor"))
            return true;
        else
            return false;
    }

    /**
     * Reads the registry file information
     *
     * @param filename
     *             Universal Installer regitstry file (in _installInfo dir)
     * @throws XMLElementParserException
     *      XML element parser exception will be generated
     * @return XMLElement
     *            XMLElement - to be parsed for specific attributes
     */
    public static XMLElement getProductDefInfo(String filename) throws XMLElementParserException{
        List<XMLElement> xeArray = XMLParser.parseFileForElement(filename,PRODUCTDEF);
        // Only the first productDef element is used. Files reaching this call from
        // getProductsDefInfo have already shown a productDef with a productType.
        return xeArray.get(0);

    }


    /**
     * Parses the attribute value from XML Element for given attribute name
     *
     * @param xe
     *             XML Element to be parsed to get attributes
     *
     * @param attr
     *             Attribute name for which info is needed
     * @throws XMLElementParserException
     *      XML element parser exception will be generated
     * @return String
     *            Attributes information for the given element, or an empty string if the attribute is missing
     */
    public static String getXMLElementAttributeValue(XMLElement xe, String attr) throws XMLElementParserException{
            // Returning "" for a missing attribute keeps the getters from returning null, so the
            // JSON output shows "" instead of "null".
            if (XMLParser.hasAttribute(xe, attr))
                return XMLParser.getAttributeValue(xe,attr);
            else
                return "";
    }

    /**
     * Returns list of all product/feature registry files from Universal Installer  _installInfo dir
     *
     * @param tibcohome
     *             TIBCO HOME location
     *
     * @return File[]
     *            Array of files, or null if the _installInfo dir does not exist
     */
    private static File[] getUniversalInstallerRegistryFiles(String tibcohome){

        // The path is joined with '/'. A trailing separator on tibcohome is harmless because File
        // normalises duplicate separators.
        File installInfoHome = new File(tibcohome + "/_installInfo");
        if (!installInfoHome.exists())
            return null;

        // listFiles gives no guaranteed order, so product order in the output follows the file
        // system.
        return installInfoHome.listFiles();
    }


    /**
     * Gives the specific attribute value from the specific xml element in given file path
     *
     * @param filename
     *             XML resource file name
     *
     * @param element
     *             XML Element whose attributes needs to parsed
     *
     * @param attName
     *             Attribute name
     *
     * @return String
     *            Attribute value of the given attribute, given XML Element parsed
     * @throws XMLElementParserException
     *      XML element parser exception will be generated
     */
    public static String parseFileForSpecificElementAttribute(String filename, String element, String attName) throws XMLElementParserException{


        // Scans the matching elements in document order and returns the first value found for the
        // attribute. Returns null when no element carries it.
        List<XMLElement> xeArray = XMLParser.parseFileForElement(filename,element);
        XMLElement xe = null;

        for(int i=0; i<xeArray.size();i++)
        {

            xe = xeArray.get(i);
            ArrayList<Attribute> atArray = xe.attrs();
            for (int j = 0; j< atArray.size(); j++) {
                Attribute at= atArray.get(j);
                if (at.name().equals(attName))
                    return at.value();

            }
        }
        return null;

    }




    public static void main(String[] args) throws Exception {

    }

}
