/*
 * Recomputes which assemblies are enabled from the current feature selections. Every assembly is
 * first disabled. Each one referenced by a selected feature of any product is then enabled again.
 * Assemblies whose uuid starts with product_tibco_tibcojava stay disabled when useCustomerJVM is
 * set.
 */
package com.tibco.installer.wizard.action;

import com.tibco.installer.util.TIBCODynamicSuiteProductObject;
import com.tibco.installer.util.TIBCOInstallFeatureObject;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOProductObject;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;

public class TIBCOResetAssemblySelections extends TIBCOUniversalInstallerAction {

    /**
     * Constructor for TIBCOResetAssemblySelections object
     */
    public TIBCOResetAssemblySelections() {
    }

    public void run(){
        // The progress panel is hidden only in mode 0, the only mode whose run created GUI panels.
        if ( (TIBCOInstaller.installerMode == 0) && (TIBCOInstaller.installProgressPanel.isVisible()) ){
            TIBCOInstaller.installProgressPanel.setVisible(false);
        }

        TIBCOLog.debug("::INFO::", "Resetting installed assemblies to active state.", TIBCOResetAssemblySelections.class);
        _enableAssemblies();
    }

    private void _enableAssemblies(){
        TIBCODynamicSuiteProductObject dspo = null;
        TIBCOProductObject productObject = null;

        // This count is taken once and reused as the inner loop bound below.
        int assemblyCount = TIBCOInstaller.assemblyObjects.size();
        for (int i = 0; i < assemblyCount; i++){
            // Clearing every flag first means assemblies referenced only by deselected features
            // remain disabled.
            TIBCOInstaller.assemblyObjects.get(i).setIsEnabled(false);
        }

        for (int prod = 0; prod < TIBCOInstaller.productObjects.size(); prod++){
            productObject = TIBCOInstaller.productObjects.get(prod);

            for (TIBCOInstallFeatureObject feature : productObject.getInstallationFeatures()){
                if (feature.getIsSelected()){
                    // Dependency objects
                    for (TIBCODynamicSuiteProductObject val : feature.getRelUnits()){

                        // Check to see if dependency object is an assembly.
                        for (int i = 0; i < assemblyCount; i++){
                            dspo = TIBCOInstaller.assemblyObjects.get(i);

                            // Each related unit is matched against the assembly list with equals,
                            // so non-assembly units never match. An assembly referenced by several
                            // selected features is enabled on each match.
                            if (val.equals(dspo)){
                                if ((dspo.getUuid().startsWith("product_tibco_tibcojava")) && (TIBCOInstaller.useCustomerJVM)){
                                    dspo.setIsEnabled(false);
                                }
                                else{
                                    // Enable assemblies
                                    dspo.setIsEnabled(true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
