/*
 * Writes an XML record of each installed product's recorded features into the _installInfo folder
 * under the TIBCO home. run walks TIBCOInstaller.installedProductList, skips products with no
 * selected feature, builds a product-and-version ID and keeps only IDs in a fixed allow-list. When
 * a record file already exists, findNewFeaturesToPersist flags the features it lists, moves the
 * old file aside with backupFile and rewrites it; otherwise generatePersistentXMLFile writes a new
 * one. generatePersistentXMLFile turns the product object, its flagged features and several
 * product-level lists into one XML tree. After the loop, run asks TIBCOInstaller to write its
 * installed-products file.
 */
package com.tibco.installer.wizard.action;

import com.tibco.installer.util.TIBCOContribIncludeObject;
import com.tibco.installer.util.TIBCODependencyObject;
import com.tibco.installer.util.TIBCODynamicSuiteProductObject;
import com.tibco.installer.util.TIBCOInstallFeatureObject;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOParseUtility;
import com.tibco.installer.util.TIBCOPostInstallActionObject;
import com.tibco.installer.util.TIBCOPostInstallActionPropertiesObject;
import com.tibco.installer.util.TIBCOProductObject;
import com.tibco.installer.util.TIBCOStringUtilities;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.TIBCOUtils;
import com.tibco.installer.util.TIBCOVpdEntryObject;
import com.tibco.installer.xmlparser.XMLElement;
import com.tibco.installer.xmlparser.XMLElementParserException;
import com.tibco.installer.xmlparser.XMLFile;
import com.tibco.installer.xmlparser.XMLParser;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Installer action whose entry point is run; the three static methods also work on their own,
 * given a product object and a file path.
 */
public class TIBCOUpdatePersistentInstallFile extends TIBCOUniversalInstallerAction {
	public void run() {
        // An empty or missing list returns at once, so createInstalledProductsFile at the end of
        // run is not called in that case.
        if (TIBCOInstaller.installedProductList == null || TIBCOInstaller.installedProductList.size() == 0)
			return;
		
        // The path ends with a separator, so a file name can be appended to it directly.
        String pathToFile = TIBCOInstaller.tibcoHome + TIBCOInstaller.fsp + "_installInfo" + TIBCOInstaller.fsp;
        
        // list of products whose install info can be persisted
        HashMap hmProdIds = new HashMap();
        
        // Used only as a set through containsKey, so keys and values are the same. Matching is
        // exact string equality, which is why each spelling of a version is listed on its own,
        // e.g. BW_5.9, BW_5.9.0 and BW_5.9.0.000.
        hmProdIds.put("BW_5.9", "BW_5.9");
        hmProdIds.put("BW_5.9.0", "BW_5.9.0");
        hmProdIds.put("BW_5.9.0.000", "BW_5.9.0.000");
        hmProdIds.put("BW_5.9.1", "BW_5.9.1");
        hmProdIds.put("BW_5.9.1.000", "BW_5.9.1.000");
        hmProdIds.put("BW_5.9.2", "BW_5.9.2");
        hmProdIds.put("BW_5.9.2.000", "BW_5.9.2.000");
        hmProdIds.put("BW_5.9.3", "BW_5.9.3");
        hmProdIds.put("BW_5.9.3.000", "BW_5.9.3.000");
		hmProdIds.put("BW_5.10", "BW_5.10");
		hmProdIds.put("BW_5.10.0", "BW_5.10.0");
        hmProdIds.put("BW_5.10.0.000", "BW_5.10.0.000");
		hmProdIds.put("BW_5.10.1", "BW_5.10.1");
		hmProdIds.put("BW_5.10.1.000", "BW_5.10.1.000");
		hmProdIds.put("BW_5.11", "BW_5.11");
		hmProdIds.put("BW_5.11.0", "BW_5.11.0");
		hmProdIds.put("BW_5.11.0.000", "BW_5.11.0.000");
		hmProdIds.put("BW_5.12", "BW_5.12");
		hmProdIds.put("BW_5.12.0", "BW_5.12.0");
		hmProdIds.put("BW_5.12.0.000", "BW_5.12.0.000");
        hmProdIds.put("TRA_5.7", "TRA_5.7");
        hmProdIds.put("TRA_5.7.0", "TRA_5.7.0");
        hmProdIds.put("TRA_5.7.0.000", "TRA_5.7.0.000");
        hmProdIds.put("TRA_5.7.1", "TRA_5.7.1");
        hmProdIds.put("TRA_5.7.1.000", "TRA_5.7.1.000");
        hmProdIds.put("TRA_5.7.2", "TRA_5.7.2");
        hmProdIds.put("TRA_5.7.2.000", "TRA_5.7.2.000");
        hmProdIds.put("TRA_5.7.3", "TRA_5.7.3");
        hmProdIds.put("TRA_5.7.3.000", "TRA_5.7.3.000");
        hmProdIds.put("TRA_5.7.4", "TRA_5.7.4");
        hmProdIds.put("TRA_5.7.4.000", "TRA_5.7.4.000");
        hmProdIds.put("TRA_5.8", "TRA_5.8");
        hmProdIds.put("TRA_5.8.0", "TRA_5.8.0");
        hmProdIds.put("TRA_5.8.0.000", "TRA_5.8.0.000");
		hmProdIds.put("Designer_5.7", "Designer_5.7");
		hmProdIds.put("Designer_5.7.0.000", "Designer_5.7.0.000");
		hmProdIds.put("Designer_5.7.1", "Designer_5.7.1");
		hmProdIds.put("Designer_5.7.1.000", "Designer_5.7.1.000");
		hmProdIds.put("Designer_5.7.2", "Designer_5.7.2");
		hmProdIds.put("Designer_5.7.2.000", "Designer_5.7.2.000");
		hmProdIds.put("Designer_5.7.3", "Designer_5.7.3");
		hmProdIds.put("Designer_5.7.3.000", "Designer_5.7.3.000");
		hmProdIds.put("Designer_5.7.4", "Designer_5.7.4");
		hmProdIds.put("Designer_5.7.4.000", "Designer_5.7.4.000");
		hmProdIds.put("Designer_5.8", "Designer_5.8");
		hmProdIds.put("Designer_5.8.0", "Designer_5.8.0");
		hmProdIds.put("Designer_5.8.0.000", "Designer_5.8.0.000");
        hmProdIds.put("TIBCOAdmin_5.7", "TIBCOAdmin_5.7");
        hmProdIds.put("TIBCOAdmin_5.7.0.000", "TIBCOAdmin_5.7.0.000");
        hmProdIds.put("TIBCOAdmin_5.7.1", "TIBCOAdmin_5.7.1");
        hmProdIds.put("TIBCOAdmin_5.8", "TIBCOAdmin_5.8");
        hmProdIds.put("TIBCOAdmin_5.8.0.000", "TIBCOAdmin_5.8.0.000");

        // The match is case-sensitive, so this key is found only for a product ID spelled exactly
        // hawk.
        hmProdIds.put("hawk_4.9.0", "hawk_4.9.0");
        
        for (TIBCOProductObject productObject : TIBCOInstaller.installedProductList) {
            TIBCOLog.debug("::INFO::","TIBCOUpdatePersistentInstallFile: Product Object: " + productObject.getProductName() + ":"+productObject.getProductVersion());
            // A product with nothing selected gets no file and leaves any existing file untouched.
            if (!productObject.isAnyFeatureSelected()){
            	continue;
            }
            
            // The version is split on underscores to count its parts; only the four-part case with
            // a last part of 000 is rewritten below.
            String[] verStringArray = TIBCOStringUtilities.split(productObject.getProductVersion(), "_");
            String version = "";
            if (verStringArray.length==4 && verStringArray[3].equals("000")) {
            	// Such a version is replaced by what TIBCOUtils.getVersion returns for 3; any
            	// other version is used as it stands.
            	version = TIBCOUtils.getVersion(productObject.getProductVersion(), 3);
            } else {
            	version = productObject.getProductVersion();
            }	
            
            // ID and version are joined with an underscore, e.g. ID BW and version 5.10.1 give
            // BW_5.10.1, which is then looked up in the allow-list.
            String productID = productObject.getProductID() + "_" + version;
        	TIBCOLog.debug("::DEBUG::","TIBCOUpdatePersistentInstallFile: productid with version: "+productID);

            if (!hmProdIds.containsKey(productID)) {
                continue;
            }
        	
            // For the example above the file becomes
            // <tibcoHome>/_installInfo/BW_5.10.1_prodInfo.xml.
            String productPersistentFileString = pathToFile + productID + "_prodInfo.xml";
            File productPersistentFile = new File(productPersistentFileString);                
            // An existing file is merged with the current selection; otherwise a new file holds
            // only the features already flagged for recording.
            if (productPersistentFile.exists()) {
            	findNewFeaturesToPersist(productObject,  productPersistentFileString);
            } else { 
            	generatePersistentXMLFile(productObject, productPersistentFileString);
            }
        }
        // Both helpers catch their own exceptions, so this runs even if writing one product's file
        // failed.
        TIBCOInstaller.createInstalledProductsFile("afterinstall");
	}

	// Marks the features already recorded in the xml file so they are kept when the file is
	// regenerated together with the currently selected features.
	public static void findNewFeaturesToPersist(TIBCOProductObject product, String persistentXmlFile){
		// A file whose root lacks TIBCOInstallerFeatures makes the throw below jump to the catch,
		// so the file is neither backed up nor rewritten.
		try {
			if (!TIBCOParseUtility.checkParseForElement(persistentXmlFile, "TIBCOInstallerFeatures")) {
				String err = "Error: Incorrect template file for the business feature manifest. Template needs to contain element TIBCOInstallerFeatures";
				throw new Exception(err);
			}

			// Each installerFeature element comes back as a Properties object whose name entry
			// matches a feature of the product.
			List parseResults = TIBCOParseUtility.parseFileForElement(persistentXmlFile, "installerFeature");
			Properties[] props = new Properties[parseResults.size()];
			parseResults.toArray(props);

			for (int i = 0; i < props.length; i++) {
				String featureName = props[i].getProperty("name");

				// Every recorded name is checked against every product feature; names with no
				// matching feature are ignored, and a missing name never matches.
				Iterator<TIBCOInstallFeatureObject> featureIter = product.getInstallationFeatures().iterator();
				while(featureIter.hasNext()) {
					TIBCOInstallFeatureObject feature = featureIter.next();

					if (feature.getName().equals(featureName)) {
						// Flagging the feature makes generatePersistentXMLFile write it. Setting
						// both flags on each of its units lets every unit pass that method's
						// recorded-and-enabled test, so a feature already in the file keeps all
						// its assemblies.
						feature.setRecordFeature(true);
						Iterator<TIBCODynamicSuiteProductObject> assemblyIterator = feature.getRelUnits().iterator();
						while(assemblyIterator.hasNext()) {
							TIBCODynamicSuiteProductObject relUnit = assemblyIterator.next();
							relUnit.setIsEnabled(true);
							relUnit.setIsRecorded(true);
						}
					}
				}
			}
			// The old file is moved away before rewriting. If the move fails, backupFile only logs
			// it and the write below replaces the file without a backup.
			backupFile (persistentXmlFile);
			generatePersistentXMLFile(product, persistentXmlFile); 

		} catch (Exception e) {
			// Errors are logged and not rethrown, so run goes on to the next product.
			TIBCOLog.debug("::ERROR::", "Exception encountered during installInfo file generation: " + e.getMessage(), TIBCOUpdatePersistentInstallFile.class);
			TIBCOLog.printStackTrace(e);
		}
	}

	
	/**
	 * Renames the file to the same path plus .BKP, replacing a .BKP left from an earlier run; a
	 * missing file leaves nothing to do.
	 */
	public static void backupFile(String persistentFile) {
		try {
			File pFile = new File(persistentFile);
			if (pFile.exists()) {
				File backupFile = new File(persistentFile + ".BKP");
				// A backup of an earlier run is replaced; a failed move is logged below.
				java.nio.file.Files.move(pFile.toPath(), backupFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (Exception e) {
			// A failed move only logs a warning, and the caller is not told.
			TIBCOLog.debug("::WARNING::", "Backup of file " + persistentFile + " failed:" + e.getMessage(), TIBCOUpdatePersistentInstallFile.class);
		}
	}

	/**
	 * Copies each map entry onto the element as an attribute and returns the same element. Keys
	 * and values are cast to String, so any other type throws ClassCastException, which the
	 * callers' catch blocks log.
	 */
	private static XMLElement setAttributes(XMLElement element, HashMap attributes) {
		Iterator it = attributes.entrySet().iterator();
		while(it.hasNext()) {
		    Map.Entry mapentry = (Map.Entry)it.next();
		    element.addAttr((String)mapentry.getKey(), (String)mapentry.getValue());
		}
		return element;
	}

	public static void generatePersistentXMLFile(TIBCOProductObject product, String persistentXmlFile) {
		try {

			File pFile = new File(persistentXmlFile);
			// Only the last folder level is created by mkdir, so the folder above it must already
			// exist for the write at the end to succeed.
			File parentFile = new File(pFile.getParent());
			if (!parentFile.exists()){
				parentFile.mkdir();
			}
			
			// The root element is the one findNewFeaturesToPersist checks for, so a file written
			// here passes that check on a later run.
			XMLFile xf = new XMLFile("TIBCOInstallerFeatures");
			XMLElement xeroot = xf.getRootElement();

			TIBCOLog.debug("::DEBUG::", "Creating productDef element", TIBCOUpdatePersistentInstallFile.class);
			XMLElement productDefinition = xeroot.addChild("productDef");
			
			// productDef carries the product's own attributes and is always the first child of the
			// root.
			HashMap attributes = product.getAttributes(product);
			setAttributes(productDefinition,attributes);

			// Contrib includes are written only when the list is non-null; each becomes an include
			// element under one featureConfigInclude.
			if (product.getContribIncludes() != null) {
				TIBCOLog.debug("::DEBUG::", "Adding contrib includes....", TIBCOUpdatePersistentInstallFile.class);
				XMLElement includes = xeroot.addChild("featureConfigInclude");

				for (TIBCOContribIncludeObject contrib:product.getContribIncludes()){
					XMLElement include = includes.addChild("include");
					setAttributes(include,contrib.getAttributes(product));
				}
			}

			TIBCOLog.debug("::DEBUG::", "Adding installation features....", TIBCOUpdatePersistentInstallFile.class);
			// loop through the install features that have been selected.
			XMLElement installerFeature = null;
			// Reused for each post-install action of each feature; it always points at the action
			// being filled in.
			XMLElement postinstallAction = null;
			Iterator<TIBCOInstallFeatureObject> installFeatureIterator = product.getInstallationFeatures().iterator();
			while(installFeatureIterator.hasNext()) {
				TIBCOInstallFeatureObject feature = installFeatureIterator.next();
				TIBCOLog.debug("::DEBUG::", "Iterating through installation feature.... " + feature.getName() + "" + "'", TIBCOUpdatePersistentInstallFile.class);
				// Only features whose record flag is already set are written, whether set by
				// findNewFeaturesToPersist or before this method is called; the rest are only
				// logged.
				if (feature.getRecordFeature() == true) {
					TIBCOLog.debug("::DEBUG::", "Adding installation feature since it was selected.... " + feature.getName() + "" + "'", TIBCOUpdatePersistentInstallFile.class);
					installerFeature = xeroot.addChild("installerFeature");
					attributes = feature.getAttributes(product);
					setAttributes(installerFeature,attributes);

					XMLElement assemblyList = installerFeature.addChild("assemblyList");
					Iterator<TIBCODynamicSuiteProductObject> assemblyIterator = feature.getRelUnits().iterator();
					while(assemblyIterator.hasNext()) {
						TIBCODynamicSuiteProductObject relUnit = assemblyIterator.next();
						TIBCOLog.debug("::DEBUG::", "Iterating through install feature attributes for.... " + feature.getName() + "" + "'", TIBCOUpdatePersistentInstallFile.class);
						// A unit must be both recorded and enabled to be listed; any other unit is
						// logged as a warning, leaving assemblyList without it, possibly empty.
						if (relUnit.getIsRecorded() && relUnit.getIsEnabled()){
							TIBCOLog.debug("::DEBUG::", "Adding install feature attributes for.... " + feature.getName() + "" + "'", TIBCOUpdatePersistentInstallFile.class);
							XMLElement assembly = assemblyList.addChild("assembly");
							setAttributes(assembly, relUnit.getAttributes(product));
						} else {
							TIBCOLog.debug("::WARNING::", "ASSEMBLY: " + relUnit.getUuid() + " getIsRecorded = " + relUnit.getIsRecorded() + " getIsEnabled = " + relUnit.getIsEnabled(), TIBCOUpdatePersistentInstallFile.class);
						}
					}

					TIBCOLog.debug("::DEBUG::", "Checking if there are any dependencies for feature " + feature.getName() + "" + "'", TIBCOUpdatePersistentInstallFile.class);
					// Each dependency becomes a dependency child of the feature element, carrying
					// the dependency object's attributes.
					if (feature.getDependencies().size() > 0) {
						TIBCOLog.debug("::DEBUG::", "Iterating through dependencies for feature " + feature.getName() + "" + "'", TIBCOUpdatePersistentInstallFile.class);
						Iterator<TIBCODependencyObject> depIterator = feature.getDependencies().iterator();
						while(depIterator.hasNext()) {
							TIBCOLog.debug("::DEBUG::", "Adding dependencies for feature " + feature.getName() + "" + "'", TIBCOUpdatePersistentInstallFile.class);
							TIBCODependencyObject dependencyObject = depIterator.next();
							XMLElement dependency = installerFeature.addChild("dependency");
							setAttributes(dependency,dependencyObject.getAttributes(product));
						}
					}

					TIBCOLog.debug("::DEBUG::", "Checking if there are any post install actions for feature " + feature.getName() + "" + "'", TIBCOUpdatePersistentInstallFile.class);
					if (feature.getPostInstallActions().size() > 0) {
						TIBCOLog.debug("::DEBUG::", "Iterating through post install actions for feature " + feature.getName() + "" + "'", TIBCOUpdatePersistentInstallFile.class);
						Iterator<TIBCOPostInstallActionObject> actionIterator = feature.getPostInstallActions().iterator();
						while(actionIterator.hasNext()) {
							TIBCOLog.debug("::DEBUG::", "Adding post install actions for feature " + feature.getName() + "" + "'", TIBCOUpdatePersistentInstallFile.class);

							TIBCOPostInstallActionObject actionObject = actionIterator.next();
							// Each action gets its attributes, then copies of its condition
							// elements, then one postInstallActionProperty child per property
							// object, in that order.
							postinstallAction = installerFeature.addChild("postInstallAction");
							setAttributes(postinstallAction, actionObject.getAttributes(product));

							Iterator<XMLElement> postInstallConditionsIterator = actionObject.getConditions().iterator();
							TIBCOLog.debug("::DEBUG::", "Iterating through post install conditions for feature " + feature.getName() + "" + "'", TIBCOUpdatePersistentInstallFile.class);
							while(postInstallConditionsIterator.hasNext()) {
								TIBCOLog.debug("::DEBUG::", "Checking post install condition actions for feature " + feature.getName() + "" + "'", TIBCOUpdatePersistentInstallFile.class);
								postinstallAction.addChildCopy(postInstallConditionsIterator.next());
							}
							Iterator<TIBCOPostInstallActionPropertiesObject> postInstallPropertyIterator = actionObject.getPostInstallActionProperties().iterator();
							TIBCOLog.debug("::DEBUG::", "Iterating through post install PROPERTY actions for feature " + feature.getName() + "" + "'", TIBCOUpdatePersistentInstallFile.class);
							while(postInstallPropertyIterator.hasNext()) {
								TIBCOPostInstallActionPropertiesObject propertyObject = postInstallPropertyIterator.next();

								TIBCOLog.debug("::DEBUG::", "Checking post install PROPERTY actions for feature " + feature.getName() + "" + "'", TIBCOUpdatePersistentInstallFile.class);
								XMLElement postInstallActionProperty = postinstallAction.addChild("postInstallActionProperty");
								setAttributes(postInstallActionProperty, propertyObject.getAttributes(product));

							}
						}
					}

					TIBCOLog.debug("::DEBUG::", "Checking if there are wizard actions for feature " + feature.getName() + "" + "'", TIBCOUpdatePersistentInstallFile.class);
					if (feature.getWizardActions().size() > 0) {
						TIBCOLog.debug("::DEBUG::", "Iterating through wizard actions for feature " + feature.getName() + "" + "'", TIBCOUpdatePersistentInstallFile.class);
						Iterator<XMLElement> actionIterator = feature.getWizardActions().iterator();
						while(actionIterator.hasNext()) {
							TIBCOLog.debug("::DEBUG::", "Adding wizard actions for feature " + feature.getName() + "" + "'", TIBCOUpdatePersistentInstallFile.class);
							// Wizard actions are already XML elements, so they are copied under
							// the feature element as they are.
							installerFeature.addChildCopy(actionIterator.next());
						}
					}

					TIBCOLog.debug("::DEBUG::", "Checking if there is any deployment info for feature " + feature.getName() + "" + "'", TIBCOUpdatePersistentInstallFile.class);
					if (feature.getDeploymentInfo() != null) {
						// Any written feature with deployment info sets this installer-wide flag;
						// it is never set back to false here.
						TIBCOInstaller.touch5XVPD = true;
						XMLElement deploymentInfo = installerFeature.addChild("deploymentInfo");

						Iterator<HashMap> componentInfo = feature.getDeploymentInfo().iterator();
						while (componentInfo.hasNext()) {
							// Each map in the deployment info list becomes one component element
							// whose attributes are the map's entries.
							setAttributes(deploymentInfo.addChild("component"), componentInfo.next());
						}
					}

					TIBCOLog.debug("::DEBUG::", "Checking if there are any vpd entries for feature " + feature.getName() + "" + "'", TIBCOUpdatePersistentInstallFile.class);
					if (feature.getVpdEntries().size() > 0) {
						TIBCOLog.debug("::DEBUG::", "Iterating through vpdentries for feature " + feature.getName() + "" + "'", TIBCOUpdatePersistentInstallFile.class);
						Iterator<TIBCOVpdEntryObject> vpdIterator = feature.getVpdEntries().iterator();
						while(vpdIterator.hasNext()) {
							TIBCOLog.debug("::DEBUG::", "Adding vpd entries for feature " + feature.getName() + "" + "'", TIBCOUpdatePersistentInstallFile.class);
							TIBCOVpdEntryObject vpdEntryObject = vpdIterator.next();
							// Each vpd entry becomes a vpdentry child of the feature element.
							XMLElement vpdentry = installerFeature.addChild("vpdentry");
							setAttributes(vpdentry, vpdEntryObject.getAttributes(product));
						}
					}
				} else {
					TIBCOLog.debug("::DEBUG::", "Feature was not added since it was not selected.... " + feature.getName() + "" + "'", TIBCOUpdatePersistentInstallFile.class);
				}
			}

			// Add custom settings
			TIBCOLog.debug("::DEBUG::", "Checking if there are any custom settings", TIBCOUpdatePersistentInstallFile.class);

			// customSettings elements are read from the product's feature config file, not from
			// the record file.
			List customPropsResults = TIBCOParseUtility.parseFileForElement(product.getFeatureConfigFile(), "customSettings");
			Properties[] customProps = new Properties[customPropsResults.size()];
			customPropsResults.toArray(customProps);

			// create the custom settings element, and add in any parameters that were fetched from the feature config file
			XMLElement customSettings = xeroot.addChild("customSettings");
			for (int i = 0; i < customProps.length; i++) {
				Properties customProp = customProps[i];
				Set sKey = customProp.keySet();
				Iterator keyIterator = sKey.iterator();
				while (keyIterator.hasNext()) {
					String key = (String) keyIterator.next();
					customSettings.addAttr(key, customProp.getProperty(key));
				}
			}
			// Add a node recording the installer mode, UI version and Java version
			XMLElement installationInfo = xeroot.addChild("installationInfo");
			// Records the installer mode variable, the installer UI version and the running JVM's
			// java.version property.
			installationInfo.addAttr("mode", TIBCOInstaller.getVariable("tibco.installer.mode"));
			installationInfo.addAttr("uiversion",TIBCOInstaller.installerVersion);
			installationInfo.addAttr("system.java.version",System.getProperty("java.version"));

			// Persist documentation file lists
			TIBCOLog.debug("::DEBUG::", "Checking for document settings", TIBCOUpdatePersistentInstallFile.class);
			// The documentation element is added only when at least one of the three lists is
			// non-null, and each entry writes only its name property.
			if(product.getReadmeFileList() != null || product.getRelnotesFileList() != null || product.getLicenseFileList() != null){
				XMLElement documentation = xeroot.addChild("documentation");
				if(product.getReadmeFileList() != null) {
					List<Properties> readmeList = product.getReadmeFileList();
					for (Properties vars:readmeList){
						XMLElement prop = documentation.addChild("readmeFile");
						prop.addAttr("name",vars.getProperty("name"));
					}
				}
				if(product.getRelnotesFileList() != null) {
					List<Properties> relnotesList = product.getRelnotesFileList();
					for (Properties vars:relnotesList){
						XMLElement prop = documentation.addChild("relnotesFile");
						prop.addAttr("name",vars.getProperty("name"));
					}
				}
				if(product.getLicenseFileList() != null) {
					List<Properties> licenseList = product.getLicenseFileList();
					for (Properties vars:licenseList){
						XMLElement prop = documentation.addChild("licensePdfFile");
						prop.addAttr("name",vars.getProperty("name"));
					}
				}
			}

			// Persist localVariable and customVariable as well
			TIBCOLog.debug("::DEBUG::", "Checking for custom variable settings", TIBCOUpdatePersistentInstallFile.class);
			if(product.getCustomVariables() != null || product.getLocalVariables() != null){
				XMLElement customVariables = xeroot.addChild("customVariables");
				if(product.getCustomVariables() != null) {					
					for (Properties vars:product.getCustomVariables()){
						XMLElement prop = customVariables.addChild("variable");
						prop.addAttr("name",vars.getProperty("name"));
						// The value is resolved against the product; when that gives null, the
						// installer variable of the same name is written instead.
						String value = TIBCOStringUtilities.resolveString(vars.getProperty("value"),product);
						if (value != null) {
						    prop.addAttr("value", value);
						}
						else {
						    prop.addAttr("value", TIBCOInstaller.getVariable(vars.getProperty("name")));
						}
					}
				}
				if(product.getLocalVariables() != null) {					
					for (Properties vars:product.getLocalVariables()){
						XMLElement prop = customVariables.addChild("localVariable");
						prop.addAttr("name",vars.getProperty("name"));
						// Local variables have no fallback, so the resolved value is written even
						// when it is null.
						prop.addAttr("value",TIBCOStringUtilities.resolveString(vars.getProperty("value"),product));
					}
				}
			}

			TIBCOLog.debug("::DEBUG::", "Creating xml file '" + persistentXmlFile + "'", TIBCOUpdatePersistentInstallFile.class);
			// Only this call writes the file; an exception before it leaves the path without a
			// file, for instance after backupFile has moved the old one away.
			XMLParser.createXMLFile(persistentXmlFile, xf);

			// The tree is printed again only to put its contents into the debug log.
			String xmlcontent = XMLParser.printNodesString(xf.getRootElement(),"***","STARTELEMENT");
			TIBCOLog.debug("::DEBUG::", "xmlcontent: '" + xmlcontent + "'", TIBCOUpdatePersistentInstallFile.class);

		} catch (XMLElementParserException xe) {
			// XML errors and other errors are logged separately and not rethrown, so the caller
			// cannot tell whether the file was written.
			TIBCOLog.debug("::ERROR::", "XML Exception while generating xml file " + persistentXmlFile + ": " + xe.getMessage(), TIBCOUpdatePersistentInstallFile.class);
			TIBCOLog.printStackTrace(xe);
		} catch (Exception e) {
			TIBCOLog.debug("::ERROR::", "Exception while generating xml file " + persistentXmlFile + ": " + e.getMessage(), TIBCOUpdatePersistentInstallFile.class);
			TIBCOLog.printStackTrace(e);
		}
	}

}
