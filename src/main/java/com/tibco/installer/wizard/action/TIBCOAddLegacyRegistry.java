/*
 * Registers every selected install feature's vpd entries in the legacy install registry. After the
 * registry is loaded once, each product in TIBCOInstaller.productObjects is walked, and then each
 * of its features that is selected and has at least one vpd entry. Each entry's attribute map,
 * resolved for its product, is read into a set of local fields. From these fields a key, a parent
 * key and a dependency reference list are built, passed to createSOB, and the result is stored
 * with updateRegistrySOB at the entry's level. A single catch around the whole run means the first
 * exception ends all remaining registration and is only logged.
 */
package com.tibco.installer.wizard.action;

import com.tibco.installer.util.TIBCOInstallFeatureObject;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLegacyInstallRegistry;
import com.tibco.installer.util.TIBCOLegacySOBKey;
import com.tibco.installer.util.TIBCOLegacySOBReference;
import com.tibco.installer.util.TIBCOLegacySOBVersion;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOProductObject;
import com.tibco.installer.util.TIBCOStringUtilities;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;
import com.tibco.installer.util.TIBCOUtils;
import com.tibco.installer.util.TIBCOVpdEntryObject;
import com.tibco.installer.wizard.action.utility.TIBCOUpdateLegacyRegistryWizardUtility;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

public class TIBCOAddLegacyRegistry extends TIBCOUniversalInstallerAction
{
	public void run()
    {
    	try{
    	TIBCOLog.debug("::INFO::", "Entering TIBCOAddLegacyRegistry", TIBCOAddLegacyRegistry.class);

		String registryfilename=TIBCOLegacyInstallRegistry.getRegistryFile();
		TIBCOLog.debug("::INFO::","Vpd Registry file to update'"+registryfilename+"'", TIBCOAddLegacyRegistry.class);
		File regFile=new File(registryfilename);
		
		// The writability check only adds a log line; the run goes on whether or not the file can
		// be written.
		if(regFile.canWrite()) {
			TIBCOLog.debug("::INFO::","Vpd Registry file can be written to",TIBCOAddLegacyRegistry.class);
		}
		// Loading must happen before the loop, because every updateRegistrySOB call below works on
		// the registry loaded here.
		TIBCOLegacyInstallRegistry.loadRegistry();
		
		/*
		 * The vpd registry is updated from the vpd entries of each selected product feature.
		 * Each vpd entry is turned into one SOB entry in the legacy vpd registry.
		 *
		 * If the createuninstdir attribute is set to true, the _uninst
		 * directory is created in the entry's install location.
		 */
    	for (TIBCOProductObject product : TIBCOInstaller.productObjects)
        {
    		Iterator <TIBCOInstallFeatureObject> installFeatureIterator=  product.getInstallationFeatures().iterator();
    		while(installFeatureIterator.hasNext()){
    			TIBCOInstallFeatureObject feature = installFeatureIterator.next();
    			//only features that are selected and have vpdentries are candidates for registration  
    			if ((feature.getIsSelected())  && (feature.getVpdEntries().size()>0)  ) {
        			Iterator <TIBCOVpdEntryObject> vpdIterator=  feature.getVpdEntries().iterator();
        			while(vpdIterator.hasNext()){
	        			TIBCOLog.debug("::INFO::","Adding vpd entries for feature "+feature.getName()+""+"'", TIBCOAddLegacyRegistry.class);
	        			TIBCOVpdEntryObject vpdEntry= vpdIterator.next();
						// Keys that match none of the branches below are ignored, and each matched
						// value is cast to String.
						Iterator it = vpdEntry.getAttributes(product).entrySet().iterator();
						String uid=null; 
						String version=null;			
						String installLocation=null; 
						String name=null;                                             
						// Empty-string defaults let the isEmpty and split calls below run when an
						// attribute is absent; uid, version, installLocation and name stay null
						// instead.
						String displayName="";
						String description="";
						String parentidkey="";
						String dependency="";
						// An entry without a "level" attribute is stored at level 2.
						int level=2;
						boolean createuninstdir=false;
						while (it.hasNext()) {
						Map.Entry vpdentryAttr = (Map.Entry) it.next();
							if (vpdentryAttr.getKey().equals("compid")){ 
						    	uid = (String) vpdentryAttr.getValue();
							} else if (vpdentryAttr.getKey().equals("version")){
						    	version = (String)vpdentryAttr.getValue();
							} else if (vpdentryAttr.getKey().equals("installLocation")){	
								installLocation = (String)vpdentryAttr.getValue();		
								// The location is resolved against the product here and resolved
								// again through the wizard services before the uninstall directory
								// is made.
								installLocation = TIBCOStringUtilities.resolveString(installLocation, product);
						    } else if (vpdentryAttr.getKey().equals("name")){
								name = (String)vpdentryAttr.getValue(); 
						    } else if (vpdentryAttr.getKey().equals("displayName")){
								displayName = (String)vpdentryAttr.getValue();	
						    } else if (vpdentryAttr.getKey().equals("description")){
								description =(String)vpdentryAttr.getValue();
						    } else if (vpdentryAttr.getKey().equals("parentidkey")){
								parentidkey =(String)vpdentryAttr.getValue();
						    } else if (vpdentryAttr.getKey().equals("dependency")){
								dependency =(String)vpdentryAttr.getValue();
						    } else if (vpdentryAttr.getKey().equals("level")){
								// The value is trimmed before parsing, so " 3 " gives 3; a
								// non-numeric value throws NumberFormatException and ends the
								// whole run.
								level = Integer.parseInt(((String)vpdentryAttr.getValue()).trim());
						    } else if (vpdentryAttr.getKey().equals("createuninstdir")) {
	    	    				// Only the exact string "true" turns the flag on; "TRUE" or "yes"
	    	    				// leave it false.
	    	    				if(vpdentryAttr.getValue().equals("true")) {
	    	    					createuninstdir = true;
	    	    				} else {
	    	    					createuninstdir = false;
	    	    				}
	    	    			}
						}
			    	TIBCOLog.debug("::INFO::", "Found vpdentry - compid: '" + uid +
							"' version: '" + version +
							"' installLocation '" + installLocation +              
							"'"+
							"name: '" +name+
							"' displayName: '" +  displayName+
							"' description: '" + description+
							"' "+
							"prodid: '" + parentidkey+
							"dependency: '" + dependency+
							"' level: '" + level+
							"' createuninstdir: '" + (new Boolean(createuninstdir)).toString(),
						TIBCOAddLegacyRegistry.class);
					
						TIBCOLegacySOBReference[] sor=null;
						// Items are separated by ";" and each item is "id,version": "a,1;b,2"
						// gives two references, ("a","1") and ("b","2"). An item without a comma
						// makes plist[1] throw and ends the run.
						if (dependency.isEmpty()){
							sor= new TIBCOLegacySOBReference[0];
						}else{
				    	String[] reqlist=dependency.split(";");
					    sor= new TIBCOLegacySOBReference[reqlist.length];
					    for (int i=0;i<reqlist.length; i++){			    	
					    	String [] plist = reqlist[i].split(",");
					    	sor[i]=new TIBCOLegacySOBReference(plist[0], plist[1]);	    				    	
					    }
						}
						
						// The entry key and its single parent key share one version object, so the
						// parent is recorded with the entry's own version.
						TIBCOLegacySOBKey[] parent= new TIBCOLegacySOBKey [1];
						TIBCOLegacySOBVersion ver= new TIBCOLegacySOBVersion(version," ");
						TIBCOLegacySOBKey key= new TIBCOLegacySOBKey(uid,ver)	;
						parent[0]=new TIBCOLegacySOBKey(parentidkey, ver);
						
						//Uninstaller attributes stored with the SOB entry.
						String uninstaller="\"_uninst\" \"uninstaller.jar\" \"uninstall.dat\" \"\"";

			    		// The SOB is built from the gathered fields and the fixed uninstaller
			    		// string, then stored at the parsed level.
			    		TIBCOLegacyInstallRegistry.updateRegistrySOB(
								   	TIBCOLegacyInstallRegistry.createSOB(key,name,installLocation,displayName,description,sor,parent,uninstaller),
								   	level);
			    		
			    		// Backslashes become forward slashes, so "C:\tibco\bw" turns into
			    		// "C:/tibco/bw" before the uninstall directory is created.
			    		String productInstallLocation = TIBCOUtils.normalizePath (TIBCOInstaller.installerWizardServices.resolveString(installLocation));
			    		// replace backslashes by forward slashes
			    		productInstallLocation = productInstallLocation.replace('\\','/');
						// The uninstall directory is made only after this entry has been written
						// to the registry.
						if (createuninstdir){ 
			    			TIBCOUpdateLegacyRegistryWizardUtility.createLegacyUninstallDir(productInstallLocation);
			    		} 
        			}
        		}
    		}
        }//Main products loop
      
    	}catch (Exception e){
		// Only the message is logged; no stack trace is printed.
		TIBCOLog.debug("::WARNING::","Exception thrown in TIBCOAddLegacyRegistry: " + e.getMessage());
		}
    }
}
