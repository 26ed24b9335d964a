package com.tibco.installer.util;

/**
 * A component that an entry of the legacy install registry requires: its uid and version, one
 * "uid,version" pair of the vpdentry's dependency attribute.
 */
public class TIBCOLegacySOBReference
{
    private String uid;
    private String version;

    public TIBCOLegacySOBReference(String uid, String version)
    {
        this.uid = uid;
        this.version = version;
    }

    public String getUID()
    {
        return uid;
    }

    public String getVersion()
    {
        return version;
    }
}
