/*
 * For every product with at least one selected feature, writes an XML record of what was installed
 * to a per-product file under tibcoHome/_installInfo, then has TIBCOInstaller write its
 * installed-products file. When no record exists yet, run goes straight to
 * generatePersistentXMLFile. When one does exist, findNewFeaturesToPersist first reads the feature
 * names already stored in it and flags the matching features and their assemblies as recorded. It
 * then moves the old file aside as a .BKP copy and regenerates it, so earlier and newly selected
 * features end up in one file. Failures are logged and never rethrown, so one bad product does not
 * stop the others.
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
 * An installer action whose run method walks the static TIBCOInstaller.productObjects list; the
 * public static helpers can also be called on their own with a product and a target path.
 */
public class TIBCOGeneratePersistentInstallFile extends TIBCOUniversalInstallerAction {
	/**
	 * Writes or updates the _installInfo product file for every product
	 * that has at least one selected feature.
	 */
	public void run() {
		// The path already ends with a separator, so the file name can be appended directly.
		String pathToFile = TIBCOInstaller.tibcoHome + TIBCOInstaller.fsp + "_installInfo" + TIBCOInstaller.fsp;
		for (TIBCOProductObject productObject : TIBCOInstaller.productObjects) {
			TIBCOLog.debug("::INFO::", "TIBCOGeneratePersistentInstallFile: Product Object: " + productObject.getProductName() + ":" + productObject.getProductVersion());

			// Products with nothing selected get no record file, and an existing record for them
			// is left untouched.
			if (!productObject.isAnyFeatureSelected())
				continue;
			
			String version;
			// A version with four underscore parts whose last part is 000, such as 5_2_1_000, is
			// passed to TIBCOUtils.getVersion with a count of 3. Any other version, such as
			// 5_2_1_003 or 5_2_1, is used as it is.
			String[] verStringArray = TIBCOStringUtilities.split(productObject.getProductVersion(), "_");

			if (verStringArray.length == 4 && verStringArray[3].equals("000")) {
				version = TIBCOUtils.getVersion(productObject.getProductVersion(), 3);
			}
			else {
				version = productObject.getProductVersion();
			}

			String productID = productObject.getProductID() + "_" + version;
			// For example, product ID prod with version 5_2_1 gives
			// tibcoHome/_installInfo/prod_5_2_1_prodInfo.xml.
			String productPersistentFileString = pathToFile + productID +"_prodInfo.xml";

			File productPersistentFile = new File(productPersistentFileString);
			
			// An existing file means this product was recorded before, so its stored features are
			// merged in rather than overwritten.
			if (productPersistentFile.exists())
				findNewFeaturesToPersist(productObject, productPersistentFileString);
			else
				generatePersistentXMLFile(productObject, productPersistentFileString);
		}
		// This runs once after the loop, even when no product had a selected feature.
		TIBCOInstaller.createInstalledProductsFile("afterinstall");
	}
			
	/**
	 * Marks each feature of the product whose name appears on an installerFeature element of the
	 * existing file as recorded, and enables and records all of its assemblies. Names with no
	 * matching feature are ignored, and a missing name matches nothing because equals(null) is
	 * false. The file is then backed up and rewritten from the updated product. If the root
	 * element check or the parse fails, the exception is logged and the file is neither backed up
	 * nor rewritten.
	 */
	public static void findNewFeaturesToPersist(TIBCOProductObject product, String persistentXmlFile) {
		try {
			// The exception thrown here is caught by the catch below, so it only logs and leaves
			// the file as it was.
			if (!TIBCOParseUtility.checkParseForElement(persistentXmlFile, "TIBCOInstallerFeatures")) {
				String err = "Error: Incorrect template file for the business feature manifest. Template needs to contain element TIBCOInstallerFeatures";
				throw new Exception(err);
			}

			List parseResults = TIBCOParseUtility.parseFileForElement(persistentXmlFile, "installerFeature");
			Properties [] props = new Properties[parseResults.size()];
			parseResults.toArray(props);

			for (int index = 0; index < props.length; index++) {
				String featureName = props[index].getProperty("name");

				// The loop does not stop at the first match, so every feature with that name is
				// flagged.
				Iterator<TIBCOInstallFeatureObject> featureIter = product.getInstallationFeatures().iterator();
				while (featureIter.hasNext()) {
					TIBCOInstallFeatureObject feature = featureIter.next();
					if (feature.getName().equals(featureName)) {
						feature.setRecordFeature(true);
						// Setting both flags lets every assembly of a previously recorded feature
						// pass the recorded-and-enabled check when the file is regenerated.
						for (TIBCODynamicSuiteProductObject assembly : feature.getRelUnits()) {
							assembly.setIsEnabled(true);
							assembly.setIsRecorded(true);
						}
					}
				}
			}
			// The backup must come first because generation writes to the same path. If the move
			// fails, only a warning is logged and the old file is still overwritten.
			backupFile(persistentXmlFile);
			generatePersistentXMLFile(product, persistentXmlFile);

		}
		catch (Exception e) {
			TIBCOLog.debug("::ERROR::",
			"Exception encountered during installInfo file generation: "+ e.getMessage(), TIBCOGeneratePersistentInstallFile.class);
			TIBCOLog.printStackTrace(e);
		}

	}
	
	/**
	 * Moves the file to the same path plus .BKP. When the file does not exist it does nothing, and
	 * any I/O error is logged as a warning rather than thrown.
	 */
	public static void backupFile(String persistentFile) {
		try {
			File pFile = new File(persistentFile);
			if (pFile.exists()) {
				File backupFile = new File(persistentFile + ".BKP");
				// A backup of an earlier run is replaced; a failed move is logged below.
				java.nio.file.Files.move(pFile.toPath(), backupFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			}
		}
		catch (Exception e) {
			TIBCOLog.debug("::WARNING::", "Backup of file "+ persistentFile + " failed:"+ e.getMessage(), TIBCOGeneratePersistentInstallFile.class);
		}
	}
	
	/**
	 * Adds each map entry as an attribute, in HashMap iteration order, and returns the same
	 * element so calls can be chained. Keys and values are cast to String, so a non-String entry
	 * throws ClassCastException, which the caller's catch logs.
	 */
	private static XMLElement setAttributes (XMLElement element, HashMap attributes) {
		Iterator it = attributes.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry)it.next();
			element.addAttr((String) pairs.getKey(), (String) pairs.getValue());
		}
		return element;
	}
	
	
	

	/**
	 * Builds a TIBCOInstallerFeatures tree in a fixed order and writes it to the given path,
	 * replacing any file there. The order is productDef, optional includes, then each recorded
	 * feature with its assemblies, dependencies, post-install actions, wizard actions, deployment
	 * info and vpd entries. After that come customSettings, installationInfo, optional
	 * documentation and optional customVariables.
	 */
	public static void generatePersistentXMLFile(TIBCOProductObject product, String persistentXmlFile) {
		try {
			File pFile = new File(persistentXmlFile);
			// mkdir creates only the last directory, so the directory above _installInfo must
			// already exist.
			File parentFile = new File(pFile.getParent());
			if (!parentFile.exists())
				parentFile.mkdir();

			XMLFile xf = new XMLFile("TIBCOInstallerFeatures");
			XMLElement xeroot = xf.getRootElement();
			
			TIBCOLog.debug("::DEBUG::", "Creating productDef element", TIBCOGeneratePersistentInstallFile.class);
			
			setAttributes(xeroot.addChild("productDef"), product.getAttributes(product));
				
			// A non-null but empty list still produces an empty featureConfigInclude element.
			if(product.getContribIncludes() != null) {
				TIBCOLog.debug("::DEBUG::", "Adding contrib includes....", TIBCOGeneratePersistentInstallFile.class);
				
				XMLElement includes = xeroot.addChild("featureConfigInclude");
				
				for (TIBCOContribIncludeObject contrib : product.getContribIncludes()) {
					setAttributes(includes.addChild("include"), contrib.getAttributes(product));
				}
			}
			
			
			TIBCOLog.debug("::DEBUG::", "Adding installation features....", TIBCOGeneratePersistentInstallFile.class);
			Iterator<TIBCOInstallFeatureObject> installFeatureIterator = product.getInstallationFeatures().iterator();
			while (installFeatureIterator.hasNext()) {
				TIBCOInstallFeatureObject feature = installFeatureIterator.next();
				TIBCOLog.debug("::DEBUG::", "Iterating through installation feature.... " + feature.getName() + "" + "'", TIBCOGeneratePersistentInstallFile.class);
				// Only features flagged for recording are written. Either the earlier selection or
				// findNewFeaturesToPersist sets this flag.
				if (feature.getRecordFeature()) {
					TIBCOLog.debug("::DEBUG::", "Adding installation feature since it was selected.... " + feature.getName() + "" + "'", TIBCOGeneratePersistentInstallFile.class);
					XMLElement installerFeature = setAttributes(xeroot.addChild("installerFeature"), feature.getAttributes(product));
					// The assemblyList element is added even when none of the feature's assemblies
					// pass the check below.
					XMLElement assemblyList = installerFeature.addChild("assemblyList");
					Iterator<TIBCODynamicSuiteProductObject> assemblyIterator = feature.getRelUnits().iterator();
					while (assemblyIterator.hasNext()) {
						TIBCODynamicSuiteProductObject relUnit = assemblyIterator.next();
						TIBCOLog.debug("::DEBUG::", "Iterating through install feature attributes for.... " + feature.getName() + "" + "'", TIBCOGeneratePersistentInstallFile.class);
						// An assembly is written only when it is both recorded and enabled. Any
						// other assembly is logged with its flags as a warning and left out.
						if (relUnit.getIsRecorded() && relUnit.getIsEnabled()) {
							TIBCOLog.debug("::DEBUG::", "Adding install feature attributes for.... " + feature.getName() + "" + "'", TIBCOGeneratePersistentInstallFile.class);
							setAttributes(assemblyList.addChild("assembly"), relUnit.getAttributes(product));
						}else{
							TIBCOLog.debug("::WARNING::","ASSEMBLY: "+relUnit.getUuid() + " getIsRecorded = " + relUnit.getIsRecorded()  + " getIsEnabled = "+ relUnit.getIsEnabled(), TIBCOGeneratePersistentInstallFile.class);
						}
					}
						
			
					TIBCOLog.debug("::DEBUG::", "Checking if there are any dependencies for feature " + feature.getName() + "" + "'", TIBCOGeneratePersistentInstallFile.class);
					if (feature.getDependencies().size() > 0) {
						TIBCOLog.debug("::DEBUG::", "Iterating through dependencies for feature " + feature.getName() + "" + "'", TIBCOGeneratePersistentInstallFile.class);
						Iterator<TIBCODependencyObject> depIterator = feature.getDependencies().iterator();
						while (depIterator.hasNext()) {
							TIBCOLog.debug("::DEBUG::", "Adding dependencies for feature " + feature.getName() + "" + "'", TIBCOGeneratePersistentInstallFile.class);
							TIBCODependencyObject dependencyObject = depIterator.next();
							setAttributes(installerFeature.addChild("dependency"), dependencyObject.getAttributes(product));
						}
					}
					
					TIBCOLog.debug("::DEBUG::", "Checking if there are any post install actions for feature " + feature.getName() + "" + "'", TIBCOGeneratePersistentInstallFile.class);
					if (feature.getPostInstallActions().size() > 0) {
						TIBCOLog.debug("::DEBUG::", "Iterating through post install actions for feature " + feature.getName() + "" + "'", TIBCOGeneratePersistentInstallFile.class);
						Iterator<TIBCOPostInstallActionObject> actionIterator = feature.getPostInstallActions().iterator();
						while (actionIterator.hasNext()) {
							TIBCOLog.debug("::DEBUG::", "Adding post install actions for feature " + feature.getName() + "" + "'", TIBCOGeneratePersistentInstallFile.class);
							TIBCOPostInstallActionObject actionObject = actionIterator.next();
							// Each action's condition elements are copied verbatim with
							// addChildCopy. Its property objects then become
							// postInstallActionProperty children of the same element.
							XMLElement postinstallAction = setAttributes(installerFeature.addChild("postInstallAction"),actionObject.getAttributes(product));
							Iterator<XMLElement> postInstallConditionsIterator = actionObject.getConditions().iterator();
							TIBCOLog.debug("::DEBUG::", "Iterating through post install conditions for feature " + feature.getName() + "" + "'", TIBCOGeneratePersistentInstallFile.class);
							while (postInstallConditionsIterator.hasNext()) {
								TIBCOLog.debug("::DEBUG::", "Checking post install condition actions for feature " + feature.getName() + "" + "'", TIBCOGeneratePersistentInstallFile.class);
								postinstallAction.addChildCopy(postInstallConditionsIterator.next());
							}
							Iterator<TIBCOPostInstallActionPropertiesObject> postInstallPropertyIterator = actionObject.getPostInstallActionProperties().iterator();
							TIBCOLog.debug("::DEBUG::", "Iterating through post install PROPERTY actions for feature " + feature.getName() + "" + "'", TIBCOGeneratePersistentInstallFile.class);
							while (postInstallPropertyIterator.hasNext()) {
								TIBCOPostInstallActionPropertiesObject propertyObject = postInstallPropertyIterator.next();
								TIBCOLog.debug("::DEBUG::", "Checking post install PROPERTY actions for feature " + feature.getName() + "" + "'", TIBCOGeneratePersistentInstallFile.class);
								setAttributes(postinstallAction.addChild("postInstallActionProperty"), propertyObject.getAttributes(product));
							}
						}
					}
					
					TIBCOLog.debug("::DEBUG::", "Checking if there are wizard actions for feature " + feature.getName() + "" + "'", TIBCOGeneratePersistentInstallFile.class);
					if (feature.getWizardActions().size() > 0) {
						TIBCOLog.debug("::DEBUG::", "Iterating through wizard actions for feature " + feature.getName() + "" + "'", TIBCOGeneratePersistentInstallFile.class);
						Iterator<XMLElement> actionIterator = feature.getWizardActions().iterator();
						while (actionIterator.hasNext()) {
							TIBCOLog.debug("::DEBUG::", "Adding wizard actions for feature " + feature.getName() + "" + "'", TIBCOGeneratePersistentInstallFile.class);
							// Wizard actions are already XML elements, so they are copied as they
							// are rather than rebuilt from attribute maps.
							installerFeature.addChildCopy(actionIterator.next());
						}
					}
					TIBCOLog.debug("::DEBUG::", "Checking if there is any deployment info for feature " + feature.getName() + "" + "'", TIBCOGeneratePersistentInstallFile.class);
				    if (feature.getDeploymentInfo() != null) {
						// This static flag on TIBCOInstaller is set as soon as any recorded
						// feature carries deployment info. It is never reset here.
						TIBCOInstaller.touch5XVPD = true;
						XMLElement deploymentInfo = installerFeature.addChild("deploymentInfo");
						Iterator<HashMap> componentInfo = feature.getDeploymentInfo().iterator();
						while (componentInfo.hasNext()) {
							// Each map in the list becomes one component element, with its entries
							// as attributes.
							setAttributes(deploymentInfo.addChild("component"), componentInfo.next());
						}
					}
				
					TIBCOLog.debug("::DEBUG::", "Checking if there are any vpd entries for feature " + feature.getName() + "" + "'", TIBCOGeneratePersistentInstallFile.class);
					if (feature.getVpdEntries().size() > 0) {
						TIBCOLog.debug("::DEBUG::", "Iterating through vpdentries for feature " + feature.getName() + "" + "'", TIBCOGeneratePersistentInstallFile.class);
						Iterator<TIBCOVpdEntryObject> vpdIterator = feature.getVpdEntries().iterator();
						while (vpdIterator.hasNext()) {
							TIBCOLog.debug("::DEBUG::", "Adding vpd entries for feature " + feature.getName() + "" + "'", TIBCOGeneratePersistentInstallFile.class);
							TIBCOVpdEntryObject vpdEntryObject = vpdIterator.next();
							setAttributes(installerFeature.addChild("vpdentry"), vpdEntryObject.getAttributes(product));	
						}
					}
				}
				else {
					TIBCOLog.debug("::DEBUG::", "Feature was not added since it was not selected.... " + feature.getName() + "" + "'", TIBCOGeneratePersistentInstallFile.class);
				}
			}
			
			TIBCOLog.debug("::DEBUG::", "Checking if there are any custom settings", TIBCOGeneratePersistentInstallFile.class);
			// Custom settings are read from the product's feature config file, not from the
			// persisted file. The attributes of every customSettings element found go onto the
			// single element added below, which is written even when none are found.
			List<Properties> customPropsResults = TIBCOParseUtility.parseFileForElement(product.getFeatureConfigFile(), "customSettings");

			Properties[] customProps = new Properties[customPropsResults.size()];
			customPropsResults.toArray(customProps);
			XMLElement customSettings = xeroot.addChild("customSettings");

			for (int index = 0; index < customProps.length; index++) {
				Properties customProp = customProps[index];

				Set keys = customProp.keySet();
				
				Iterator keyIterator = keys.iterator();
				
				while (keyIterator.hasNext()) {
					String key = (String)keyIterator.next();
					customSettings.addAttr(key, customProp.getProperty(key));
				}
			}
				
            XMLElement installationInfo = xeroot.addChild("installationInfo");
            // Records the installer mode variable, the installer version and the java.version of
            // the JVM running the installer.
            installationInfo.addAttr("mode", TIBCOInstaller.getVariable("tibco.installer.mode"));
            installationInfo.addAttr("uiversion", TIBCOInstaller.installerVersion);
            installationInfo.addAttr("system.java.version", System.getProperty("java.version"));           

            TIBCOLog.debug("::DEBUG::", "Checking for document settings", TIBCOGeneratePersistentInstallFile.class);

            // The documentation element appears only if at least one of the three lists is
            // non-null. Each entry contributes just its name attribute.
            if (product.getReadmeFileList() != null || product.getRelnotesFileList() != null || product.getLicenseFileList() != null) {
            	XMLElement documentation = xeroot.addChild("documentation");
            	
            	if (product.getReadmeFileList() != null) {
            		List<Properties> readmeList = product.getReadmeFileList();
            		
            		for (Properties vars : readmeList) {
						XMLElement prop = documentation.addChild("readmeFile");
						prop.addAttr("name", vars.getProperty("name"));
            		}
            	}
            	
            	if (product.getRelnotesFileList() != null) {
            		List<Properties> relnotesList = product.getRelnotesFileList();
            		
            		for (Properties vars : relnotesList) {
						XMLElement prop = documentation.addChild("relnotesFile");
						prop.addAttr("name", vars.getProperty("name"));
            		}
            	}
            	
            	if (product.getLicenseFileList() != null) {
            		List<Properties> licenseList = product.getLicenseFileList();
            		
            		for (Properties vars : licenseList) {
						XMLElement prop = documentation.addChild("licensePdfFile");
						prop.addAttr("name", vars.getProperty("name"));
            		}
            	}
            }
            
            TIBCOLog.debug("::DEBUG::", "Checking for custom variable settings", TIBCOGeneratePersistentInstallFile.class);
            
            // Custom variables store their current value, while local variables always store their
            // resolved default.
            if (product.getCustomVariables() != null || product.getLocalVariables() != null) {
            	XMLElement customVariables = xeroot.addChild("customVariables");
            	
            	if (product.getCustomVariables() != null) {
	            	for (Properties vars : product.getCustomVariables()) {
						XMLElement prop = customVariables.addChild("variable");
						prop.addAttr("name", vars.getProperty("name"));
						
						// When the installer has a value for this variable name, that value is
						// stored, for example value="a" if the variable was set to a. Otherwise
						// the default value from the list is resolved with
						// TIBCOStringUtilities.resolveString against the product.
						String value = TIBCOInstaller.getVariable(vars.getProperty("name"));
						
						if (value != null) {
							prop.addAttr("value", value);
						}
						else {
							prop.addAttr("value", TIBCOStringUtilities.resolveString(vars.getProperty("value"), product));
						}
	            	}
            	}
            	
            	if (product.getLocalVariables() != null){
	            	for (Properties vars : product.getLocalVariables()) {
						XMLElement prop = customVariables.addChild("localVariable");
						prop.addAttr("name", vars.getProperty("name"));
						prop.addAttr("value", TIBCOStringUtilities.resolveString(vars.getProperty("value"),product));
	            	}
            	}
            }

			TIBCOLog.debug("::DEBUG::", "Creating xml file " + "'" + persistentXmlFile + "'", TIBCOGeneratePersistentInstallFile.class);
			
			// The file is written before the debug dump, so a failure while printing does not
			// affect the saved file.
			XMLParser.createXMLFile(persistentXmlFile, xf);
			
			String xmlcontent = XMLParser.printNodesString(xf.getRootElement(), "***", "STARTELEMENT");
			
			TIBCOLog.debug("::DEBUG::", "xmlcontent: " + "'" + xmlcontent + "'", TIBCOGeneratePersistentInstallFile.class);

		}
		catch (XMLElementParserException xmlException) {
			// Parser errors are logged separately from other exceptions. Neither is rethrown, so
			// run moves on to the next product.
			TIBCOLog.debug("::ERROR::","XML Exception while generating xml file "	+ persistentXmlFile + ": " 	+ xmlException.getMessage(), TIBCOGeneratePersistentInstallFile.class);
			TIBCOLog.printStackTrace(xmlException);
		}
		
		catch (Exception e) {
			TIBCOLog.debug("::ERROR::","Exception while generating xml file " + persistentXmlFile + ": " + e.getMessage(), TIBCOGeneratePersistentInstallFile.class);
			TIBCOLog.printStackTrace(e);
		}
	}
}
