package com.tibco.installer.util;

/**
 * One entry of the legacy install registry: a component installed by a selected feature's
 * vpdentry, with what it requires, its parents, its uninstaller and its level.
 */
public class TIBCOLegacySOB
{
    TIBCOLegacySOBKey key;
    String name;
    String installLocation;
    String displayName;
    String description;
    TIBCOLegacySOBReference[] required;
    TIBCOLegacySOBKey[] parents;
    String uninstaller;
    int level;

    TIBCOLegacySOB(TIBCOLegacySOBKey key, String name, String installLocation, String displayName,
            String description, TIBCOLegacySOBReference[] required, TIBCOLegacySOBKey[] parents,
            String uninstaller)
    {
        this.key = key;
        this.name = name;
        this.installLocation = installLocation;
        this.displayName = displayName;
        this.description = description;
        this.required = required;
        this.parents = parents;
        this.uninstaller = uninstaller;
    }

    public String getUID()
    {
        return key.getUID();
    }

    /**
     * The version as it was recorded from the vpdentry.
     */
    public String getVersion4()
    {
        return key.getVersion().getVersion();
    }

    public String getInstallLocation()
    {
        return installLocation;
    }
}
