/*
 * Points the installer's JVM variables at a Java runtime. If the installer is set to use the
 * customer's JVM, it returns at once. Otherwise it scans the assembly list for the first entry
 * whose uuid names the 32-bit or 64-bit TIBCO Java product, and takes that entry's version,
 * install location and bitness. If such an entry exists, TIBCOSetJavaValues looks for that runtime
 * at the resolved path. If not, it searches for a runtime meeting the minimum required Java
 * version, 32-bit first and then 64-bit. A failed lookup is only logged here.
 */
package com.tibco.installer.wizard.action;

import com.tibco.installer.util.TIBCODynamicSuiteProductObject;
import com.tibco.installer.util.TIBCOInstaller;
import com.tibco.installer.util.TIBCOLog;
import com.tibco.installer.util.TIBCOSetJavaValues;
import com.tibco.installer.util.TIBCOStringUtilities;
import com.tibco.installer.util.TIBCOUniversalInstallerAction;

public class TIBCOSetupJVMVariables extends TIBCOUniversalInstallerAction {

    public void run() {

        // With the customer JVM flag set, the variables are expected to be set already, so
        // returning early leaves them untouched.
        if (TIBCOInstaller.useCustomerJVM) {
            TIBCOLog.debug("::INFO::", "useCustomerJVM = true. JVM Variables should already be set.", TIBCOSetupJVMVariables.class);
            return;
        }

        // First look in assemblies for product with same id as TIBCO JRE
        // product - use that for JVM check.
        
        boolean bIs64Bit = false;
        boolean bIsJREincludedInProduct = false;
        // This default only stands until a matching assembly overwrites it; the fallback branch
        // below ignores it and passes minReqJavaVersion instead.
        String versionIncludedInProduct = "0.0.0.0";
        String path = null;

        TIBCOLog.debug("::INFO::", "SETTING JAVA VALUES ACTION::ENTER", TIBCOSetupJVMVariables.class);

        // The loop breaks at the first match, so if both the 32-bit and 64-bit products are
        // listed, whichever comes first in assemblyObjects decides the bitness.
        for (TIBCODynamicSuiteProductObject assembly : TIBCOInstaller.assemblyObjects) {
            if (assembly.getUuid().equals("product_tibco_tibcojava")) {
                bIs64Bit = false;
                bIsJREincludedInProduct = true;
                versionIncludedInProduct = assembly.getVersion();
                
                // resolve the installLocation
                path = TIBCOStringUtilities.resolveString(assembly.getInstallLocation());
                break;
            } else if (assembly.getUuid().equals("product_tibco_tibcojava64")) {
                bIs64Bit = true;
                bIsJREincludedInProduct = true;
                versionIncludedInProduct = assembly.getVersion();
                
                // resolve the installLocation
                path = TIBCOStringUtilities.resolveString(assembly.getInstallLocation());
                break;
            }
        }

        if (bIsJREincludedInProduct) {
            if (!bIs64Bit) {
                // The bundled case passes true plus the product's own version and path, while the
                // fallback branch passes false and null.
                boolean success = TIBCOSetJavaValues.findTIBCOJRE(versionIncludedInProduct, true, path);
                if (!success) {
                    TIBCOLog.debug("::WARNING::", "Unable to locate a tibco provided JRE in this environment. JVM Variables have not been set.", TIBCOSetupJVMVariables.class);
                }
            } else {
                boolean success = TIBCOSetJavaValues.findTIBCOJRE64(versionIncludedInProduct, true, path);
                if (!success) {
                    TIBCOLog.debug("::WARNING::", "Unable to locate a tibco provided JRE (64 bit) in this environment. 64 bit JVM Variables have not been set.", TIBCOSetupJVMVariables.class);
                }
            }
        } else {
            // With no bundled JRE, the 64-bit lookup runs only when the 32-bit one fails, so a
            // 32-bit match wins when both exist.
            boolean success = TIBCOSetJavaValues.findTIBCOJRE(TIBCOInstaller.minReqJavaVersion, false, null);
            if (!success) {
                success = TIBCOSetJavaValues.findTIBCOJRE64(TIBCOInstaller.minReqJavaVersion, false, null);
            }
            
            if (!success) {
                TIBCOLog.debug("::INFO::", "Unable to locate a tibco provided JRE in this environment. JVM Variables have not been set.", TIBCOSetupJVMVariables.class);
            }
        }
    }
}
