package com.tibco.installer.installerinforeader.reader;

import com.tibco.installer.installerinforeader.json.TIBCOJsonWriter;
import com.tibco.installer.installerinforeader.writer.TIBCOProductInfoGenerator;
import com.tibco.installer.xmlparser.XMLElementParserException;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * <p>Java Library to process all available TIBCO products installed in TIBCO HOME environment.
 * Given TIBCO HOME location (existing in _envInfo.xml), this utility lists and process all available TIBCO products
 *
 * <p>Products are read from the <b>Universal Installer</b> registry files in the _installInfo dir.
 * <p>The products listed in _envInfo.xml also can be printed with all the product info and available features and their info
 * <p>This utility also allows to print output in JSON format
 */
public class TIBCOInstalledProductsUtility {

    /**
     * These static fields carry paths between calls. getTIBCOEnvironmentInfo reads envHome, or the
     * default file when nothing has set it.
     */
    private static String tibcohome = null;
    private static String envHome = null;
    private static char fsp = File.separatorChar;

    private static void setTibcoHome(String tibcoHome){
        tibcohome = tibcoHome;
        // The regex "\\\\" matches one backslash, so "C:\tibco\home" becomes "C:/tibco/home". A
        // null argument throws NullPointerException here.
        tibcohome = tibcohome.replaceAll("\\\\", "/");
    }


    /**
     * Sets the environment information file to {HOME_DIR}/.TIBCOEnvInfo/_envInfo.xml
     */
    private static void setEnvHome(){
        String userHome = System.getProperty("user.home");
        // Mixes the platform separator with '/'. java.io.File accepts '/' on every platform, so on
        // Unix this gives "/home/u/.TIBCOEnvInfo/_envInfo.xml".
        envHome = userHome + fsp + ".TIBCOEnvInfo/_envInfo.xml";
    }

    private static String getTimestamp(){
        Calendar calendar = Calendar.getInstance();
        // The pattern has month-day-year, then hours, minutes and seconds on a 24-hour clock. Two
        // runs within the same second produce the same file name, and the later run overwrites the
        // earlier file.
        DateFormat df = new SimpleDateFormat("MM-dd-yyyy.HHmmss");

        return df.format(calendar.getTime());
    }

    /**
     *  Generate product information file (in JSON format) for all TIBCO products mentioned in <b>_envInfo.xml</b> of all available
     *  <b>TIBCO Home environments</b>
     *
     * @param envHome
     *     _envInfo.xml file path
     * @throws XMLElementParserException
     *      XML element parser exception will be generated
     */

    private static void generateAllInstalledTIBCOProductsInfoInJSON(String envHome) throws XMLElementParserException{

        // Without this check the reader would return an empty list and the writer would still
        // create a JSON file with an empty "environments" array.
        if (!new File(envHome).exists()){
            System.out.println("File " + envHome + " was not found");
            return;
        }

        String userHome = System.getProperty("user.home");

        // Writes under "~/.TIBCO/". The writer creates that directory if it is missing.
        String fileLoc = userHome + fsp + ".TIBCO" + fsp + "TIBCOProductInfo-"+ getTimestamp()+ ".json";

        getAllInstalledTIBCOProductsInfoInJSON(envHome, fileLoc);

    }


    /**
     *  Generate product information file for all TIBCO products mentioned in <b>_envInfo.xml</b> of all available
     *  <b>TIBCO Home environments</b>
     *
     * @throws Exception
     *      if the product information file can not be generated
     */
    public static void generateAllInstalledTIBCOProductsInfo() throws Exception {



        String userHome = System.getProperty("user.home");

        // Same naming scheme as the JSON output, but with a ".txt" extension. The content comes
        // from TIBCOProductInfoGenerator.
        String fileLoc = userHome + fsp + ".TIBCO" + fsp + "TIBCOProductInfo-"+ getTimestamp()+ ".txt";
        generateAllInstalledTIBCOProductsInfo(fileLoc);

    }

    /**
     *  Gives information about all available TIBCO environments
     *
     * This method gets environment information for all the available tibco environments
     * listed in the current environment information file
     * <br>
     * By default these TIBCO Environments can be found in the location : {HOME_DIR}/.TIBCOEnvInfo/_envInfo.xml
     *
     * <br>
     *
     * @return List<TIBCOInstalledEnvironmentObject>
     *     Returns the list of TIBCO Environment Object
     *
     * @throws XMLElementParserException
     *      XML element parser exception will be generated
     */

    public static List<TIBCOInstalledEnvironmentObject> getTIBCOEnvironmentInfo() throws XMLElementParserException{
        // Reads the static envHome; when no call has set it yet, the default file is read.
        if (envHome == null)
        {
            setEnvHome();
        }
        return TIBCOUniversalInstallerRegistryInfoReader.getTIBCOEnvironmentsInfo(envHome);
    }


    /**
     * <p>Gives information (in JSON format) about all the available TIBCO Products installed on a given TIBCO Home.
     *
     * This method generates product information file for given TIBCO HOME
     * <br>
     *
     * <br>
     *
     * @param tibcohome
     *     TIBCO HOME (Universal Installer HOME) location
     *
     * @param fileLoc
     *     File location with file name where all the product information will be dumped
     *
     * <br></br>
     *
     *
     * <b>Sample Function Call </b>
     *
     * <pre>
     *      getInstalledTIBCOProductsInfoInJSON(tibcohome,filename);
     * </pre>
     *
     * @throws XMLElementParserException
     *      XML element parser exception will be generated
     */
    public static void getInstalledTIBCOProductsInfoInJSON(String tibcohome, String fileLoc)
            throws XMLElementParserException {
        // getInstalledTIBCOProductsInfo also stores a normalised copy of tibcohome in the static
        // field.
        List<TIBCOInstalledProductObject> tparray = getInstalledTIBCOProductsInfo(tibcohome);
        TIBCOJsonWriter.generateJsonFile(tparray,fileLoc);
    }

    /**
     * <p>Gives information about all the available TIBCO Products(in JSON format) from a given location (_envInfo.xml)
     *
     * This method generates product information (in JSON format) for given _envInfo.xml file
     * <br>
     *
     * <br>
     *
     * @param envhome
     *     _envInfo.xml file path
     *
     * @param fileLoc
     *     File location with file name where all the product information will be dumped in JSON format
     *
     * <br></br>
     *
     *
     * <b>Sample Function Call </b>
     *
     * <pre>
     *      getAllInstalledTIBCOProductsInfoInJSON(envhome, fileLoc);
     * </pre>
     *
     * @throws XMLElementParserException
     *      XML element parser exception will be generated
     */

    public static void getAllInstalledTIBCOProductsInfoInJSON(String envhome, String fileLoc)
            throws XMLElementParserException{
        List<TIBCOInstalledEnvironmentObject> teiArray = new ArrayList<TIBCOInstalledEnvironmentObject>();

        // Overwrites the static path, so every later getTIBCOEnvironmentInfo call reads this file
        // until it is set again.
        envHome = envhome;

        teiArray = getTIBCOEnvironmentInfo();
        TIBCOJsonWriter.generateJsonFileWithAllTibcoHomes(teiArray,fileLoc);


    }

    /**
     * <p>Gives information about all the available TIBCO environment & it's product information in JSON format
     *
     * This method generates product information (in JSON format) from the existing _envInfo.xml file
     * <br>
     *
     * <br>
     *
     * <b>Sample Function Call </b>
     *
     * <pre>
     *     getAllInstalledTIBCOProductsInfoInJSON()
     * </pre>
     *
     * <b>All product information will be dumped at {HOME_DIR}/TIBCOProductInfo-MM-dd-yyyy.HHmmss.json</b>
     *
     * @throws XMLElementParserException
     *      XML element parser exception will be generated
     */
    public static void getAllInstalledTIBCOProductsInfoInJSON() throws XMLElementParserException {
        // Replaces any previously set envHome with the default file. The output goes into the home
        // directory itself, not into ".TIBCO".
        setEnvHome();
        String userHome = System.getProperty("user.home");
        String fileLoc = userHome  + fsp +  "TIBCOProductInfo-"+ getTimestamp()+ ".json";
        getAllInstalledTIBCOProductsInfoInJSON(envHome, fileLoc);
    }

    /**
     * <p>Gives information about all the available TIBCO environment & it's product information in JSON format
     *
     * This method generates product information (in JSON format) from the existing _envInfo.xml file
     * <br>
     *
     * <br>
     *
     * @param fileLoc
     *     File location with file name where all the product information will be dumped
     *
     * <b>Sample Function Call </b>
     *
     * <pre>
     *     getAllInstalledTIBCOProductsInfoInJSON(fileLoc)
     * </pre>
     *
     * <b>All product information will be dumped at fileLoc</b>
     *
     * @throws XMLElementParserException
     *      XML element parser exception will be generated
     */
    public static void getAllInstalledTIBCOProductsInfoInJSON(String fileLoc) throws XMLElementParserException {
        // Always reads the default environment file, whatever path an earlier call stored.
        setEnvHome();
        getAllInstalledTIBCOProductsInfoInJSON(envHome, fileLoc);
    }


    /**
     * <p>Gives information about all the available TIBCO Environment and Products info
     *
     * This method generates product information file for all TIBCO environments listed in
     * {HOME_DIR}/.TIBCOEnvInfo/_envInfo.xml
     * <br>
     *
     * <br>
     *
     *
     * <b>Sample Function Call </b>
     *
     * <pre>
     *      generateAllInstalledTIBCOProductsInfo(fileLoc);
     * </pre>
     *
     * @param fileLoc
     *     File location with file name where all the product information will be dumped
     * @throws Exception
     *      if the product information file can not be generated
     */
    public static void generateAllInstalledTIBCOProductsInfo(String fileLoc) throws Exception
    {
        // Resets envHome to the default before reading, discarding any path set by the JSON
        // methods.
        setEnvHome();

        List<TIBCOInstalledEnvironmentObject> teiArray = getTIBCOEnvironmentInfo();
        TIBCOProductInfoGenerator.generateProductInfoFileWithAllTibcoHomes(teiArray, fileLoc);
    }


    /**
     *Returns the information about all the available TIBCO Products installed on a given TIBCO Home.
     *
     *Product information includes all features and service activated for the products
     *
     * <p>Returns the list of TIBCO Installed Product Object
     *
     *
     * <p>
     * <b>Sample Function Call </b>
     * <pre>
     *      {@code List<TIBCOInstalledProductObject> tparray = getInstalledTIBCOProductsInfo(tibcohome);}
     * </pre>
     *
     * @param tibcohome
     *     TIBCO HOME location
     * @throws XMLElementParserException
     *      XML element parser exception will be generated
     *
     * @return
     * 	 Returns the list of TIBCO Installed Product Object
     */

    public static List<TIBCOInstalledProductObject> getInstalledTIBCOProductsInfo(String tibcohome)
            throws XMLElementParserException {
        // The static field gets the backslash-free copy, but the reader receives the argument
        // exactly as passed.
        setTibcoHome(tibcohome);
        return TIBCOUniversalInstallerRegistryInfoReader.getProductsDefInfo(tibcohome);

    }


    /**
     * Main Entry point of the utility
     *
     * @param args
     *     not used
     *
     * @throws Exception
     *      if the product information can not be generated
     */
    public static void main(String[] args) throws Exception {

        generateAllInstalledTIBCOProductsInfoInJSON("/Users/user1" + fsp + ".TIBCOEnvInfo/_envInfo.xml");

        generateAllInstalledTIBCOProductsInfo();

        try{

            String tibcohome = "/home/user2/tibco";

            getInstalledTIBCOProductsInfo(tibcohome);

            // Reads the default environment file, because generateAllInstalledTIBCOProductsInfo
            // above has just called setEnvHome.
            List<TIBCOInstalledEnvironmentObject> environmentObjects = getTIBCOEnvironmentInfo();

            System.out.println("Environment Objects");
            TIBCOInstalledEnvironmentObject tibcoInstalledEnvironmentObject =null;

            for (int i = 0; i < environmentObjects.size(); i++)
            {
                tibcoInstalledEnvironmentObject = environmentObjects.get(i) ;
                System.out.println( "Product Config Dir Location:" + tibcoInstalledEnvironmentObject.getConfigDirLocation());
                System.out.println( "Product Location:" + tibcoInstalledEnvironmentObject.getLocation());
                System.out.println( "Product Desc:" + tibcoInstalledEnvironmentObject.getDesc());
                System.out.println( "Product Name:" + tibcoInstalledEnvironmentObject.getName());
                System.out.println( "" );
                System.out.println( "" );
            }

            System.out.println("Installed Product Object");
            System.out.println( "" );
            System.out.println( "" );
            System.out.println( "" );

            System.out.println("Done!");
        }catch(Exception e){
            System.out.println(e);
        }
    }
}
