package com.tibco.installer.util;

/**
 * Identifies an entry of the legacy install registry by its uid and version.
 */
public class TIBCOLegacySOBKey
{
    private String uid;
    private TIBCOLegacySOBVersion version;

    public TIBCOLegacySOBKey(String uid, TIBCOLegacySOBVersion version)
    {
        this.uid = uid;
        this.version = version;
    }

    public String getUID()
    {
        return uid;
    }

    public TIBCOLegacySOBVersion getVersion()
    {
        return version;
    }
}
