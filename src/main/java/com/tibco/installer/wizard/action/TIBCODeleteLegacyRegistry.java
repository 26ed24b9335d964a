package com.tibco.installer.wizard.action;

import com.tibco.installer.util.TIBCOConstants;
import com.tibco.installer.util.TIBCOFileUtilities;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLegacyInstallRegistry;
import com.tibco.installer.util.TIBCOLegacySOB;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOProductObject;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.xmlparser.Attribute;
import com.tibco.installer.xmlparser.XMLElement;
import com.tibco.installer.xmlparser.XMLFile;
import com.tibco.installer.xmlparser.XMLParser;

import java.util.Iterator;

/**
 * Deletes legacy installer product registry entries that match the vpdentry
 * details recorded in the product info files of the enabled products.
 */
public class TIBCODeleteLegacyRegistry
        extends TIBCOUniversalInstallerAction {
	/**
	 * Reads prodInfo files in _installInfo directory to find the vpdentry details.  Then, the vpdentry details are used to lookup the registry
	 * entries and delete them if they match the details from the prodInfo. 
	 */
	public void run() {
		// The path ends with FSP so that a file name can be appended directly. The legacy registry
		// is loaded once, before any lookups.
		try {
			String path = TIBCOInstaller.tibcoHome + TIBCOConstants.FSP + "_installInfo" + TIBCOConstants.FSP;
			
			// Load the legacy registry
			TIBCOLegacyInstallRegistry.loadRegistry();
			
			// Iterate through the enabled products
			for (TIBCOProductObject productObject : TIBCOInstaller.productObjects) {
				// Products are filtered on being enabled, not on having a selected feature.
				if (productObject.getIsEnabled()) {
					String filename;
					//find the product info xml that holds the vpdentry details
					if (productObject.getProductInfoFilename()!=null) {
						filename = path + productObject.getProductInfoFilename();
					} else {
						// Fallback name example: product ID P1 with major-minor 5.2 gives
						// P1_5.2_prodInfo.xml.
						filename = path + productObject.getProductID() + "_" + productObject.getProductVersionMajorMinor() + "_prodInfo.xml";
					}
					TIBCOLog.debug("::INFO::", "filename = " + filename, TIBCODeleteLegacyRegistry.class);

			        if (TIBCOFileUtilities.fileExists(filename)) {
			            XMLFile installInfoXMLFile = new XMLFile(filename, true);
			            Iterator<XMLElement> vpdentryInfoIter = 
			            			XMLParser.parseXMLFileForElement(installInfoXMLFile, "vpdentry").iterator();
			            if (!vpdentryInfoIter.hasNext()) {
			            	// A file with no vpdentry element moves straight on to the next
			            	// product.
			            	continue;
			            }
			            
			            //Iterate through the vpdentry elements and read their details
			            while (vpdentryInfoIter.hasNext()) {
			                XMLElement vpdentryInfo = vpdentryInfoIter.next();
						    Iterator<Attribute> vpdentryAttrIter = vpdentryInfo.attrs().iterator();
						    // These values are reset for each vpdentry. An attribute that is
						    // missing stays null, and if an attribute repeats, its last value
						    // wins.
						    String uid = null;
						    String version = null;
						    String installLocation = null;
						    while(vpdentryAttrIter.hasNext()) {
						    	Attribute vpdentryAttr = vpdentryAttrIter.next();
						        if (vpdentryAttr.name().equals("compid")) {
						            uid = vpdentryAttr.value();
						        } else if (vpdentryAttr.name().equals("version")) {
						            version = vpdentryAttr.value();
						        } else if (vpdentryAttr.name().equals("installLocation")) {
						            installLocation = vpdentryAttr.value();
						        }
						    }					    

						    TIBCOLog.debug("::INFO::", 
						    					"Found vpdentry - uid: '" + uid + "' version: '" + version 
						    						+ "' installLocation '" +  installLocation + "'", 
						                            TIBCODeleteLegacyRegistry.class);
						            
						    //Lookup the registry entry using the vpdentry details.
						    //If the details match, then delete the registry.
						    TIBCOLegacySOB[] tibcoLegacySOBs = TIBCOLegacyInstallRegistry.getLegacySOBs(uid);
						    TIBCOLog.debug("::INFO::", "Length of tibcoLegacySOBS " + tibcoLegacySOBs.length, TIBCODeleteLegacyRegistry.class );
						    for(int x = 0; x < tibcoLegacySOBs.length; x++ ) {
						    	TIBCOLegacySOB tibcoLegacySOB = tibcoLegacySOBs[x];
						        String vpdVersion = tibcoLegacySOB.getVersion4();
						        String vpdLocation = tibcoLegacySOB.getInstallLocation();
						        TIBCOLog.debug("::INFO::", 
						                        "vpdVersion: '" + vpdVersion + "' vpdLocation: '" + vpdLocation, 
						                        TIBCODeleteLegacyRegistry.class);
						        // A registry entry is deleted only when both version and install
						        // location equal the vpdentry values exactly (case-sensitive). A
						        // matching uid alone is not enough. Several entries can be deleted
						        // for one vpdentry.
						        if (vpdVersion.equals(version) && vpdLocation.equals(installLocation)) {
			                        TIBCOLog.debug("::INFO::", 
							    			"Deleting registry for uid: '" + uid + "' version: '" + version 
							    			+ "' installLocation '" +  installLocation + "'", 
							                TIBCODeleteLegacyRegistry.class);
						            TIBCOLegacyInstallRegistry.deleteRegistrySOB(tibcoLegacySOB);
						        }
							 }
						}
					}
				}
			}
		}
		catch (Exception e) {
			
            // An exception here ends processing for all remaining products and vpdentries.
            TIBCOLog.debug("::ERROR::", 
						    "Exception thrown in TIBCODeleteLegacyRegistry: " + e.getMessage(), 
			                TIBCODeleteLegacyRegistry.class);
			TIBCOLog.printStackTrace(e);
		}
	}

}
