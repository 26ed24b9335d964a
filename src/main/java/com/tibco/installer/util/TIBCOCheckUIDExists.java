package com.tibco.installer.util;

/**
 * Looks up an assembly (by uid) among the assemblies of the products installed in the chosen
 * environment (TIBCOInstaller.installedProductList). A required version is a minimum ("1.8") or,
 * followed by ",exact", the one version wanted ("1.8.0,exact").
 */
public class TIBCOCheckUIDExists
{
    /**
     * The highest installed version of the uid that meets the required version, or null.
     */
    public static String getUIDInstalledVersion(String uid, String reqVersion)
    {
        TIBCODynamicSuiteProductObject found = _find(uid, reqVersion);
        return found == null ? null : found.getVersion();
    }

    /**
     * The install location (variables resolved) of the highest installed version of the uid that
     * meets the required version, or null.
     */
    public static String getUIDInstallLocation(String uid, String reqVersion)
    {
        TIBCODynamicSuiteProductObject found = _find(uid, reqVersion);
        return found == null ? null : TIBCOStringUtilities.resolveString(found.getInstallLocation());
    }

    private static TIBCODynamicSuiteProductObject _find(String uid, String reqVersion)
    {
        String[] req = reqVersion == null ? new String[] { null } : reqVersion.split(",");
        boolean exact = req.length > 1 && req[1].trim().equals("exact");
        TIBCODynamicSuiteProductObject found = null;
        for (TIBCOProductObject product : TIBCOInstaller.installedProductList)
        {
            for (TIBCODynamicSuiteProductObject assembly : product.getRelUnits())
            {
                if (!uid.equals(assembly.getUuid()) || assembly.getInstallLocation() == null)
                {
                    continue;
                }
                int cmp = TIBCOUtils.compareVersions(assembly.getVersion(), req[0]);
                if ((exact ? cmp == 0 : cmp >= 0)
                        && (found == null || TIBCOUtils.compareVersions(assembly.getVersion(), found.getVersion()) > 0))
                {
                    found = assembly;
                }
            }
        }
        TIBCOLog.debug("::INFO::", "Installed " + uid + " (" + reqVersion + "): " + (found == null ? "none" : found.getVersion()), TIBCOCheckUIDExists.class);
        return found;
    }
}
