package com.tibco.installer.util;

/**
 * The version of an entry of the legacy install registry: the version string as the vpdentry
 * gives it and a qualifier kept beside it.
 */
public class TIBCOLegacySOBVersion
{
    private String version;
    private String qualifier;

    public TIBCOLegacySOBVersion(String version, String qualifier)
    {
        this.version = version;
        this.qualifier = qualifier;
    }

    public String getVersion()
    {
        return version;
    }

    public String getQualifier()
    {
        return qualifier;
    }
}
